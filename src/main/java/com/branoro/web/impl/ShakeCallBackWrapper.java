/*
 * Adapts a shake listener to a remote callback: each OnShake calls the callback's OnFinish, skips
 * a null callback, and prints any RemoteException from the remote call instead of rethrowing it.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.web.cb.IShakeCallBack;

class ShakeCallBackWrapper implements PluginBean.ShakeCallBack {

    final IPluginImpl plugin;
    final IShakeCallBack callback;

    ShakeCallBackWrapper(IPluginImpl plugin, IShakeCallBack callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void OnShake() {
        if (callback != null) {
            try {
                callback.OnFinish();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
