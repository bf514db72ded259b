/*
 * Shows poster cards from PosterBean items and turns a tap into an app-wide event instead of
 * opening a screen directly. Data comes in through setList, which swaps the list, or addList,
 * which appends to it; both redraw every row. Each bind fills author, title and image in the
 * chosen language. A tap packs the poster's text into a Bundle and posts an EventBean aimed at
 * WebDetailsFragment through EventBusUtil, so the receiver decides how to show it.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.cec.PosterBean;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetPosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts as an empty ArrayList so addList can append before any setList call.
     */
    private List<PosterBean> list = new ArrayList<>();
    private Context context;

    public MeetPosterAdapter(Context context){
        this.context = context;
    }

    public void setList(List<PosterBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object currently held. After setList, that is the caller's own list.
     * If the first page held 10 items, a second page lands at positions 10 onward.
     */
    public void addList(List<PosterBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_meet_poster, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        // Author and title both switch to their English variants when SPUtils.isEnglish is true.
        defaultHolder.author.setText(SPUtils.isEnglish(context) ? list.get(position).getEn_author() : list.get(position).getAuthor());
        defaultHolder.title.setText(SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName());
        ImageLoader.getIns(context).load(list.get(position).getImage(), defaultHolder.img);
        defaultHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle uses fixed numeric-string keys, and its first value is a fixed
                // Chinese label. Whatever handles event 10193 has to read these same keys.
                Bundle bundle = new Bundle();
                bundle.putString("455642", "电子壁报详情");
                bundle.putString("8741532", SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName());
                bundle.putString("8974517", SPUtils.isEnglish(context) ? list.get(position).getEn_author() : list.get(position).getAuthor());
                // The content entry is chosen by SPUtils.getIsEnglish, while name and author are
                // chosen by SPUtils.isEnglish.
                bundle.putString("456132", SPUtils.getIsEnglish(context) ? list.get(position).getEn_content() : list.get(position).getContent());
                EventBusUtil.sendEvent(new EventBean(10193, "WebDetailsFragment",bundle));
            }
        });
        // The bottom view shows on the last row only. It is hidden again on recycled holders so it
        // never lingers on earlier rows.
        if (position == list.size()-1){
            defaultHolder.bottomView.setVisibility(View.VISIBLE);
        }else {
            defaultHolder.bottomView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder{
        private CardView content;
        private TextView author;
        private TextView title;
        private ImageView img;
        private View bottomView;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.card_content);
            author = itemView.findViewById(R.id.tv_meet_poster_author);
            title = itemView.findViewById(R.id.tv_meet_poster_title);
            img = itemView.findViewById(R.id.iv_meet_poster_img);
            bottomView = itemView.findViewById(R.id.view_bottom);
        }
    }

}
