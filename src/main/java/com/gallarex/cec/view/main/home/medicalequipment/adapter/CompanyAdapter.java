/*
 * Lists companies with logo, name and label. Tapping a row opens one of two screens: the in-app
 * company list screen, given the company as JSON, or a web page at the company's outside link when
 * one is set. Only the last row shows its bottom view.
 */
package com.gallarex.cec.view.main.home.medicalequipment.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyListActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CompanyBean> list = new ArrayList<>();


    public CompanyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list object, not a copy; addList later appends into it.
     */
    public void setList(List<CompanyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<CompanyBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_medical_company, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.title.setText(list.get(position).getName());
        defaultHolder.desc.setText(list.get(position).getLabel());
        ImageLoader.getIns(context).load(list.get(position).getLogo(), defaultHolder.bg);
        defaultHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null outlink leads to the in-app screen, since TextUtils.isEmpty
                // treats both as empty.
                if (TextUtils.isEmpty(list.get(position).getOutlink())) {
                    // Both branches cast the context to Activity, so the adapter has to be built
                    // with an Activity context.
                    CompanyListActivity.start((Activity) context, JsonUtil.toJson(list.get(position)));
                } else {
                    WebActivity.start((Activity) context, list.get(position).getName(), list.get(position).getOutlink());
                }
            }
        });

        // Visibility is set in both branches because recycled holders keep whatever an earlier
        // binding left. For example, with 5 companies only position 4 shows the bottom view. After
        // addList, notifyDataSetChanged rebinds the former last row so it hides its bottom view
        // again.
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
        private TextView title, desc;
        private LinearLayout content;
        private View viewBottom;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.iv_company_bg);
            title = itemView.findViewById(R.id.tv_company_title);
            desc = itemView.findViewById(R.id.tv_company_desc);
            content = itemView.findViewById(R.id.linear_content);
            viewBottom=itemView.findViewById(R.id.view_bottom);
        }
    }
}
