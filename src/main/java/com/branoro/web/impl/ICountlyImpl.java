/*
 * Service side of the statistics binder interface. Each incoming call goes straight to the shared
 * Countly instance: h5Action passes its six fields, and h5ExtraAction passes one JSON string to
 * the single-argument h5Action.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.mideacountlysdk.Countly;
import com.branoro.web.ICountly;

/**
 * 统计功能接口
 */
public class ICountlyImpl extends ICountly.Stub {

    @Override
    public void h5Action(String actionType, String page, String button, String identifier, String widgetName, String widgetVersion) throws RemoteException {
        Countly.sharedInstance().h5Action(actionType, page, button, identifier, widgetName, widgetVersion);
    }

    @Override
    public void h5ExtraAction(String json) throws RemoteException {
        Countly.sharedInstance().h5Action(json);
    }
}
