/*
 * Builds the app's dialogs from two inflated layouts and keeps the one on screen in a static
 * field. Most public variants feed show, which fills the title, the content and up to two buttons
 * wired through button; the share sheet is built directly. Each path first calls dissmissDialog,
 * so a new dialog closes the previous one and only the newest is tracked. The privacy text gets
 * clickable spans from link, and share loads a thumbnail before it hands the page to WxShareUtils.
 */
package com.gallarex.cec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallarex.cec.R;
import com.gallarex.cec.view.WebActivity;

import java.util.Map;

/**
 * The app's dialogs, one at a time.
 */
public class DialogUtils {

    /**
     * The dialog this class showed most recently, or null after dissmissDialog; each new dialog
     * replaces it.
     */
    private static AlertDialog dialog;

    /**
     * User agreement and privacy policy: "同意" or "不同意".
     */
    public static void showPrivacyDialogQQ(Context context, View.OnClickListener agree, View.OnClickListener disagree) {
        // The text is built piece by piece so that each link span covers only its own bracketed
        // title.
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用CEC！请您阅读并同意");
        link(context, text, "《用户协议》", "https://www.app-portal.example/cms/p/agreement.html");
        text.append("和");
        link(context, text, "《隐私政策》", "https://www.app-portal.example/cms/p/privacypolicy.html");
        text.append("后开始使用。");
        // The dialog is not cancelable, so the user must pick a button; the movement method set on
        // the returned content view lets the ClickableSpans receive taps.
        show(context, "用户协议和隐私政策", text, "同意", "不同意", false, true, agree, disagree)
                .setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showDIYDialog(Context context, String title, String content, String confirm, boolean cancelable,
                                     View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        // Two-button form whose cancel button always closes the dialog before calling onCancel.
        show(context, title, content, confirm, "取消", cancelable, true, onConfirm, onCancel);
    }

    public static void showDIYDialog(Context context, String content, boolean cancelable, View.OnClickListener onConfirm) {
        // The cancel button is shown but has no listener, so it only closes the dialog.
        show(context, "提示", content, "确定", "取消", cancelable, true, onConfirm, null);
    }

    /**
     * One button.
     */
    public static void showDIYSubmitDialog(Context context, String content, boolean cancelable, View.OnClickListener onConfirm) {
        show(context, "提示", content, "确定", null, cancelable, true, onConfirm, null);
    }

    /**
     * One button, which closes the dialog only when dismissOnClick.
     */
    public static void showDIYSubmitDismissDialog(Context context, String content, boolean cancelable, boolean dismissOnClick,
                                                  View.OnClickListener onConfirm) {
        // With dismissOnClick false the dialog stays up after onConfirm runs, so the caller must
        // close it, for example with dissmissDialog.
        show(context, "提示", content, "确定", null, cancelable, dismissOnClick, onConfirm, null);
    }

    public static void showShareDialog(Context context, String title, String url, String description, String shareicon) {
        showShareDialogWithAuthor(context, title, url, description, shareicon, null, null);
    }

    /**
     * Shares a page to WeChat friends or Moments; user (JSON) names the author, image stands in for
     * a missing share icon.
     */
    public static void showShareDialogWithAuthor(Context context, String title, String url, String description,
                                                 String shareicon, String user, String image) {
        dissmissDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        // user is parsed as a JSON object; without it the author line keeps the visibility set in
        // its layout.
        Map<?, ?> author = user == null ? null : JsonUtil.fromJson(user, Map.class);
        if (author != null) {
            TextView tvAuthor = view.findViewById(R.id.tv_share_author);
            tvAuthor.setText("作者：" + author.get("nickname"));
            tvAuthor.setVisibility(View.VISIBLE);
        }
        // An empty or null shareicon falls back to image.
        String icon = TextUtils.isEmpty(shareicon) ? image : shareicon;
        AlertDialog d = new AlertDialog.Builder(context).setView(view).create();
        // Each share target closes the sheet first and then starts the thumbnail load; the boolean
        // sent to share picks a friend (false) or Moments (true).
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(v -> {
            d.dismiss();
            share(context, false, url, title, description, icon);
        });
        view.findViewById(R.id.tv_share_circle).setOnClickListener(v -> {
            d.dismiss();
            share(context, true, url, title, description, icon);
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> d.dismiss());
        // Stored like the other dialogs, so the next dialog or dissmissDialog closes it.
        dialog = d;
        d.show();
    }

    /**
     * Closes the tracked dialog and clears the field; with nothing tracked it does nothing.
     */
    public static void dissmissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A dialog of title, content and buttons (a null text hides its button); returns the content view.
     */
    private static TextView show(Context context, String title, CharSequence content, String confirm, String cancel,
                                 boolean cancelable, boolean dismissOnClick,
                                 View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        dissmissDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_diy, null);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        // An empty or null title hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView tvContent = view.findViewById(R.id.tv_dialog_content);
        tvContent.setText(content);
        AlertDialog d = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        // The confirm button follows dismissOnClick; the cancel button always dismisses.
        button(d, view.findViewById(R.id.tv_dialog_confirm), confirm, dismissOnClick, onConfirm);
        button(d, view.findViewById(R.id.tv_dialog_cancel), cancel, true, onCancel);
        dialog = d;
        d.show();
        // Returned so callers can change the content view, as the privacy dialog does with its
        // movement method.
        return tvContent;
    }

    private static void button(AlertDialog d, TextView button, String text, boolean dismiss, View.OnClickListener listener) {
        button.setText(text);
        // A null text hides the button; the listener is still attached but cannot be tapped.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // dialog does so after this one has closed.
            if (dismiss) {
                d.dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    private static void link(Context context, SpannableStringBuilder text, String name, String url) {
        // The span runs from the old end of the text to the new end and covers only name; tapping
        // it opens url in WebActivity, which needs context to be an Activity.
        int start = text.length();
        text.append(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start((Activity) context, url);
            }
        }, start, text.length(), 0);
    }

    /**
     * WeChat takes the share icon as the thumbnail, so it is loaded first (a blank one if it fails).
     */
    private static void share(Context context, boolean moments, String url, String title, String description, String icon) {
        // Decoded at 150 by 150 pixels for the share thumbnail.
        Glide.with(context).asBitmap().load(icon).override(150, 150).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (moments) {
                    WxShareUtils.shareWebCricle(context, url, title, description, bitmap);
                } else {
                    WxShareUtils.shareWeb(context, url, title, description, bitmap);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load still shares, using a blank 150 by 150 bitmap and no transition.
                onResourceReady(Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565), null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
