/*
 * Shows a list of SonBean groups, each row giving the group's name and, under it, a nested
 * RecyclerView that lays out that group's sons in a flow layout through a TrainBottomSortAdapter.
 * Both callbacks go unchanged to every nested adapter, together with the row's position, so a tap
 * on a nested item can report which outer row it came from.
 */
package com.gallarex.cec.view.main.home.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.train.SonBean;
import com.gallarex.cec.i.StringCallBack;
import com.gallarex.cec.i.StringThreeCallBack;
import com.gallarex.cec.widget.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ThreeSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SonBean> list = new ArrayList<>();
    private StringThreeCallBack callBack;
    private StringCallBack stringCallBack;

    public ThreeSortAdapter(Context context,StringThreeCallBack callBack,StringCallBack stringCallBack) {
        this.context = context;
        this.callBack = callBack;
        this.stringCallBack = stringCallBack;
    }

    /**
     * Keeps the given list itself, not a copy; a null list is tolerated by getItemCount, which
     * then reports zero rows.
     */
    public void setList(List<SonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(View.inflate(parent.getContext(), R.layout.item_train_three_sort, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final DefaultViewHolder viewHolder = (DefaultViewHolder) holder;


        viewHolder.name.setText(list.get(position).getName());

        // A new child adapter and layout manager are made on every bind, so a recycled row never
        // keeps the sons of the row it showed before; position is passed as the parent position
        // the child reports on a tap.
        TrainBottomSortAdapter adapter = new TrainBottomSortAdapter(context,callBack,stringCallBack,position);
        viewHolder.recyclerView.setLayoutManager(new FlowLayoutManager(context,false));
        viewHolder.recyclerView.setAdapter(adapter);

        adapter.setDate(list.get(position).getSons());

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView name;

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_three);
            name = itemView.findViewById(R.id.major_name);
        }
    }
}
