/*
 * Lists comments with the author's circular avatar, nickname, creation time and text. Each row's
 * delete button is shown only for the logged-in user's own comments. Tapping it opens a
 * confirmation dialog, and confirming sends a delete request through `UserService`. On success the
 * server's message is shown as a toast and the comment is dropped from the list.
 */
package com.gallarex.cec.view.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.CommentBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * `setList` replaces this reference; a null list gives a count of zero.
     */
    private List<CommentBean> list = new ArrayList<>();

    public CommentAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setList(List<CommentBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_comment,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        DefaultHolder holder = (DefaultHolder)viewHolder;
        holder.nickname.setText(list.get(position).getUser().getNickname());
        holder.time.setText(list.get(position).getCreate_date());
        holder.content.setText(list.get(position).getContent());
        // The avatar is drawn cropped to a circle. `getUser()` must be non-null here, as it must
        // for the nickname above.
        ImageLoader.getIns(context).loadCircle(list.get(position).getUser().getAvatar(),holder.avatar);
        // The listener is attached whether or not the button ends up visible; hidden rows simply
        // cannot be tapped.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog has an empty title and a confirm label. Its second listener is the
                // cancel action and does nothing, so cancelling leaves the list untouched.
                DialogUtils.showDIYDialog(context, "","确定要删除该条评论吗？","确定", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes the position captured when this row was bound.
                        deleteComment(position);
                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
            }
        });

        // Only the comment's author may delete it; no logged-in user hides the button
        try {
            if (UserUtils.getUser().getId() == list.get(position).getUser_id()){
                holder.delete.setVisibility(View.VISIBLE);
            }else {
                holder.delete.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            holder.delete.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the delete request for the comment id at position. The row is removed only from the
     * success callback, so the list stays as it was until the server answers.
     */
    private void deleteComment(final int position){

        // The comment itself is removed on success: an earlier removal may have moved it.
        final CommentBean comment = list.get(position);
        // The request body is built from the comment id alone. The call is asynchronous, so the
        // dialog closes before the answer arrives.
        HttpClient.getIns().createService(UserService.class).deleteComment(HttpParams.getIns().deleteComment(comment.getId()))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        // Assumes the success response carries a body, whose `msg` text is shown
                        // as is.
                        ToastUtils.show(context,response.body().msg);
                        list.remove(comment);
                        // A full refresh rebinds every row, so the positions captured by the
                        // delete listeners match the shortened list again.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
    }

    @Override
    public int getItemCount() {

        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView time;
        private TextView content;
        private TextView delete;

        public DefaultHolder(View itemView) {

            super(itemView);
            avatar = itemView.findViewById(R.id.iv_comment_avatar);
            nickname = itemView.findViewById(R.id.tv_comment_nickname);
            time = itemView.findViewById(R.id.tv_comment_time);
            content = itemView.findViewById(R.id.tv_comment_content);
            delete = itemView.findViewById(R.id.tv_comment_delete);
        }
    }
}
