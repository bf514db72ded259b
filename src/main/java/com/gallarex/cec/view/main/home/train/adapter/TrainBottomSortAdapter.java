/*
 * Lists the SonBean items of one group as tappable names and reports each tap to two callbacks:
 * stringCallBack first gets "1" with a position, then callBack gets the item's id as a string, its
 * name and its own position. twoPosition, fixed at construction, decides which position the first
 * callback receives.
 */
package com.gallarex.cec.view.main.home.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.train.SonBean;
import com.gallarex.cec.i.StringCallBack;
import com.gallarex.cec.i.StringThreeCallBack;

import java.util.ArrayList;
import java.util.List;

public class TrainBottomSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SonBean> list = new ArrayList<>();
    private int twoPosition;
    private StringThreeCallBack callBack;
    private StringCallBack stringCallBack;

    public TrainBottomSortAdapter(Context context,StringThreeCallBack callBack,StringCallBack stringCallBack,int twoPosition) {
        this.context = context;
        this.callBack = callBack;
        this.stringCallBack = stringCallBack;
        this.twoPosition = twoPosition;
    }

    /**
     * A null argument clears the held list in place rather than replacing it, so if an earlier
     * call stored a caller's list, that caller's list is emptied.
     */
    public void setDate(List<SonBean> dateInfo) {
        if(dateInfo == null) {list.clear();}
        else {this.list = dateInfo;}
        notifyDataSetChanged();
    }

    public List<SonBean> getData() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DefaultViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_train_sort, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final DefaultViewHolder holder = (DefaultViewHolder) viewHolder;

        holder.title.setText(list.get(position).getName());

        holder.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 100 marks that no parent position was given, so this item's own position is reported
                if (twoPosition != 100 ) {
                    // For example, built with twoPosition 3, a tap on item 0 sends ("1", 3); built
                    // with 100, the same tap sends ("1", 0).
                    stringCallBack.onCallBack("1",twoPosition);
                } else {
                    stringCallBack.onCallBack("1",position);
                }
                // The id becomes a String by appending an empty string; position here is always
                // the item's own index.
                callBack.onCallBack(list.get(position).getId()+"", list.get(position).getName(), position);


            }
        });

    }

    @Override
    public int getItemCount() {
        // Equals list.size(); the list is never null because it starts empty and setDate never
        // stores null.
        return list.size() > 0 ? list.size() : 0;
    }


    class DefaultViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView ivDelete;
        private RelativeLayout content;

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.major_name);
            content = itemView.findViewById(R.id.rela_content);
        }
    }


}
