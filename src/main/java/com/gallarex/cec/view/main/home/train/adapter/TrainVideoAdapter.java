/*
 * Binds a list of training-case beans into cards that show a title, a date, a like count, a
 * comment count and a cover image, and sends a card tap either to an in-app video screen or to a
 * web page. setList replaces the backing list, while addList appends to it, and both redraw every
 * row. getItemCount reads whichever list is current, so each row position indexes that list. The
 * context given to the constructor must be an Activity, because the click handler casts it to one
 * to start the next screen.
 */
package com.gallarex.cec.view.main.home.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class TrainVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                 context;
    /**
     * Starts empty so addList can append before any setList call.
     */
    private List<TrainCaseBean> list = new ArrayList<>();

    public TrainVideoAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TrainCaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<TrainCaseBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_train_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        // The spacer view stays INVISIBLE, still taking up its space, only under the last row, so
        // the list ends with a gap; every other row collapses it with GONE. With 5 items, only
        // position 4 keeps the gap.
        if (position==list.size()-1){
            defaultHolder.content.setVisibility(View.INVISIBLE);
        }else {
            defaultHolder.content.setVisibility(View.GONE);
        }
        defaultHolder.title.setText(list.get(position).getTitle());
        defaultHolder.time.setText(list.get(position).getCreate_date());
        // Concatenating each count with an empty string turns it into text before display.
        defaultHolder.good.setText(list.get(position).getLikes() + "");
        defaultHolder.comment.setText(list.get(position).getComments() + "");
        ImageLoader.getIns(context)
                .load(list.get(position).getImage(), defaultHolder.mIvBg);

        defaultHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty outlink opens the video screen by the case id; any other value
                // opens that link as a web page titled with the case title.
                if (TextUtils.isEmpty(list.get(position).getOutlink())){
                    TrainVideoActivity.start((Activity) context, list.get(position).getId() + "");
                }else {
                    WebActivity.start((Activity) context, list.get(position).getTitle(), list.get(position).getOutlink());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the views of item_train_video once per holder, so binding only sets values on them.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {

        private ImageView   mIvBg;
        private TextView    title;
        private TextView    time;
        private TextView    good;
        private TextView    comment;
        private CardView    cardView;
        private View        content;

        public DefaultHolder(View itemView) {
            super(itemView);
            mIvBg = itemView.findViewById(R.id.iv_train_video_bg);
            title = itemView.findViewById(R.id.tv_train_video_title);
            time = itemView.findViewById(R.id.tv_train_video_time);
            good = itemView.findViewById(R.id.tv_train_video_good);
            comment = itemView.findViewById(R.id.tv_train_video_comment);
            content = itemView.findViewById(R.id.view_train_video);
            cardView = itemView.findViewById(R.id.card_train_video_content);
        }
    }
}
