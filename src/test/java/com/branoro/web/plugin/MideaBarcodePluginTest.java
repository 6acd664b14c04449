/*
 * Tests the barcode plug-in's scan action from start to end under Robolectric. Exec starts an
 * activity for result, and that intent must resolve to CaptureActivity. The test then runs that
 * screen with a generated QR frame. It passes the screen's result code and intent back through the
 * host's cordova onActivityResult, as the page's activity would. A cancelled scan must fail the
 * callback and still let a second scan start.
 */
package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ResolveInfo;

import com.branoro.brcode.CaptureActivityTest;
import com.branoro.brcode.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MideaBarcodePluginTest {

    private Activity page;
    private PluginHost host;

    @Before
    public void setUp() {
        // The permission is granted before exec runs, because both tests expect scan to start an
        // activity straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page = Robolectric.setupActivity(Activity.class);
        host = new PluginHost(page, "MideaBarcodePlugin", MideaBarcodePlugin.class);
    }

    @Test
    public void scanEndsWithTextAndFormatInCallback() throws Exception {
        String callbackId = host.exec("scan", "[]");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Resolving through the package manager checks where the intent actually leads, whether it
        // names its target outright or only by action.
        ResolveInfo screen = page.getPackageManager().resolveActivity(started.intent, 0);
        assertEquals(CaptureActivity.class.getName(), screen.activityInfo.name);

        CaptureActivity scan = CaptureActivityTest.startScan(started.intent);
        // A 160×160 QR bit matrix that encodes the expected text is fed in as a camera frame.
        // awaitFinish then waits until the scan screen has finished and set its result.
        CaptureActivityTest.sendFrame(new MultiFormatWriter().encode("plugin-scan-9", BarcodeFormat.QR_CODE, 160, 160));
        CaptureActivityTest.awaitFinish(scan);
        // The page's Cordova activity hands the scan screen's result to the plug-in.
        host.cordova.onActivityResult(started.requestCode, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        PluginResult result = host.result(callbackId);
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        JSONObject scanned = new JSONObject(result.getMessage());
        assertEquals("plugin-scan-9", scanned.getString("text"));
        assertEquals("QR_CODE", scanned.getString("format"));
    }

    @Test
    public void closedScanReportsFailureAndAllowsAnotherScan() {
        String callbackId = host.exec("scan", "[]");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // RESULT_CANCELED with a null data intent is what a closed scan screen reports.
        host.cordova.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(callbackId).getStatus());
        // The failure message is a fixed string, checked exactly.
        assertEquals("扫码失败", host.result(callbackId).getStrMessage());

        host.exec("scan", "[]");
        // The second scan starts an intent with the same action, which shows the failed scan did
        // not block another one.
        assertEquals(started.intent.getAction(), shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }
}
