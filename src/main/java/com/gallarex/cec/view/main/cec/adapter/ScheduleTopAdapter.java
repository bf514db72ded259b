/*
 * Draws the row of day tabs above the agenda from MeetScheduleBean.DayBean items and tracks the
 * chosen day through each bean's select flag. Each tab shows its date and weekday, with colors set
 * by that flag. A tap clears the flag on every day, sets it on the tapped one and redraws all
 * tabs. It then reports the tapped index to the BaseCallBack given at construction, so the caller
 * hears of the change after the tabs already show it.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.MeetScheduleBean;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 电子议程
 */
public class ScheduleTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<MeetScheduleBean.DayBean> list = new ArrayList<>();
    private Context context;
    /**
     * Receives the tapped tab's index through onCallBack.
     */
    private BaseCallBack callBack;

    public ScheduleTopAdapter(Context context, BaseCallBack callBack){
        this.context = context;
        this.callBack = callBack;
    }

    public void setList(List<MeetScheduleBean.DayBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_top, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.date.setText(list.get(position).getTime());
        defaultHolder.week.setText(list.get(position).getWeek());
        // Selection state lives in the beans, not in the adapter. A list handed to setList with a
        // flag already set shows that tab highlighted from the start.
        if (list.get(position).isSelect()){
            defaultHolder.cardView.setCardBackgroundColor(UiUtils.getColor(R.color.color_E72E2D));
            defaultHolder.date.setTextColor(UiUtils.getColor(R.color.text_white));
            defaultHolder.week.setTextColor(UiUtils.getColor(R.color.text_white));
            defaultHolder.week.setBackground(UiUtils.getDrawable(R.drawable.bg_white_alpha40_radiu_4));
        }else {
            defaultHolder.cardView.setCardBackgroundColor(UiUtils.getColor(R.color.bg));
            defaultHolder.date.setTextColor(UiUtils.getColor(R.color.text_black));
            defaultHolder.week.setTextColor(UiUtils.getColor(R.color.text_black));
            defaultHolder.week.setBackground(UiUtils.getDrawable(R.drawable.bg_white_alpha80_radiu_4));
        }
        defaultHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves only the tapped tab selected. With three days
                // and a tap on index 2, the flags end as false, false, true.
                for (int i = 0; i < list.size(); i ++){
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                notifyDataSetChanged();
                // The callback fires after notifyDataSetChanged, with the position captured when
                // this tab was bound.
                callBack.onCallBack(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder{
        private TextView week;
        private TextView date;
        private CardView cardView;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            week = itemView.findViewById(R.id.tv_week);
            date = itemView.findViewById(R.id.tv_date);
            cardView = itemView.findViewById(R.id.card_content);
        }
    }

}
