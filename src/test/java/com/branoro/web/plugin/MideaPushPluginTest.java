/*
 * Starts one local module server from stubs/server/data for the whole class and points URL at it.
 * Registration is then checked against the server's push/bind records. Each setUp clears the
 * client's bind flag and sets the EMUI system property, so the EMUI path is taken unless a test
 * clears that property. Binding lands on the server asynchronously, so awaitBinding polls the
 * server while idling the main looper. push delivers a MiPushMessage broadcast so that a page's
 * open getPush callback receives its content.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.branoro.activity.ModuleWebActivity;
import com.branoro.common.sdk.util.URL;
import com.branoro.plugin.MideaPushPlugin;
import com.drarezo.push.internal.HuaweiPushManager;
import com.drarezo.push.internal.PushBindManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import stubs.server.ModuleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page registers for push on an EMUI phone: the HMS token is bound to the user on the push
 * server (the module server stand-in); the page unbinds it; a pushed message reaches the page's
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MideaPushPluginTest {

    /** One server for all tests: the push client keeps the first root URL it was given. */
    private static String rootUrl;
    private PluginHost host;

    @Before
    public void setUp() throws Exception {
        if (rootUrl == null) {
            // Port 0 lets the system choose a free port, and the port that is returned builds the
            // root URL. The null check keeps the server to one start per class.
            rootUrl = "http://127.0.0.1:" + ModuleServer.start(0, "stubs/server/data") + "/";
        }
        // The module server's root URL, as MapSDK.init sets it from the saved base URL.
        URL.initUrl(rootUrl);
        // The push client's bind state outlives each test's Application.
        PushBindManager.getInstance().setBound(false);
        // With this property set, registration takes the EMUI path. The non-EMUI test overrides it
        // with an empty value.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1");
        host = new PluginHost(Robolectric.setupActivity(Activity.class), "MideaPushPlugin", MideaPushPlugin.class);
    }

    @Test
    public void registerBindsTheHuaweiTokenToTheUser() throws Exception {
        // OkHttp's log, which goes to java.util.logging off a device.
        final List<String> log = new CopyOnWriteArrayList<>();
        // Collects every OkHttp log message, so the test can require that requests were logged and
        // that no line contains the Authorization header or the bound id.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(new Handler() {
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        String callbackId = host.exec("registerPushService", "[\"alice\"]");

        // The callback gets OK at once, but the binding reaches the server later, which is why
        // awaitBinding is needed.
        assertEquals(PluginResult.Status.OK.ordinal(), host.result(callbackId).getStatus());
        JSONObject account = awaitBinding("alice", true);
        // On the EMUI path the bound id is the token HuaweiPushManager holds, and the token field
        // carries the EMUI label.
        assertEquals(HuaweiPushManager.getInstance().getToken(), account.getString("id"));
        assertEquals("EMUI", account.getString("token"));
        assertFalse(log.isEmpty());
        for (String line : log) {
            assertFalse(line, line.contains("Authorization") || line.contains(account.getString("id")));
        }
    }

    @Test
    public void registerOnAPhoneThatIsNotHuaweisBindsTheUserThroughXiaomi() throws Exception {
        ShadowSystemProperties.override("ro.build.version.emui", "");
        String callbackId = host.exec("registerPushService", "[\"bob\"]");

        assertEquals(PluginResult.Status.OK.ordinal(), host.result(callbackId).getStatus());
        JSONObject account = awaitBinding("bob", true);
        // On the other path the user name itself is the id, and the token field is OTHER.
        assertEquals("bob", account.getString("id"));
        assertEquals("OTHER", account.getString("token"));
    }

    @Test
    public void untieRemovesTheBinding() throws Exception {
        host.exec("registerPushService", "[\"alice\"]");
        awaitBinding("alice", true);

        String callbackId = host.exec("untiePushService", "[\"alice\"]");

        assertEquals(PluginResult.Status.OK.ordinal(), host.result(callbackId).getStatus());
        awaitBinding("alice", false);
        // With no user argument, untie is refused with ERROR status.
        String refused = host.exec("untiePushService", "[]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(refused).getStatus());
    }

    @Test
    public void pushedMessageReachesThePageCallback() throws Exception {
        Robolectric.buildActivity(ModuleWebActivity.class).setup();
        // getPush leaves its callback open, and the broadcast sent by push answers it.
        String callbackId = host.exec("getPush", "[]");

        push("{\"title\":\"Sale\"}");

        assertEquals("{\"title\":\"Sale\"}", host.result(callbackId).getMessage());
    }

    @Test
    public void pushedMessageReachesGetPushAfterARegister() throws Exception {
        Robolectric.buildActivity(ModuleWebActivity.class).setup();
        // The open getPush callback must still be the one answered after a later
        // registerPushService call.
        String callbackId = host.exec("getPush", "[]");
        host.exec("registerPushService", "[\"alice\"]");
        awaitBinding("alice", true);

        push("{\"title\":\"Sale\"}");

        assertEquals("{\"title\":\"Sale\"}", host.result(callbackId).getMessage());
    }

    private void push(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        // Setting the package limits delivery to this app's own receivers.
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(host.activity.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        host.activity.sendBroadcast(intent);
        // The receiver and the plug-in's reply run on the main looper, so idling delivers them
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the server holds (or no longer holds) a binding for the user. */
    private JSONObject awaitBinding(String user, boolean bound) throws Exception {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(rootUrl + "push/bind?appName=" + user).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes next() return the whole response body as one token.
                JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                // Stops when the data member matches the wanted state: non-null data when bound,
                // null when unbound. In the unbound case optJSONObject returns null.
                if (answer.isNull("data") != bound) {
                    return answer.optJSONObject("data");
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("binding for " + user + " never became " + bound);
    }
}
