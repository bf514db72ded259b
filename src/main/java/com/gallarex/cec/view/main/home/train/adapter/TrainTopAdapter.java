/*
 * Shows a row of category tabs, giving each label a width based on its name and marking one as
 * selected through the beans' select flag. A tap routes on the category's son list: with sons,
 * baseCallBack gets the position; with an empty or null son list, topStrCallBack gets the id as a
 * string and the position. setList must come before setStyle or addList, because list starts null
 * and only getItemCount guards against that.
 */
package com.gallarex.cec.view.main.home.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.CategoryBean;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.i.StringCallBack;
import com.gallarex.cec.util.DimenUtils;

import java.util.List;

public class TrainTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CategoryBean> list;
    private BaseCallBack baseCallBack;
    private StringCallBack topStrCallBack;

    public TrainTopAdapter(Context context, BaseCallBack baseCallBack, StringCallBack topStrCallBack) {
        this.context = context;
        this.baseCallBack = baseCallBack;
        this.topStrCallBack = topStrCallBack;
    }

    /**
     * Clears every select flag and then sets the one at position, so exactly one category is
     * marked; position must be within the list.
     */
    public void setStyle(int position) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        list.get(position).setSelect(true);
        notifyDataSetChanged();
    }

    public void setList(List<CategoryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<CategoryBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private int i;
    private int width = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(View.inflate(parent.getContext(), R.layout.item_train_top, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
        // The screen width is read again on every bind, so a changed width applies to rows bound
        // after the change.
        width = DimenUtils.getScreenWidth(context, true);


        switch (list.get(position).getName()) {
            case "CEC学习班":
                // The first label divides before converting and the others convert before
                // dividing: with a width of 375, "CEC学习班" gets dp2px(120) and the rest get
                // dp2px(300) / 5, which is dp2px(60) up to rounding. Names not listed get no width
                // set.
                viewHolder.name.setWidth(DimenUtils.dp2px((int) ((width - 75) / 2.5)));
                break;
            case "疾病":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            case "技术":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            case "药物":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            case "器械":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            case "护理":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            case "指南":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            case "文献":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            case "影像":
                viewHolder.name.setWidth(DimenUtils.dp2px(width - 75) / 5);
                break;
            default:
        }

        viewHolder.name.setText(list.get(position).getName());


        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null son list throws NullPointerException on size(), and the catch turns
                    // it into the same topStrCallBack call as an empty list.
                    if (list.get(position).getSon().size() == 0) {
                        topStrCallBack.onCallBack(list.get(position).getId() + "", position);
                    } else
                        baseCallBack.onCallBack(position);
                } catch (NullPointerException e) {
                    topStrCallBack.onCallBack(list.get(position).getId() + "", position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Holds the tab label and the layout that receives the tap.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private LinearLayout content;

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name_train_top);
            content = itemView.findViewById(R.id.linear_content_train_top);
        }
    }
}
