package com.branoro.web;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.branoro.common.sdk.log.MLog;
import com.branoro.events.RefreshWebEvent;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.web.cb.ICallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the web binder pool, and relays the SDK's events on this process's EventBus to the
 * registered callbacks. A callback registered from this same process shares the bus, which
 * already delivers the events, so only callbacks of other processes get them through the relay.
 */
public class WebService extends Service {

    /**
     * Registered callbacks; the cookie tells whether the callback lives in another process.
     */
    final RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new WebBinderPool(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        callbacks.kill();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(RefreshWebEvent event) {
        relay(event);
    }

    @Subscribe
    public void onEvent(UpdatingMapLocationEvent event) {
        relay(event);
    }

    @Subscribe
    public void onEvent(RefreshModuleFailEvent event) {
        relay(event);
    }

    @Subscribe
    public void onEvent(RefreshModuleProgressEvent event) {
        relay(event);
    }

    @Subscribe
    public void onEvent(RefreshModuleChangeEvent event) {
        relay(event);
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        relay(event);
    }

    /**
     * Events come from several threads; one broadcast runs at a time.
     */
    private synchronized void relay(Object event) {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                if (!Boolean.TRUE.equals(callbacks.getBroadcastCookie(i))) {
                    continue;
                }
                ICallback callback = callbacks.getBroadcastItem(i);
                try {
                    if (event instanceof RefreshWebEvent) {
                        callback.refreshWebEvent((RefreshWebEvent) event);
                    } else if (event instanceof UpdatingMapLocationEvent) {
                        callback.mapLocationEvent((UpdatingMapLocationEvent) event);
                    } else if (event instanceof RefreshModuleFailEvent) {
                        callback.moduleFailEvent((RefreshModuleFailEvent) event);
                    } else if (event instanceof RefreshModuleProgressEvent) {
                        callback.moduleProgressEvent((RefreshModuleProgressEvent) event);
                    } else if (event instanceof RefreshModuleChangeEvent) {
                        callback.moduleChangeEvent((RefreshModuleChangeEvent) event);
                    } else if (event instanceof LoginEvent) {
                        callback.loginEvent((LoginEvent) event);
                    }
                } catch (RemoteException e) {
                    // The list drops a client whose process has died.
                    MLog.e(e);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }
}
