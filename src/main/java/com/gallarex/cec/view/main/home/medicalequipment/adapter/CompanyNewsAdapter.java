/*
 * Lists company news with cover, title and formatted creation time. Tapping an entry posts the
 * same detail event as the other company adapters, with the item JSON and the news label.
 */
package com.gallarex.cec.view.main.home.medicalequipment.adapter;

import android.content.Context;
import android.os.Bundle;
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
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductBean> list = new ArrayList<>();


    public CompanyNewsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ProductBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object that setList stored, so that list must accept additions.
     */
    public void addList(List<ProductBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_company_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.title.setText(list.get(position).getTitle());
        // The creation time is turned into a string by concatenation before DateUtil.timed formats
        // it.
        defaultHolder.time.setText(DateUtil.timed(list.get(position).getCreatetime() + ""));
        ImageLoader.getIns(context).load(list.get(position).getCover(), defaultHolder.bg);
        defaultHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Same two bundle keys and event code as the introduction and product adapters;
                // only the label differs.
                bundle.putString("456132", JsonUtil.toJson(list.get(position)));
                bundle.putString("8741532", "新闻");
                EventBusUtil.sendEvent(new EventBean(10193,"MedicalEquipmentDetailsFragment", bundle));

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private ImageView bg;
        private TextView title, time;
        private LinearLayout content;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.iv_company_news_bg);
            time = itemView.findViewById(R.id.tv_company_news_time);
            title = itemView.findViewById(R.id.tv_company_news_title);
            content = itemView.findViewById(R.id.linear_content);
        }
    }
}
