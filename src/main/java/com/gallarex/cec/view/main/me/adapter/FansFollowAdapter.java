/*
 * Backs a RecyclerView of people or companies built from FansFollowBean rows, one card per row.
 * The caller picks the mode: the isFans flag given at construction chooses whether each row shows
 * its fans_user or its follow_user, and the two-argument setList with isCompany true switches
 * every row to its follow_company instead. setList replaces the backing list and addList appends
 * to it, both redrawing the whole list. Tapping a card opens the person's or company's detail
 * screen, so the context must be an Activity.
 */
package com.gallarex.cec.view.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.me.FansFollowBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyListActivity;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class FansFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FansFollowBean> list = new ArrayList<>();
    /**
     * True shows each row's fans_user and false its follow_user; it is ignored while isCompany is
     * true.
     */
    private boolean isFans = true;
    /**
     * Changed only through the two-argument setList; the one-argument setList leaves it as it was.
     */
    private boolean isCompany = false;

    public FansFollowAdapter(Context context) {
        this.context = context;
    }

    public FansFollowAdapter(Context context, boolean isFans) {
        this.context = context;
        this.isFans = isFans;
    }

    public void setList(List<FansFollowBean> list) {
        // Keeps the caller's list object itself, so later addList calls append into that same
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setList(List<FansFollowBean> list, boolean isCompany) {
        this.list = list;
        this.isCompany = isCompany;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, e.g. 20 loaded plus 20 more gives 40 rows, then rebinds all
     * of them.
     */
    public void addList(List<FansFollowBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_fansfollow_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;

        // Company mode overrides isFans: name, label and logo come from follow_company, and a tap
        // passes the whole company bean serialised to JSON.
        if (isCompany) {
            defaultHolder.name.setText(list.get(position).getFollow_company().getName());
            defaultHolder.bio.setText(list.get(position).getFollow_company().getLabel());
            ImageLoader.getIns(context).loadCircle(list.get(position).getFollow_company().getLogo(), defaultHolder.avatar);

            defaultHolder.content.setOnClickListener(view -> {
                CompanyListActivity.start((Activity) context, JsonUtil.toJson(list.get(position).getFollow_company()));
            });
        } else {
            // The same user object is picked by isFans for each of the three lines, supplying
            // nickname, bio and a circle-cropped avatar.
            defaultHolder.name.setText((isFans ? list.get(position).getFans_user() : list.get(position).getFollow_user()).getNickname());
            defaultHolder.bio.setText((isFans ? list.get(position).getFans_user() : list.get(position).getFollow_user()).getBio());
            ImageLoader.getIns(context).loadCircle((isFans ? list.get(position).getFans_user() : list.get(position).getFollow_user()).getAvatar(), defaultHolder.avatar);

            defaultHolder.content.setOnClickListener(view -> {
                // The chosen user's id is made a string by concatenating it with an empty string
                // before it is passed on.
                PersonalDetailsActivity.start((Activity) context, isFans ? list.get(position).getFans_user().getId() + "" : list.get(position).getFollow_user().getId() + "");
            });

            // Bottom spacer is shown only under the last item
            if (position == list.size() - 1) {
                defaultHolder.viewBottom.setVisibility(View.VISIBLE);
            } else {
                defaultHolder.viewBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An absent list, as after setList(null), counts as zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the card's views once, so binding only sets text, images and listeners.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView bio;
        private CardView content;
        private View viewBottom;
        private TextView tvTag;

        public DefaultHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.card_content);
            avatar = itemView.findViewById(R.id.iv_fansfollow_avatar);
            name = itemView.findViewById(R.id.tv_fansfollow_name);
            bio = itemView.findViewById(R.id.tv_fansfollow_bio);
            viewBottom = itemView.findViewById(R.id.view_bottom);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

}
