/*
 * Shows the user's own articles in a RecyclerView, each with title, creation date and a delete
 * action. setList replaces and addList appends to the backing list, and onBindViewHolder fills
 * each card and wires its two taps. Deleting asks for confirmation in a dialog, then deleteArticle
 * calls the server and, on success, drops the article from the list and redraws. The click
 * handlers cast the context to Activity, so the adapter must be created with one.
 */
package com.gallarex.cec.view.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TrainCaseBean> list = new ArrayList<>();

    public MyArticleAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TrainCaseBean> list) {
        // Keeps the caller's list object itself; deleteArticle later removes rows from this same
        // object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<TrainCaseBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_my_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        // The last row's view is INVISIBLE, which still takes its layout space as a bottom gap;
        // every other row's is GONE and takes none. With 5 rows, only position 4 keeps the gap.
        if (position == list.size() - 1) {
            defaultHolder.content.setVisibility(View.INVISIBLE);
        } else {
            defaultHolder.content.setVisibility(View.GONE);
        }

        defaultHolder.title.setText(list.get(position).getTitle());
        defaultHolder.time.setText(list.get(position).getCreate_date());

        // Articles without an external link open in-app, otherwise in the web view
        defaultHolder.cardView.setOnClickListener(view -> {
            // A null or empty outlink counts as no link, so the article opens by id; otherwise the
            // web screen gets its title and link.
            if (TextUtils.isEmpty(list.get(position).getOutlink())) {
                TrainDetailsActivity.start((Activity) context, list.get(position).getId() + "");
            } else {
                WebActivity.start((Activity) context, list.get(position).getTitle(), list.get(position).getOutlink());
            }
        });

        // Confirming in the dialog runs deleteArticle with this row's id; the cancel handler does
        // nothing.
        defaultHolder.mTvDelete.setOnClickListener(view -> DialogUtils.showDIYDialog(context, "", "确定要删除该条病例吗？", "确定", false, view1 -> {
            deleteArticle(list.get(position).getId() + "");
        }, view1 -> {
        }));
    }

    /**
     * On success the deleted row leaves the list; a failure only shows its message.
     */
    private void deleteArticle(String id) {

        // The request runs asynchronously, and the list changes only in onSuccess.
        HttpClient.getIns().createService(UserService.class)
                .setDeleteArticle(HttpParams.getIns().setDeleteArticle(id))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Matches ids as strings, so deleting id 42 removes every row whose id
                        // also reads "42", not only the first.
                        list.removeIf(bean -> (bean.getId() + "").equals(id));
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(context, message);
                    }
                });

    }


    @Override
    public int getItemCount() {
        // Returns zero when setList was given null.
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private View content;
        private CardView cardView;
        private TextView mTvDelete;

        public DefaultHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_my_article_title);
            time = itemView.findViewById(R.id.tv_my_article_time);
            content = itemView.findViewById(R.id.view_my_article);
            cardView = itemView.findViewById(R.id.card_my_article_content);
            mTvDelete = itemView.findViewById(R.id.tv_my_article_delete);
        }
    }

}
