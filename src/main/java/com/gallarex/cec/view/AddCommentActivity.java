/*
 * Screen for writing a comment. start packs the article id, the token and the reply id into the
 * Intent. send checks the text and posts it with those extras through UserService. It then shows
 * the server's message and closes, or shows the error and stays open.
 */
package com.gallarex.cec.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.AddCommentBean;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ToastUtils;

import retrofit2.Response;

/**
 * 发表评论：aid 为文章 id，pid 为回复的评论 id（可为空）
 */
public class AddCommentActivity extends BaseActivity {
    /**
     * Intent extra keys; they are private, so only start fills them.
     */
    private static final String ADD_COMMENT_AID = "add_comment_aid";
    private static final String ADD_COMMENT_TOKEN = "add_comment_token";
    private static final String ADD_COMMENT_PID = "add_comment_pid";
    private EditText editComment;

    /**
     * The token is passed on as given and sent with the comment.
     */
    public static void start(Activity activity, String aid, String __token__, String pid) {
        Intent intent = new Intent(activity, AddCommentActivity.class);
        intent.putExtra(ADD_COMMENT_AID, aid);
        intent.putExtra(ADD_COMMENT_TOKEN, __token__);
        intent.putExtra(ADD_COMMENT_PID, pid);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_add_comment;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("发表评论", true);
        editComment = findViewById(R.id.edit_add_comment);
        findViewById(R.id.btn_add_comment_send).setOnClickListener(v -> send());
    }

    private void send() {
        // Trimmed first, so text made only of spaces counts as empty and is refused before any
        // request is made.
        String content = editComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getContext(), "请输入评论内容");
            return;
        }
        // The extras are read at send time from the Intent that start built.
        Intent intent = getIntent();
        // HttpParams builds the body from the article id, the content, the token and the reply id,
        // in that order; the callback's onSuccess or onFail handles the outcome.
        HttpClient.getIns().createService(UserService.class)
                .addComment(HttpParams.getIns().addComment(intent.getStringExtra(ADD_COMMENT_AID), content,
                        intent.getStringExtra(ADD_COMMENT_TOKEN), intent.getStringExtra(ADD_COMMENT_PID)))
                .enqueue(new MyCallback<BaseBean<AddCommentBean>>(getContext()) {
                    @Override
                    public void onSuccess(Response<BaseBean<AddCommentBean>> response) {
                        ToastUtils.show(getContext(), response.body().msg);
                        // The screen closes only on success, after the server message is shown.
                        finish();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // On failure the text stays in the field, so the user can send again.
                        ToastUtils.show(getContext(), errorMsg);
                    }
                });
    }
}
