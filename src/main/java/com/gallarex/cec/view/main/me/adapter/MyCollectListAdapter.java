/*
 * Shows the user's collected items in a RecyclerView, each card with title, date and a delete
 * action. setList replaces and addList appends to the backing list. A tap on a card is routed by
 * the item's url to a case, a video or a meeting screen; for meetings, getCecMeetDetails first
 * fetches the meeting from the server and opens its details only when that request succeeds.
 * Delete asks for confirmation, then cancleCollect removes the collection on the server and
 * locally. Screens are opened by casting the context to Activity, so it must be one.
 */
package com.gallarex.cec.view.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.App;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.CollectPageListBean;
import com.gallarex.cec.bean.cec.MeetBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.main.cec.CecMeetDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyCollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CollectPageListBean.CollectionListBean.CollectListBean> list = new ArrayList<>();
    /**
     * Holds the most recently fetched meeting; written in getCecMeetDetails's success callback.
     */
    private MeetBean meetBean;

    private Typeface iconfont;

    public MyCollectListAdapter(Context context) {
        this.context = context;
        // The font is read from the app's assets each time an adapter is built.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
    }

    public void setList(List<CollectPageListBean.CollectionListBean.CollectListBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * Appends a further page, e.g. 10 rows plus 10 more gives 20, redrawing all rows.
     */
    public void addList(List<CollectPageListBean.CollectionListBean.CollectListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_my_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        // The last row keeps its view INVISIBLE, taking space as a bottom gap; all others hide it
        // with GONE.
        if (position == list.size() - 1) {
            defaultHolder.content.setVisibility(View.INVISIBLE);
        } else {
            defaultHolder.content.setVisibility(View.GONE);
        }

        defaultHolder.title.setText(list.get(position).getTitle());
        defaultHolder.time.setText(list.get(position).getCreate_date());

        // The collected item's url tells whether it is a case, a video or a meeting
        defaultHolder.cardView.setOnClickListener(view -> {
            // The case test comes first, so a url containing both "case" and "video" opens case
            // details; a url with neither is treated as a meeting, and aid serves as the meeting
            // id.
            if (list.get(position).getUrl().contains("case")){
                TrainDetailsActivity.start((Activity) context, list.get(position).getAid() + "");
            }else if (list.get(position).getUrl().contains("video")){
                TrainVideoActivity.start((Activity) context, list.get(position).getAid() + "");
            }else {
                getCecMeetDetails(list.get(position).getAid()+"");
            }
        });

        defaultHolder.delete.setOnClickListener(view -> {
            // Only the confirm button acts, passing this row's position along with the current
            // token.
            DialogUtils.showDIYDialog(context, "", "确定要删除该条收藏吗？", "确定", false, view1 -> {
                cancleCollect(UserUtils.getToken(), position);
            }, view1 -> {
            });
        });
    }



    private void getCecMeetDetails(String csmcofn_id) {
        HttpClient.getIns().createService(UserService.class)
                .getCecMeedDetails(HttpParams.getIns().getCecMeedDetails(csmcofn_id))
                .enqueue(new MyCallback<BaseBean<MeetBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<MeetBean>> response) {
                        meetBean = response.body().data;
                        // The meeting's conference id is saved to shared preferences under
                        // cec_is_cec_id before the details screen starts, so it is already stored
                        // when that screen opens; the screen receives the meeting as JSON with a
                        // fixed title.
                        SPUtils.setSP(App.getContext(), "cec_is_cec_id", meetBean.getCsmconf_conf_id());
                        CecMeetDetailsActivity.start((Activity) context, JsonUtil.toJson(meetBean), "会议详情");

                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(context, message);
                    }
                });
    }


    /**
     * Deletes the collection by the id of the item at index i. On success, that item is removed
     * locally, wherever an earlier deletion has moved it.
     */
    private void cancleCollect(String token, int i) {
        CollectPageListBean.CollectionListBean.CollectListBean item = list.get(i);
        HttpClient.getIns().createService(UserService.class)
                .deleteCollect(HttpParams.getIns().deleteCollect(item.getId() + ""))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // remove(Object) drops the first element equal to the captured item; the
                        // server's message is then shown.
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
        // Zero when setList was given null.
        return list != null ? list.size() : 0;
    }

    /**
     * Binds the collection card's title, date, gap view, clickable card and delete button once per
     * holder.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private View content;
        private CardView cardView;
        private TextView delete;

        public DefaultHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_my_collect_title);
            time = itemView.findViewById(R.id.tv_my_collect_time);
            content = itemView.findViewById(R.id.view_my_collect);
            cardView = itemView.findViewById(R.id.card_my_collect_content);
            delete = itemView.findViewById(R.id.tv_my_collect_delete);
        }
    }

}
