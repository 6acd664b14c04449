/*
 * Static entry point that keeps SDK-wide state in static fields. Methods that touch preferences,
 * ModuleBean or UserDao use the application context stored by attach, so attach must run first.
 * The uid, app access, secret key, access token and user info are cached in fields and mirrored to
 * the map_pref preferences, and most of their getters fall back to the saved value when the field
 * is empty. init records a host and drops the cached Retrofit and rest client, which
 * provideRetrofit and provideMapRestClient rebuild on the next call. The remaining methods
 * delegate to ModuleBean, FileDownloadManager and UserDao, and update downloads report progress
 * through EventBus.
 */
package com.branoro.map.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.result.Result;
import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.AlgorithmUtil;
import com.branoro.common.sdk.util.URL;
import com.branoro.filedownloader.FileDownloadManager;
import com.branoro.filedownloader.Md5VerifyDownloadListener;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.MSSqliteOpenHelper;
import com.branoro.map.sdk.database.dao.UserDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.rest.ExecuteCallBack;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.interceptor.MamLanguageInterceptor;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.map.sdk.rest.result.PwdLogin;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * SDK入口控制类
 */
public class MapSDK {
    /**
     * Application context from attach; stays null until attach runs.
     */
    private static Context context = null;
    private static String uid = null;
    private static String baseAppKey = null;
    private static String ssoToken;
    private static String password;
    private static String appAccess;
    private static String secretKey;
    private static String accessToken;
    /**
     * Loaded lazily from the PREF_USER_INFO JSON by getCurrentUser, and replaced by
     * setCurrentUser.
     */
    private static MapUserInfo currentUser = null;
    /**
     * Built on first use and set back to null by init, so the next provider call picks up the new
     * base URL.
     */
    private static MapRestClient mapRestClient;
    private static Retrofit retrofit;
    /**
     * Kept only in memory, unlike the credentials, so it resets to 0 when the process restarts.
     */
    private static long lastUpdateTime;
    /**
     * Role list text that hasRole reads either as a JSON array or as a bracketed comma list.
     */
    private static String rolesTag;
    private static boolean auto_update_all;
    private static boolean isDebug;
    /**
     * Used as the base URL only when both URL.ROOT_URL and the saved base URL are empty.
     */
    private static String default_mam_url;

    private static final String PREF_NAME = "map_pref";
    private static final String PREF_BASE_URL = "pref_base_url";
    private static final String PREF_APP_ACCESS = "pref_app_access";
    private static final String PREF_SECRET_KEY = "pref_secret_key";
    private static final String PREF_USER_INFO = "pref_user_info";
    private static final String PREF_ACCESS_TOKEN = "pref_access_token";
    private static final String PREF_ACCESS_TOKEN_TIME = "pref_access_token_update_time";
    private static final String PREF_UID = "pref_uid";

    /**
     * 全局上下文初始化，供SDK内部使用
     *
     * @param context    应用全局上下文
     * @param baseAppKey 基础应用的AppKey
     */
    public static void attach(Context context, String baseAppKey) {
        // Same as the three-argument overload with debugging off.
        attach(context, baseAppKey, false);
    }

    /**
     * 全局上下文初始化，供SDK内部使用
     *
     * @param context    应用全局上下文
     * @param baseAppKey 基础应用的AppKey
     * @param debugFlag  DEBUG标记
     */
    public static void attach(Context context, String baseAppKey,  boolean debugFlag) {
        // Always passes true for the URL initialization flag.
        attach(context, baseAppKey, true, debugFlag);
    }

    /**
     * 全局上下文初始化，供SDK内部使用
     *
     * @param context    应用全局上下文
     * @param baseAppKey 基础应用的AppKey
     * @param immApiFlag URL初始化标记
     * @param debugFlag  DEBUG标记
     */
    public static void attach(Context context,  String baseAppKey, boolean immApiFlag,  boolean debugFlag) {
        // Keeping the application context, not the caller's, means the static field does not hold
        // on to an Activity.
        MapSDK.context = context.getApplicationContext();

        MapSDK.baseAppKey = baseAppKey;
        MapSDK.isDebug = debugFlag;

        // url初始化
        URL.init(context, immApiFlag);
        // The debug flag also goes to the download manager; provideRetrofit reads the isDebug
        // field stored above.
        FileDownloadManager.init(context, debugFlag);

    }

    public static Context getContext() {
        return context;
    }

    /** After the first-run unpack: puts back the module states a stopped run left midway. */
    public static void onStartInit(Context context) {
        ModuleBean.getInstance(context).fixState();
    }

    public static void init(String host) {
        try {
            HttpUrl.get(host);
            setBaseUrl(host);
            // A new host needs a new Retrofit: the cached one keeps the old base URL.
            retrofit = null;
            mapRestClient = null;
            URL.initUrl(TextUtils.isEmpty(host) ? getBaseUrl() : host);

        } catch (Exception e) {
            URL.initUrl(getBaseUrl());
        }

        ModuleBean.getInstance(context).unzipApp();
    }

    private static SharedPreferences getConfig(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getUid() {
        // The uid comes from the field when it is set and from the preference otherwise. The
        // preference value is not copied back into the field.
        return TextUtils.isEmpty(uid) ? getConfig(context).getString(PREF_UID, null) : uid;
    }
    public static void setBaseUrl(String url) {
        // Empty values are ignored, so this cannot clear a base URL that was saved earlier.
        if (!TextUtils.isEmpty(url)) getConfig(context).edit().putString(PREF_BASE_URL, url).apply();
    }
    public static String getBaseUrl() {
        return getConfig(context).getString(PREF_BASE_URL, "");
    }

    public static String getAppAccess() {
        // Unlike getSecretKey, this does not store the preference value in the field, so each call
        // with an empty field reads preferences again.
        return TextUtils.isEmpty(appAccess) ? getConfig(context).getString(PREF_APP_ACCESS, "") : appAccess;
    }

    public static void setAppAccess(String access) {
        // The field is updated even when access is empty, but the preference is not, so after
        // setAppAccess("") the getter returns the previously saved value.
        appAccess = access;
        if (!TextUtils.isEmpty(access))
            getConfig(context).edit().putString(PREF_APP_ACCESS, access).apply();
    }

    public static String getSecretKey() {
        // After the first read, the loaded value stays in the field for later calls.
        if (TextUtils.isEmpty(secretKey)) secretKey = getConfig(context).getString(PREF_SECRET_KEY, "");
        return secretKey;
    }

    public static void setSecretKey(String secret) {
        secretKey = secret;
        if (!TextUtils.isEmpty(secret))
            getConfig(context).edit().putString(PREF_SECRET_KEY, secret).apply();
    }

    public static String getBaseAppKey() {
        return baseAppKey;
    }

    public static void setCurrentUser(MapUserInfo user) {
        // SharedPreferences treats putString with null as remove, so a null user deletes the saved
        // JSON.
        getConfig(context).edit().putString(PREF_USER_INFO, user == null ? null : new Gson().toJson(user)).apply();
        currentUser = user;
    }

    public static MapUserInfo getCurrentUser() {
        if (currentUser == null) {
            String s = getConfig(context).getString(PREF_USER_INFO, null);
            // Only a non-empty saved string is parsed; otherwise the method returns null, and
            // isLogin reports false.
            if (!TextUtils.isEmpty(s)) currentUser = new Gson().fromJson(s, MapUserInfo.class);
        }
        return currentUser;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        MapSDK.password = password;
    }

    public static void setLastUpdateTime(long updateTime) {
        lastUpdateTime = updateTime;
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static boolean isLogin() {
        return getCurrentUser() != null;
    }

    public static void setSsoToken(String token) {
        ssoToken = token;
    }

    public static void setUid(String userId) {
        // Null or empty ids are ignored, so this can never clear the saved uid.
        if (!TextUtils.isEmpty(userId)) {
            uid = userId;
            getConfig(context).edit().putString(PREF_UID, uid).apply();
        }
    }

    public static void setRolesTag(String rolesTag) {
        MapSDK.rolesTag = rolesTag;
    }

    public static String getRolesTag() {
        return rolesTag;
    }

    /**
     * Tries two formats one after the other, and errors in either are swallowed. For
     * ["admin","sale"] the JSON pass finds admin. For [admin,sale] JSON parsing fails, and the
     * second pass drops the first and last characters and splits on commas. That split keeps
     * spaces and quotes, so [admin, sale] yields " sale", which does not match sale.
     */
    public static boolean hasRole(@NonNull String roleTag) {
        try {
            if (getRolesTag() != null) {
                JSONArray jsonArray = new JSONArray(getRolesTag());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String role = jsonArray.optString(i);
                    if (TextUtils.equals(role, roleTag)) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {

        }

        try {
            if (getRolesTag() != null) {
                String[] roles = getRolesTag().substring(1, getRolesTag().length() - 1).split(",");
                for (int i = 0; i < roles.length; i++) {
                    if (TextUtils.equals(roles[i], roleTag)) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Deprecated
    public static String getSsoToken() {
        return ssoToken;
    }

    public static String getAccessToken() {
        if (TextUtils.isEmpty(accessToken))
            accessToken = getConfig(context).getString(PREF_ACCESS_TOKEN, "");
        return accessToken;
    }

    /**
     * Returns 0 when there is no access token, even if a time is still saved.
     */
    public static long getAccessTokenUpdateTime() {
        return TextUtils.isEmpty(getAccessToken()) ? 0 :
                getConfig(context).getLong(PREF_ACCESS_TOKEN_TIME, 0);
    }

    public static void setAccessToken(String token) {
        accessToken = token;
        // The token and its update time are written in one edit, so they change together. An empty
        // token updates only the field.
        if (!TextUtils.isEmpty(token))
            getConfig(context).edit().putString(PREF_ACCESS_TOKEN, token)
                    .putLong(PREF_ACCESS_TOKEN_TIME, System.currentTimeMillis())
                    .apply();
    }

    public static void clearAuth() {
        setCurrentUser(null);
        // Runs while the uid and PREF_UID still belong to the outgoing user, so the database
        // helper for that user is the one closed.
        MSSqliteOpenHelper.getHelperWithUid(context, getUid()).close();
        getConfig(context).edit()
                .putString(PREF_ACCESS_TOKEN, null)
                .putString(PREF_SECRET_KEY, null)
                .putString(PREF_APP_ACCESS, null)
                .putString(PREF_UID, null)
                .putString(PREF_USER_INFO, null)
                .apply();
        // After the saved values: a getter that runs in between must not load the old ones back.
        uid = password = ssoToken = accessToken = null;
    }

    public static void setBaseAppKey(String baseAppKey) {
        MapSDK.baseAppKey = baseAppKey;
    }

    /**
     * 以账号密码的形式登录
     *
     * @param userId 用户id
     * @param secret 用户密码
     */
    @Deprecated
    public static void login(Context context, String userId, String secret) {
        ModuleBean.getInstance(context).pwdLogin(userId, secret);
    }

    public static Retrofit provideRetrofit(Context context) {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // 仅在DEBUG时输出请求内容，避免凭据进入日志
            loggingInterceptor.setLevel(isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // OkHttp runs application interceptors (logging here) before the network ones, and
            // runs the network ones in the order they were added. So the log shows the request
            // before MapRestInterceptor and MamLanguageInterceptor change it.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new MapRestInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new MamLanguageInterceptor())
                    .build();

            // The base URL is chosen in order: URL.ROOT_URL, then the saved base URL, then
            // default_mam_url. Retrofit throws if the final value is null or its path lacks a
            // trailing slash, and in that case retrofit stays null.
            String base_uls = null;
            if (TextUtils.isEmpty(URL.ROOT_URL)) {
                base_uls = getBaseUrl();
            } else {
                base_uls = URL.ROOT_URL;
            }
            if (TextUtils.isEmpty(base_uls)) {
                base_uls = default_mam_url;
                MLog.e("use default mam :" + base_uls);
            }

            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(base_uls)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        return retrofit;
    }

    public static MapRestClient provideMapRestClient(Context context) {
        if (mapRestClient == null) {
            // Built from whichever Retrofit is cached at the time; init clears both so they are
            // rebuilt together.
            mapRestClient = provideRetrofit(context).create(MapRestClient.class);
        }

        return mapRestClient;
    }

    /**
     * The target path is dir, the platform separator and fileName joined together. Progress events
     * carry a percentage. Completion is posted as Integer.MAX_VALUE and failure as
     * Integer.MIN_VALUE without a path.
     */
    public static BaseDownloadTask getUpdateAppTask(String url, String dir, String fileName) {
        return FileDownloadManager.getInstance().createTask(
                url,
                TextUtils.concat(dir, File.separator, fileName).toString(),
                new Md5VerifyDownloadListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // The 100L makes the product a long, so files over about 21 MB do not
                        // overflow int. For example, 512 of 2048 bytes gives 25. An unknown total
                        // of 0 or less gives 0.
                        int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                        EventBus.getDefault().post(new MdEvent.RefreshAppUpdateProgressEvent(progress, task.getTargetFilePath()));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        EventBus.getDefault().post(new MdEvent.RefreshAppUpdateProgressEvent(Integer.MAX_VALUE, task.getTargetFilePath()));
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        EventBus.getDefault().post(new MdEvent.RefreshAppUpdateProgressEvent(Integer.MIN_VALUE));
                    }
                }).setSyncCallback(true);
    }

    /**
     * Returns null when the query throws SQLException, after logging it.
     */
    public static MapUserInfo getLastUser() {
        MapUserInfo user = null;
        try {
            user = UserDao.getInstance(context).getLastLoginUser();
        } catch (SQLException e) {
            MLog.e(e);
        }
        return user;
    }

    /**
     * Null or empty values are skipped. Pairs are joined as k=v& in the map's iteration order, so
     * a caller needing a fixed order must pass an ordered map such as TreeMap. For example, {a=1,
     * b=, c=3} becomes a=1&c=3& followed by the key pair, and the whole string is hashed with MD5.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        sb.append("key=YOUR_SIGN_KEY");
        return AlgorithmUtil.MD5.toMD5(sb.toString());
    }

    @WorkerThread
    @Deprecated
    public static void compact(final ExecuteCallBack back) {
        try {
            back.doExecute();
        } catch (AccessTokenExpiredException e) {
            ModuleBean.getInstance(context).getAutoLoginObservable()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Result<PwdLogin>>() {
                        @Override
                        public void accept(Result<PwdLogin> pwdLoginResult) throws Exception {
                            back.doExecute();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    public static void getUserInfo(String userId, List<String> ids) {
        ModuleBean.getInstance(context).getUserInfo(userId, ids);
    }

    /**
     * Pauses running downloads and keeps them aside so that resumeDownloadTask can restart them.
     */
    public static void pauseDownloadTask() {
        FileDownloadManager.getInstance().takePausedTasks();
    }

    public static void resumeDownloadTask() {
        FileDownloadManager.getInstance().resumePausedTasks();
    }

    public static void clearDownloadTask() {

        FileDownloadManager.getInstance().pause();
    }

    /**
     * True while a download is running or while paused tasks are kept.
     */
    public static boolean hasDownloadTask(){

        return FileDownloadManager.getInstance().isRunning() ||  FileDownloadManager.getInstance().hasPausedTasks();
    }

    public static Locale getLocale() {
        return context.getResources().getConfiguration().locale;
    }


    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isAuto_update_all() {
        return auto_update_all;
    }

    public static void setAuto_update_all(boolean auto_update_all) {
        MapSDK.auto_update_all = auto_update_all;
    }


    public static void setDefault_mam_url(String default_mam_url) {
        MapSDK.default_mam_url = default_mam_url;
    }
}
