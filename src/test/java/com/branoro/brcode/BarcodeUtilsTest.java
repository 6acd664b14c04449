/*
 * Checks BarcodeUtils in both directions under Robolectric: encodeQrCode output is decoded again
 * with ZXing's MultiFormatReader, and decodeImageFile is given paths that yield no bitmap and must
 * report failure through AnalyzeCallback.
 */
package com.branoro.brcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.branoro.brcode.activity.BarcodeUtils;
import com.branoro.brcode.camera.BitmapLuminanceSource;
import com.branoro.brcode.result.AnalyzeCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class BarcodeUtilsTest {

    @Test
    public void qrCodeWithLogoDecodesBackToItsText() throws Exception {
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // A 300 by 300 code with a 60 by 60 red logo; the text mixes Chinese and a URL, so
        // non-ASCII content must survive the round trip.
        Bitmap code = BarcodeUtils.encodeQrCode("扫码 https://example.org/p/31", 300, 300, logo);
        // The logo covers the centre.
        assertEquals(Color.RED, code.getPixel(150, 150));
        // HybridBinarizer turns the bitmap's luminance into black and white modules; the decode
        // succeeds with the logo covering the middle thanks to QR error correction.
        Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(code))));
        assertEquals("扫码 https://example.org/p/31", result.getText());
        // Empty text yields null rather than a bitmap.
        assertNull(BarcodeUtils.encodeQrCode("", 300, 300, null));
    }

    @Test
    public void missingOrNonImageFileReportsFailure() throws Exception {
        // As on a device: a file that is no picture decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = File.createTempFile("scan", ".jpg");
        Files.write(text.toPath(), "not a picture".getBytes("UTF-8"));
        // An array holds the count because the anonymous callback can capture only effectively
        // final locals.
        final int[] failures = {0};
        AnalyzeCallback callback = new AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap barcode, Result result) {
            }

            @Override
            public void onAnalyzeFailed() {
                failures[0]++;
            }
        };
        // Both calls must report before they return, since the count is read right after: once for
        // bytes that are no image, once for a path with no file.
        BarcodeUtils.decodeImageFile(text.getPath(), callback);
        BarcodeUtils.decodeImageFile(new File(text.getParent(), "missing-scan.jpg").getPath(), callback);
        assertEquals(2, failures[0]);
    }
}
