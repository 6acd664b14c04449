/*
 * A lazily created, process-wide singleton that wraps one ModuleCoreImpl and passes each
 * ModuleCore method to it with the same arguments, adding no logic or state of its own. The core
 * is built from the application context and initialised in the constructor, so code that gets it
 * through getInstance finds it ready. Results of the void calls come back through the listeners
 * and observables the core provides, not through this class.
 */
package com.branoro.map.sdk.bean;

import android.content.Context;

import com.branoro.map.sdk.core.ModuleCoreImpl;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.PwdLogin;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

/**
 * The app's one module engine: builds and inits {@link ModuleCoreImpl} and hands every call on.
 */
public class ModuleBean implements ModuleCore {
    /**
     * Created on the first getInstance call and never cleared, not even by release.
     */
    private static ModuleBean instance;
    private final ModuleCore core;

    private ModuleBean(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // holds no reference to an activity.
        core = new ModuleCoreImpl(context.getApplicationContext());
        core.init();
    }

    /**
     * Synchronized so that two first calls at once cannot build two cores; after the first call,
     * the context argument is ignored.
     */
    public static synchronized ModuleBean getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleBean(context);
        }
        return instance;
    }

    @Override
    public void init() {
        // The constructor has already called init, so calling this runs core.init a second time.
        core.init();
    }

    @Override
    public void release() {
        // This does not reset instance, so later getInstance calls return this same object.
        core.release();
    }

    @Override
    public void pwdLogin(String account, String password) {
        core.pwdLogin(account, password);
    }

    @Override
    public Observable<Result<PwdLogin>> getAutoLoginObservable() {
        return core.getAutoLoginObservable();
    }

    @Override
    public void getUserInfo(String userInfo, List<String> roles) {
        core.getUserInfo(userInfo, roles);
    }

    @Override
    public void logout(LogoutListener listener) {
        core.logout(listener);
    }

    @Override
    public boolean hasLongTimeTask() {
        return core.hasLongTimeTask();
    }

    @Override
    public void getWidgets() {
        core.getWidgets();
    }

    @Override
    public void getWidgets(AfterGetWidgets afterGetWidgets, boolean autoUpdate) {
        core.getWidgets(afterGetWidgets, autoUpdate);
    }

    @Override
    public void getWidgetsWithoutToken() {
        core.getWidgetsWithoutToken();
    }

    @Override
    public void getWidgetsWithoutToken(AfterGetWidgets afterGetWidgets, boolean autoUpdate) {
        core.getWidgetsWithoutToken(afterGetWidgets, autoUpdate);
    }

    @Override
    public boolean isDownloadedPackExits(ModuleInfo info) {
        return core.isDownloadedPackExits(info);
    }

    @Override
    public void update(ModuleInfo moduleInfo) {
        core.update(moduleInfo);
    }

    @Override
    public void install(ModuleInfo moduleInfo) {
        core.install(moduleInfo);
    }

    @Override
    public void fixState() {
        core.fixState();
    }

    @Override
    public boolean isExits(ModuleInfo info) {
        return core.isExits(info);
    }

    @Override
    public ModuleInfo getModuleByIdentifier(String identifier) {
        return core.getModuleByIdentifier(identifier);
    }

    @Override
    public void unzipApp() {
        core.unzipApp();
    }

    @Override
    public List<ModuleHistoryInfo> queryModuleHistory(int count) {
        return core.queryModuleHistory(count);
    }

    @Override
    public void addFavorite(ModuleInfo info) {
        core.addFavorite(info);
    }

    @Override
    public void addFavorite(Collection<ModuleInfo> collection, boolean needDownload) {
        core.addFavorite(collection, needDownload);
    }

    @Override
    public void removeFavorite(ModuleInfo info) {
        core.removeFavorite(info);
    }

    @Override
    public void removeFavorite(List<ModuleInfo> list) {
        core.removeFavorite(list);
    }

    @Override
    public void removeFavorite(Collection<ModuleInfo> collection, boolean needUnInstall) {
        core.removeFavorite(collection, needUnInstall);
    }

    @Override
    public void updateSort(String[] identifiers) {
        core.updateSort(identifiers);
    }
}
