/*
 * Shows a person's published items in one list that mixes text articles and videos.
 * getItemViewType picks the row kind from the item's channel name, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then fills in the title, date, like count and comment
 * count, adds a thumbnail for videos, and sends taps to the article screen, the video screen or a
 * web page. Callers supply the data through setList and addList.
 */
package com.gallarex.cec.view.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.me.PersonalDetailsBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These view-type codes are returned by getItemViewType and checked in onCreateViewHolder; the
     * two values only need to differ.
     */
    private int ARTICLE=101;
    private int VIDEO=102;
    private Context context;
    /**
     * Starts empty so that counting and appending work before setList. After setList, the adapter
     * holds and changes the caller's own list object.
     */
    private List<PersonalDetailsBean> list=new ArrayList<>();

    public PersonalMainAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all content and redraws every row; null leaves the list showing no rows.
     */
    public void setList(List<PersonalDetailsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list and redraws every row.
     */
    public void addList(List<PersonalDetailsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type=ARTICLE;
        // A channel name containing "video" selects the video row: "train_video" gives 102, while
        // "news" gives 101. Every item needs a channel and a channel name, because both are
        // dereferenced directly.
        if (list.get(position).getChannel().getDiyname().contains("video")){
            type=VIDEO;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only ARTICLE gets the article layout; any other type falls through to the video layout.
        if (viewType==ARTICLE) {
            return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_train_case, parent, false));
        }else {
            return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_train_video, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's class rather than the view type, because each branch needs the
        // fields of its own holder.
        if (holder instanceof  ArticleViewHolder){
            ArticleViewHolder articleViewHolder= (ArticleViewHolder) holder;
            // Only the last row keeps this view's space while hiding it; all other rows remove it
            // from layout entirely.
            if (position==list.size()-1){
                articleViewHolder.content.setVisibility(View.INVISIBLE);
            }else {
                articleViewHolder.content.setVisibility(View.GONE);
            }
            articleViewHolder.title.setText(list.get(position).getTitle());
            articleViewHolder.time.setText(list.get(position).getCreate_date());
            // The counts are turned into strings by concatenation so that setText receives text
            // rather than an int, which setText would treat as a resource id.
            articleViewHolder.good.setText(list.get(position).getLikes() + "");
            articleViewHolder.comment.setText(list.get(position).getComments() + "");
            articleViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An article with no outlink opens the in-app details screen by id; otherwise
                    // the link opens in the web screen. Both casts require an Activity context.
                    if (TextUtils.isEmpty(list.get(position).getOutlink())){
                        TrainDetailsActivity.start((Activity) context,list.get(position).getId()+"");
                    }else {
                        WebActivity.start((Activity) context,list.get(position).getTitle(),list.get(position).getOutlink());
                    }
                }
            });
        }else if (holder instanceof VideoViewHolder){
            VideoViewHolder videoViewHolder= (VideoViewHolder) holder;
            if (position==list.size()-1){
                videoViewHolder.content.setVisibility(View.INVISIBLE);
            }else {
                videoViewHolder.content.setVisibility(View.GONE);
            }
            videoViewHolder.title.setText(list.get(position).getTitle());
            videoViewHolder.time.setText(list.get(position).getCreate_date());
            videoViewHolder.good.setText(list.get(position).getLikes() + "");
            videoViewHolder.comment.setText(list.get(position).getComments() + "");
            // Only video rows load an image, because the article layout has no image view.
            ImageLoader.getIns(context).load(list.get(position).getImage(), videoViewHolder.mIvBg);
            videoViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same outlink rule as articles, but an empty link opens the video
                    // screen instead of the details screen.
                    if (TextUtils.isEmpty(list.get(position).getOutlink())){
                        TrainVideoActivity.start((Activity) context,list.get(position).getId()+"");
                    }else {
                        WebActivity.start((Activity) context,list.get(position).getTitle(),list.get(position).getOutlink());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 when the held list is null, so no row is bound.
        return list!=null?list.size():0;
    }

    /**
     * Holds the article row's text views and card; there is no image view because article rows
     * show no thumbnail.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder{
        private TextView title,time,good,comment;
        private View content;
        private CardView cardView;
        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.tv_train_case_title);
            time=itemView.findViewById(R.id.tv_train_case_time);
            good=itemView.findViewById(R.id.tv_train_case_good);
            comment=itemView.findViewById(R.id.tv_train_case_comment);
            content=itemView.findViewById(R.id.view_train_case);
            cardView=itemView.findViewById(R.id.card_train_case_content);
        }
    }

    /**
     * Holds the same fields as the article holder plus the thumbnail view, all found in the video
     * layout.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIvBg;
        private TextView title,time,good,comment;
        private View content;
        private CardView cardView;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvBg=itemView.findViewById(R.id.iv_train_video_bg);
            title=itemView.findViewById(R.id.tv_train_video_title);
            time=itemView.findViewById(R.id.tv_train_video_time);
            good=itemView.findViewById(R.id.tv_train_video_good);
            comment=itemView.findViewById(R.id.tv_train_video_comment);
            content=itemView.findViewById(R.id.view_train_video);
            cardView=itemView.findViewById(R.id.card_train_video_content);
        }
    }
}
