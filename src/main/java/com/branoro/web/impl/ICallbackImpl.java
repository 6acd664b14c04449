/*
 * Relays events received over Binder onto this process's default EventBus, so subscribers here see
 * them as if they had been posted locally. Each method posts the event object it is given, without
 * changes. Calls from another process arrive on a Binder thread, so each subscriber's thread mode
 * decides where it runs.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.events.RefreshWebEvent;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.web.cb.ICallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 回调接口
 */
public class ICallbackImpl extends ICallback.Stub {

    @Override
    public void refreshWebEvent(RefreshWebEvent refreshWebEvent) throws RemoteException {
        // Subscribers using the posting thread mode run inside this call, on the Binder thread
        // that delivered it.
        EventBus.getDefault().post(refreshWebEvent);
    }

    @Override
    public void mapLocationEvent(UpdatingMapLocationEvent mapLocationEvent) throws RemoteException {
        EventBus.getDefault().post(mapLocationEvent);
    }

    @Override
    public void moduleFailEvent(RefreshModuleFailEvent moduleFailEvent) throws RemoteException {
        EventBus.getDefault().post(moduleFailEvent);
    }

    @Override
    public void moduleProgressEvent(RefreshModuleProgressEvent moduleProgressEvent) throws RemoteException {
        EventBus.getDefault().post(moduleProgressEvent);
    }

    @Override
    public void moduleChangeEvent(RefreshModuleChangeEvent moduleChangeEvent) throws RemoteException {
        EventBus.getDefault().post(moduleChangeEvent);
    }

    @Override
    public void loginEvent(LoginEvent loginEvent) throws RemoteException {
        EventBus.getDefault().post(loginEvent);
    }
}
