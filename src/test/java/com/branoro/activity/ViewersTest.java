/*
 * Runs PdfDisplayActivity and TxtDisplayActivity against files served over HTTP by ModuleServer on
 * a local port. startServer builds the server's data directory once per class: it copies two
 * property files, writes a two-page and a one-page PDF, a UTF-8 text file with a byte order mark
 * and a GBK one, and records the files URL in base. Each test opens a viewer through openPdf or
 * openText and polls with await, which lets both the main looper and the download threads
 * progress. Reload tests begin with a file that is absent and write it before pressing reload.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.branoro.StandIn;
import com.branoro.config2.R;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import stubs.server.ModuleServer;

/** The PDF and text viewers on files served by the module server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    /**
     * The served files directory; tests add later.pdf and late.txt here mid-run so the next
     * request for them succeeds.
     */
    private static File files;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("viewer-server").toFile();
        for (String name : new String[]{"users.properties", "server.properties"}) {
            // The two property files are copied from stubs/server/data into a fresh temporary
            // directory, so the files written below never land in the repository.
            Files.copy(new File("stubs/server/data", name).toPath(), new File(data, name).toPath());
        }
        files = new File(data, "files");
        files.mkdirs();
        writePdf(new File(files, "two.pdf"));
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(new File(files, "one.pdf"));
        }
        // The three leading bytes are the UTF-8 byte order mark, placed before two lines of UTF-8
        // text.
        Files.write(new File(files, "bom.txt").toPath(), concat(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF},
                "第一行 UTF-8\n第二行".getBytes("UTF-8")));
        // Written without any marker, so the expected text only comes out if the viewer reads
        // these bytes as GBK.
        Files.write(new File(files, "gbk.txt").toPath(), "国标编码的文字".getBytes("GBK"));
        base = "http://127.0.0.1:" + ModuleServer.start(0, data.getPath()) + "/files/";
    }

    @Before
    public void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.bindDownloadService(app);
        // Here the download service shares the app's process, and creating it takes over
        // FileDownloader's message flow, which the app's side claims only once per run.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @Test
    public void pdfFromUrlPagesForwardAndBack() throws Exception {
        final PdfDisplayActivity activity = openPdf(base + "two.pdf");
        // tv_amount shows 2 for the two-page file once it is downloaded and opened; until then
        // await keeps polling.
        await(() -> "2".equals(activity.tv_amount.getText().toString()));
        assertEquals("1", activity.tv_pageno.getText().toString());

        activity.bt_next.performClick();
        assertEquals("2", activity.tv_pageno.getText().toString());
        // tv_pageno counts from 1 while getCurrentPage counts from 0, so page 2 on screen is index
        // 1.
        assertEquals(1, activity.pdfView.getCurrentPage());
        activity.bt_pre.performClick();
        assertEquals("1", activity.tv_pageno.getText().toString());
        assertEquals(0, activity.pdfView.getCurrentPage());
    }

    @Test
    public void pdfListPagesAcrossDocumentsAndStopsAtBothEnds() throws Exception {
        // Given several URLs, next and previous switch documents, and tv_pageno shows the
        // document's position in the list.
        final PdfDisplayActivity activity = openPdf(base + "two.pdf", base + "one.pdf");
        await(() -> activity.pdfView != null && activity.pdfView.getPageCount() == 2);
        assertEquals("2", activity.tv_amount.getText().toString());
        activity.bt_pre.performClick();
        // Previous on the first document does not move; it only shows the pdf_first_page toast.
        assertEquals(activity.getString(R.string.pdf_first_page), ShadowToast.getTextOfLatestToast());

        activity.bt_next.performClick();
        assertEquals("2", activity.tv_pageno.getText().toString());
        // After next, one.pdf is downloaded, so the view's page count drops from 2 to 1.
        await(() -> activity.pdfView.getPageCount() == 1);
        activity.bt_next.performClick();
        assertEquals(activity.getString(R.string.pdf_last_page), ShadowToast.getTextOfLatestToast());
        activity.bt_pre.performClick();
        assertEquals("1", activity.tv_pageno.getText().toString());
        await(() -> activity.pdfView.getPageCount() == 2);
    }

    @Test
    public void pdfListShowsTheLabelledPageWhenAnEarlierDownloadEndsLast() throws Exception {
        // release holds the slow server's answer back until the later document is already shown.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request here blocks on the latch, then answers with the two-page file's bytes, so
        // a late arrival taking over would show as a page count of 2.
        slow.createContext("/", exchange -> {
            try {
                release.await();
                byte[] pdf = Files.readAllBytes(new File(files, "two.pdf").toPath());
                exchange.sendResponseHeaders(200, pdf.length);
                exchange.getResponseBody().write(pdf);
            } catch (Exception ignored) {
            }
            // The exchange is closed whether or not the response was written.
            exchange.close();
        });
        slow.start();
        try {
            final PdfDisplayActivity activity = openPdf(base + "two.pdf",
                    "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.pdf", base + "one.pdf");
            await(() -> activity.pdfView != null && activity.pdfView.getPageCount() == 2);
            activity.bt_next.performClick();
            // The viewer's task is now fetching slow.pdf, which cannot finish while the latch is
            // held.
            await(() -> activity.mTask.getUrl().endsWith("slow.pdf"));
            activity.bt_next.performClick();
            // Moving on reaches one.pdf, document 3, which loads while slow.pdf is still pending.
            await(() -> activity.pdfView.getPageCount() == 1);
            release.countDown();
            // Thirty rounds of 50 ms looper time and 50 ms real sleep give the released download
            // about 1.5 s to complete and post its result.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // The label still reads 3 with one page shown, so the slow download's two pages did
            // not replace the selected document.
            assertEquals("3", activity.tv_pageno.getText().toString());
            assertEquals(1, activity.pdfView.getPageCount());
        } finally {
            // Stopped in finally with no delay so the port is freed even when an assertion fails.
            slow.stop(0);
        }
    }

    @Test
    public void failedPdfDownloadShowsReloadAndReloadOpensIt() throws Exception {
        // later.pdf does not exist yet, so the first download fails and relayout becomes visible.
        final PdfDisplayActivity activity = openPdf(base + "later.pdf");
        await(() -> activity.relayout.getVisibility() == View.VISIBLE);

        // Writing the file before pressing reload lets the second request succeed; afterwards
        // relayout is hidden and container shown.
        writePdf(new File(files, "later.pdf"));
        activity.tv_reload.performClick();
        await(() -> "2".equals(activity.tv_amount.getText().toString()));
        assertEquals(View.GONE, activity.relayout.getVisibility());
        assertEquals(View.VISIBLE, activity.container.getVisibility());
    }

    @Test
    public void textFilesInUtf8WithBomAndInGbk() throws Exception {
        final TxtDisplayActivity bom = openText("bom", base + "bom.txt");
        await(() -> bom.content.getText().toString().contains("第二行"));
        // contains rather than equals, so the check holds whether or not the byte order mark is
        // kept in front of the text.
        assertTrue(bom.content.getText().toString().contains("第一行 UTF-8\n"));
        assertEquals(View.VISIBLE, bom.content.getVisibility());

        final TxtDisplayActivity gbk = openText("gbk", base + "gbk.txt");
        await(() -> gbk.content.getText().length() > 0);
        // The file has no line break, yet the expected text ends with one, so the viewer is
        // expected to end each line it shows with a newline.
        assertEquals("国标编码的文字\n", gbk.content.getText().toString());
    }

    @Test
    public void failedTextDownloadShowsReloadAndReloadShowsTheText() throws Exception {
        final TxtDisplayActivity activity = openText("late", base + "late.txt");
        await(() -> activity.tvReload.getVisibility() == View.VISIBLE);
        // A failed text download leaves the activity open with tvReload visible.
        assertFalse(activity.isFinishing());

        Files.write(new File(files, "late.txt").toPath(), "稍后到达".getBytes("GBK"));
        activity.tvReload.performClick();
        await(() -> activity.content.getText().length() > 0);
        assertEquals("稍后到达\n", activity.content.getText().toString());
        assertEquals(View.VISIBLE, activity.content.getVisibility());
        assertEquals(View.GONE, activity.tvReload.getVisibility());
    }

    private static PdfDisplayActivity openPdf(String... urls) {
        ArrayList<String> pdfs = new ArrayList<>(Arrays.asList(urls));
        // The URLs go under "pdfs" as an ArrayList, which this putExtra overload stores as a
        // Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfDisplayActivity.class).putExtra("pdfs", pdfs);
        return Robolectric.buildActivity(PdfDisplayActivity.class, intent).setup().get();
    }

    private static TxtDisplayActivity openText(String identifier, String url) {
        // The identifier doubles as the title; the URL is what the viewer downloads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtDisplayActivity.class)
                .putExtra(TxtDisplayActivity.IDENTIFIER_EXTRA, identifier)
                .putExtra(TxtDisplayActivity.TITLE_EXTRA, identifier)
                .putExtra(TxtDisplayActivity.URL_EXTRA, url);
        return Robolectric.buildActivity(TxtDisplayActivity.class, intent).setup().get();
    }

    /**
     * Two blank pages, so a page count of 2 identifies this file on screen.
     */
    private static void writePdf(File file) throws Exception {
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(file);
        }
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Each of up to 200 rounds advances the main looper 50 ms so posted callbacks and timers run,
     * checks the condition, then sleeps 50 ms of real time for download threads; after about 10 s
     * of each it fails with "timed out".
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
