/*
 * Lists meeting reports from ReportsBean items. Each row shows an image, a title in the chosen
 * language, a formatted creation time and a view count. setList swaps the list and addList appends
 * to it, and each call redraws every row. Tapping a row opens WebDetailsActivity with the report's
 * fields passed one by one, including its user serialized to JSON by JsonUtil. The constructor's
 * Context is cast to Activity for that call, so the adapter must be built with an Activity.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.ReportsBean;
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.main.cec.WebDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 会议报道
 */
public class MeetReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The empty initial list lets addList append before any setList call. getItemCount still
     * guards against setList(null).
     */
    private List<ReportsBean> list = new ArrayList<>();
    private Context context;

    public MeetReportsAdapter(Context context){
        this.context = context;
    }

    public void setList(List<ReportsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Adds into the list object currently held, which after setList is the caller's own list.
     * Every row is then redrawn, not just the new ones.
     */
    public void addList(List<ReportsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_meet_reports, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        ImageLoader.getIns(context).load(list.get(position).getImage(), defaultHolder.img);
        defaultHolder.title.setText(SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName());
        // The creation time goes through DateUtil.timed here and again on tap, so the row and the
        // detail screen show the same string.
        defaultHolder.time.setText(DateUtil.timed(list.get(position).getCreatetime()));
        // The view count is joined as-is after a fixed Chinese label.
        defaultHolder.views.setText("阅读量:"+list.get(position).getViews());
        defaultHolder.linearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title depends on the language setting. Content, description, share
                // icon, URL, user JSON and image are passed unchanged, and a fixed Chinese section
                // label goes in as the third argument.
                WebDetailsActivity.start((Activity) context,
                        SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName(),
                        list.get(position).getContent(), "会议报道",
                        DateUtil.timed(list.get(position).getCreatetime()),
                        list.get(position).getViews(),
                        list.get(position).getDescription(),
                        list.get(position).getShareicon(),
                        list.get(position).getFullurl(),
                        JsonUtil.toJson(list.get(position).getUser()),
                        list.get(position).getImage(),
                        true);
            }
        });
        // Only the last row shows viewBottom. Other rows reset it to GONE because holders are
        // reused across positions.
        if (position == list.size()-1){
            defaultHolder.viewBottom.setVisibility(View.VISIBLE);
        }else {
            defaultHolder.viewBottom.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView title;
        private TextView time;
        private TextView views;
        private LinearLayout linearContent;
        private View viewBottom;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_meet_reports_img);
            title = itemView.findViewById(R.id.tv_meet_reports_title);
            time = itemView.findViewById(R.id.tv_meet_reports_time);
            views = itemView.findViewById(R.id.tv_meet_reports_views);
            linearContent = itemView.findViewById(R.id.linear_content);
            viewBottom = itemView.findViewById(R.id.view_bottom);
        }
    }

}
