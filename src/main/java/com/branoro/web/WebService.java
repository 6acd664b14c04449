package com.branoro.web;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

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
    public void onEvent(RefreshWebEvent event) throws RemoteException {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                if (isRemote(i)) {
                    callbacks.getBroadcastItem(i).refreshWebEvent(event);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Subscribe
    public void onEvent(UpdatingMapLocationEvent event) throws RemoteException {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                if (isRemote(i)) {
                    callbacks.getBroadcastItem(i).mapLocationEvent(event);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Subscribe
    public void onEvent(RefreshModuleFailEvent event) throws RemoteException {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                if (isRemote(i)) {
                    callbacks.getBroadcastItem(i).moduleFailEvent(event);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Subscribe
    public void onEvent(RefreshModuleProgressEvent event) throws RemoteException {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                if (isRemote(i)) {
                    callbacks.getBroadcastItem(i).moduleProgressEvent(event);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Subscribe
    public void onEvent(RefreshModuleChangeEvent event) throws RemoteException {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                if (isRemote(i)) {
                    callbacks.getBroadcastItem(i).moduleChangeEvent(event);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) throws RemoteException {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                if (isRemote(i)) {
                    callbacks.getBroadcastItem(i).loginEvent(event);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    private boolean isRemote(int index) {
        return Boolean.TRUE.equals(callbacks.getBroadcastCookie(index));
    }
}
