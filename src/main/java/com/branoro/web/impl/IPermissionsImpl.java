/*
 * Handles a remote request for runtime permissions by asking RxPermissionsUtils with the
 * application context and observing the outcome on the main thread.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.web.IPermissions;
import com.branoro.web.cb.IPermissionCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class IPermissionsImpl extends IPermissions.Stub {

    @Override
    public void request(String[] permission, IPermissionCallback callback) throws RemoteException {
        // The method returns before the outcome is known; the result and any error are handed to
        // the two consumers afterwards.
        RxPermissionsUtils.request(CommonApplication.getAppContext(),permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PermissionResultConsumer(this, callback), new PermissionErrorConsumer(this));
    }
}
