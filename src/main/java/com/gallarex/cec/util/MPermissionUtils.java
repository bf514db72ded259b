/*
 * Checks runtime permissions and, when any is missing, asks for all of them through an
 * ActivityResultRegistry launcher registered on the spot, then reports granted or denied to the
 * listener. The Fragment form passes its host activity to the Activity form, and showTipsDialog
 * sends the user to the app's settings page.
 */
package com.gallarex.cec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permissions (Android 6+): granted ones go straight on, the others are asked for and the
 * answer comes back to the listener (no onRequestPermissionsResult forwarding needed).
 */
public class MPermissionUtils {

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        // An empty permissions array counts as granted and calls onPermissionGranted at once.
        if (isGranted(activity, permissions)) {
            listener.onPermissionGranted();
            return;
        }
        // One-slot array so the callback can reach the launcher that is still being built, since a
        // local variable cannot be used in its own initializer.
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher[1];
        // Registering on the registry directly, with no lifecycle owner, means the launcher must
        // be unregistered by hand; activity must be a ComponentActivity.
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry()
                .register("permission_" + requestCode, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // Unregistered first, so the same key can be registered again on the next
                    // request.
                    launcher[0].unregister();
                    // The result map is not read; every permission is checked again, so a single
                    // refusal gives onPermissionDenied.
                    if (isGranted(activity, permissions)) {
                        listener.onPermissionGranted();
                    } else {
                        listener.onPermissionDenied();
                    }
                });
        launcher[0] = request;
        request.launch(permissions);
    }

    public static void requestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        // requireActivity throws if the fragment is not attached to an activity.
        requestPermissionsResult(fragment.requireActivity(), requestCode, permissions, listener);
    }

    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the user a permission is missing and offers the app's settings page.
     */
    public static void showTipsDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()))))
                .show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
