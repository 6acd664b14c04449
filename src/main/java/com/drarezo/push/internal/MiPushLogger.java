package com.drarezo.push.internal;

import android.content.Context;
import android.util.Log;

/**
 * Output goes to logcat, tagged with the host app's package name, regardless of
 * PushSdk.isEnabled(). setTag(String) discards its text.
 */
class MiPushLogger implements com.xiaomi.channel.commonutils.logger.LoggerInterface {
    final MiPushManager manager;
    final Context context;

    MiPushLogger(MiPushManager miPushManager, Context context) {
        this.manager = miPushManager;
        this.context = context;
    }

    @Override
    public void setTag(String log) {

    }

    @Override
    public void log(String log, Throwable t) {
        Log.d(context.getPackageName(), log, t);
    }

    @Override
    public void log(String log) {
        Log.d(context.getPackageName(), log);
    }
}
