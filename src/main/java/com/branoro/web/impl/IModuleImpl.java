/*
 * Lets another process log in, look up and update modules, and fetch widgets, delegating to
 * ModuleBean, ModuleDao, ModuleHistoryDao and URL in this process. Widget fetching is
 * asynchronous: the caller's IAfterGetWidgets is wrapped in an adapter that calls its doAfter once
 * ModuleBean finishes. Database errors are printed and swallowed, so callers get null or a normal
 * return rather than an exception.
 */
package com.branoro.web.impl;

import android.os.RemoteException;
import android.text.TextUtils;

import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.database.dao.ModuleHistoryDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.IModule;
import com.branoro.web.cb.IAfterGetWidgets;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

/**
 * 模块包含功能接口
 */
public class IModuleImpl extends IModule.Stub {

    @Override
    public void pwdLogin(String account, String password) throws RemoteException {
        ModuleBean.getInstance(CommonApplication.getApp()).pwdLogin(account, password);
    }

    @Override
    public ModuleInfo queryForIdentifier(String identifier) throws RemoteException {
        // Stays null when the query throws SQLException, and that null is what the caller
        // receives.
        ModuleInfo moduleInfo = null;
        try {
            moduleInfo = ModuleDao.getInstance(CommonApplication.getApp()).queryForIdentifier(identifier);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return moduleInfo;
    }

    @Override
    public void getWidgets(IAfterGetWidgets iAfterGetWidgets, boolean isChange) throws RemoteException {
        ModuleBean.getInstance(CommonApplication.getApp()).getWidgets(new ModuleWidgetsAdapter(this, iAfterGetWidgets), isChange);
    }

    @Override
    public void getWidgetsWithoutToken(IAfterGetWidgets iAfterGetWidgets, boolean isChange) throws RemoteException {
        // Unlike getWidgets, this method takes the application context from getAppContext rather
        // than getApp.
        ModuleBean.getInstance(CommonApplication.getAppContext()).getWidgetsWithoutToken(new ModuleWidgetsWithoutTokenAdapter(this, iAfterGetWidgets), isChange);
    }

    @Override
    public boolean isExits(ModuleInfo moduleInfo) throws RemoteException {
        return ModuleBean.getInstance(CommonApplication.getApp()).isExits(moduleInfo);
    }

    @Override
    public void update(ModuleInfo moduleInfo) throws RemoteException {
        ModuleBean.getInstance(CommonApplication.getApp()).update(moduleInfo);
    }

    @Override
    public void increaseCount(ModuleInfo moduleInfo) throws RemoteException {
        try {
            // A SQLException is printed and swallowed, so the remote call still returns normally.
            ModuleHistoryDao.getInstance(CommonApplication.getApp()).increaseCount(moduleInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshModule(ModuleInfo moduleInfo) throws RemoteException {
        // Posts only when the module is non-null and has a non-empty task count URL. For example,
        // a module whose getTaskCountUrl returns an empty string or null posts nothing.
        if (moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getTaskCountUrl())) {
            EventBus.getDefault().post(new RefreshModuleTaskCountEvent(moduleInfo.getIdentifier()));
        }
    }

    @Override
    public String getSDFile(String identifier) throws RemoteException {
        return URL.getSDFile(identifier);
    }

    @Override
    public String getModulePath(String identifier) throws RemoteException {
        return URL.getModulePath(identifier);
    }
}
