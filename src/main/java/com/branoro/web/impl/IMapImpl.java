/*
 * Exposes location and point-of-interest search to another process by forwarding each call to the
 * MapBean singleton. Results of one-off location requests and searches come back through adapters.
 * Each adapter wraps the caller's Binder callback and forwards MapBean's answer to it.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.bean.MapBean;
import com.branoro.commonui.CommonApplication;
import com.branoro.web.IMap;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.cb.IPoiCallback;

public class IMapImpl extends IMap.Stub {

    @Override
    public void location(IMapOnceCallback iMapOnceCallback) throws RemoteException {
        MapBean.getInstance(CommonApplication.getApp()).location(new LocationOnceCallbackAdapter(this, iMapOnceCallback));
    }

    @Override
    public void startUpdatingLocation(long time) throws RemoteException {
        // time is passed through unchanged; its unit and meaning are set by MapBean.
        MapBean.getInstance(CommonApplication.getApp()).startUpdatingLocation(time);
    }

    @Override
    public void stopUpdatingLocation() throws RemoteException {
        MapBean.getInstance(CommonApplication.getApp()).stopUpdatingLocation();
    }

    @Override
    public void poiSearch(String keyword, int pageNumber, int pageSize, double latitude, double longitude, String city, IPoiCallback iPoiCallback) throws RemoteException {
        // The caller's callback is wrapped so that MapBean's string result is delivered back to
        // the remote side.
        MapBean.getInstance(CommonApplication.getApp()).poiSearch(keyword, pageSize, pageNumber, latitude, longitude, city, new PoiCallbackAdapter(this, iPoiCallback));
    }
}
