/*
 * Lists the user's browsing history in a RecyclerView, each card with title, formatted time and a
 * delete action. setList replaces and addList appends to the backing list. A tap opens case
 * details or a video by the entry's url and id. Delete asks for confirmation, then deleteHistory
 * removes the entry on the server and, on success, from the list. Click handlers cast the context
 * to Activity, so the adapter must be made with one.
 */
package com.gallarex.cec.view.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.me.MyHistoryBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyHistoryBean> list = new ArrayList<>();

    private Typeface iconfont;

    public MyHistoryListAdapter(Context context) {
        this.context = context;
        // The font is loaded from the app's assets once per adapter instance.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
    }

    public void setList(List<MyHistoryBean> list) {
        // Keeps the caller's list object itself; addList and deleteHistory change that same
        // object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<MyHistoryBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_my_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        // The last row's view stays INVISIBLE and so holds its space as a bottom gap; every other
        // row's is GONE. With 3 rows, only position 2 keeps it.
        if (position == list.size() - 1) {
            defaultHolder.content.setVisibility(View.INVISIBLE);
        } else {
            defaultHolder.content.setVisibility(View.GONE);
        }

        defaultHolder.title.setText(list.get(position).getTitle());
        // createtime is turned into a string and formatted by DateUtil.timed for display.
        defaultHolder.time.setText(DateUtil.timed(list.get(position).getCreatetime() + ""));

        // Entries whose url mentions "case" are case details, everything else is a video
        defaultHolder.cardView.setOnClickListener(view -> {
            // There is no third branch: anything without "case" in its url opens as a video, and
            // both screens get the entry's own id.
            if (list.get(position).getUrl().contains("case")) {
                TrainDetailsActivity.start((Activity) context, list.get(position).getId() + "");
            } else  {
                TrainVideoActivity.start((Activity) context, list.get(position).getId() + "");
            }
        });

        defaultHolder.delete.setOnClickListener(view -> {
            // Only confirm acts, passing this row's position and the current token; cancel does
            // nothing.
            DialogUtils.showDIYDialog(context, "", "确定要删除该条足迹吗？", "确定",false, view1 -> {
                deleteHistory(UserUtils.getToken(), position);
            }, view1 -> {
            });
        });
    }

    /**
     * Deletes the history entry at index i on the server by its id, then removes that entry from
     * the local list, wherever an earlier deletion has moved it.
     */
    private void deleteHistory(String token, int i) {
        MyHistoryBean item = list.get(i);
        HttpClient.getIns().createService(UserService.class)
                .setDeleteHistoryItem(HttpParams.getIns().setDeleteHistoryItem(item.getId()))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Removes by object, the first element equal to the captured entry, then
                        // shows the server's message.
                        list.remove(item);
                        notifyDataSetChanged();
                        ToastUtils.show(context, response.body().msg);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(context, message);
                    }
                });

    }

    @Override
    public int getItemCount() {
        // Zero rows when setList was given null.
        return list != null ? list.size() : 0;
    }

    /**
     * Finds the history card's views once, so binding sets only text, visibility and listeners.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private View content;
        private CardView cardView;
        private TextView delete;

        public DefaultHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_my_history_title);
            time = itemView.findViewById(R.id.tv_my_history_time);
            content = itemView.findViewById(R.id.view_my_history);
            cardView = itemView.findViewById(R.id.card_my_history_content);
            delete = itemView.findViewById(R.id.tv_my_history_delete);
        }

    }

}
