/*
 * Backs the two-column product grid in CompanyProductFragment, where each cell shows a cover and a
 * title. A tap without an outside link posts the detail event with the product JSON and the
 * product label. With a link, the tap opens it in WebActivity, using the title as the page name.
 * The fragment calls setList for page 1 and addList for each later page.
 */
package com.gallarex.cec.view.main.home.medicalequipment.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.medicalequipment.ProductBean;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductBean> list = new ArrayList<>();


    public ProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swapping in a new list object, as the fragment does on page 1, drops every page that was
     * appended before.
     */
    public void setList(List<ProductBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Used for page 2 onward. notifyDataSetChanged also rebinds the former last cell, so its
     * bottom view gets hidden.
     */
    public void addList(List<ProductBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_medical_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.title.setText(list.get(position).getTitle());
        ImageLoader.getIns(context).load(list.get(position).getCover(), defaultHolder.bg);
        defaultHolder.linearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty outlink keeps the user in the app through the detail event; any
                // other value opens the web page. The cast requires an Activity context.
                if (TextUtils.isEmpty(list.get(position).getOutlink())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("456132", JsonUtil.toJson(list.get(position)));
                    bundle.putString("8741532", "产品");
                    EventBusUtil.sendEvent(new EventBean(10193, "MedicalEquipmentDetailsFragment", bundle));
                } else {
                    WebActivity.start((Activity) context, list.get(position).getTitle(), list.get(position).getOutlink());
                }

            }
        });

        // Both branches run because holders are recycled. With 7 products, only position 6 shows
        // the bottom view.
        if (position == list.size() - 1) {
            defaultHolder.viewBottom.setVisibility(View.VISIBLE);
        } else {
            defaultHolder.viewBottom.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private ImageView bg;
        private TextView title;
        private LinearLayout linearContent;
        private View viewBottom;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.iv_product_bg);
            title = itemView.findViewById(R.id.tv_product_title);
            linearContent = itemView.findViewById(R.id.linear_content);
            viewBottom = itemView.findViewById(R.id.view_bottom);
        }
    }
}
