/*
 * Forwards the string result of a MapBean point-of-interest search to the remote IPoiCallback
 * passed to poiSearch, doing nothing when that callback is null.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.bean.MapBean;
import com.branoro.web.cb.IPoiCallback;

class PoiCallbackAdapter implements MapBean.POICallBack {

    final IMapImpl owner;
    final IPoiCallback callback;

    PoiCallbackAdapter(IMapImpl owner, IPoiCallback iPoiCallback) {
        this.owner = owner;
        this.callback = iPoiCallback;
    }

    @Override
    public void onResult(String result) {
        try {
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (RemoteException e) {
            // A failed delivery is only printed and does not reach MapBean.
            e.printStackTrace();
        }
    }
}
