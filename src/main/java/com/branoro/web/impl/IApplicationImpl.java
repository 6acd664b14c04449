/*
 * Serves app and account details to another process over Binder, mostly by reading them from
 * MapSDK, URL and the CommonApplication instance. Each call runs in this process, so the values
 * reflect this process's login state and package. logout and postUpdateAppEvent also act here;
 * postUpdateAppEvent works by posting on the default EventBus for subscribers in this process.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.branoro.IApplication;
import com.branoro.common.sdk.util.SystemUtil;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.event.UpdateAppEvent;
import com.branoro.map.sdk.model.MapUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用包含功能接口
 */
public class IApplicationImpl extends IApplication.Stub {

    @Override
    public void doWebFinish() throws RemoteException {
    }

    @Override
    public String getAccessToken() throws RemoteException {
        return MapSDK.getAccessToken();
    }

    @Override
    public String getOrgUserExtras(MapUserInfo params) throws RemoteException {
        return "";
    }

    @Override
    public boolean isMapLogin() throws RemoteException {
        return MapSDK.isLogin();
    }

    @Override
    public MapUserInfo getMapCurrentUser() throws RemoteException {
        return MapSDK.getCurrentUser();
    }

    @Override
    public String getMapUid() throws RemoteException {
        return MapSDK.getUid();
    }

    @Override
    public String getUserPassword() throws RemoteException {
        return MapSDK.getPassword();
    }

    @Override
    public String getAppName() throws RemoteException {
        // Starts empty so the caller gets an empty string when the package lookup throws
        // NameNotFoundException.
        String appName = "";
        try {
            Context context = CommonApplication.getApp();
            PackageManager packageManager = context.getPackageManager();
            // Reads the user-visible label of this process's own package through PackageManager,
            // not the package name.
            appName = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public String getAppVersion() throws RemoteException {
        return URL.APP_VERSION;
    }

    @Override
    public int getAppBuild() throws RemoteException {
        return URL.APP_BUILD;
    }

    @Override
    public String getDownloadUrl(String pkgName) throws RemoteException {
        return URL.getDownloadUrl(pkgName);
    }

    @Override
    public void postUpdateAppEvent() throws RemoteException {
        // Only subscribers registered in this process receive the event; the post does not reach
        // the calling process.
        EventBus.getDefault().post(new UpdateAppEvent());
    }

    @Override
    public void logout() throws RemoteException {
        ModuleBean.getInstance(CommonApplication.getApp()).logout(null);
    }

    @Override
    public String getLanguage() throws RemoteException {
        // Returns only the language code of the current locale, without region; for a zh_CN locale
        // this returns zh.
        return SystemUtil.getCurrentLocale(CommonApplication.getApp()).getLanguage();
    }

    @Override
    public String getAppkey() throws RemoteException {
        return CommonApplication.getApp().getBaseAppKey();
    }

    @Override
    public String getLastUid() throws RemoteException {
        return CommonApplication.getApp().getLastUid();
    }
}
