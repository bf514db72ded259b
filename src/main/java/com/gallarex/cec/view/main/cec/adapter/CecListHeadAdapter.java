/*
 * Shows a day's meetings as header cards with a name, a start-end time span and, when a live value
 * exists, a live status label. A tap routes to a live page or a meeting detail page. setList swaps
 * the data and redraws every card, and each bind reads the item at its position; the tap handler
 * uses that same captured position. A spacer view is shown above the first card only.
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
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.cec.CecMeetDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CecListHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so counting works before setList; a null list gives zero rows.
     */
    private List<MeetBean> list = new ArrayList<>();

    public CecListHeadAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MeetBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_cec_list_head_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder viewHolder = (DefaultHolder) holder;
        //设置直播状态
        if (TextUtils.isEmpty(list.get(position).getLive())) {
            // Any non-empty live value shows the label with the status text from the bean.
            // Otherwise the label is hidden, so a recycled card does not keep an old status.
            viewHolder.mTvPlaying.setVisibility(View.GONE);
        } else {
            viewHolder.mTvPlaying.setVisibility(View.VISIBLE);
            viewHolder.mTvPlaying.setText(list.get(position).getLive_status_text());
        }
        // Only position 0 shows the top spacer; both branches set visibility because holders are
        // reused.
        if (position == 0) {
            viewHolder.view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view.setVisibility(View.GONE);
        }
        viewHolder.mTvName.setText(SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName());
        // Cuts fixed character ranges from the two time texts, so both must be at least 16
        // characters long or substring throws. With text shaped yyyy-MM-dd HH:mm:ss, the start
        // slice 10 to 16 keeps a space plus HH:mm, and the end slice 11 to 16 keeps HH:mm, giving
        // " HH:mm-HH:mm".
        viewHolder.mTvTime.setText(list.get(position).getBegintime_text().substring(10, 16) + "-" + list.get(position).getEndtime_text().substring(11, 16));

        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //有直播链接时跳至直播页面
                if (!TextUtils.isEmpty(list.get(position).getLive()) && list.get(position).getLive().startsWith("http")) {
                    // A live page opens only when the value is non-empty and starts with http;
                    // otherwise the meeting goes to the details page as JSON.
                    WebActivity.start((Activity) context, SPUtils.isEnglish(context) ? list.get(position).getEn_name() : list.get(position).getName(), list.get(position).getLive());
                } else {
                    //否则跳至会议详情
                    CecMeetDetailsActivity.start((Activity) context, JsonUtil.toJson(list.get(position)), "会议详情");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the card, status label, time, name and top spacer once per created holder.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView mTvName, mTvTime, mTvPlaying;
        private CardView content;
        private View view;

        public DefaultHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.card_content);
            mTvPlaying = itemView.findViewById(R.id.tv_head_item_playing);
            mTvTime = itemView.findViewById(R.id.tv_head_item_time);
            mTvName = itemView.findViewById(R.id.tv_head_item_name);
            view = itemView.findViewById(R.id.view_top);
        }
    }
}
