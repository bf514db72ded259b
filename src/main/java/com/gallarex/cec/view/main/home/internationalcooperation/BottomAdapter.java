/*
 * Shows a list of TrainCaseBean items as rows in a RecyclerView, each row carrying the item's
 * title. A tap on a row goes one of two ways: an item with no outlink is posted on the event bus
 * as an EventBean holding its id and title, and an item with an outlink opens WebActivity on that
 * link. setList swaps in a new backing list and addList appends to the current one, and both
 * redraw every row.
 */
package com.gallarex.cec.view.main.home.internationalcooperation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so addList works before any setList. After setList, the caller's own list
     * becomes the backing list, and later addList calls grow it.
     */
    private List<TrainCaseBean> list = new ArrayList<>();

    public void setList(List<TrainCaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<TrainCaseBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public BottomAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_international_cooperation_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.textView.setText(list.get(position).getTitle());
        // The listener reads the item at the bound position. The web branch casts context to
        // Activity, so the adapter must be built with an Activity.
        defaultHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty is true for both a null and an empty outlink, so either one sends the
                // event instead of opening a page.
                if (TextUtils.isEmpty(list.get(position).getOutlink())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("456132", "" + list.get(position).getId());
                    bundle.putString("8741532", list.get(position).getTitle());
                    EventBusUtil.sendEvent(new EventBean(10193, "InternationalCooperationDetailsFragment", bundle));
                } else {
                    WebActivity.start((Activity) context, list.get(position).getTitle(), list.get(position).getOutlink(), list.get(position).getDescription(), list.get(position).getShareicon(), true);
                }
            }
        });
        // Only the last row shows the bottom view; with 3 items, that is position 2 alone. The
        // else branch is needed because recycled holders keep the visibility from their previous
        // binding.
        if (position == list.size() - 1) {
            defaultHolder.viewBottom.setVisibility(View.VISIBLE);
        } else {
            defaultHolder.viewBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list given to setList reports zero rows.
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View viewBottom;
        private LinearLayout linearLayout;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_international_cooperation_name);
            viewBottom = itemView.findViewById(R.id.view_bottom);
            linearLayout = itemView.findViewById(R.id.linear_content);
        }
    }

}
