/*
 * Lists training cases in one row layout, each showing title, creation date, like count and
 * comment count. A tap opens WebActivity with the title and outlink when the outlink is non-empty,
 * and TrainDetailsActivity with the id otherwise; the context is cast to Activity for both, so it
 * must be one.
 */
package com.gallarex.cec.view.main.home.train.adapter;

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
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TrainCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TrainCaseBean> list = new ArrayList<>();

    public TrainCaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself; addList appends into it, so it has to be mutable, and a null
     * list only makes getItemCount report zero.
     */
    public void setList(List<TrainCaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Redrawing every row rather than only the new range also rebinds the old last row, whose
     * content view must turn from INVISIBLE to GONE.
     */
    public void addList(List<TrainCaseBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_train_case, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;

        // Only the last row keeps its content view's space (INVISIBLE); every other row drops it
        // (GONE). With five items, position 4 is INVISIBLE and positions 0 to 3 are GONE.
        if (position==list.size()-1){
            defaultHolder.content.setVisibility(View.INVISIBLE);
        }else{
            defaultHolder.content.setVisibility(View.GONE);
        }

        defaultHolder.title.setText(list.get(position).getTitle());
        defaultHolder.time.setText(list.get(position).getCreate_date());
        // Appending an empty string makes the count a String for setText.
        defaultHolder.good.setText(list.get(position).getLikes()+"");
        defaultHolder.comment.setText(list.get(position).getComments()+"");

        defaultHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; every list change rebinds rows, so it
                // matches the tapped item.
                if (TextUtils.isEmpty(list.get(position).getOutlink())){
                    TrainDetailsActivity.start((Activity) context,list.get(position).getId()+"");
                }else
                    WebActivity.start((Activity) context,list.get(position).getTitle(),list.get(position).getOutlink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder{
        private TextView title, time, good, comment;
        private View content;
        private CardView cardView;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_train_case_title);
            time = itemView.findViewById(R.id.tv_train_case_time);
            good = itemView.findViewById(R.id.tv_train_case_good);
            comment = itemView.findViewById(R.id.tv_train_case_comment);
            content = itemView.findViewById(R.id.view_train_case);
            cardView =itemView.findViewById(R.id.card_train_case_content);
        }
    }

}
