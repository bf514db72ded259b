/*
 * Lists search results as cards of two kinds, articles and videos, chosen per item from its
 * channel's diyname. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills title, date, like and comment counts, channel name and, for
 * videos, a cover image. setList replaces the data and addList appends another page to the current
 * list, each followed by a full rebind. Tapping a card opens TrainDetailsActivity for articles or
 * TrainVideoActivity for videos, passing the item id as text, so the context must be an Activity.
 */
package com.gallarex.cec.view.main.home.adapter;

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
import com.gallarex.cec.bean.me.PersonalDetailsBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PersonalDetailsBean> list = new ArrayList<>();


    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; any code
     * other than ARTICLE gets a video holder.
     */
    private int ARTICLE = 101;
    private int VIDEO= 102;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed list object itself, so later addList calls append into that same object;
     * addList needs a non-null list set first, since it calls addAll on the stored one.
     */
    public void setList(List<PersonalDetailsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends and then rebinds every row, not only the new ones; for example 20 items plus a page
     * of 10 gives 30 rows.
     */
    public void addList(List<PersonalDetailsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // The test is a case-sensitive substring match, so a diyname such as "videos" gives VIDEO
        // and anything without "video" gives ARTICLE; every item needs a channel with a non-null
        // diyname.
        if(list.get(position).getChannel().getDiyname().contains("video")){
            return VIDEO;
        }else {
            return ARTICLE;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ARTICLE) {
            return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_train_case, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_train_video, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // The spacer view is INVISIBLE on the last row, so it still takes up room at the end
            // of the list, and GONE on the other rows, so they collapse; with 5 items only
            // position 4 keeps the space.
            if (position == list.size() - 1) {
                articleViewHolder.content.setVisibility(View.INVISIBLE);
            } else {
                articleViewHolder.content.setVisibility(View.GONE);
            }
            articleViewHolder.title.setText(list.get(position).getTitle());
            articleViewHolder.time.setText(list.get(position).getCreate_date());
            // Concatenating with an empty string makes the count a String, so the CharSequence
            // overload of setText is used rather than the one that takes a resource id.
            articleViewHolder.good.setText("" + list.get(position).getLikes());
            articleViewHolder.comment.setText("" + list.get(position).getComments());
            articleViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the bind-time position and reads the id from list only
                    // when tapped, passing it on as text.
                    TrainDetailsActivity.start((Activity) context, "" + list.get(position).getId());
                }
            });
            // The label shows the channel's name, while the view type was decided by its diyname;
            // setVisibility makes the label show whatever visibility the layout gives it.
            articleViewHolder.diyname.setText(list.get(position).getChannel().getName());
            articleViewHolder.diyname.setVisibility(View.VISIBLE);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Same spacer rule as for articles: INVISIBLE on the last row, GONE on every other
            // row.
            if (position == list.size() - 1) {
                videoViewHolder.content.setVisibility(View.INVISIBLE);
            } else {
                videoViewHolder.content.setVisibility(View.GONE);
            }
            videoViewHolder.title.setText(list.get(position).getTitle());
            videoViewHolder.time.setText(list.get(position).getCreate_date());
            videoViewHolder.good.setText("" + list.get(position).getLikes());
            videoViewHolder.comment.setText("" + list.get(position).getComments());
            // Only the video layout has a cover image, loaded from the item's image value through
            // ImageLoader.
            ImageLoader.getIns(context).load(list.get(position).getImage(),videoViewHolder.mIvBg);
            videoViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Videos open TrainVideoActivity with the id text, where articles open
                    // TrainDetailsActivity.
                    TrainVideoActivity.start((Activity) context, "" + list.get(position).getId());
                }
            });
            videoViewHolder.diyname.setText(list.get(position).getChannel().getName());
            videoViewHolder.diyname.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return null != list ? list.size() : 0;
    }

    /**
     * Holds the article card's views, found once in the item_train_case layout so that binding
     * reuses them.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {


        private TextView title;
        private TextView time;
        private TextView good;
        private TextView comment;
        private View content;
        private CardView cardView;
        private TextView diyname;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_train_case_title);
            time = itemView.findViewById(R.id.tv_train_case_time);
            good = itemView.findViewById(R.id.tv_train_case_good);
            comment = itemView.findViewById(R.id.tv_train_case_comment);
            content = itemView.findViewById(R.id.view_train_case);
            cardView = itemView.findViewById(R.id.card_train_case_content);
            diyname = itemView.findViewById(R.id.tv_train_case_diyname);
        }
    }

    /**
     * Holds the video card's views from item_train_video: the same set as an article card plus the
     * mIvBg cover image.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {


        private ImageView mIvBg;
        private TextView title;
        private TextView time;
        private TextView good;
        private TextView comment;
        private View content;
        private CardView cardView;
        private TextView diyname;

        public VideoViewHolder(View itemView) {
            super(itemView);

            mIvBg = itemView.findViewById(R.id.iv_train_video_bg);
            title = itemView.findViewById(R.id.tv_train_video_title);
            time = itemView.findViewById(R.id.tv_train_video_time);
            good = itemView.findViewById(R.id.tv_train_video_good);
            comment = itemView.findViewById(R.id.tv_train_video_comment);
            content = itemView.findViewById(R.id.view_train_video);
            cardView = itemView.findViewById(R.id.card_train_video_content);
            diyname = itemView.findViewById(R.id.tv_train_video_diyname);
        }
    }
}
