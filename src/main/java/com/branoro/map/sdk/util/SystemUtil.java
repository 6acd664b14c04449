/*
 * Starts the system package installer on an APK file given by its path.
 */
package com.branoro.map.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    public static void installApk(Context context, String filePath) {
        // An empty path or a missing file makes the call return without doing anything. Nothing is
        // reported back to the caller.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return;
        }
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI. NEW_TASK is needed because the
        // context need not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
