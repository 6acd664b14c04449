/*
 * Robolectric tests for the plug-in registered as "MideaUserPlugin". Three tests call it through a
 * PluginHost on a ModuleScreen, and one drives a finance login through Cordova's JavaScript bridge
 * on a real module web screen. The tests share static state: MapSDK's current user, uid and token,
 * and the default EventBus. setUp builds a fresh host for each test, and tearDown clears the
 * current user so a user set in one test never reaches the no-user test.
 */
package com.branoro.web.plugin;

import android.app.Application;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.branoro.StandIn;
import com.branoro.activity.ModuleWebActivity;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.model.MapUserInfo;
import com.google.gson.Gson;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.server.ModuleServer;

import static com.branoro.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MideaUserPluginTest {
    private PluginHost host;

    @Before
    public void setUp() {
        host = ModuleScreen.host("MideaUserPlugin");
    }

    @After
    public void tearDown() {
        MapSDK.setCurrentUser(null);
    }

    @Test
    public void getUserAnswersTheLoggedInUser() throws Exception {
        // Gson fills MapUserInfo from this JSON; the plug-in's answer carries the name as "cn" and
        // the access token from setAccessToken as "ssoToken".
        MapSDK.setCurrentUser(new Gson().fromJson("{\"uid\":\"u1\",\"name\":\"张三\",\"mobile\":\"13800000000\"}", MapUserInfo.class));
        MapSDK.setUid("u1");
        MapSDK.setAccessToken("token-1");

        // exec returns the callback id, result looks up the PluginResult sent for it, and its
        // message is the user as JSON text.
        JSONObject user = new JSONObject(host.result(host.exec("getUser", "[]")).getMessage());
        assertEquals("u1", user.getString("uid"));
        assertEquals("张三", user.getString("cn"));
        assertEquals("token-1", user.getString("ssoToken"));
    }

    /**
     * The page signs in on the module screen, which reloads the module on the login. The sign-in
     * ends before the test does: a MAIN delivery left pending would stall the bus for later tests.
     */
    @Test
    public void financeLoginOnTheModuleScreenAnswersTheUserAndKeepsThePasswordOutOfTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.resetSdk();
        StandIn.bindDownloadService(app);
        // EventBus hands a sticky event to each new subscriber when it registers, so a LoginEvent
        // left by an earlier test would reach the new screen as if a login had just happened.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        // The SDK's base URL points at the local server over StandIn.copyData(), on the port that
        // ModuleServer.start returns.
        MapSDK.init("http://127.0.0.1:" + ModuleServer.start(0, StandIn.copyData().toString()) + "/");
        ActivityController<ModuleWebActivity> screen = Robolectric.buildActivity(ModuleWebActivity.class,
                WebHelper.intent(app).identifier("com.skyworth.guide.h5").from(From.MAIN).get()).setup();
        try {
            // The screen's WebView is the first child of its container view.
            WebView webView = (WebView) ((ViewGroup) screen.get().findViewById(com.branoro.config2.R.id.container)).getChildAt(0);
            // Waits until the WebView reports a loaded URL, which is passed to onJsPrompt as the
            // prompt's origin.
            String page = await(() -> shadowOf(webView).getLastLoadedUrl());
            // As cordova.js opens the bridge; then the page calls the plug-in and waits.
            JsPromptResult init = new JsPromptResult(result -> { });
            // A prompt whose default value is "gap_init:0" makes Cordova set up its bridge and
            // answer with the bridge secret, which every later exec and retrieveJsMessages call
            // must pass.
            shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, "", "gap_init:0", init);
            int secret = Integer.parseInt(init.getStringResult());
            // "_cordovaNative" is the JavaScript interface Cordova's web view adds for exec calls.
            ExposedJsApi bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
            // Clearing the log first means only lines logged during this login are checked for the
            // password.
            ShadowLog.clear();
            bridge.exec(secret, "MideaUserPlugin", "mideaFinanceLogin", "login1", "[{\"userName\":\"alice\",\"password\":\"alice123\"}]");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains("alice123"));
            }
            // Cordova encodes a message as status letter, keep-callback flag, status ordinal,
            // callback id and payload: "S01 login1" reads as success, callback not kept, status OK
            // (ordinal 1), for callback "login1".
            String sent = await(() -> bridge.retrieveJsMessages(secret, false));
            assertTrue(sent, sent.contains("S01 login1") && sent.contains("\"uid\":\"alice\""));
        } finally {
            // Runs even when an assertion fails, so the screen is always destroyed before the next
            // test.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void closedPageNoLongerHearsLogins() {
        // PluginManager.getPlugin creates the plug-in if it doesn't exist yet, so there is an
        // instance to check after destroy.
        Object plugin = host.pluginManager.getPlugin("MideaUserPlugin");
        // onDestroy is passed on to each loaded plug-in, which must then be off the default
        // EventBus.
        host.pluginManager.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(plugin));
    }

    @Test
    public void getUserWithNobodyLoggedInIsAnError() throws Exception {
        String id = host.exec("getUser", "[]");
        // getStatus gives an int, so the expected status is compared by its ordinal.
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(id).getStatus());
        assertEquals("获取用户信息失败", host.result(id).getStrMessage());
        // With nobody logged in, isLogin still answers OK, with an object whose isLogin is false.
        assertFalse(new JSONObject(host.result(host.exec("isLogin", "[]")).getMessage()).getBoolean("isLogin"));
    }
}
