/*
 * Keeps the SDK's module list, its downloads and its installs in step with the server and the
 * device. Login, logout, widget, favorite and sort requests run on io threads, write their results
 * into the module, category and user DAOs and announce changes over EventBus. update() hands a
 * module's bundle to FileDownloader with the shared download listener, whose callbacks record each
 * module's state and call install() when the file is complete; install() unpacks or converts the
 * module on the thread that calls it. mZipCount, together with MapSDK.hasDownloadTask(), tells
 * other methods that a long task is running, and they then hold back widget refreshes and mark
 * favorites as state 6. init() has to run first, and the streams subscribed here, toasts aside, go
 * into mCompositeDisposable so that release() can stop them.
 */
package com.branoro.map.sdk.core;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.drarezo.http.result.Result;
import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.FileCopeTool;
import com.branoro.common.sdk.util.FileUtil;
import com.branoro.common.sdk.util.URL;
import com.branoro.common.sdk.util.ZipUtils;
import com.branoro.filedownloader.FileDownloadManager;
import com.branoro.filedownloader.Md5VerifyDownloadListener;
import com.branoro.map.R;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.map.sdk.bean.LogoutListener;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.bean.ModuleCore;
import com.branoro.map.sdk.database.MSSqliteOpenHelper;
import com.branoro.map.sdk.database.dao.CategoryDao;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.database.dao.ModuleHistoryDao;
import com.branoro.map.sdk.database.dao.UserDao;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.GetWidgets;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.map.sdk.rest.result.PwdLogin;
import com.branoro.map.sdk.rest.result.Retry;
import com.branoro.common.sdk.util.SystemUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

import com.j256.ormlite.misc.TransactionManager;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class ModuleCoreImpl implements ModuleCore {
    /**
     * Module table access, used from io threads and from the download callback thread alike, since
     * the listener, update() and install() all go through it.
     */
    ModuleDao mModuleDao;
    /**
     * Used only while a widget response is written into the database; release() sets it to null
     * while the other DAOs stay.
     */
    CategoryDao mCategoryDao;
    /**
     * Counts install and unzip streams that have been subscribed but have not yet ended:
     * doOnSubscribe raises it, and doOnTerminate or doOnCancel lower it through lowerZipCount. Any
     * value above 0 makes hasLongTimeTask() true.
     */
    AtomicInteger mZipCount;
    Context context;
    /**
     * Holds the login, logout, widget, favorite, sort, download-setup and install subscriptions so
     * that release() can dispose them together.
     */
    private CompositeDisposable mCompositeDisposable;
    private ModuleHistoryDao mModuleHistoryDao;
    /**
     * Copied from MapSDK once in init(): true makes executeAutoDownload() consider all modules,
     * false only those the DAO returns for auto update. A later change in MapSDK is seen only
     * after init() runs again.
     */
    private boolean autoUpdateAll;
    /**
     * Built once in init() and set on the task that each update() call creates. Its callbacks read
     * the ModuleInfo back from the task tag, so any task given to it needs a ModuleInfo as its tag
     * or the cast fails.
     */
    Md5VerifyDownloadListener mMideaFileDownloadListener;


    /**
     * Stores the context only; the DAOs, the counter and the disposable stay null until init().
     */
    public ModuleCoreImpl(Context context) {
        this.context = context;
    }

    /**
     * Must run before any other method. Nearly all of them add to mCompositeDisposable or use the
     * DAOs, and release() disposes mCompositeDisposable and nulls mCategoryDao, so init() must run
     * again before the object is reused.
     */
    @Override
    public void init() {
        mCompositeDisposable = new CompositeDisposable();
        mZipCount = new AtomicInteger(0);
        mModuleDao = ModuleDao.getInstance(context);
        mCategoryDao = CategoryDao.getInstance(context);
        mModuleHistoryDao = ModuleHistoryDao.getInstance(context);
        mMideaFileDownloadListener = getModuleDownloadListener();
        autoUpdateAll = MapSDK.isAuto_update_all();
    }

    /**
     * Each callback takes the module from the task tag and moves its stored state: pending stores
     * 6, started stores 5, paused and error store 0, and completed stores 1 and then installs.
     * RefreshModuleProgressEvent is built in two shapes here, (state, identifier) for state
     * changes and (identifier, percent) for progress, so the argument types tell which kind of
     * event a subscriber receives.
     */
    private Md5VerifyDownloadListener getModuleDownloadListener() {
        return new Md5VerifyDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ModuleInfo info = (ModuleInfo) task.getTag();
                MLog.i(info.getName() + " download pending");
                EventBus.getDefault().post(new RefreshModuleProgressEvent(6, info.getIdentifier()));
                // The database write is skipped when the tagged ModuleInfo already reports state
                // 6, as after addFavorite() marked it while a long task ran; the event is posted
                // either way.
                if (info.getState() != 6) {
                    mModuleDao.setState(info.getIdentifier(), 6);
                }
            }

            @Override
            protected void started(BaseDownloadTask task) {
                ModuleInfo info = (ModuleInfo) task.getTag();
                MLog.i(info.getName() + " download started");
                String path;
                String oldPath;
                // Native and H5 modules keep their archives under different paths; both the new
                // version's path and the previous version's path are worked out so that the old
                // archive can be removed.
                if (info.isNative()) {
                    path = URL.getModuleNativePath(info.getIdentifier(), info.getVersion());
                    oldPath = URL.getModuleNativePath(info.getIdentifier(), info.getOldVersion());
                } else {
                    path = URL.getModuleZipPath(info.getIdentifier(), info.getVersion());
                    oldPath = URL.getModuleZipPath(info.getIdentifier(), info.getOldVersion());
                }
                // When both versions give the same path, for instance when the old version equals
                // the new one, the file is kept, because deleting it would remove this download's
                // own target.
                if (!TextUtils.equals(path, oldPath)) {
                    deleteFile(oldPath);//如果之前的新的版本压缩文件已经存在，则先删除
                }
                // Progress starts at 0 percent for subscribers before state 5 is stored.
                EventBus.getDefault().post(new RefreshModuleProgressEvent(info.getIdentifier(), 0));
                mModuleDao.setState(info.getIdentifier(), 5);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ModuleInfo info = (ModuleInfo) task.getTag();
                // Float division gives a percentage, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25.
                // An unknown total (0, or -1 with no content length) gives 0.
                EventBus.getDefault().post(new RefreshModuleProgressEvent(info.getIdentifier(), totalBytes > 0 ? (int) ((soFarBytes * 1.0f / totalBytes) * 100) : 0));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ModuleInfo info = (ModuleInfo) task.getTag();
                MLog.i(info.getName() + " download paused");
                mModuleDao.setState(info.getIdentifier(), 0);
                EventBus.getDefault().post(new RefreshModuleProgressEvent(0, info.getIdentifier()));

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The base listener's completion handling runs first; only after it returns does
                // the module get state 1 and go to install().
                super.completed(task);
                ModuleInfo info = (ModuleInfo) task.getTag();
                MLog.i(info.getName() + " download completed");
                mModuleDao.setState(info.getIdentifier(), 1);
                // Tasks are created with setSyncCallback(true), so this runs on the download
                // thread, and install() subscribes on the trampoline scheduler, so the archive is
                // unpacked on this same thread before completed() returns.
                install(info);
            }

            // A failure resets the module to state 0 and, for modules that are not hidden, shows a
            // toast.
            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                MLog.e(e);
                ModuleInfo info = (ModuleInfo) task.getTag();
                if (!info.isHidden()) {
                    toast(context.getString(R.string.tips_module_download_failed, info.getName()));
                }
                mModuleDao.setState(info.getIdentifier(), 0);
                EventBus.getDefault().post(new RefreshModuleProgressEvent(0, info.getIdentifier()));
                // && binds tighter than ||, so the test reads as an SSLException whose message
                // contains "time out", or any SocketTimeoutException. Only these timeouts are
                // handed back to FileDownloadManager as paused tasks; any other error just leaves
                // the module at state 0.
                if (e instanceof SSLException && e.getMessage() != null && e.getMessage().contains("time out") ||
                        e instanceof SocketTimeoutException) {
                    FileDownloadManager.getInstance().addPausedTask(task);
                }


            }
        };
    }

    /**
     * Best-effort delete: a null or empty path is ignored (TextUtils.isEmpty is true for both), a
     * missing file is skipped, the boolean result of delete() is not checked and exceptions are
     * only logged, so callers cannot tell whether the file went.
     */
    final void deleteFile(@NonNull String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }

    }


    /**
     * Resolves a string resource and shows it through the string overload below.
     */
    private void toast(@StringRes int resId) {
        toast(context.getString(resId));
    }

    /**
     * A Toast has to be shown on the main thread; wrapping the message in Observable.just and
     * observing on AndroidSchedulers.mainThread() lets callers on io and download threads use
     * this. The subscription is not added to mCompositeDisposable, so release() does not cancel a
     * toast that is already queued.
     */
    private void toast(String message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });


    }

    @Override
    public void release() {
        // The module DAO, the counter and the disposable stay: an install that is still unzipping
        // on a download thread uses them to the end.
        mCategoryDao = null;

        // dispose() stops every pending login, widget, favorite and install stream.
        if (mCompositeDisposable != null) {
            // A disposed CompositeDisposable disposes anything added to it later at once, so a
            // login or download started after release() would be cancelled as soon as it is added.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
        // Also destroys the FileDownloadManager singleton, which the download listener uses for
        // paused tasks and update() uses for queuing.
        FileDownloadManager.getInstance().destroy();
    }

    /**
     * Stores a logged-in user: the username becomes the uid, MapSDK gets the uid, user, roles and
     * update time, the row is written with a fresh login time, and only then is a sticky success
     * LoginEvent posted, which subscribers that register later still receive. If createOrUpdate
     * throws SQLException, the event is not posted although MapSDK already holds the new user.
     */
    final void storeUserInfo(MapUserInfo userInfo, List<String> roles) throws SQLException {
        userInfo.setUid(userInfo.getUsername());
        MapSDK.setUid(userInfo.getUid());
        MapSDK.setCurrentUser(userInfo);
        // The role list is kept as its toString() text; for example, a list of "admin" and "user"
        // becomes "[admin, user]", and null roles give the empty string.
        MapSDK.setRolesTag(roles != null ? roles.toString() : "");
        MapSDK.setLastUpdateTime(System.currentTimeMillis());
        userInfo.setLastLoginTime(System.currentTimeMillis());
        UserDao.getInstance(context).createOrUpdate(userInfo);
        EventBus.getDefault().postSticky(new LoginEvent(MdEvent.Status.Success));
    }

    /**
     * Builds a signed request map on an io thread, sends it, and on success stores the password,
     * secret key, access token and user before storeUserInfo posts the sticky success event; a
     * failure posts a sticky failed LoginEvent carrying the error message.
     */
    @Override
    public void pwdLogin(final String account, final String password) {

        final MapObserver<Result<PwdLogin>> mapObserver = new MapObserver<Result<PwdLogin>>() {
            @Override
            public void onSuccess(Result<PwdLogin> result) throws Exception {
                MapSDK.setPassword(password);
                MapSDK.setSecretKey(result.getData().getSecretKey());
                MapSDK.setAccessToken(result.getData().getAccessToken());
                storeUserInfo(result.getData().getUserInfo(), result.getData().getPrivileges().getRoles());

            }

            @Override
            public void onFailed(Throwable e) {
                LoginEvent loginEvent = new LoginEvent(MdEvent.Status.Fail, e.getMessage());
                loginEvent.setMsg(e.getMessage());
                EventBus.getDefault().postSticky(loginEvent);

            }
        };

        Observable.just(account)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(String account) throws Exception {
                        // A TreeMap orders its keys alphabetically, so MapSDK.sign receives
                        // appVersion, customerNumber, osVersion, password, phoneNumber and
                        // username in that order; sign is computed before the "sign" key is put,
                        // so the signature does not cover itself.
                        TreeMap<String, String> treeMap = new TreeMap<>();
                        treeMap.put("username", account);
                        treeMap.put("password", password);
                        treeMap.put("phoneNumber", SystemUtil.getPhoneNumber(context));
                        treeMap.put("customerNumber", SystemUtil.getAppChannel(context));
                        treeMap.put("appVersion", URL.APP_VERSION);
                        treeMap.put("osVersion", Build.VERSION.RELEASE);
                        treeMap.put("sign", MapSDK.sign(treeMap));
                        return treeMap;
                    }
                })
                .flatMap(new Function<Map<String, String>, ObservableSource<Result<PwdLogin>>>() {
                    @Override
                    public ObservableSource<Result<PwdLogin>> apply(Map<String, String> map) throws Exception {
                        return MapSDK.provideMapRestClient(context).pwdLogin(map);
                    }
                })
                .subscribe(mapObserver);
        // The MapObserver is added as a Disposable, so release() can cut off a login still in
        // flight, and its callbacks then do not run.
        mCompositeDisposable.add(mapObserver);

    }

    /**
     * Returns the auto-login request without subscribing, so the caller picks the threads and owns
     * the subscription. The map is signed over appVersion, osVersion and secretKey; a successful
     * result updates the keys and stores the user through doOnNext before the caller sees it,
     * while an unsuccessful Result passes through untouched.
     */
    @Override
    public Observable<Result<PwdLogin>> getAutoLoginObservable() {
        // The comparator is String's natural order, so this map sorts its keys the same way as the
        // plain TreeMap in pwdLogin.
        Map<String, String> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        treeMap.put("appVersion", URL.APP_VERSION);
        treeMap.put("osVersion", Build.VERSION.RELEASE);
        treeMap.put("secretKey", MapSDK.getSecretKey());
        treeMap.put("sign", MapSDK.sign(treeMap));
        return MapSDK.provideMapRestClient(context).autoLogin(treeMap)
                .doOnNext(new Consumer<Result<PwdLogin>>() {
                    @Override
                    public void accept(Result<PwdLogin> result) throws Exception {
                        if (result.isSuccess()) {
                            MapSDK.setSecretKey(result.getData().getSecretKey());
                            MapSDK.setAccessToken(result.getData().getAccessToken());
                            storeUserInfo(result.getData().getUserInfo(), result.getData().getPrivileges().getRoles());
                        }
                    }
                });
    }

    /**
     * Parses a user JSON string with Gson, opens the per-user database helper for that username,
     * copies positionName from the extras and stores the user, which posts the sticky success
     * LoginEvent. An SQLException is only printed, and no event is posted then. The JSON must
     * describe a user: Gson returns null for null or empty input, and the next line reads from the
     * result.
     */
    @Override
    public void getUserInfo(String userInfo, List<String> roles) {
        Gson gson = new Gson();
        MapUserInfo userInfoBean = gson.fromJson(userInfo, MapUserInfo.class);
        userInfoBean.setUid(userInfoBean.getUsername());
        MSSqliteOpenHelper.getHelperWithUid(context, userInfoBean.getUsername());
        MapUserInfo.UserExtras extras = userInfoBean.getExtras(MapUserInfo.UserExtras.class);
        userInfoBean.setPositionName(extras.getPositionName());
        try {
            storeUserInfo(userInfoBean, roles);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is optional. Auth in MapSDK is cleared only after a successful call and after
     * the listener has run; on failure the stored auth stays.
     */
    @Override
    public void logout(final LogoutListener listener) {
        final MapObserver<Result> mapObserver = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                if (listener != null) {
                    listener.afterLogout(result);
                }
                MapSDK.clearAuth();
            }

            @Override
            public void onFailed(Throwable e) {
                if (listener != null) {
                    listener.onFailed(e);
                }
            }
        };
        MapSDK.provideMapRestClient(context)
                .logout()
                .subscribeOn(Schedulers.io())
                .subscribe(mapObserver);
        mCompositeDisposable.add(mapObserver);
    }

    /** Lowers mZipCount by one, not below 0, by compare-and-set so a concurrent increment is not lost. */
    private void lowerZipCount() {
        int count;
        // For example, 2 becomes 1 and 0 stays 0, so a cancel and a terminate reported for the
        // same stream cannot push the count below zero.
        do {
            count = mZipCount.get();
        } while (!mZipCount.compareAndSet(count, Math.max(count - 1, 0)));
    }

    /**
     * True while MapSDK reports download work or an install stream is running; widget refreshes
     * and favorites check this before they act.
     */
    @Override
    public boolean hasLongTimeTask() {
        return MapSDK.hasDownloadTask() || mZipCount.get() > 0;

    }

    /**
     * Default refresh: the token request, no callback, and an auto download once the response is
     * handled.
     */
    @Override
    public void getWidgets() {
        getWidgets(null, true);
    }


    @Override
    public void getWidgets(AfterGetWidgets afterGetWidgets, boolean autoUpdate) {
        getWidgets(afterGetWidgets, autoUpdate, false);
    }

    /**
     * Same as the default form, but the widget list comes from the request that takes a constant
     * 2, the base app key and the app version.
     */
    @Override
    public void getWidgetsWithoutToken() {
        getWidgets(null, true, true);
    }

    @Override
    public void getWidgetsWithoutToken(AfterGetWidgets afterGetWidgets, boolean autoUpdate) {
        getWidgets(afterGetWidgets, autoUpdate, true);
    }

    /**
     * While a long task runs, no request is sent and no auto download starts; only a
     * RefreshModuleEvent goes out. Otherwise the response replaces the stored categories and
     * modules, and afterwards the callback and, if autoUpdate is set, the auto download run.
     */
    private void getWidgets(final AfterGetWidgets afterGetWidgets, final boolean autoUpdate, boolean withoutToken) {
        if (hasLongTimeTask()) {
            EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());

        } else {

            MapObserver<Result<GetWidgets>> mapObserver = new MapObserver<Result<GetWidgets>>() {
                @Override
                public void onSuccess(Result<GetWidgets> result) throws Exception {
                    final List<CategoryInfo> categoryInfoList = result.getData().getCategories();
                    // deprecateAll() and the inserts commit as one transaction; an exception
                    // inside rolls all of it back, deprecation included. Modules missing from the
                    // response stay as deprecateAll() left them, and a null or empty category list
                    // commits the deprecateAll() call alone.
                    TransactionManager.callInTransaction(mModuleDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            mModuleDao.deprecateAll();
                            if (categoryInfoList == null || categoryInfoList.isEmpty()) {
                                return true;
                            }
                            for (CategoryInfo categoryInfo : categoryInfoList) {
                                mCategoryDao.createOrUpdate(categoryInfo);
                                for (ModuleInfo moduleInfo : categoryInfo.getModules()) {
                                    moduleInfo.setCategoryName(categoryInfo.getName());
                                    mModuleDao.insertOrUpdate(moduleInfo);
                                }
                            }
                            return true;
                        }
                    });
                }

                @Override
                public void onFailed(Throwable e) {
                    MLog.e(e);
                }
            };

            // The two branches differ only in the request used; both results go through the same
            // Retry transformer, observer and terminate action below.
            Observable<Result<GetWidgets>> widgetResult = withoutToken ? MapSDK.provideMapRestClient(context).getWidgets(2, MapSDK.getBaseAppKey(), URL.APP_VERSION) : MapSDK.provideMapRestClient(context).getWidgets();
            widgetResult
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<Result<GetWidgets>>())
                    .doOnTerminate(new Action() {
                        // doOnTerminate runs when the stream completes or fails, so the refresh
                        // event, the callback and the auto download happen on success and on
                        // failure alike; a stream disposed by release() skips them.
                        @Override
                        public void run() throws Exception {
                            EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
                            if (afterGetWidgets != null) {
                                afterGetWidgets.doAfter();
                            }
                            if (autoUpdate) {
                                executeAutoDownload();
                            }
                        }
                    })
                    .subscribe(mapObserver);
            mCompositeDisposable.add(mapObserver);
        }
    }

    /**
     * Runs only on Wi-Fi. Each selected module that is updatable or has no extracted files goes to
     * update(). For native modules with modType 0, isExits() returns false, so they go to update()
     * whenever they are selected; modules of another modType count as present and go only when
     * updatable. An exception, including one from a query, is logged and stops the loop.
     */
    final void executeAutoDownload() {
        List<ModuleInfo> modules = null;
        try {
            modules = autoUpdateAll ? mModuleDao.queryAll() : mModuleDao.queryForAutoUpdate();

            if (SystemUtil.isWifiConnected(context)) {
                for (ModuleInfo info : modules) {
                    if (info.isUpdatable() || !isExits(info)) {
                        update(info);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Looks for the archive of the module's current version, not for the extracted files that
     * isExits() checks; an H5 module can have one without the other.
     */
    @Override
    public boolean isDownloadedPackExits(ModuleInfo info) {
        String moduleZipPath;
        if (info.isNative()) {
            moduleZipPath = URL.getModuleNativePath(
                    info.getIdentifier(),
                    info.getVersion());
        } else {
            moduleZipPath = URL.getModuleZipPath(
                    info.getIdentifier(),
                    info.getVersion());
        }
        return FileUtil.isExist(moduleZipPath);
    }

    /**
     * Modules with modType 0 are downloaded and then installed when the download completes; any
     * other modType has nothing to download and goes straight to install(). An empty bundle is
     * dropped by the filter, so nothing is stored, posted or enqueued for it.
     */
    @Override
    public void update(final ModuleInfo moduleInfo) {

        if (moduleInfo.getModType() == 0) {

            Disposable disposable = Observable.just(moduleInfo)
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<ModuleInfo>() {
                        @Override
                        public boolean test(ModuleInfo moduleInfo) throws Exception {
                            return !TextUtils.isEmpty(moduleInfo.getBundle());
                        }
                    })
                    .doOnNext(new Consumer<ModuleInfo>() {
                        // State 6 is stored and posted on an io thread before the task exists, so
                        // subscribers see it while the task is still being built.
                        @Override
                        public void accept(ModuleInfo info) throws Exception {

                            EventBus.getDefault().post(new RefreshModuleProgressEvent(6, info.getIdentifier()));
                            mModuleDao.setState(info.getIdentifier(), 6);
                        }

                    })

                    .observeOn(Schedulers.single())
                    .map(new Function<ModuleInfo, BaseDownloadTask>() {
                        // observeOn(Schedulers.single()) moves task creation for all modules onto
                        // one thread, so tasks are built and enqueued one after another.
                        @Override
                        public BaseDownloadTask apply(ModuleInfo info) throws Exception {
                            String moduleZipPath;
                            if (info.isNative()) {
                                moduleZipPath = URL.getModuleNativePath(
                                        info.getIdentifier(),
                                        info.getVersion());
                            } else {
                                moduleZipPath = URL.getModuleZipPath(
                                        info.getIdentifier(),
                                        info.getVersion());
                            }

                            // The target is the version-specific archive path that started()
                            // compares with the old version's path; the tag carries the ModuleInfo
                            // that every listener callback reads back, and setSyncCallback(true)
                            // makes those callbacks run on the downloader's thread.
                            return FileDownloader.getImpl().create(URL.getDownloadUrl(info.getBundle()))
                                    .setPath(moduleZipPath)
                                    .setTag(info)
                                    .setSyncCallback(true)
                                    .setListener(mMideaFileDownloadListener);
                        }
                    })
                    .subscribe(new Consumer<BaseDownloadTask>() {
                        @Override
                        public void accept(BaseDownloadTask task) throws Exception {
                            FileDownloadManager.getInstance().enqueue(task);
                        }
                    }, new Consumer<Throwable>() {
                        // A failure while building or queuing the task returns the module to state
                        // 0 and posts that state.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.e(throwable);
                            EventBus.getDefault().post(new RefreshModuleProgressEvent(0, moduleInfo.getIdentifier()));
                            mModuleDao.setState(moduleInfo.getIdentifier(), 0);
                        }
                    });
            mCompositeDisposable.add(disposable);

        } else {
            install(moduleInfo);
        }

    }


    /**
     * While a long task runs, the module is first marked with state 6 in memory, in the database
     * and by event. The request is sent in any case; success stores the favorite with display type
     * 2, posts a refresh and calls update() to download or install it, while failure logs, toasts
     * for visible modules and resets the module to state 0.
     */
    @Override
    public void addFavorite(final ModuleInfo info) {

        if (hasLongTimeTask()) {
            MLog.i(info.getName() + " waiting because has long time task");
            EventBus.getDefault().post(new RefreshModuleProgressEvent(6, info.getIdentifier()));
            info.setState(6);
            mModuleDao.setState(info.getIdentifier(), 6);
        }

        MapObserver<Result> mapObserver = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                MLog.i(info.getName() + " add to favorite success");
                mModuleDao.addFavorite(info);
                info.setDisplayType(2);
                EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
                update(info);
            }

            // Returns true only for modules that are not hidden, the same test onFailed applies
            // before its own toast.
            @Override
            public boolean showToast(Throwable e) {
                return !info.isHidden();
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
                if (!info.isHidden()) {
                    toast(context.getString(R.string.tips_module_favorite_fail, info.getName()));
                }
                EventBus.getDefault().post(new RefreshModuleProgressEvent(0, info.getIdentifier()));
                mModuleDao.setState(info.getIdentifier(), 0);
            }
        };

        MapSDK.provideMapRestClient(context)
                .addFavorite(new String[]{info.getIdentifier()})
                .subscribeOn(Schedulers.io())
                .compose(new Retry<Result>())
                .subscribe(mapObserver);
        mCompositeDisposable.add(mapObserver);
    }

    /**
     * Sends one request for the whole collection. On success each module is stored as a favorite
     * with display type 2 and, if needDownload is set, passed to update(), and one
     * RefreshModuleEvent follows the loop. On failure each module is reset to state 0, each
     * visible one gets a toast, and one refresh event follows.
     */
    @Override
    public void addFavorite(final Collection<ModuleInfo> collection, final boolean needDownload) {
        // The array is sized from size() and filled by iteration, so the collection must not
        // change in between; an empty collection sends an empty id array.
        String[] ids = new String[collection.size()];
        int index = 0;
        for (ModuleInfo moduleInfo : collection) {
            ids[index] = moduleInfo.getIdentifier();
            index++;
        }

        //handle update status when long time task processing
        if (hasLongTimeTask()) {
            MLog.i("modules waiting because has long time task");
            for (ModuleInfo info : collection) {
                EventBus.getDefault().post(new RefreshModuleProgressEvent(6, info.getIdentifier()));
                info.setState(6);
                mModuleDao.setState(info.getIdentifier(), 6);
            }
        }

        MapObserver<Result> mapObserver = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                MLog.i(" modules add to favorite success");
                for (ModuleInfo info : collection) {
                    mModuleDao.addFavorite(info);
                    info.setDisplayType(2);
                    if (needDownload) {
                        update(info);
                    }
                }
                EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
            }

            @Override
            public boolean showToast(Throwable e) {
                return true;
            }

            @Override
            public void onFailed(Throwable e) {

                MLog.e(e);
                for (ModuleInfo info : collection) {
                    if (!info.isHidden()) {
                        toast(context.getString(R.string.tips_module_favorite_fail, info.getName()));
                    }
                    EventBus.getDefault().post(new RefreshModuleProgressEvent(0, info.getIdentifier()));
                    mModuleDao.setState(info.getIdentifier(), 0);
                }
                EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
            }
        };

        MapSDK.provideMapRestClient(context)
                .addFavorite(ids)
                .subscribeOn(Schedulers.io())
                .compose(new Retry<Result>())
                .subscribe(mapObserver);
        mCompositeDisposable.add(mapObserver);
    }

    /**
     * On success the favorite row is removed, a refresh event and a ModuleDeleteEvent with a null
     * collection are posted, and unInstall() removes the module's files. A failure is only logged,
     * with no event.
     */
    @Override
    public void removeFavorite(final ModuleInfo info) {

        MapObserver<Result> mapObserver = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                mModuleDao.removeFavorite(info);
                EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
                EventBus.getDefault().post(new MdEvent.ModuleDeleteEvent(null, true));
                unInstall(info);
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }
        };

        MapSDK.provideMapRestClient(context)
                .removeFavorite(new String[]{info.getIdentifier()})
                .subscribeOn(Schedulers.io())
                .compose(new Retry<Result>())
                .subscribe(mapObserver);
        mCompositeDisposable.add(mapObserver);
    }

    /**
     * Passes true for needUnInstall, so the list form also removes installed files.
     */
    @Override
    public void removeFavorite(final List<ModuleInfo> list) {
        removeFavorite(list, true);
    }

    /**
     * Like the single form, but with all ids in one request: files are removed only when
     * needUnInstall is set, success posts a ModuleDeleteEvent with the collection and true,
     * failure posts one with the collection and the error, and unlike the single form no
     * RefreshModuleEvent is posted. The collection must not change while the ids are copied.
     */
    @Override
    public void removeFavorite(final Collection<ModuleInfo> collection, final boolean needUnInstall) {

        String[] ids = new String[collection.size()];
        int index = 0;
        for (ModuleInfo moduleInfo : collection) {
            ids[index] = moduleInfo.getIdentifier();
            index++;
        }

        MapObserver<Result> mapObserver = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                for (ModuleInfo info : collection) {
                    mModuleDao.removeFavorite(info);
                    if (needUnInstall) {
                        unInstall(info);
                    }
                }
                EventBus.getDefault().post(new MdEvent.ModuleDeleteEvent(collection, true));
            }

            @Override
            public boolean showToast(Throwable e) {
                return true;
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
                EventBus.getDefault().post(new MdEvent.ModuleDeleteEvent(collection, e));
            }
        };

        MapSDK.provideMapRestClient(context)
                .removeFavorite(ids)
                .subscribeOn(Schedulers.io())
                .compose(new Retry<Result>())
                .subscribe(mapObserver);
        mCompositeDisposable.add(mapObserver);
    }

    /**
     * A null module is ignored. On an io thread, H5 modules lose their extracted directory and the
     * archive of their current version; native modules keep their files. Errors are only logged.
     */
    final void unInstall(final ModuleInfo moduleInfo) {
        if (moduleInfo != null) {
            Disposable disposable = Flowable.just(moduleInfo)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ModuleInfo>() {
                        @Override
                        public void accept(ModuleInfo moduleInfo) throws Exception {
                            if (!moduleInfo.isNative()) {
                                //H5应用
                                FileCopeTool.delAllFile(URL.getModulePath(moduleInfo.getIdentifier()));
                                FileCopeTool.deleteFile(URL.getModuleZipPath(moduleInfo.getIdentifier(), moduleInfo.getVersion()));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.e(throwable);
                        }
                    });
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * State 2 is posted before any work. Modules with modType 0 go to the native or the H5 unpack
     * path; other types only have their version and state updated.
     */
    @Override
    public void install(ModuleInfo moduleInfo) {
        EventBus.getDefault().post(new RefreshModuleProgressEvent(2, moduleInfo.getIdentifier()));
        if (moduleInfo.getModType() == 0) {
            if (moduleInfo.isNative()) {
                unZipNative(moduleInfo);
            } else {
                unZipH5(moduleInfo);
            }
        } else {
            installOther(moduleInfo);
        }

    }


    @Deprecated
    private void unZipNative(final ModuleInfo moduleInfo) {
    }


    /**
     * Subscribed on the trampoline scheduler, so the whole unzip runs on the caller's thread and
     * subscribe() returns only after it ends; when called from completed(), that is the download
     * thread. While it runs, mZipCount is above 0. Success moves the module from state 2 to 3 and
     * posts 3; failure removes partial output, stores state 1, the value completed() stored, and
     * posts RefreshModuleFailEvent.
     */
    private void unZipH5(final ModuleInfo moduleInfo) {
        Disposable disposable = Flowable.just(moduleInfo)
                .subscribeOn(Schedulers.trampoline())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        MLog.i(moduleInfo.getName() + " unzipping");
                        mModuleDao.setState(moduleInfo.getIdentifier(), 2);
                        String zipPath = URL.getModuleZipPath(moduleInfo.getIdentifier(), moduleInfo.getVersion());
                        String targetPath = URL.getModulePath(moduleInfo.getIdentifier());
                        // The old extracted directory goes first so that files of the previous
                        // version do not mix with the new ones; on failure the directory is
                        // removed again, so isExits() then reports false.
                        FileUtil.deleteFile(targetPath);
                        try {

                            ZipUtils.unZipFile(zipPath, targetPath);
                            FileCopeTool.copyFile(moduleInfo.getIdentifier());
                            // convertVersion runs only after the files are in place; if the unzip
                            // or the copy throws, the stored version is not converted.
                            mModuleDao.convertVersion(moduleInfo);
                            mModuleDao.setState(moduleInfo.getIdentifier(), 3);

                            if (!moduleInfo.isHidden()) {
                                toast(context.getString(R.string.tips_module_install_success, moduleInfo.getName()));
                            }
                            EventBus.getDefault().post(new RefreshModuleProgressEvent(3, moduleInfo.getIdentifier()));
                        } catch (Exception e) {
                            MLog.e(e);
                            FileUtil.deleteFile(targetPath);
                            mModuleDao.setState(moduleInfo.getIdentifier(), 1);
                            if (!moduleInfo.isHidden()) {
                                toast(context.getString(R.string.tips_module_install_fail, moduleInfo.getName()));
                            }
                            EventBus.getDefault().post(new RefreshModuleFailEvent(moduleInfo));
                        }
                    }
                })
                .doOnSubscribe(new Consumer<Subscription>() {
                    // Although written after doOnNext, this runs at subscription, before the item
                    // arrives, so the counter is raised before any file work starts.
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        mZipCount.incrementAndGet();
                    }
                })
                .doOnCancel(new Action() {
                    @Override
                    public void run() throws Exception {
                        lowerZipCount();
                    }
                })
                .doOnTerminate(new Action() {
                    // Runs after success or after an error in the chain, while doOnCancel covers
                    // disposal instead; it also posts a refresh event.
                    @Override
                    public void run() throws Exception {

                        lowerZipCount();
                        EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
                    }
                })
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        int count = mZipCount.get();
                        mZipCount.compareAndSet(count, Math.max(count, 0));
                        MLog.e(throwable);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Same counter bookkeeping and threading as the H5 path, but nothing is unpacked: only
     * convertVersion and state 3 are stored. A failure stores state 1, toasts for visible modules
     * and posts RefreshModuleFailEvent.
     */
    private void installOther(final ModuleInfo moduleInfo) {
        Disposable disposable = Flowable.just(moduleInfo)
                .subscribeOn(Schedulers.trampoline())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {


                        try {

                            mModuleDao.convertVersion(moduleInfo);
                            mModuleDao.setState(moduleInfo.getIdentifier(), 3);

                            if (!moduleInfo.isHidden()) {
                            }
                            EventBus.getDefault().post(new RefreshModuleProgressEvent(3, moduleInfo.getIdentifier()));
                        } catch (Exception e) {
                            MLog.e(e);
                            mModuleDao.setState(moduleInfo.getIdentifier(), 1);
                            if (!moduleInfo.isHidden()) {
                                toast(context.getString(R.string.tips_module_install_fail, moduleInfo.getName()));
                            }
                            EventBus.getDefault().post(new RefreshModuleFailEvent(moduleInfo));
                        }
                    }
                })
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        mZipCount.incrementAndGet();
                    }
                })
                .doOnCancel(new Action() {
                    @Override
                    public void run() throws Exception {
                        lowerZipCount();
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        lowerZipCount();
                        EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
                    }
                })
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        int count = mZipCount.get();
                        mZipCount.compareAndSet(count, Math.max(count, 0));
                        MLog.e(throwable);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Brings stored states in line with the files on disk: any module that isExits() reports as
     * present gets state 3. Otherwise state 2 goes back to 1, states 5 and 6 go back to 0, and
     * other states stay. Native modules with modType 0 never count as present here, and modules of
     * other types always get 3. Errors are printed and stop the pass.
     */
    @Override
    public void fixState() {
        try {
            List<ModuleInfo> list = mModuleDao.getDao().queryForAll();
            for (ModuleInfo info : list) {
                if (isExits(info)) {
                    mModuleDao.setState(info.getIdentifier(), 3);
                } else {
                    if (info.getState() == 2) {
                        mModuleDao.setState(info.getIdentifier(), 1);
                    } else if (info.getState() == 5) {
                        mModuleDao.setState(info.getIdentifier(), 0);
                    } else if (info.getState() == 6) {
                        mModuleDao.setState(info.getIdentifier(), 0);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * H5 modules with modType 0 count as present when their module directory holds index.html.
     * Native modules with modType 0 give false and other types give true, so for them the answer
     * does not depend on files.
     */
    @Override
    public boolean isExits(ModuleInfo info) {
        boolean result;
        if (info.getModType() == 0) {
            if (info.isNative()) {
                result = false;
            } else {
                result = FileCopeTool.isFileExist(URL.getModulePath(info.getIdentifier()), "index.html");
            }
        } else {
            result = true;
        }
        return result;

    }

    /**
     * Sends the new order; on success the widget list is requested again through the ModuleBean
     * singleton. A failure is only logged.
     */
    @Override
    public void updateSort(String[] identifiers) {
        MapObserver<Result> mapObserver = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                MLog.d("updateSort: " + result.toString());
                ModuleBean.getInstance(MapSDK.getContext()).getWidgets();
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }
        };

        MapSDK.provideMapRestClient(context).sort(identifiers)
                .subscribeOn(Schedulers.io())
                .compose(new Retry<Result>())
                .subscribe(mapObserver);
        mCompositeDisposable.add(mapObserver);

    }

    /**
     * Returns null when the query throws SQLException; otherwise whatever the DAO returns for the
     * identifier.
     */
    @Override
    public ModuleInfo getModuleByIdentifier(String identifier) {
        ModuleInfo moduleInfo = null;
        try {
            moduleInfo = mModuleDao.queryForIdentifier(identifier);

        } catch (SQLException e) {
            MLog.e(e);
        }
        return moduleInfo;
    }

    @Override
    public void unzipApp() {

        Disposable disposable = Flowable.just(0)
                .subscribeOn(Schedulers.trampoline())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        long start = System.currentTimeMillis();
                        String zipPath = URL.WWW_PATH + "/www.zip";
                        File file = new File(zipPath);
                        File cordovaDir = new File(URL.CORDOVA_PATH);
                        boolean v8Missing = !cordovaDir.exists() || !Arrays.asList(cordovaDir.list()).contains("v8");
                        if (v8Missing) {
                            FileCopeTool.delFolder(URL.CORDOVA_PATH);
                            file.delete();
                        }
                        File f = new File(URL.WWW_PATH);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        if (!file.exists()) {
                            if (FileCopeTool.copyAssetsFile(context, "www.zip", zipPath)) {
                                try {
                                    ZipUtils.unZipFile(zipPath, URL.CORDOVA_PATH);
                                    MLog.d("run cost:" + (System.currentTimeMillis() - start) + "ms");
                                } catch (Exception e) {
                                    toast(R.string.tips_initialize_fail);
                                    MLog.e(e);
                                }
                            } else {
                                toast(R.string.tips_initialize_fail);
                            }
                        }
                    }
                })
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        mZipCount.incrementAndGet();
                    }
                })
                .doOnCancel(new Action() {
                    @Override
                    public void run() throws Exception {
                        lowerZipCount();
                    }
                })
                .doOnTerminate(new Action() {
                    // onStartInit is called after the counter drops, whether extraction succeeded,
                    // failed with a toast or was skipped.
                    @Override
                    public void run() throws Exception {
                        lowerZipCount();
                        EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
                        MapSDK.onStartInit(context);

                    }
                })
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Passes count straight to the history DAO; returns null when the query throws SQLException.
     */
    @Override
    public List<ModuleHistoryInfo> queryModuleHistory(int count) {
        List<ModuleHistoryInfo> moduleHistoryInfos = null;
        try {
            moduleHistoryInfos = mModuleHistoryDao.queryForLastTime(count);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return moduleHistoryInfos;
    }

}
