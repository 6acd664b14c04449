/*
 * Turns a one-off location result from MapBean into a call on a remote IMapOnceCallback, splitting
 * the AMapLocation into separate fields. Both paths skip a null callback, and both print and drop
 * a RemoteException. A failing or dead caller therefore never raises an error inside MapBean.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.branoro.bean.MapBean;
import com.branoro.web.cb.IMapOnceCallback;

class LocationOnceCallbackAdapter implements MapBean.LocationOnceCallBack {

    final IMapImpl owner;
    final IMapOnceCallback callback;

    LocationOnceCallbackAdapter(IMapImpl owner, IMapOnceCallback iMapOnceCallback) {
        this.owner = owner;
        this.callback = iMapOnceCallback;
    }

    @Override
    public void onResult(AMapLocation aMapLocation) {
        try {
            if (callback != null) {
                // Longitude comes before latitude here, so the receiver's parameter order must
                // match.
                callback.onResult(
                        aMapLocation.getLongitude(),
                        aMapLocation.getLatitude(),
                        aMapLocation.getAddress(),
                        aMapLocation.getProvince(),
                        aMapLocation.getCity(),
                        aMapLocation.getCityCode(),
                        aMapLocation.getDistrict(),
                        aMapLocation.getRoad());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail() {
        try {
            if (callback != null) {
                callback.onFail();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
