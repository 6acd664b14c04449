/*
 * Runs HostedApplication, as InstalledApplication, against a ModuleServer on a local port and
 * reads back what it sends. startServer sets server before any application is created, and
 * InstalledApplication's onCreate writes it into the analytics preferences before the base startup
 * runs. The module test opens and closes ModuleWebActivity and reads the login, logout and page
 * events the server stored by topic; the phone-state test logs in without the permission; the
 * crash test calls the default uncaught exception handler directly. get and await poll the
 * server's /actions/sendmsg query until a record appears.
 */
package com.branoro.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.branoro.HostedApplication;
import com.branoro.StandIn;
import com.branoro.activity.ModuleWebActivity;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.MapSDK;
import com.branoro.mideacountlysdk.Countly;
import com.branoro.web.WebAidlManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.server.ModuleServer;

/** What the Application starts: analytics sent to the server its setting names, crash reporting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.InstalledApplication.class)
public class AppStartTest {
    private static final String GUIDE = "com.skyworth.guide.h5";
    private static String server;

    /** The app as installed here: its analytics setting names the stand-in; it counts user id lookups. */
    public static class InstalledApplication extends HostedApplication {
        /**
         * Calls to getLastUid; the crash test resets it to 0 and expects exactly one.
         */
        int uidLookups;

        @Override
        public void onCreate() {
            // commit writes synchronously, so the URL is stored before super.onCreate starts
            // analytics from this setting.
            getSharedPreferences(PREF_ANALYTICS, MODE_PRIVATE).edit().putString(PREF_ANALYTICS_URL, server).commit();
            super.onCreate();
        }

        @Override
        public String getLastUid() {
            uidLookups++;
            // Counts, then returns the base class's answer unchanged.
            return super.getLastUid();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = StandIn.copyData();
        // No trailing slash: callers append paths, and MapSDK gets one added.
        server = "http://127.0.0.1:" + ModuleServer.start(0, data.toString());
    }

    @Test
    public void openingAndClosingAModuleRecordsItsLoginAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.bindDownloadService(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MapSDK.init(server + "/");

        // The intent comes from WebHelper's builder for GUIDE, opened from From.MAIN.
        ModuleWebActivity screen = Robolectric.buildActivity(ModuleWebActivity.class,
                WebHelper.intent(app).identifier(GUIDE).from(From.MAIN).get()).setup().get();
        // Each stored record keeps the event as a JSON string under msgJson, so it is parsed a
        // second time; index 0 is the first user_action record.
        JSONObject login = new JSONObject(await(() -> event(0)).getString("msgJson"));
        assertEquals("login", login.getString("action_type"));
        assertEquals(GUIDE, login.getString("identifier"));
        assertEquals("Guide", login.getString("widget_name"));
        assertEquals(app.getPackageName(), login.getString("app_key"));
        assertEquals("android", login.getString("opt_system_type"));
        assertTrue(login.has("app_name") && login.has("device_resolution") && login.has("action_create_time"));

        // Finishing the screen is expected to store logout as the second user_action record.
        screen.finish();
        JSONObject logout = new JSONObject(await(() -> event(1)).getString("msgJson"));
        assertEquals("logout", logout.getString("action_type"));
        assertEquals(GUIDE, logout.getString("identifier"));

        // A page's own event, as the plug-ins hand it on.
        WebAidlManager.getInterface().getICountly().h5ExtraAction("{\"page_name\":\"home\",\"action_name\":\"open\"}");
        JSONObject custom = await(() -> {
            // Page events are stored under user_custom_action; await keeps polling while the data
            // array is empty.
            JSONArray found = new JSONObject(get(server + "/actions/sendmsg?topic=user_custom_action")).getJSONArray("data");
            return found.length() > 0 ? new JSONObject(found.getJSONObject(0).getString("msgJson")) : null;
        });
        assertEquals("open", custom.getString("action_name"));
    }

    @Test
    public void aLoginIsRecordedWithoutThePhoneStatePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Refused by the user; the platform then refuses the device id.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Both layers refuse: the shadow application denies the permission and the telephony
        // shadow rejects reads that need it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

        Countly.sharedInstance().loginSuccess();
        JSONObject login = await(() -> {
            JSONArray found = new JSONObject(get(server + "/actions/sendmsg?topic=app_base_action")).getJSONArray("data");
            return found.length() > 0 ? new JSONObject(found.getJSONObject(0).getString("msgJson")) : null;
        });
        assertEquals("login", login.getString("action_type"));
        // The login still goes out without the permission, only without device_imei.
        assertFalse(login.has("device_imei"));
    }

    @Test
    public void crashHandlerRunsTheCallbackOfTheAppsStrategy() {
        InstalledApplication app = (InstalledApplication) RuntimeEnvironment.getApplication();
        app.uidLookups = 0;
        // Called directly with an unstarted thread, so the handler runs on the test thread and the
        // count can be checked right after.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("crash"));
        // The callback reads the user id to attach it to the report.
        assertEquals(1, app.uidLookups);
    }

    /** The stored user action at the index, once there. */
    private static JSONObject event(int index) throws Exception {
        JSONArray found = new JSONObject(get(server + "/actions/sendmsg?topic=user_action")).getJSONArray("data");
        // Null until at least index + 1 records exist, which await reads as not yet.
        return found.length() > index ? found.getJSONObject(index) : null;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static <T> T await(Callable<T> value) throws Exception {
        // Up to 300 rounds of 50 ms looper time and 50 ms sleep, about 15 s, returning the first
        // non-null value.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
