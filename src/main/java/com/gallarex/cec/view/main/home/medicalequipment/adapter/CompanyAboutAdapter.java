/*
 * Lists a company's introduction items as image-only cards. Tapping a card posts an EventBus event
 * carrying the item as JSON and a fixed label, addressed by event code 10193 and a target fragment
 * name; whoever receives the event handles the screen change.
 */
package com.gallarex.cec.view.main.home.medicalequipment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.medicalequipment.ProductBean;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyAboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductBean> list = new ArrayList<>();


    public CompanyAboutAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the passed list itself rather than a copy, so later addList calls append into the
     * caller's list.
     */
    public void setList(List<ProductBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which is whatever setList last stored, so that list must accept
     * additions.
     */
    public void addList(List<ProductBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_company_about, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DefaultHolder defaultHolder = (DefaultHolder) holder;
        ImageLoader.getIns(context).load(list.get(position).getCover(), defaultHolder.bg);
        // The listener keeps the position from bind time and reads the item from the list again
        // when the tap happens.
        defaultHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bundle holds the item JSON and a label for the kind of item. The news and
                // product adapters use the same two keys with their own labels and post the same
                // event code.
                bundle.putString("456132", JsonUtil.toJson(list.get(position)));
                bundle.putString("8741532", "简介");
                EventBusUtil.sendEvent(new EventBean(10193,"MedicalEquipmentDetailsFragment", bundle));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list, which setList would store if given one, as empty.
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private ImageView bg;
        private LinearLayout content;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.iv_company_about_bg);
            content = itemView.findViewById(R.id.linear_content);
        }
    }
}
