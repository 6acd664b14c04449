package com.branoro.brcode.result;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Receives the outcome of a scan or of an image file decode.
 */
public interface AnalyzeCallback {
    void onAnalyzeSuccess(Bitmap barcode, Result result);

    void onAnalyzeFailed();
}
