/*
 * Copies a string to the system clipboard.
 */
package com.gallarex.cec.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class StringUtils {

    /**
     * Replaces whatever is on the clipboard with copyString as plain text, under the fixed label
     * "Label".
     */
    public static void copySystem(Context context, String copyString) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", copyString);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }
}
