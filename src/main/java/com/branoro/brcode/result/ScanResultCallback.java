package com.branoro.brcode.result;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.branoro.brcode.activity.CaptureActivity;
import com.google.zxing.Result;

/**
 * Hands the scan back to the caller of CaptureActivity: on success the text under "SCAN_RESULT"
 * and the format under "SCAN_RESULT_TYPE" with RESULT_OK; on failure RESULT_CANCELED. Either way
 * the scan screen closes.
 */
public class ScanResultCallback implements AnalyzeCallback {
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    public static final String EXTRA_SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";

    private final CaptureActivity activity;

    public ScanResultCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnalyzeSuccess(Bitmap barcode, Result result) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SCAN_RESULT, result.getText());
        intent.putExtra(EXTRA_SCAN_RESULT_TYPE, result.getBarcodeFormat().toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onAnalyzeFailed() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
