/*
 * Shows a row of filter labels whose look comes from each `ContentBean`'s active flag: white text
 * on the "true" background when active, grey text on the "false" background otherwise. Tapping a
 * label makes it the only active one and reports its position to the `BaseCallBack` given at
 * construction. The selection state lives in the beans themselves, so a list passed to `setList`
 * brings its own selection with it.
 */
package com.gallarex.cec.view.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.FilterListBean;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutMeetSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterListBean.ContentBean> list = new ArrayList<>();
    /**
     * Receives the tapped position after the active flags have been updated.
     */
    private BaseCallBack baseCallBack;

    public AboutMeetSortAdapter(Context context, BaseCallBack baseCallBack) {
        super();
        this.context = context;
        this.baseCallBack = baseCallBack;
    }

    public void setList(List<FilterListBean.ContentBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_about_meet_sort,viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        DefaultHolder holder = (DefaultHolder)viewHolder;
        holder.title.setText(list.get(position).getTitle());
        // Colour and background are set on every bind because recycled holders may carry the other
        // state.
        holder.title.setTextColor(UiUtils.getColor(list.get(position).isActive() ? R.color.text_white : R.color.text_666));
        holder.title.setBackground(UiUtils.getDrawable(list.get(position).isActive() ?
                R.drawable.bg_about_meet_sort_true_radiu_4 : R.drawable.bg_about_meet_sort_false_radiu_4));

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every flag first so that exactly one entry ends up active, whichever was
                // active before.
                for (int i = 0; i < list.size(); i++){
                    list.get(i).setActive(false);
                }

                // This only schedules a rebind of all rows. The tapped flag set just after is
                // therefore already in place when the rows redraw, so the extra
                // `notifyItemChanged` adds nothing visible.
                notifyDataSetChanged();

                list.get(position).setActive(true);
                notifyItemChanged(position);

                // The listener captured `position` at bind time, and that is the index the
                // callback receives.
                baseCallBack.onCallBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public DefaultHolder(View itemView) {

            super(itemView);
            title = itemView.findViewById(R.id.tv_about_meet_sort_title);
        }
    }
}
