package com.drarezo.push.internal;

import android.content.Context;
import android.util.Log;

/**
 * Output goes to logcat, tagged with the host app's package name, regardless of
 * PushSdk.isEnabled(). The one-argument a(String) discards its message.
 */
class MiPushLogger implements com.xiaomi.channel.commonutils.b.a {
    final MiPushManager manager;
    final Context context;

    MiPushLogger(MiPushManager miPushManager, Context context) {
        this.manager = miPushManager;
        this.context = context;
    }

    @Override
    public void a(String log) {

    }

    @Override
    public void a(String log, Throwable t) {
        Log.d(context.getPackageName(), log, t);
    }

    @Override
    public void b(String log) {
        Log.d(context.getPackageName(), log);
    }
}
