/*
 * Exercises MapSDK and the ModuleBean singleton against a local HTTP server, started once per
 * class over a copied data directory. Covered are password and secret-key login, logout, syncing
 * the module list into ModuleDao, favourites and history, package downloads checked by MD5, the
 * app update download, multipart posts and error-code mapping. Work runs on background threads and
 * reports through EventBus or callbacks, so most tests wait with await, which spins the
 * Robolectric main looper until a polled value turns non-null. Each event delivered to onEvent is
 * kept in events, and onProgress can release ModuleBean partway through an install.
 */
package com.branoro.map.sdk;

import android.app.Application;
import android.os.Looper;

import com.branoro.StandIn;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.map.sdk.bean.LogoutListener;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.database.dao.ModuleHistoryDao;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.drarezo.http.result.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import stubs.server.ModuleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module engine against the module server stand-in on 127.0.0.1, through MapSDK and ModuleBean. */
@RunWith(RobolectricTestRunner.class)
public class MapSdkTest {
    /**
     * Shared copy of the server's files; a test that writes here changes what the server sends to
     * later requests.
     */
    private static Path data;
    /**
     * Port returned by ModuleServer.start; the base URL in setUp is built from it.
     */
    private static int port;
    /**
     * Copy-on-write, because subscribers may be called on download threads while tests stream over
     * the list on the test thread.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Application app;
    private ModuleBean modules;
    /**
     * Volatile, since it is set on the test thread but read in onProgress on whichever thread
     * posts the progress event.
     */
    private volatile boolean releaseOnUnzip;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so the server and its data copy are shared by all tests, and
        // edits a test makes to data stay for the ones after it.
        data = StandIn.copyData();
        port = ModuleServer.start(0, data.toString());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.resetSdk();
        StandIn.bindDownloadService(app);
        // Sticky LoginEvents left by an earlier test are dropped, so an await on getStickyEvent
        // cannot return a stale result.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
        // The base URL ends in a slash; aMalformedHostKeepsTheSavedServer expects exactly this
        // value to survive a later malformed init.
        MapSDK.init("http://127.0.0.1:" + port + "/");
        modules = ModuleBean.getInstance(app);
    }

    @After
    public void tearDown() {
        // Without unregistering, this instance would keep collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        // Subscribing to Object means events of any type land here, kept in arrival order for the
        // assertions.
        events.add(event);
    }

    /** Posted as a downloaded module starts to install, before it unzips. */
    @Subscribe
    public void onProgress(RefreshModuleProgressEvent event) {
        // Only acts while releaseOnUnzip is set, so installs in other tests are untouched. Release
        // then happens inside the install call whose progress event triggered it.
        if (releaseOnUnzip && event.getState() == 2) {
            modules.release();
        }
    }

    @Test
    public void aMalformedHostKeepsTheSavedServer() throws Exception {
        // "http//" lacks the colon after the scheme; the assertion expects the address from setUp
        // to remain, and the login shows the server is still reachable.
        MapSDK.init("http//127.0.0.1:" + port);
        assertEquals("http://127.0.0.1:" + port + "/", MapSDK.getBaseUrl());
        login("alice", "alice123");
    }

    @Test
    public void passwordLoginRightAndWrong() throws Exception {
        MapSDK.login(app, "alice", "wrong");
        // A failed login is also posted as a sticky LoginEvent, so it is read from the bus rather
        // than from the events list.
        LoginEvent failed = await(() -> EventBus.getDefault().getStickyEvent(LoginEvent.class));
        assertEquals(MdEvent.Status.Fail, failed.getState());
        assertFalse(MapSDK.isLogin());

        login("alice", "alice123");
        assertEquals("alice", MapSDK.getUid());
        // The uid is also recorded on the application as its last uid.
        assertEquals("alice", ((CommonApplication) app).getLastUid());
        assertEquals("Shop assistant", MapSDK.getCurrentUser().getExtras(MapUserInfo.UserExtras.class).getPositionName());
        assertEquals("alice", MapSDK.getLastUser().getUsername());
        assertTrue(MapSDK.hasRole("seller"));
    }

    @Test
    public void autoLoginBySecretKey() throws Exception {
        login("alice", "alice123");
        String firstToken = MapSDK.getAccessToken();
        // blockingFirst runs the auto-login on this thread; a success must replace the token
        // issued by the password login.
        Result<?> result = modules.getAutoLoginObservable().blockingFirst();
        assertTrue(result.isSuccess());
        assertNotEquals(firstToken, MapSDK.getAccessToken());

        MapSDK.setSecretKey("unknown-key");
        // An unknown secret key comes back as a Result whose code is STATE_SECRET_KEY_EXPIRE, not
        // as an error.
        assertEquals(Result.STATE_SECRET_KEY_EXPIRE, modules.getAutoLoginObservable().blockingFirst().getCode());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        login("bob", "bob456");
        final AtomicReference<Object> outcome = new AtomicReference<>();
        modules.logout(new LogoutListener() {
            @Override
            public void afterLogout(Result result) {
                outcome.set(result);
            }

            @Override
            public void onFailed(Throwable e) {
                outcome.set(e);
            }
        });
        // The listener stores either a Result or a Throwable; only a Result passes.
        assertTrue(await(outcome::get) instanceof Result);
        // Keeps idling until isLogin is false and the token is empty, since the callback alone
        // does not show the session state.
        await(() -> MapSDK.isLogin() || !MapSDK.getAccessToken().isEmpty() ? null : true);
        assertEquals("", MapSDK.getAccessToken());
    }

    @Test
    public void moduleListIntoTheDatabase() throws Exception {
        login("alice", "alice123");
        refresh(false);
        ModuleDao dao = ModuleDao.getInstance(app);
        assertEquals(3, dao.queryAll().size());
        assertEquals("guide", dao.queryForIdentifier("com.skyworth.guide.h5").getCategoryName());
        assertEquals(Collections.singletonList("com.skyworth.sales.h5"), identifiers(dao.queryForFavorite()));
        // Of the three stored modules, one is a favourite and two count as effective.
        assertEquals(2, dao.queryForEffective().size());
    }

    @Test
    public void favouriteOfACategoryWithNoRowIsListedByCategory() throws Exception {
        login("alice", "alice123");
        refresh(false);
        ModuleDao dao = ModuleDao.getInstance(app);
        ModuleInfo sales = dao.queryForIdentifier("com.skyworth.sales.h5");
        // Points the favourite at a category with no category row; the grouped query still lists
        // it, after a CategoryInfo entry, two items in all.
        sales.setCategoryName("no such category");
        dao.getDao().update(sales);
        List<Object> byCategory = dao.queryForFavoriteWithCategory();
        assertEquals(2, byCategory.size());
        assertTrue(byCategory.get(0) instanceof CategoryInfo);
        assertEquals("com.skyworth.sales.h5", ((ModuleInfo) byCategory.get(1)).getIdentifier());
    }

    @Test
    public void expiredTokenLogsInAgainBySecretKey() throws Exception {
        login("alice", "alice123");
        // A rejected token during refresh must lead to a secret-key login; a new token and the
        // full module list show the refresh completed after it.
        MapSDK.setAccessToken("expired");
        refresh(false);
        assertNotEquals("expired", MapSDK.getAccessToken());
        assertEquals(3, ModuleDao.getInstance(app).queryAll().size());
    }

    @Test
    public void favouriteAddRemoveAndSort() throws Exception {
        login("alice", "alice123");
        refresh(false);
        ModuleDao dao = ModuleDao.getInstance(app);
        final ModuleInfo stock = dao.queryForIdentifier("com.skyworth.stock.h5");
        modules.addFavorite(Collections.singletonList(stock), false);
        // addFavorite writes asynchronously, so the row is polled until its display type is 2, the
        // value expected for a favourite, and 3 after removal below.
        await(() -> dao.queryForIdentifier(stock.getIdentifier()).getDisplayType() == 2 ? true : null);

        // Identifiers are given in the new order, and queryForFavorite must return them in that
        // order.
        modules.updateSort(new String[]{"com.skyworth.stock.h5", "com.skyworth.sales.h5"});
        await(() -> identifiers(dao.queryForFavorite()).equals(Arrays.asList("com.skyworth.stock.h5", "com.skyworth.sales.h5")) ? true : null);

        modules.removeFavorite(Collections.singletonList(stock), false);
        await(() -> dao.queryForIdentifier(stock.getIdentifier()).getDisplayType() == 3 ? true : null);
        // Refreshing from the server must leave only the original favourite, so the removal
        // reached the server as well.
        refresh(false);
        assertEquals(Collections.singletonList("com.skyworth.sales.h5"), identifiers(dao.queryForFavorite()));
    }

    @Test
    public void moduleHistoryLatestFirst() throws Exception {
        refresh(true);
        ModuleHistoryDao history = ModuleHistoryDao.getInstance(app);
        ModuleDao dao = ModuleDao.getInstance(app);
        history.increaseCount(dao.queryForIdentifier("com.skyworth.sales.h5"));
        // The sleeps space the three calls apart in time, so latest-first ordering does not depend
        // on equal clock readings.
        Thread.sleep(5);
        history.increaseCount(dao.queryForIdentifier("com.skyworth.stock.h5"));
        Thread.sleep(5);
        history.increaseCount(dao.queryForIdentifier("com.skyworth.sales.h5"));
        // With limit 1 only the most recent entry comes back: sales, used twice, so its count is
        // 2.
        List<ModuleHistoryInfo> last = modules.queryModuleHistory(1);
        assertEquals(1, last.size());
        assertEquals("com.skyworth.sales.h5", last.get(0).getIdentifier());
        assertEquals(2, last.get(0).getCount());
    }

    @Test
    public void downloadsCheckTheirMd5() throws Exception {
        // The bundled cordova.js must already be at CORDOVA_PATH; the installed module is later
        // expected to hold its own copy under v8.
        assertTrue(new File(URL.CORDOVA_PATH, "v8/cordova.js").isFile());
        refresh(true);
        ModuleDao dao = ModuleDao.getInstance(app);
        modules.update(dao.queryForIdentifier("com.skyworth.sales.h5"));
        // State 3 is the installed state the row reaches once download and unzip finish.
        await(() -> dao.queryForIdentifier("com.skyworth.sales.h5").getState() == 3 ? true : null);
        // Only state-5 events carry download percentages, and these must not fall.
        assertRising(events.stream().filter(e -> e instanceof RefreshModuleProgressEvent && ((RefreshModuleProgressEvent) e).getState() == 5)
                .map(e -> ((RefreshModuleProgressEvent) e).getProgress()).collect(Collectors.toList()));
        assertTrue(modules.isExits(dao.queryForIdentifier("com.skyworth.sales.h5")));
        assertTrue(new File(URL.getModulePath("com.skyworth.sales.h5"), "v8/cordova.js").isFile());

        // The stored MD5 no longer matches the package the server sends, which is over 1 MB (more than one connection's share).
        Files.write(data.resolve("categories/retail/com.skyworth.stock.h5/module.properties"),
                "md5=AAAAAAAAAAAAAAAAAAAAAA==\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
        // 3 << 19 is 3 × 524288 = 1572864 bytes (1.5 MB); the fixed seed keeps the content the
        // same on every run.
        byte[] big = new byte[3 << 19];
        new Random(1).nextBytes(big);
        Files.write(data.resolve("categories/retail/com.skyworth.stock.h5/big.bin"), big);
        // This update must fail verification. The wait is for a state-0 event for stock, after
        // which the row is back at state 0 and the module does not exist.
        modules.update(dao.queryForIdentifier("com.skyworth.stock.h5"));
        await(() -> events.stream().anyMatch(e -> e instanceof RefreshModuleProgressEvent
                && ((RefreshModuleProgressEvent) e).getModuleId().equals("com.skyworth.stock.h5")
                && ((RefreshModuleProgressEvent) e).getState() == 0) ? true : null);
        assertEquals(0, dao.queryForIdentifier("com.skyworth.stock.h5").getState());
        assertFalse(modules.isExits(dao.queryForIdentifier("com.skyworth.stock.h5")));

        // Asks for the latest version for app type 2 and the current version; its bundle is then
        // downloaded into CACHE_PATH as update.apk.
        VersionInfo latest = MapSDK.provideMapRestClient(app).checkUpdate(2, MapSDK.getBaseAppKey(), URL.APP_VERSION)
                .blockingFirst().getData().getLatestVersion();
        assertTrue(latest.hasNewVersion());
        MapSDK.getUpdateAppTask(latest.getBundle(), URL.CACHE_PATH, "update.apk").start();
        // A progress of Integer.MAX_VALUE marks completion, and that event carries the finished
        // file's path.
        MdEvent.RefreshAppUpdateProgressEvent done = await(() -> (MdEvent.RefreshAppUpdateProgressEvent) events.stream()
                .filter(e -> e instanceof MdEvent.RefreshAppUpdateProgressEvent
                        && ((MdEvent.RefreshAppUpdateProgressEvent) e).getProgress() == Integer.MAX_VALUE).findFirst().orElse(null));
        // Percentages (none for a file read at once), then the finished APK's path.
        List<Integer> progress = events.stream().filter(e -> e instanceof MdEvent.RefreshAppUpdateProgressEvent)
                .map(e -> ((MdEvent.RefreshAppUpdateProgressEvent) e).getProgress()).collect(Collectors.toList());
        // The completion marker must be the last such event; what remains are percentages.
        assertEquals(Integer.MAX_VALUE, (int) progress.remove(progress.size() - 1));
        assertRising(progress);
        // The served APK and the downloaded file are compared byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(data.resolve("app/lingshouzhushou-1.0.4.apk")),
                Files.readAllBytes(Paths.get(done.getPath()))));
    }

    @Test
    public void releasedWhileUnzippingTheModuleStillInstalls() throws Exception {
        refresh(true);
        ModuleDao dao = ModuleDao.getInstance(app);
        ModuleInfo sales = dao.queryForIdentifier("com.skyworth.sales.h5");
        // The package where a finished download leaves it.
        try (InputStream in = new java.net.URL(URL.getDownloadUrl(sales.getBundle())).openStream()) {
            // The package is fetched by hand with java.net.URL from the same download URL the SDK
            // builds.
            Files.copy(in, Paths.get(URL.getModuleZipPath(sales.getIdentifier(), sales.getVersion())));
        }
        releaseOnUnzip = true;
        // Install is called directly and checked right after it returns, so the test expects it to
        // finish on this thread even though onProgress releases the bean partway through.
        modules.install(sales);
        assertEquals(3, dao.queryForIdentifier("com.skyworth.sales.h5").getState());
        assertTrue(modules.isExits(sales));
    }

    @Test
    public void multipartPostGoesThroughTheSharedClient() throws Exception {
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic", "user_action").addFormDataPart("msgJson", "{}").build();
        Request request = new Request.Builder().url(URL.ROOT_URL + "actions/sendmsg").post(form).build();
        // The request goes through the Retrofit call factory, the OkHttp client the SDK uses, so a
        // 200 shows the multipart body passes through it.
        assertEquals(200, MapSDK.provideRetrofit(app).callFactory().newCall(request).execute().code());
    }

    @Test
    public void errorCodeShownAsItsMessage() throws Exception {
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        // Logging out with no session makes the server answer with an error code, which
        // MapObserver turns into a failure.
        MapSDK.provideMapRestClient(app).logout().subscribeOn(Schedulers.io()).subscribe(new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public boolean showToast(Throwable e) {
                // Returning true lets MapObserver show the toast whose text is checked below.
                return true;
            }

            @Override
            public void onFailed(Throwable e) {
                failure.set(e);
            }
        });
        await(failure::get);
        // The error code is mapped to this message text before it is toasted.
        assertEquals("Login expired, please log in again", await(ShadowToast::getTextOfLatestToast));
    }

    private void login(String user, String password) throws Exception {
        // Removing the old sticky event first means await can only return the event from this
        // login.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        MapSDK.login(app, user, password);
        LoginEvent event = await(() -> EventBus.getDefault().getStickyEvent(LoginEvent.class));
        assertEquals(MdEvent.Status.Success, event.getState());
    }

    private void refresh(boolean withoutToken) throws Exception {
        final AtomicReference<Boolean> done = new AtomicReference<>();
        // Completion is signalled through the AfterGetWidgets callback; done stays null until it
        // runs.
        AfterGetWidgets after = () -> done.set(true);
        if (withoutToken) {
            // The variant without a token serves the tests that never log in.
            modules.getWidgetsWithoutToken(after, false);
        } else {
            modules.getWidgets(after, false);
        }
        await(done::get);
    }

    /** A download's percentages rise, from 0 to 100 at most (FileDownloader tells no progress at the end, only completion). */
    private static void assertRising(List<Integer> percentages) {
        List<Integer> sorted = new ArrayList<>(percentages);
        Collections.sort(sorted);
        // Comparing with a sorted copy catches any drop while letting equal neighbours pass: [10,
        // 40, 40, 100] passes, [10, 5] fails.
        assertEquals(sorted, percentages);
        // Bounds are checked on the sorted ends, and an empty list passes.
        assertTrue(percentages.toString(), sorted.isEmpty() || sorted.get(0) >= 0 && sorted.get(sorted.size() - 1) <= 100);
    }

    private static List<String> identifiers(List<ModuleInfo> list) {
        List<String> ids = new ArrayList<>();
        for (ModuleInfo info : list) {
            ids.add(info.getIdentifier());
        }
        return ids;
    }

    /** Runs the main looper until the value is there (20 s at most). */
    private static <T> T await(Callable<T> value) throws Exception {
        // 400 rounds with a 50 ms sleep come to about 20 s. Each round idles the main looper
        // first, so posted callbacks run before the value is polled.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
