/*
 * Shows training or meeting entries as cards with an image, a date range and a title, and opens
 * the details screen for the tapped entry with its title and id. `setList` replaces the backing
 * list and `addList` appends to it; each triggers a full redraw. The `isShowLast` flag is fixed at
 * construction and affects every row. When true, only the last row shows its bottom view. When
 * false, every card gets the alternate background and no row shows the bottom view.
 */
package com.gallarex.cec.view.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.main.home.AboutMeetContentDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutMeetContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so `addList` can be called before `setList`. `setList` stores the caller's list
     * object itself, so later `addList` calls append into that same list.
     */
    private List<TrainCaseBean> list = new ArrayList<>();
    /**
     * Defaults to true for the one-argument constructor.
     */
    private boolean isShowLast = true;

    public AboutMeetContentAdapter(Context context) {
        super();
        this.context = context;
    }

    public AboutMeetContentAdapter(Context context ,boolean isShowLast) {
        super();
        this.context = context;
        this.isShowLast = isShowLast;
    }

    public void setList(List<TrainCaseBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<TrainCaseBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_about_meet_content,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        DefaultHolder holder = (DefaultHolder)viewHolder;
        ImageLoader.getIns(context).load(list.get(position).getImage(),holder.ivBg);
        // The end time loses its first five characters, so an end value shaped "YYYY-MM-DD" shows
        // as "MM-DD" after the full begin time. An end time shorter than five characters makes
        // `substring` throw.
        holder.time.setText(list.get(position).getBegintime()+" 至 " +list.get(position).getEndtime().substring(5,list.get(position).getEndtime().length()));
        holder.title.setText(list.get(position).getTitle());

        // The listener reads `list` at the bound position when tapped, so it shows the entry that
        // was at that index at bind time.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be an `Activity` for this cast. The numeric id is turned into a
                // string by appending "".
                AboutMeetContentDetailsActivity.start((Activity)context,list.get(position).getTitle(),list.get(position).getId()+"");
            }
        });

        // The colour is only ever set, never reset. This is consistent because `isShowLast` is the
        // same for every holder of this adapter.
        if (!isShowLast){
            holder.cardView.setCardBackgroundColor(UiUtils.getColor(R.color.color_F1F6FC));
        }

        // Both branches set visibility explicitly because holders are recycled. A holder that
        // showed the bottom view on the last row would otherwise keep it when rebound to another
        // row.
        if (isShowLast){
            if (position == list.size() - 1){
                holder.bottom.setVisibility(View.VISIBLE);
            }else {
                holder.bottom.setVisibility(View.GONE);
            }
        }else {
            holder.bottom.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        // Guards against a null list passed to `setList`.
        return list != null ? list.size() : 0;
    }

    /**
     * Caches the child views of one card so binding does not repeat `findViewById` lookups.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView ivBg;
        private TextView time;
        private TextView title;
        private View bottom;
        private LinearLayout content;

        public DefaultHolder(View itemView) {

            super(itemView);
            cardView = itemView.findViewById(R.id.card_content);
            ivBg = itemView.findViewById(R.id.iv_aboutmeet_content_bg);
            time = itemView.findViewById(R.id.tv_aboutmeet_content_time);
            title = itemView.findViewById(R.id.tv_aboutmeet_content_title);
            content = itemView.findViewById(R.id.linear_content);
            bottom = itemView.findViewById(R.id.view_aboutmeet_bottom);
        }
    }
}
