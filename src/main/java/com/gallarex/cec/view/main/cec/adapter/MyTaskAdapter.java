/*
 * Lists the user's task entries from MyTaskBean items, each row showing a time range, a hall name
 * and the entry's name. A tap routes on the item's live field. With no live link, the whole item
 * is serialized to JSON and opened in CecMeetDetailsActivity. Otherwise, the live link opens in
 * WebActivity under a title in the chosen language.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.MyTaskBean;
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.cec.CecMeetDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class MyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<MyTaskBean> list = new ArrayList<>();
    private Context context;

    public MyTaskAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the list wholesale and redraws all rows. A null list yields zero rows.
     */
    public void setList(List<MyTaskBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTaskAdapter.DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_my_task, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        // Begin and end times are first turned into strings by concatenating them with "". Begin
        // is then formatted with DateUtil.timeM and end with DateUtil.timeMinute, and the two are
        // joined by a hyphen after a fixed Chinese label.
        defaultHolder.time.setText("时间："+DateUtil.timeM(""+list.get(position).getBegintime())+"-"+DateUtil.timeMinute(""+list.get(position).getEndtime()));
        // Dereferences the item's hall to read its name, so every item bound here needs a hall.
        defaultHolder.address.setText(list.get(position).getHall().getName());
        defaultHolder.content.setText(list.get(position).getName());
        defaultHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as no live link, so either case goes
                // to the details screen.
                if (TextUtils.isEmpty(list.get(position).getLive())){
                    CecMeetDetailsActivity.start((Activity) context, JsonUtil.toJson(list.get(position)),"会议详情");
                }else {
                    // Both branches cast the constructor's Context to Activity, and both use the
                    // position captured at bind time.
                    WebActivity.start((Activity) context, SPUtils.isEnglish(context)?list.get(position).getEn_name():list.get(position).getName(), list.get(position).getLive());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder{
        private TextView time;
        private TextView address;
        private TextView content;
        private CardView card;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_time_my_task);
            address = itemView.findViewById(R.id.tv_address_my_task);
            content = itemView.findViewById(R.id.tv_content_my_task);
            card = itemView.findViewById(R.id.card_content);
        }
    }

}
