package com.branoro.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.branoro.HostedApplication;
import com.branoro.web.ICountly;
import com.branoro.web.impl.ICountlyImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.server.ModuleServer;

/** What the Application starts: analytics sent to the server its setting names, crash reporting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.InstalledApplication.class)
public class AppStartTest {
    private static String server;

    /** The app as installed here: its analytics setting names the stand-in; it counts user id lookups. */
    public static class InstalledApplication extends HostedApplication {
        int uidLookups;

        @Override
        public void onCreate() {
            getSharedPreferences(PREF_ANALYTICS, MODE_PRIVATE).edit().putString(PREF_ANALYTICS_URL, server).commit();
            super.onCreate();
        }

        @Override
        public String getLastUid() {
            uidLookups++;
            return super.getLastUid();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("analytics-server").toFile();
        for (String name : new String[]{"users.properties", "server.properties"}) {
            Files.copy(new File("stubs/server/data", name).toPath(), new File(data, name).toPath());
        }
        server = "http://127.0.0.1:" + ModuleServer.start(0, data.getPath());
    }

    @Test
    public void moduleEventsArriveAtTheAnalyticsServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ICountly countly = new ICountlyImpl();
        countly.h5Action("login", "", "", "com.skyworth.guide.h5", "Guide", "1.0.0");
        countly.h5ExtraAction("{\"page_name\":\"home\",\"action_name\":\"open\"}");

        JSONArray events = await(() -> {
            JSONArray found = new JSONObject(get(server + "/actions/sendmsg")).getJSONArray("data");
            return found.length() == 2 ? found : null;
        });
        assertEquals("user_action", events.getJSONObject(0).getString("topic"));
        JSONObject login = new JSONObject(events.getJSONObject(0).getString("msgJson"));
        assertEquals("login", login.getString("action_type"));
        assertEquals("com.skyworth.guide.h5", login.getString("identifier"));
        assertEquals("com.skyworth.lingshouzhushou", login.getString("app_key"));
        assertEquals("android", login.getString("opt_system_type"));
        assertTrue(login.has("app_name") && login.has("device_resolution") && login.has("action_create_time"));
        assertEquals("user_custom_action", events.getJSONObject(1).getString("topic"));
        assertEquals("open", new JSONObject(events.getJSONObject(1).getString("msgJson")).getString("action_name"));
    }

    @Test
    public void crashHandlerRunsTheCallbackOfTheAppsStrategy() {
        InstalledApplication app = (InstalledApplication) RuntimeEnvironment.getApplication();
        app.uidLookups = 0;
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("crash"));
        // The callback reads the user id to attach it to the report.
        assertEquals(1, app.uidLookups);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++) {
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
