/*
 * Feeds a RecyclerView with live-stream cards built from MeetBean items. The whole list arrives
 * through setList, which redraws every row. Each bind fills a DefaultHolder with a title in the
 * chosen language, a status badge, a cover image and a tap handler that opens the item's live link
 * in WebActivity. The Context given to the constructor is used to inflate rows and to read the
 * language setting, and it is cast to Activity on a tap, so it must be an Activity.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.MeetBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 会议直播
 */
public class MeetLiveContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty so getItemCount returns 0 before any data arrives. setList replaces this
     * reference and does not copy the items.
     */
    private List<MeetBean> list = new ArrayList<>();
    private Context context;

    public MeetLiveContentAdapter(Context context){
        this.context = context;
    }

    /**
     * Swaps in the new list and redraws every visible row. Passing null leaves zero rows, because
     * getItemCount guards against it.
     */
    public void setList(List<MeetBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_meet_live_content, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        // Uses the English name when SPUtils.getIsEnglish reports English, and the default name
        // otherwise.
        defaultHolder.mTvTitle.setText(SPUtils.getIsEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName());
        // live_status is compared as a string. "0" picks the start badge and "1" the playing
        // badge. Any other value, null included, falls to the end badge.
        if ("0".equals(list.get(position).getLive_status())){
            defaultHolder.mTvTime.setBackground(UiUtils.getDrawable(R.mipmap.ic_cec_live_start));
        }else if ("1".equals(list.get(position).getLive_status())){
            defaultHolder.mTvTime.setBackground(UiUtils.getDrawable(R.mipmap.ic_cec_live_playing));
        }else {
            defaultHolder.mTvTime.setBackground(UiUtils.getDrawable(R.mipmap.ic_cec_live_end));
        }
        ImageLoader.getIns(context).load(list.get(position).getImage(), defaultHolder.img);
        defaultHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound, so the link comes from
                // whatever item sits at that index in the current list.
                WebActivity.start((Activity) context, list.get(position).getLive());
            }
        });
        // Only the last row shows the bottom view. The else branch hides it again on recycled
        // holders that were once last; with five items, only position 4 shows it.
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
        private TextView mTvCollect;
        private TextView mTvTime;
        private TextView mTvTitle;
        private CardView cardView;
        private View viewBottom;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_meet_live_content_img);
            mTvTime = itemView.findViewById(R.id.tv_meet_live_content_time);
            mTvCollect = itemView.findViewById(R.id.tv_meet_live_content_collect);
            mTvTitle = itemView.findViewById(R.id.tv_meet_live_content_title);
            cardView = itemView.findViewById(R.id.card_content);
            viewBottom = itemView.findViewById(R.id.view_bottom);
        }
    }

}
