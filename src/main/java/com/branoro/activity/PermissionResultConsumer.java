/*
 * Decides where the app goes after the permission request. A denial calls deniedPermissions. When
 * permissions are granted, the current version code is compared with the one saved under
 * "vsrsionCode" in the app's private preferences. A newer version, in the single package the code
 * checks, saves the new code and opens the guide page marked as coming from splash; any other case
 * starts the guide web module. Both granted paths finish the splash.
 */
package com.branoro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.branoro.common.sdk.log.MLog;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.config.ModuleWebIntents;

import io.reactivex.functions.Consumer;

class PermissionResultConsumer implements Consumer<Boolean> {
    final SplashActivity activity;

    PermissionResultConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        onPermissionResult(granted);
    }

    public void onPermissionResult(Boolean granted)throws Exception{
        if (granted) {
            SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            int versionCode = activity.getVersionCode();
            MLog.d("requestPermissions--granted compare: "+sp.getInt("vsrsionCode",
                    0) + " >>  "+ versionCode);
            // A missing key reads as 0. With version 5, the first run shows the guide and saves 5,
            // so the next run with 5 goes straight to the web module.
            if (sp.getInt("vsrsionCode", 0) < versionCode && activity.getPackageName().equals("com.skyworth.lingshouzhushou")) {
                sp.edit().putInt("vsrsionCode", versionCode).apply();
                Intent intent = new Intent(activity, GuidePageActivity.class);
                intent.putExtra("from", "splash");
                activity.startActivity(intent);
                activity.finish();
            } else {
                ModuleWebIntents.createBuilder(activity).setIdentifier("com.skyworth.guide.h5").setFrom(From.MAIN).setUserAgent(UserAgentType.AppStore).start();
                activity.finish();
            }
        } else {
            activity.deniedPermissions();
        }
    }
}
