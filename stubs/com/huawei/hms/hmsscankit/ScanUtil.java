/*
 * Stand-in for the HMS scan kit (com.huawei.hms.hmsscankit), which no registry here serves. The
 * scanner is a camera device that can't be had: startScan only asks for a scan activity by its
 * action; whoever answers returns an HmsScan under RESULT in the activity result.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final String ACTION_SCAN = "com.huawei.hms.scan.SCAN";

    /** 0 when the scan was asked for, 1 when nothing here can scan. */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        try {
            activity.startActivityForResult(new Intent(ACTION_SCAN), requestCode);
            return 0;
        } catch (ActivityNotFoundException e) {
            return 1;
        }
    }
}
