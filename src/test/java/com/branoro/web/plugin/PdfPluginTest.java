/*
 * An end-to-end test of the PDF and text viewers opened by PdfPlugin from a plain Activity. It
 * builds a temporary folder holding the server's two property files, a three-page PDF and a
 * GBK-encoded text file, and serves it through ModuleServer. showPdf must open a viewer that shows
 * a page count of 3. showTxt must start the text viewer for a result, show the decoded text, send
 * nothing back when the viewer closes, and open the viewer again on a second call. The await
 * helper polls the UI while idling the main looper.
 */
package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.branoro.StandIn;
import com.branoro.activity.PdfDisplayActivity;
import com.branoro.activity.TxtDisplayActivity;
import com.branoro.config2.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.ModuleServer;

/** A page opens the PDF and text viewers through the plug-in; they show the served documents. */
@RunWith(RobolectricTestRunner.class)
public class PdfPluginTest {

    @Test
    public void showPdfAndShowTxtOpenTheViewersOnTheDocuments() throws Exception {
        File data = Files.createTempDirectory("viewer-server").toFile();
        // Only these two property files are copied from the stub data folder; the documents are
        // written below.
        for (String name : new String[]{"users.properties", "server.properties"}) {
            Files.copy(new File("stubs/server/data", name).toPath(), new File(data, name).toPath());
        }
        File files = new File(data, "files");
        files.mkdirs();
        // PDFBox builds three blank pages, and try-with-resources closes the document after saving
        // it.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(new File(files, "three.pdf"));
        }
        // The text is stored as GBK bytes, so the viewer only shows 门店通知 if it decodes them as
        // GBK.
        Files.write(new File(files, "note.txt").toPath(), "门店通知".getBytes("GBK"));
        String base = "http://127.0.0.1:" + ModuleServer.start(0, data.getPath()) + "/files/";
        Activity page = Robolectric.setupActivity(Activity.class);
        StandIn.bindDownloadService(page.getApplication());
        PluginHost host = new PluginHost(page, "PdfPlugin");

        // Unlike showTxt, showPdf starts its viewer with startActivity, so it is read with
        // getNextStartedActivity.
        host.exec("showPdf", "[{\"url\":\"" + base + "three.pdf\"}]");
        Intent pdf = shadowOf(page).getNextStartedActivity();
        final PdfDisplayActivity pdfViewer = Robolectric.buildActivity(PdfDisplayActivity.class, pdf).setup().get();
        // tv_amount shows the page count, which is "3" once the PDF is downloaded and opened.
        await(() -> "3".equals(((TextView) pdfViewer.findViewById(R.id.tv_amount)).getText().toString()));

        String callback = host.exec("showTxt", "[{\"url\":\"" + base + "note.txt\",\"title\":\"通知\",\"identifier\":\"note\"}]");
        // showTxt sends no answer when it opens the viewer.
        assertNull(host.result(callback));
        Intent txt = shadowOf(page).getNextStartedActivityForResult().intent;
        host.cordova.setActivityResultRequestCode(PdfPlugin.QRC); // as the module screen notes each request it starts
        // The intent is resolved through the package manager to check which activity the manifest
        // routes it to, and 375 then names that class so Robolectric can build it.
        ResolveInfo viewer = page.getPackageManager().resolveActivity(txt, 0);
        assertEquals(TxtDisplayActivity.class.getName(), viewer.activityInfo.name);
        final TxtDisplayActivity txtViewer = Robolectric.buildActivity(TxtDisplayActivity.class,
                txt.setClassName(page, viewer.activityInfo.name)).setup().get();
        final TextView content = (TextView) txtViewer.findViewById(R.id.content);
        await(() -> content.getText().length() > 0);
        // The viewer ends the one line of text with a newline.
        assertEquals("门店通知\n", content.getText().toString());
        // Closed after the read, its result reaches the plug-in through the host; a second showTxt opens the viewer again.
        txtViewer.finish();
        host.cordova.onActivityResult(PdfPlugin.QRC, shadowOf(txtViewer).getResultCode(), null);
        // Closing the viewer still sends no answer on the showTxt callback.
        assertNull(host.result(callback));
        callback = host.exec("showTxt", "[{\"url\":\"" + base + "note.txt\",\"title\":\"通知\",\"identifier\":\"note\"}]");
        assertNull(host.result(callback));
        // The reopened viewer is started for a result with the same request code, PdfPlugin.QRC.
        assertEquals(PdfPlugin.QRC, shadowOf(page).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Polls up to 200 rounds: each advances the main looper's clock by 50 ms, checks the
     * condition, then sleeps 50 ms of real time. That allows at most about 10 seconds before
     * failing with "timed out".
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
