/*
 * Runs ModuleWebActivity against a ModuleServer started once for the class on a temporary copy of
 * the data folder. Before each test the SDK's static state is cleared, the download binder
 * registered, a sticky LoginEvent removed and MapSDK pointed at the server. Screens opened through
 * open are kept so tearDown can pause, stop and destroy them. Most checks poll with await, which
 * idles the main looper and sleeps until a value is non-null, since downloads and server answers
 * arrive on other threads.
 */
package com.branoro.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoro.StandIn;
import com.branoro.common.sdk.util.SystemUtil;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.config.ModuleWebIntents;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.web.WebServiceConnectEvent;

import org.apache.cordova.ExposedJsApi;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.ModuleServer;

import static com.branoro.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module screen against the module server stand-in; the app binds its web service (real bound services). */
@RunWith(RobolectricTestRunner.class)
public class ModuleWebActivityTest {
    /**
     * The module identifier the module tests load, the same one the guide screen starts.
     */
    private static final String GUIDE = "com.skyworth.guide.h5";
    private static int port;
    /**
     * JUnit builds a new instance per test, so this list holds only the current test's screens.
     */
    private final List<ActivityController<ModuleWebActivity>> screens = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // A copy lets tests change files without touching stubs/server/data; port 0 is passed and
        // the returned number is kept.
        Path data = StandIn.copyData();
        port = ModuleServer.start(0, data.toString());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // resetSdk runs before MapSDK.init so init works on freshly cleared singletons and
        // helpers.
        StandIn.resetSdk();
        StandIn.bindDownloadService(app);
        // A LoginEvent left from an earlier test would satisfy login's await at once.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        MapSDK.init("http://127.0.0.1:" + port + "/");
    }

    @After
    public void tearDown() {
        for (ActivityController<ModuleWebActivity> screen : screens) {
            screen.pause().stop().destroy();
        }

    }

    @Test
    public void openModuleFromTheSplashRouteThenTheAppUpdateDialog() throws Exception {
        // As the splash opens the guide module once permissions are granted.
        Intent intent = ModuleWebIntents.createNewTaskBuilder(app).setIdentifier(GUIDE).setFrom(From.MAIN)
                .setUserAgent(UserAgentType.AppStore).getIntent();
        ModuleWebActivity screen = open(intent);
        // loaded returns null until the web view's last URL contains the text, so await keeps
        // polling.
        String index = await(() -> loaded(screen, "index.html"));
        // The module was loaded from the local file URL.getSDFile names, and that file exists.
        assertEquals(URL.getSDFile(GUIDE), index);
        assertTrue(new File(new URI(index)).isFile());
        assertEquals("Guide", screen.getCustomActionBar().getTitleView().getText().toString());

        // Once the module is shown, the app's update check offers the newer version.
        AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("1.0.4") && message.contains("Faster module loading"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the positive button's work has run and the progress dialog is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        // The radial progress dialog was shown for the download.
        assertSame(screen.mProgressDialog, ShadowDialog.getLatestDialog());
        // The update is optional, so back may cancel its download.
        assertTrue(shadowOf(screen.mProgressDialog).isCancelable());
        assertNotNull(screen.mProgressDialog.findViewById(com.branoro.config2.R.id.radial_view));
        // Polls started Intents until one carries the APK MIME type; any others met on the way are
        // consumed and dropped.
        Intent install = await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType()) ? next : null;
        });
        assertTrue(install.getDataString(), install.getDataString().endsWith("AppUpdate1.0.4.apk"));
        // Once the installer is started the progress dialog no longer shows.
        assertFalse(screen.mProgressDialog.isShowing());

        // Back with no page history left closes the module.
        screen.getCustomActionBar().getCustomView().findViewById(com.branoro.config2.R.id.actionbar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownModuleShowsItsToastAndTheRetryArea() throws Exception {
        ModuleWebActivity screen = open(WebHelper.intent(app).identifier("com.skyworth.none.h5").from(From.MAIN).get());
        // await returns the latest toast's text as soon as any toast has been shown.
        assertEquals(app.getString(com.branoro.config2.R.string.module_not_exist), await(ShadowToast::getTextOfLatestToast));
        // Returns true once the loading text's parent is enabled; null keeps await polling.
        await(() -> ((View) screen.loading_tv.getParent()).isEnabled() ? true : null);
    }

    @Test
    public void offlineShowsAnErrorThatClosesTheScreen() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ModuleWebActivity screen = open(WebHelper.intent(app).identifier(GUIDE).from(From.MAIN).get());
        AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(app.getString(com.branoro.config2.R.string.tips_network_fail_second),
                shadowOf(dialog).getMessage().toString());
        // The positive button closes the screen once the click's posted work has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webPageGetsItsUrlParametersAndEachKindOfLink() throws Exception {
        // Logging in first gives the page's username and token parameters values.
        login();
        // username and token are empty and lang holds a placeholder; the expected URL below shows
        // them filled with alice, the SDK's access token and the current locale's language.
        String page = "http://127.0.0.1:" + port + "/files/page.html?username=&token=&lang=$language";
        ModuleWebActivity screen = open(WebHelper.intent(app).url(page).title("Page").from(From.WEB).get());
        String loaded = await(() -> loaded(screen, "page.html"));
        assertEquals("http://127.0.0.1:" + port + "/files/page.html?username=alice&token=" + MapSDK.getAccessToken()
                + "&lang=" + SystemUtil.getCurrentLocale(app).getLanguage(), loaded);

        WebView webView = (WebView) screen.appView.getView();
        // A secure page may not load content from an insecure origin.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // true means the screen handled the link itself; each handled link queues one started
        // Intent, read here in order, and the assertNull below shows none extra was started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:10086", started.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "sms:10086"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(screen).getNextStartedActivity().getAction());
        String pdf = "http://127.0.0.1:" + port + "/files/guide.pdf";
        assertTrue(client.shouldOverrideUrlLoading(webView, pdf));
        started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfDisplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Collections.singletonList(pdf), started.getStringArrayListExtra("pdfs"));
        // Both the identifier scheme and the mc_widget_identifier query parameter open another
        // module screen for the named identifier.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mcwidgetidentifier:com.skyworth.sales.h5"));
        started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModuleWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.skyworth.sales.h5", started.getStringExtra("identifier"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://host/open?mc_widget_identifier=com.skyworth.stock.h5"));
        assertEquals("com.skyworth.stock.h5", shadowOf(screen).getNextStartedActivity().getStringExtra("identifier"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A page's plug-in call, as the bridge hands it on: the plug-in is found through config.xml.
        screen.appView.getPluginManager().exec("MideaMessageCenter", "showMessageCenter", "callback1", "[]");
        assertEquals("com.branoro.activity.MsgCenterActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // An mc_exit parameter closes the screen; idle lets that take effect.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://host/page?mc_exit=1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // The floating back button, once the page's action shows it, closes the screen.
        ModuleWebActivity other = open(WebHelper.intent(app).url(page).from(From.WEB).get());
        // idle applies the action's change before visibility is read.
        other.appView.getPluginManager().exec("ConnectCommonPlugin", "showFloat", "callback2", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, other.goback_iv.getVisibility());
        other.goback_iv.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void walletPageOverHttpFollowsLinksReachesThePlugInsAndReturnsItsReturnUrl() throws Exception {
        H5WalletInfo wallet = new H5WalletInfo();
        // With method get, the amount stays in the query of the URL the web view loads, which
        // await waits for.
        wallet.setMethod("get");
        wallet.setUrl("http://127.0.0.1:" + port + "/files/pay.html?amount=5");
        ModuleWebActivity screen = open(WebHelper.intent(app).h5WalletInfo(wallet).from(From.WEB_WALLET).get());
        await(() -> loaded(screen, "amount=5"));
        WebView webView = (WebView) screen.appView.getView();
        // false: a page on the same server loads inside the web view rather than being handled by
        // the app.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:" + port + "/files/page.html"));
        String back = "http://pay.example/payreturnurlh5?result=0";
        // Starting a page whose URL holds payreturnurlh5 finishes the screen with that URL in its
        // result Intent.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, back, null);
        assertTrue(screen.isFinishing());
        assertEquals(back, shadowOf(screen).getResultIntent().getStringExtra("retrun_url"));
        // As cordova.js opens the bridge from the page's origin, then calls a plug-in through it.
        JsPromptResult init = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, wallet.getUrl(), "", "gap_init:1", init);
        ExposedJsApi bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // The number the gap_init prompt put in the result is passed back as exec's first
        // argument.
        String sent = bridge.exec(Integer.parseInt(init.getStringResult()), "MideaWalletPlugin", "h5WalletResult", "wallet1", "[{}]");
        assertTrue(sent, sent.contains("S01 wallet1"));
    }

    @Test
    public void screenClosedBeforeTheWebServiceConnectsStopsWaitingForIt() throws Exception {
        // Idles first so work left by setUp has run before the sticky event is removed.
        shadowOf(Looper.getMainLooper()).idle();
        // No sticky connect event may reach the screen on registration.
        EventBus.getDefault().removeStickyEvent(WebServiceConnectEvent.class);
        ActivityController<ModuleWebActivity> controller = Robolectric.buildActivity(ModuleWebActivity.class,
                WebHelper.intent(app).url("http://127.0.0.1:" + port + "/files/page.html").from(From.WEB).get()).setup();
        controller.pause().stop().destroy();
        // Read before posting, so it shows whether any subscriber is still registered for the
        // event once the screen is gone.
        boolean listening = EventBus.getDefault().hasSubscriberForEvent(WebServiceConnectEvent.class);
        EventBus.getDefault().postSticky(new WebServiceConnectEvent(WebServiceConnectEvent.Status.Connected));
        assertFalse(listening);
    }

    private ModuleWebActivity open(Intent intent) {
        // setup brings the screen to resumed and visible; the controller is kept for tearDown.
        ActivityController<ModuleWebActivity> controller = Robolectric.buildActivity(ModuleWebActivity.class, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private void login() throws Exception {
        MapSDK.login(app, "alice", "alice123");
        // Waits for the sticky LoginEvent that marks the login as done.
        await(() -> EventBus.getDefault().getStickyEvent(LoginEvent.class));
    }

    /** The URL the screen's web view loaded last, once it contains the text. */
    private static String loaded(ModuleWebActivity screen, String text) {
        // appView is null until the screen has created its web view, so polling before then yields
        // null.
        if (screen.appView == null) {
            return null;
        }
        String url = shadowOf((WebView) screen.appView.getView()).getLastLoadedUrl();
        return url != null && url.contains(text) ? url : null;
    }
}
