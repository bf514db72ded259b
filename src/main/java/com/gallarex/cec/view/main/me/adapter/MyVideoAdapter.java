/*
 * Shows the user's videos as a list in which each row has a thumbnail, a title and a date. Tapping
 * a row opens the video or an external link, and the delete label removes the video after the user
 * confirms. Callers fill the list through setList or addList, and onBindViewHolder wires both taps
 * on each row. A confirmed delete goes through deleteArticle, which drops the entry and redraws
 * the list once the server reports success.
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
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Starts empty so that getItemCount and addList work before setList is called. Once setList
     * runs, the adapter holds the caller's own list object, so later appends and deletions change
     * that object too.
     */
    private List<TrainCaseBean> list=new ArrayList<>();

    public MyVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole content and redraws every row. If null is passed, getItemCount returns 0.
     */
    public void setList(List<TrainCaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held and redraws all rows, not only the newly added
     * range.
     */
    public void addList(List<TrainCaseBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_my_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder defaultHolder= (DefaultHolder) holder;
        // Only the final row hides this view while keeping its space (INVISIBLE); every other row
        // removes it from layout (GONE). With 3 items, position 2 keeps the space and positions 0
        // and 1 collapse it.
        if (position==list.size()-1){
            defaultHolder.content.setVisibility(View.INVISIBLE);
        }else {
            defaultHolder.content.setVisibility(View.GONE);
        }
        defaultHolder.title.setText(list.get(position).getTitle());
        defaultHolder.time.setText(list.get(position).getCreate_date());
        ImageLoader.getIns(context).load(list.get(position).getImage(), defaultHolder.mIvBg);
        defaultHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null outlink plays the video in the app, passing the numeric id as
                // text; otherwise the title and link open in the web screen. Both branches cast
                // context to Activity, so the adapter must be built with an Activity.
                if (TextUtils.isEmpty(list.get(position).getOutlink())){
                    TrainVideoActivity.start((Activity) context,list.get(position).getId()+"");
                }else {
                    WebActivity.start((Activity) context,list.get(position).getTitle(),list.get(position).getOutlink());
                }
            }
        });
        defaultHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first. Only the confirm listener reaches deleteArticle,
                // and the cancel listener does nothing.
                DialogUtils.showDIYDialog(context, "", "确定要删除该条视频吗？", "确定", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteArticle(list.get(position).getId()+"");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
    }

    /**
     * On success the deleted row leaves the list; a failure changes nothing.
     */
    private void deleteArticle(String _id) {
        // Sends the tapped row's id as request parameters and runs the call asynchronously, so the
        // list changes only inside the callbacks.
        HttpClient.getIns().createService(UserService.class).setDeleteArticle(HttpParams.getIns().setDeleteArticle(_id))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Builds the id string the same way the tap handler did, so every entry
                        // with that id is removed, duplicates included.
                        list.removeIf(bean -> (bean.getId() + "").equals(_id));
                        // Redrawing every row rebinds the click listeners, so each listener refers
                        // to the data now shown at its position.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setList was given null, so an empty screen is drawn instead of failing.
        return list!=null?list.size():0;
    }

    /**
     * Looks up the row's views once per inflated row, so binding only has to set their values.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        private ImageView mIvBg;
        private TextView title,time,delete;
        private View content;
        private CardView cardView;
        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            mIvBg=itemView.findViewById(R.id.iv_train_video_bg);
            title=itemView.findViewById(R.id.tv_train_video_title);
            time=itemView.findViewById(R.id.tv_train_video_time);
            content=itemView.findViewById(R.id.view_train_video);
            cardView=itemView.findViewById(R.id.card_train_video_content);
            delete=itemView.findViewById(R.id.tv_train_video_delete);
        }
    }
}
