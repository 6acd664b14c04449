/*
 * Drives MiPush registration: register starts registration with the app id and key and installs
 * MiPushLogger, and setRegisterParams stores the alias and the callback used when a successful
 * RegisterResult arrives on the main thread. That handler sets the alias on the MiPush client and
 * then calls the callback, which leads to the bind request. The instance is created lazily on the
 * first getInstance call and registers with the default EventBus in its constructor.
 */
package com.drarezo.push.internal;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.push.event.RegisterResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiPushManager {

    private static MiPushManager INSTANCE;

    private MiPushManager() {
        EventBus.getDefault().register(this);
    }

    public static MiPushManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MiPushManager();
        }
        return INSTANCE;
    }

    /**
     * Stored by registerPush and reused later by setAlias and by the event handler.
     */
    private Context context;

    private String appId;
    private String appKey;

    private void registerPush(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        com.xiaomi.mipush.sdk.MiPushClient.registerPush(context, this.appId, this.appKey);
        com.xiaomi.mipush.sdk.Logger.setLogger(context, new MiPushLogger(this, context));
    }

    private RegisterCallback callback;

    private String alias;

    public void setRegisterParams(String alias, RegisterCallback callback) {
        this.callback = callback;
        this.alias = alias;
    }

    public void setAlias(String alias) {
        // Does nothing before registerPush has stored a context, or when the alias is null or empty.
        if (context != null && !TextUtils.isEmpty(alias)) {
            // Removes the alias and then unregisters; PushSdk.unbind calls this on MIUI before
            // sending the unbind request.
            com.xiaomi.mipush.sdk.MiPushClient.unsetAlias(context, alias, null);
            com.xiaomi.mipush.sdk.MiPushClient.unregisterPush(context);
        }
    }

    public static void register(Context context, String appId, String appKey) {
        MiPushManager.getInstance().registerPush(context, appId, appKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterResult event) {
        // Failed registrations, and results that arrive while no callback is set, are ignored.
        if (event.getSuccess() && callback != null) {
            com.xiaomi.mipush.sdk.MiPushClient.setAlias(context, alias, null);
            callback.onRegistered();
        }
    }

    public interface RegisterCallback {
        void onRegistered();
    }
}
