package com.branoro.commonui;

import android.app.Application;
import android.os.Build;

import android.text.TextUtils;

import com.branoro.commonui.event.WTokenEvent;
import com.branoro.commonui.event.WTokenStartEvent;
import com.branoro.commonui.model.UserInfo;
import com.branoro.bean.BuglyBean;
import com.branoro.config2.AppConfig;
import com.branoro.web.WebAidlManager;
import com.branoro.config2.R;
import com.branoro.mideacountlysdk.Countly;
import com.branoro.map.sdk.MapSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The Application: starts what nothing else starts and answers the app-wide values
 * (the last user id and the app key the module server knows the app by).
 */
public class CommonApplication extends Application {
    /** The analytics settings and the key of the analytics server's URL in them. */
    public static final String PREF_ANALYTICS = "analytics";
    public static final String PREF_ANALYTICS_URL = "server_url";
    private static CommonApplication app;

    public static CommonApplication getApp() {
        return app;
    }

    public static CommonApplication getAppContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // What nothing else starts is started here. The module server is the one the base-URL
        // setting names (MapSDK's pref_base_url); attach also starts FileDownloadManager.
        MapSDK.attach(this, getBaseAppKey(), false);
        MapSDK.init(MapSDK.getBaseUrl());
        // The web screen waits for the web service's binder pool.
        WebAidlManager.bindService(this);
        // Usage events go to the server the analytics-URL setting names.
        Countly.sharedInstance().init(this,
                getSharedPreferences(PREF_ANALYTICS, MODE_PRIVATE).getString(PREF_ANALYTICS_URL, AppConfig.kafkaProducerUrl),
                getBaseAppKey());
        BuglyBean.builder()
                .Context(this)
                .Key(getString(R.string.bugly_app_id))
                .processName(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getProcessName() : null)
                .packageName(getPackageName())
                .debug(AppConfig.debugFlag)
                .buildApkTime(AppConfig.buildTime)
                .buildApkUser(AppConfig.builderName)
                .init();
        // A page's userLogin asks for the wallet user's token.
        EventBus.getDefault().register(this);
    }

    /** Answers a page's request for the wallet user's token: the signed-in user's access token. */
    @Subscribe
    public void onEvent(WTokenStartEvent event) {
        EventBus.getDefault().post(new WTokenEvent(MapSDK.getAccessToken()));
    }

    /** The id of the user who logged in last, or "" before any login. */
    public String getLastUid() {
        String uid = MapSDK.getUid();
        return uid == null ? "" : uid;
    }

    /** The logged-in user, or null before any login. */
    public UserInfo getMcUser() {
        String uid = getLastUid();
        return TextUtils.isEmpty(uid) ? null : new UserInfo(uid);
    }

    public String getBaseAppKey() {
        return AppConfig.appPackageName;
    }
}
