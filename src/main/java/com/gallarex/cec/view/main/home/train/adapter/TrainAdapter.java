/*
 * Lists training entries of two kinds, chosen per item by whether its channel's diyname contains
 * "video": case rows show title, date, like and comment counts, and video rows also show a cover
 * image loaded through ImageLoader. A tap on either card opens the entry: a non-empty outlink
 * always wins and opens WebActivity; otherwise video rows open TrainVideoActivity, while case rows
 * open PDFActivity when the diyname contains "docs" and TrainDetailsActivity if not. The
 * constructor's context is cast to Activity for every launch and for the permission request, so it
 * must be an Activity.
 */
package com.gallarex.cec.view.main.home.train.adapter;

import android.Manifest;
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
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.MPermissionUtils;
import com.gallarex.cec.view.PDFActivity;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class TrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TrainCaseBean> list = new ArrayList<>();
    private static final int DEFAULT_CASE = 0;
    private static final int DEFAULT_VIDEO = 1;

    public TrainAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself; later addList calls append into that same list, so it must be
     * mutable.
     */
    public void setList(List<TrainCaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the stored list and redraws every row, which also rebinds the row that was last
     * before, so its last-item marker is updated.
     */
    public void addList(List<TrainCaseBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item needs a non-null channel and diyname; for example a diyname of "train_video"
        // gives DEFAULT_VIDEO, and any diyname without "video" gives DEFAULT_CASE.
        if (list.get(position).getChannel().getDiyname().contains("video"))
            return DEFAULT_VIDEO;
        else
            return DEFAULT_CASE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two view types from getItemViewType exist, so every type other than
        // DEFAULT_CASE gets the video layout.
        if (viewType == DEFAULT_CASE)
            return new DefaultCaseHolder(LayoutInflater.from(context).inflate(R.layout.item_train_case, parent, false));
        else
            return new DefaultVideoHolder(LayoutInflater.from(context).inflate(R.layout.item_train_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DefaultCaseHolder) {

            DefaultCaseHolder defaultCaseHolder = (DefaultCaseHolder) holder;

            // On the last row the content view is INVISIBLE and keeps its space, while on any
            // other row it is GONE and takes none; with three items only position 2 keeps it.
            if (position == list.size() - 1) {
                defaultCaseHolder.content.setVisibility(View.INVISIBLE);
            } else {
                defaultCaseHolder.content.setVisibility(View.GONE);
            }

            defaultCaseHolder.title.setText(list.get(position).getTitle());
            defaultCaseHolder.time.setText(list.get(position).getCreate_date());
            // Appending an empty string hands setText a String, so the count is shown as text
            // whatever type the getter returns.
            defaultCaseHolder.good.setText(list.get(position).getLikes() + "");
            defaultCaseHolder.comment.setText(list.get(position).getComments() + "");

            defaultCaseHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the position captured at bind time; it matches the tapped
                    // item because every list change calls notifyDataSetChanged, which rebinds
                    // each visible row.
                    if (TextUtils.isEmpty(list.get(position).getOutlink())) {
                        if (list.get(position).getChannel().getDiyname().contains("docs")) {
                            // The two storage permissions are requested with request code 1; the
                            // granted branch does nothing, and a denial shows the tips dialog.
                            MPermissionUtils.requestPermissionsResult((Activity) context,
                                    1,
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new MPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            MPermissionUtils.showTipsDialog(context);
                                        }
                                    });
                            // PDFActivity is started as soon as the request call returns, with the
                            // entry id as a string and its title.
                            PDFActivity.start((Activity) context, list.get(position).getId() + "", list.get(position).getTitle());
                        } else
                            TrainDetailsActivity.start((Activity) context, list.get(position).getId() + "");
                    } else
                        WebActivity.start((Activity) context, list.get(position).getTitle(), list.get(position).getOutlink());

                }
            });

        } else if (holder instanceof DefaultVideoHolder) {
            DefaultVideoHolder defaultVideoHolder = (DefaultVideoHolder) holder;

            if (position == list.size() - 1) {
                defaultVideoHolder.content.setVisibility(View.INVISIBLE);
            } else {
                defaultVideoHolder.content.setVisibility(View.GONE);
            }

            defaultVideoHolder.title.setText(list.get(position).getTitle());
            defaultVideoHolder.time.setText(list.get(position).getCreate_date());
            defaultVideoHolder.good.setText(list.get(position).getLikes() + "");
            defaultVideoHolder.comment.setText(list.get(position).getComments() + "");
            ImageLoader.getIns(context).load(list.get(position).getImage(), defaultVideoHolder.mIvBg);

            defaultVideoHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video rows skip the docs check: without an outlink they always open
                    // TrainVideoActivity with the entry id.
                    if (TextUtils.isEmpty(list.get(position).getOutlink())) {
                        TrainVideoActivity.start((Activity) context, list.get(position).getId() + "");
                    } else
                        WebActivity.start((Activity) context, list.get(position).getTitle(), list.get(position).getOutlink());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Holds the views of item_train_case; content is the view whose visibility onBindViewHolder
     * switches for the last row.
     */
    class DefaultCaseHolder extends RecyclerView.ViewHolder {
        private TextView title, time, good, comment;
        private View content;
        private CardView cardView;

        public DefaultCaseHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_train_case_title);
            time = itemView.findViewById(R.id.tv_train_case_time);
            good = itemView.findViewById(R.id.tv_train_case_good);
            comment = itemView.findViewById(R.id.tv_train_case_comment);
            content = itemView.findViewById(R.id.view_train_case);
            cardView = itemView.findViewById(R.id.card_train_case_content);
        }
    }

    /**
     * Same as DefaultCaseHolder but for the video layout, plus mIvBg for the cover image.
     */
    class DefaultVideoHolder extends RecyclerView.ViewHolder {
        private TextView title, time, good, comment;
        private View content;
        private CardView cardView;
        private ImageView mIvBg;

        public DefaultVideoHolder(@NonNull View itemView) {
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
