/*
 * Gives each test its own copy of the server data, adds a two-entry SCORM zip and a 250 KB random
 * video, starts a server on it, and drives the course plugin through a PluginHost on a bare
 * Activity. courseDownLoad starts DownloadActivity, and DownloadBean downloads both files.
 * Progress is read from each file's JSON extra in CourseEntityDao, where state "3" means finished.
 * waitFor polls conditions while idling the main looper. tearDown drops DownloadBean and resets
 * three singletons so the next test gets a fresh context.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branoro.course.R;
import com.branoro.course.adapter.ExpandableListAdapter;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.database.CourseDao;
import com.branoro.course.database.CourseEntityDao;
import com.branoro.course.database.OutDatabaseHelper;
import com.branoro.course.event.CourseEvents;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;
import com.branoro.course.model.DownloadStateType;
import com.branoro.course.ui.DownloadActivity;
import com.branoro.course.ui.VideoPlayActivity;
import com.branoro.map.sdk.MapSDK;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.ModuleServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Courses from the page: courseDownLoad opens the list and downloads the course's files from the
 * module server stand-in; pause and resume, delete, and opening finished files.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {
    /**
     * 250 × 1024 = 256000 bytes, which the list formats as 250.00KB; filled from seed 7 so the
     * content repeats.
     */
    private final byte[] video = new byte[250 * 1024];
    /**
     * The zip as served, kept to compare with the downloaded copy.
     */
    private byte[] zip;
    /**
     * URL prefix for this test's server, ending in /files/.
     */
    private String base;
    private PluginHost host;
    /**
     * Set in openList from the list activity's context.
     */
    private DownloadBean bean;

    @Before
    public void setUp() throws Exception {
        Path data = Files.createTempDirectory("course-data");
        // Copies stubs/server/data into a temp directory so the files written below stay out of
        // it; Files.walk yields each directory before its contents.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                // Maps each source path to the same relative place under the copy.
                Path to = data.resolve(Paths.get("stubs/server/data").relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        new Random(7).nextBytes(video);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("scorm.xml"));
            // The resource href, pages/start.html, is the page
            // finishedFilesOpenAtTheScormPageOrInThePlayer expects to be opened.
            out.write("<manifest><resources><resource identifier=\"r\" href=\"pages/start.html\"/></resources></manifest>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("pages/start.html"));
            out.write("<html>lesson</html>".getBytes("UTF-8"));
        }
        zip = bytes.toByteArray();
        Files.write(data.resolve("files/lesson.zip"), zip);
        Files.write(data.resolve("files/intro.mp4"), video);
        // Each test starts its own server; the port it returns goes into base.
        base = "http://127.0.0.1:" + ModuleServer.start(0, data.toString()) + "/files/";
        MapSDK.setUid("u1");
        host = new PluginHost(Robolectric.buildActivity(Activity.class).setup().get(), "MideaCoursePlugin", MideaCoursePlugin.class);
    }

    @After
    public void tearDown() throws Exception {
        DownloadBean.releaseInstance();
        // The course singletons keep the context of the test that made them.
        for (Class<?> type : new Class<?>[]{CourseDao.class, CourseEntityDao.class, OutDatabaseHelper.class}) {
            // Each instance field is static, so set(null, null) clears it and the next getInstance
            // builds a new one.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private DownloadActivity openList() {
        // One course, c1, with a zip and an mp4 on this test's server; the plugin answers by
        // starting an activity.
        host.exec("courseDownLoad", "[{\"courseID\":\"c1\",\"sid\":\"s1\",\"name\":\"Retail basics\",\"list\":["
                + "{\"fileID\":\"f1\",\"filename\":\"Lesson\",\"zipurl\":\"" + base + "lesson.zip\",\"type\":\"zip\"},"
                + "{\"fileID\":\"f2\",\"filename\":\"Intro\",\"zipurl\":\"" + base + "intro.mp4\",\"type\":\"video/mp4\"}]}]");
        // Robolectric only records the started intent, so it is launched by hand.
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // bean is taken with the list activity's context, after setup.
        bean = DownloadBean.getInstance(activity);
        return activity;
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 20 s deadline. Each round idles the main looper so posted UI work runs, and a final idle
        // after success flushes what the last step posted.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean done(String fileId) throws Exception {
        String extra = CourseEntityDao.getInstance(host.activity).findByFileId(fileId).getExtra();
        // The extra is a JSON string that is null before any progress is saved; a quoted "3" state
        // marks a finished file.
        return extra != null && extra.contains("\"state\":\"3\"");
    }

    private void waitForBoth() throws Exception {
        waitFor("downloads", () -> done("f1") && done("f2"));
    }

    private static View row(DownloadActivity activity, int index) {
        // getChildAt counts visible rows: 0 is the course header, 1 and 2 its files f1 and f2.
        return ((ExpandableListView) activity.findViewById(R.id.course_listview)).getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void courseDownLoadListsTheCourseAndDownloadsItsFilesAfterATryBeforeLogin() throws Exception {
        MapSDK.clearAuth();
        host.exec("courseDownLoad", "[{}]");
        // With no user, the DownloadActivity started by courseDownLoad is already finishing after
        // create.
        assertTrue(Robolectric.buildActivity(DownloadActivity.class, shadowOf(host.activity).getNextStartedActivity()).create().get().isFinishing());
        MapSDK.setUid("u1");
        DownloadActivity activity = openList();
        waitForBoth();
        assertArrayEquals(video, Files.readAllBytes(bean.getDownloadFile("f2").toPath()));
        assertArrayEquals(zip, Files.readAllBytes(bean.getDownloadFile("f1").toPath()));
        assertEquals("Retail basics", text(row(activity, 0), R.id.header));
        assertEquals("共2个课件", text(row(activity, 0), R.id.count));
        assertEquals("Lesson", text(row(activity, 1), R.id.title));
        // 256000 bytes formats as 250.00KB.
        assertEquals("250.00KB", text(row(activity, 2), R.id.progress));
    }

    /** Holds the download thread at its second progress event until the test has paused. */
    public static class Holder {
        /**
         * reached opens when f2 hits its second update; release is opened by the test once it has
         * paused.
         */
        final CountDownLatch reached = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        int events;

        @Subscribe
        public void onEvent(CourseEvents.UpdateEvent event) throws InterruptedException {
            // Blocking here stalls the downloading thread itself, since EventBus calls @Subscribe
            // methods on the posting thread by default.
            if ("f2".equals(event.getInfo().getFileID()) && ++events == 2) {
                reached.countDown();
                release.await();
            }
        }
    }

    @Test
    public void pausedDownloadResumesToTheSameBytes() throws Exception {
        Holder holder = new Holder();
        EventBus.getDefault().register(holder);
        DownloadActivity activity = openList();
        waitFor("first part", () -> holder.reached.getCount() == 0);
        // Clicking play on a downloading row pauses it; the click comes while the thread is held,
        // so the file is only partly written.
        row(activity, 2).findViewById(R.id.play).performClick();
        // Released only after the pause click, so the thread resumes into a paused download.
        holder.release.countDown();
        waitFor("pause", () -> !bean.isDownloading("f2"));
        EventBus.getDefault().unregister(holder);
        assertTrue(bean.getDownloadFile("f2").length() < video.length);
        // The partial row shows its downloaded size before " / 250.00KB".
        assertTrue(text(row(activity, 2), R.id.progress).endsWith(" / 250.00KB"));
        // coursePlayerOnline for the paused f2 plays the server URL, not the partial file.
        host.exec("coursePlayerOnline", "[{\"fileID\":\"f2\",\"url\":\"" + base + "intro.mp4\",\"type\":\"video/mp4\"}]");
        assertEquals(base + "intro.mp4", shadowOf(host.activity).getNextStartedActivity().getStringExtra(VideoPlayActivity.EXTRA_URL));
        // A second click resumes; the finished file must equal the original bytes, so the resume
        // continued at the right offset.
        row(activity, 2).findViewById(R.id.play).performClick();
        waitFor("resumed download", () -> done("f2"));
        assertArrayEquals(video, Files.readAllBytes(bean.getDownloadFile("f2").toPath()));
    }

    @Test
    public void deleteRemovesSelectedCoursesWithTheirFiles() throws Exception {
        DownloadActivity activity = openList();
        waitForBoth();
        // Edit mode keeps the finished row showing the full size.
        shadowOf(activity).clickMenuItem(R.id.out_download_edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("250.00KB", text(row(activity, 2), R.id.progress));
        ExpandableListView list = activity.findViewById(R.id.course_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Delete with the course selected, then confirm in the dialog.
        activity.findViewById(R.id.course_delete_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polled until the empty layout is visible.
        waitFor("empty list", () -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertFalse(bean.getDownloadFile("f1").exists());
        assertFalse(bean.getDownloadFile("f2").exists());
        // The unpacked course directory and the database rows go along with the files.
        assertFalse(new File(bean.getCourseDir("f1")).exists());
        assertNull(CourseEntityDao.getInstance(activity).findByFileId("f1"));
        assertTrue(CourseDao.getInstance(activity).listByUser().isEmpty());
    }

    @Test
    public void finishedFilesOpenAtTheScormPageOrInThePlayer() throws Exception {
        DownloadActivity activity = openList();
        waitForBoth();
        // The finished zip row opens its SCORM entry page, the href from scorm.xml, under the
        // unpacked course directory.
        row(activity, 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("file://" + bean.getCourseDir("f1") + "/pages/start.html", page.getStringExtra("url"));
        row(activity, 2).findViewById(R.id.play).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The finished video plays from its local file path.
        assertEquals(bean.getFilePath("f2"), player.getStringExtra(VideoPlayActivity.EXTRA_URL));
    }

    @Test
    public void coursePlayerOnlinePlaysTheUrlOrOpensThePage() {
        // Type "VIDEO" in upper case still goes to the player, while a "text" type opens the URL
        // as a page.
        host.exec("coursePlayerOnline", "[{\"fileID\":\"f9\",\"url\":\"" + base + "intro.mp4\",\"type\":\"VIDEO\",\"filename\":\"V\"}]");
        Intent player = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(base + "intro.mp4", player.getStringExtra(VideoPlayActivity.EXTRA_URL));
        host.exec("coursePlayerOnline", "[{\"fileID\":\"f8\",\"url\":\"" + base + "readme.txt\",\"type\":\"text\",\"filename\":\"P\"}]");
        assertEquals(base + "readme.txt", shadowOf(host.activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void recycledRowIsNotRedrawnForTheFileItShowedBefore() {
        ExpandableListAdapter adapter = new ExpandableListAdapter(host.activity);
        // Two files with no extra yet.
        CourseInfo course = new Gson().fromJson("{\"courseID\":\"c1\",\"list\":[{\"fileID\":\"f1\"},{\"fileID\":\"f2\"}]}", CourseInfo.class);
        adapter.setCourseInfos(Collections.singletonList(course));
        FrameLayout parent = new FrameLayout(host.activity);
        // With a null convertView a fresh row is built.
        View row = adapter.getChildView(0, 0, false, null, parent);
        // Scrolling hands f1's row to f2.
        assertSame(row, adapter.getChildView(0, 1, false, row, parent));
        CourseEntityInfo f1 = course.getList().get(0);
        // f1 is set to paused at 600 of 1000 bytes. Redrawing the recycled row for this event
        // would replace the text the row now shows for f2.
        f1.setExtra("{\"size\":\"1000\",\"down_length\":\"600\",\"date\":\"\",\"state\":\"" + DownloadStateType.PAUSE.ordinal() + "\"}");
        EventBus.getDefault().post(new CourseEvents.ChangeEvent(f1));
        adapter.unregister();
        // The row must keep f2's ready-to-download text, since the event was for f1.
        assertEquals(host.activity.getString(R.string.out_ready_download), text(row, R.id.progress));
    }

}
