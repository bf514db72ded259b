/*
 * Lists experts as cards with a name, a circular avatar and a bio, and opens the expert's personal
 * page on tap. Rows come from setList, which replaces the list, or addList, which appends to it;
 * both redraw every row. The expert's user object supplies the bio, the avatar and the id passed
 * to the details page, so each item needs a non-null user.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.ExpertsBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表适配器
 */
public class ExpertsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so addList can append before any setList; after setList this field is the
     * caller's own list.
     */
    private List<ExpertsBean> list = new ArrayList<>();

    public ExpertsListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ExpertsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list setList stored, so that list must accept additions, and a stored
     * null would throw here. Redrawing all rows, not just the new ones, also rebinds the old last
     * row so its bottom spacer is hidden.
     */
    public void addList(List<ExpertsBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_experts_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder viewHolder = (DefaultHolder) holder;
        viewHolder.name.setText(list.get(position).getName());
        viewHolder.bio.setText(list.get(position).getUser().getBio());
        ImageLoader.getIns(context).loadCircle(list.get(position).getUser().getAvatar(),viewHolder.avatar);
        // The user id is turned into a string by appending it to an empty string before it is
        // passed to the personal page.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转专家详情
                PersonalDetailsActivity.start((Activity) context,list.get(position).getUser().getId()+"");
            }
        });

        // The bottom spacer shows only under the final row: with three experts, only position 2
        // shows it. The else branch clears it on recycled holders.
        if(position == list.size() - 1){
            viewHolder.viewBottom.setVisibility(View.VISIBLE);
        }else{
            viewHolder.viewBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView name,bio,tvTag;
        private CardView content;
        private ImageView avatar;
        private View viewBottom;
        /**
         * Finds its views once per created card, so rebinding only sets content and the listener.
         */
        public DefaultHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.card_content);
            avatar = itemView.findViewById(R.id.iv_experts_avatar);
            name = itemView.findViewById(R.id.tv_experts_name);
            bio = itemView.findViewById(R.id.tv_experts_bio);
            viewBottom = itemView.findViewById(R.id.view_bottom);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
