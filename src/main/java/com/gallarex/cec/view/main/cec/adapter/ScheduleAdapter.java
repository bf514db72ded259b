/*
 * Renders one day's schedule as vertical rows. Each row is a titled group holding its own
 * horizontal RecyclerView of meetings, shown by an AgendaContentAdapter. Every bind creates a
 * fresh inner adapter, attaches it to that row's list and hands it the row's meetings. It then
 * picks a left-side image by position and shows the bottom view only on the last row. The holder
 * sets up the horizontal layout manager once, at creation, so rebinding only swaps the inner
 * adapter.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.MeetScheduleBean;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<MeetScheduleBean.DayBean.ListBean> list = new ArrayList<>();
    private Context context;
    /**
     * Holds only the inner adapter created by the most recent bind, since each onBindViewHolder
     * overwrites it.
     */
    private AgendaContentAdapter adapter;

    public ScheduleAdapter(Context context){
        this.context = context;
    }

    public void setList(List<MeetScheduleBean.DayBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.title.setText(SPUtils.isEnglish(context)? list.get(position).getEn_name():list.get(position).getName());
        // Because each bind makes a new inner adapter, a recycled row never shows meetings from
        // the row it held before.
        adapter = new AgendaContentAdapter(context);
        defaultHolder.recyclerView.setAdapter(adapter);
        adapter.setList(list.get(position).getMeeting());
        // Divisors are tested from 6 down to 1, and the first one that divides position+1 wins. So
        // the images do not cycle simply: position 5 (6) gets six, 9 (10) gets five, 7 (8) gets
        // four, and 8 (9) gets three. Position 6 (7) falls through to one, as does position 0. The
        // %1 test always holds, so every row receives an image.
        if ((position+1)%6 == 0){
            defaultHolder.imageView.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_cec_agenda_left_six));
        } else if ((position+1)%5 == 0){
            defaultHolder.imageView.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_cec_agenda_left_five));
        } else if ((position+1)%4 == 0){
            defaultHolder.imageView.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_cec_agenda_left_four));
        } else if ((position+1)%3 == 0){
            defaultHolder.imageView.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_cec_agenda_left_three));
        } else if ((position+1)%2 == 0){
            defaultHolder.imageView.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_cec_agenda_left_two));
        } else if ((position+1)%1 == 0){
            defaultHolder.imageView.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_cec_agenda_left_one));
        }
        // Shows viewBottom on the last row only, and resets it to GONE on reused holders.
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
        private TextView title;
        private RecyclerView recyclerView;
        private ImageView imageView;
        private View viewBottom;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_schedule_title);
            recyclerView = itemView.findViewById(R.id.recycler_schedule);
            // Inner lists scroll horizontally. The manager is created once per holder, not on
            // every bind.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            imageView = itemView.findViewById(R.id.iv_left_bg);
            viewBottom = itemView.findViewById(R.id.view_bottom);
        }
    }

}
