/*
 * Service-side object that clients receive when they bind, used to look up other interfaces and to
 * register callbacks. queryBinder maps an interface's fully qualified class name to a newly
 * constructed implementation, so two lookups of the same name return distinct binders. A name that
 * matches nothing, including null, gives null. Callback registration and removal are forwarded to
 * the owning service's callbacks list.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.branoro.IApplication;
import com.branoro.web.cb.ICallback;
import com.branoro.web.impl.IApplicationImpl;
import com.branoro.web.impl.IAttachmentImpl;
import com.branoro.web.impl.ICountlyImpl;
import com.branoro.web.impl.ICourseImpl;
import com.branoro.web.impl.IMapImpl;
import com.branoro.web.impl.IModuleImpl;
import com.branoro.web.impl.IPermissionsImpl;
import com.branoro.web.impl.IPluginImpl;
import com.branoro.web.impl.ISettingImpl;
import com.branoro.web.impl.IWalletImpl;

class WebBinderPool extends IBinderPool.Stub {

    /**
     * Owning service, whose callbacks list holds every registration made through this pool.
     */
    final WebService service;

    WebBinderPool(WebService service) {
        this.service = service;
    }

    // Creates a fresh implementation for the requested interface name, or null if unknown
    @Override
    public IBinder queryBinder(String type) throws RemoteException {
        // Stays null when no branch matches; TextUtils.equals also treats a null type as no match.
        Binder binder = null;
        if (TextUtils.equals(type, IModule.class.getName())) {
            binder = new IModuleImpl();
        } else if (TextUtils.equals(type, IApplication.class.getName())) {
            binder = new IApplicationImpl();
        } else if (TextUtils.equals(type, IAttachment.class.getName())) {
            binder = new IAttachmentImpl();
        } else if (TextUtils.equals(type, IMap.class.getName())) {
            binder = new IMapImpl();
        } else if (TextUtils.equals(type, ICourse.class.getName())) {
            binder = new ICourseImpl();
        } else if (TextUtils.equals(type, ICountly.class.getName())) {
            binder = new ICountlyImpl();
        } else if (TextUtils.equals(type, IPlugin.class.getName())) {
            binder = new IPluginImpl();
        } else if (TextUtils.equals(type, ISetting.class.getName())) {
            binder = new ISettingImpl();
        } else if (TextUtils.equals(type, IWallet.class.getName())) {
            binder = new IWalletImpl();
        } else if (TextUtils.equals(type, IPermissions.class.getName())) {
            binder = new IPermissionsImpl();
        }
        return binder;
    }

    @Override
    public void registerCallback(ICallback callback) throws RemoteException {
        // The second argument records whether the caller runs in a different process from this
        // service, by comparing the caller's pid with this process's pid.
        service.callbacks.register(callback, Binder.getCallingPid() != Process.myPid());
    }

    @Override
    public void unregisterCallback(ICallback callback) throws RemoteException {
        service.callbacks.unregister(callback);
    }
}
