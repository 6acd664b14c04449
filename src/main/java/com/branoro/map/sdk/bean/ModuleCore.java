/*
 * ModuleBean implements this interface by delegating to ModuleCoreImpl, so callers reach it
 * through that singleton. Most methods return void, and their outcome arrives by other routes:
 * logout through a LogoutListener, module list requests through an optional AfterGetWidgets, and
 * automatic login as an RxJava Observable.
 */
package com.branoro.map.sdk.bean;

import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.PwdLogin;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

/**
 * The module engine: login, the module list, download and install, favourites and sort.
 */
public interface ModuleCore {
    void init();

    void release();

    void pwdLogin(String account, String password);

    Observable<Result<PwdLogin>> getAutoLoginObservable();

    void getUserInfo(String userInfo, List<String> roles);

    /**
     * The listener gets either the server's Result or the failure's Throwable.
     */
    void logout(LogoutListener listener);

    boolean hasLongTimeTask();

    void getWidgets();

    /**
     * This overload adds a callback run after the request ends and an autoUpdate flag that is
     * passed on to the implementation.
     */
    void getWidgets(AfterGetWidgets afterGetWidgets, boolean autoUpdate);

    void getWidgetsWithoutToken();

    void getWidgetsWithoutToken(AfterGetWidgets afterGetWidgets, boolean autoUpdate);

    boolean isDownloadedPackExits(ModuleInfo info);

    void update(ModuleInfo moduleInfo);

    void install(ModuleInfo moduleInfo);

    void fixState();

    boolean isExits(ModuleInfo info);

    ModuleInfo getModuleByIdentifier(String identifier);

    void unzipApp();

    List<ModuleHistoryInfo> queryModuleHistory(int count);

    void addFavorite(ModuleInfo info);

    void addFavorite(Collection<ModuleInfo> collection, boolean needDownload);

    void removeFavorite(ModuleInfo info);

    void removeFavorite(List<ModuleInfo> list);

    void removeFavorite(Collection<ModuleInfo> collection, boolean needUnInstall);

    void updateSort(String[] identifiers);
}
