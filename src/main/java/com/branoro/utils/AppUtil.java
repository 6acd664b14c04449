/*
 * Holds static helpers for permissions. One checks the camera permission, one builds the storage
 * and phone-state status text, and one opens this app's system settings page. All checks go
 * through the support library's PermissionChecker.
 */
package com.branoro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import com.branoro.commonui.CommonApplication;
import com.branoro.config2.R;

public class AppUtil {

    /**
     * Opens the system screen with this app's details, where the user can grant its permissions.
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name selects its own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    /**
     * The storage and phone-state permission states in the words of permissions_ask, as the
     * splash screen shows them.
     */
    public static String getPermissionsAskMsg() {
        // The application context is used, so this method can be called without an Activity.
        Context context = CommonApplication.getApp();
        String successMsg = context.getString(R.string.permissions_success);
        String failedMsg = context.getString(R.string.permissions_failed);
        // The placeholders of permissions_ask are filled in this order: storage state first, then
        // phone state.
        return context.getString(R.string.permissions_ask,
                hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? successMsg : failedMsg,
                hasPermission(context, Manifest.permission.READ_PHONE_STATE) ? successMsg : failedMsg);
    }

    private static boolean hasPermission(Context context, String permission) {
        // PermissionChecker also looks at app-ops. It can return PERMISSION_DENIED_APP_OP, which
        // counts as not granted here.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
