/*
 * Shows search keywords after a fixed header item. Each setList replaces the contents. Tapping a
 * keyword reports its position to the callback, and taps on the header are ignored.
 */
package com.gallarex.cec.view.main.home.medicalequipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.i.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> list = new ArrayList<>();
    private BaseCallBack callBack;


    public SearchKeyAdapter(Context context, BaseCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Position 0 is always the header: a label when keywords exist, a single space when the passed
     * list is empty, so there is at least one item. The argument must not be null, since its size
     * is read. Keyword k of the passed list ends up at position k+1.
     */
    public void setList(List<String> list) {
        this.list.clear();
        if (list.size() != 0) {
            this.list.add("热门搜索：");
        } else {
            this.list.add(" ");
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_medical_equipment_search_key, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.textView.setText(list.get(position));

        // Only the header shows the extra view; both branches set visibility for recycled holders.
        if (position == 0) {
            defaultHolder.view.setVisibility(View.VISIBLE);
        } else {
            defaultHolder.view.setVisibility(View.GONE);
        }

        defaultHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the header at position 0 are dropped. For example, tapping the second
                // keyword reports position 2, which is index 1 in the list passed to setList.
                if (position!=0){
                    callBack.onCallBack(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View view;
        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_medical_equipment_name);
            view=itemView.findViewById(R.id.view_position_zero);
        }
    }
}
