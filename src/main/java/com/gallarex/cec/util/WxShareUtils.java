/*
 * Shares a web page card (URL, title, description and thumbnail) to WeChat through the WeChat open
 * SDK. Both methods wrap a WXWebpageObject in a WXMediaMessage inside a SendMessageToWX.Req. They
 * differ only in the scene: shareWeb targets a friend chat and shareWebCricle the Moments
 * timeline. If WeChat is not installed, a toast is shown and nothing is sent.
 */
package com.gallarex.cec.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {

    public static void shareWeb(Context context, String httpUrl, String title,
                                String description, Bitmap image) {
        // The API object is created on each call with a fixed app id, and the install check comes
        // before any message is built.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!msgApi.isWXAppInstalled()) {
            ToastUtils.show(context, "您还没有安装微信");
        } else {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpageObject = new WXWebpageObject();

            // 填写网页的url
            webpageObject.webpageUrl = httpUrl;

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage sendMsg = new WXMediaMessage(webpageObject);

            // 填写网页标题、描述、位图
            sendMsg.title = title;
            sendMsg.description = description;
            // The bitmap becomes the card's thumbnail data.
            sendMsg.setThumbImage(image);

            // 构造一个Req
            SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
            // transaction字段用于唯一标识一个请求
            sendReq.transaction = "webpage";
            // Both methods use the same transaction string, so a WeChat response cannot be matched
            // to one share request by it.
            sendReq.message = sendMsg;
            // WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈，WXSceneFavorite是分享到收藏
            sendReq.scene = SendMessageToWX.Req.WXSceneSession;
            // 调用api接口发送数据到微信
            msgApi.sendReq(sendReq);
        }
    }

    /**
     * Identical to shareWeb except for the scene, which posts the card to the timeline.
     */
    public static void shareWebCricle(Context context, String webUrl, String title,
                                      String description, Bitmap image) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!msgApi.isWXAppInstalled()) {
            ToastUtils.show(context, "您还没有安装微信");
        } else {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpageObject = new WXWebpageObject();

            // 填写网页的url
            webpageObject.webpageUrl = webUrl;

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage sendMsg = new WXMediaMessage(webpageObject);

            // 填写网页标题、描述、位图
            sendMsg.title = title;
            sendMsg.description = description;
            sendMsg.setThumbImage(image);

            // 构造一个Req
            SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
            // transaction字段用于唯一标识一个请求
            sendReq.transaction = "webpage";
            // The same fixed transaction string as shareWeb is used here.
            sendReq.message = sendMsg;
            // WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈，WXSceneFavorite是分享到收藏
            sendReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            // 调用api接口发送数据到微信
            msgApi.sendReq(sendReq);
        }
    }
}
