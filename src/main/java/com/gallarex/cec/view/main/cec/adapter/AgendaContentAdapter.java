/*
 * Shows a schedule's meetings as cards with a title and start and end times, and opens either a
 * live page or a meeting detail page when a card is tapped. The host calls setList, which swaps in
 * the given list and redraws every row. Each bind reads that list by position, and the tap handler
 * reads it again at tap time. The title follows SPUtils.isEnglish: the English name when it is
 * true, otherwise the plain name.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.MeetBean;
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.cec.CecMeetDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程内容适配器
 */
public class AgendaContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty rather than null so counting works before setList; setList may still store null
     * here, which getItemCount turns into zero rows.
     */
    private List<MeetBean> list = new ArrayList<>();

    public AgendaContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws all rows, so later edits to that
     * list show only after another notify.
     */
    public void setList(List<MeetBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_agenda_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder viewHolder = (DefaultHolder) holder;
        viewHolder.mTvTitle.setText(SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName());
        // Each time value is concatenated onto an empty string before formatting, so whatever type
        // the bean returns reaches DateUtil as text.
        viewHolder.mTvTime1.setText(DateUtil.timeMinute("" + list.get(position).getBegintime()));
        viewHolder.mTvTime2.setText(DateUtil.timeMinute("" + list.get(position).getEndtime()));
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's place now, not at bind: a new list may not be rebound yet.
                int current = viewHolder.getBindingAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example during
                // removal, so the tap is dropped instead of reading a wrong index.
                if (current == RecyclerView.NO_POSITION) return;
                //有直播链接时跳至直播页面
                if (!TextUtils.isEmpty(list.get(current).getLive()) && list.get(current).getLive().startsWith("http")) {
                    // The live value must be both non-empty and start with http; anything else
                    // falls through to the details page, which receives the whole meeting as JSON.
                    // The web page is titled with the same language choice as the row.
                    WebActivity.start((Activity) context, SPUtils.isEnglish(context) ? list.get(current).getEn_name() : list.get(current).getName(), list.get(current).getLive());
                } else {
                    //否则跳至会议详情
                    CecMeetDetailsActivity.start((Activity) context, JsonUtil.toJson(list.get(current)), "会议详情");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Finds its views once when the holder is created, so a recycled row only has its text and
     * listener reset on each bind.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        //时间，标题，条数，正播状态
        private TextView mTvTime1, mTvTime2, mTvTitle, mTvPlaying, mTvNumber;
        private CardView cardView;

        public DefaultHolder(View itemView) {
            super(itemView);
            mTvTime1 = itemView.findViewById(R.id.tv_item_agenda_content_time1);
            mTvTime2 = itemView.findViewById(R.id.tv_item_agenda_content_time2);
            mTvTitle = itemView.findViewById(R.id.tv_item_agenda_content_title);
            mTvNumber = itemView.findViewById(R.id.tv_agenda_content_number);
            cardView = itemView.findViewById(R.id.card_content);
        }
    }
}
