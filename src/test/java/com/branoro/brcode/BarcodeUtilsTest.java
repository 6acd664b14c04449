package com.branoro.brcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.branoro.brcode.activity.BarcodeUtils;
import com.branoro.brcode.camera.BitmapLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeUtilsTest {

    @Test
    public void qrCodeWithLogoDecodesBackToItsText() throws Exception {
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap code = BarcodeUtils.encodeQrCode("扫码 https://example.org/p/31", 300, 300, logo);
        // The logo covers the centre.
        assertEquals(Color.RED, code.getPixel(150, 150));
        Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(code))));
        assertEquals("扫码 https://example.org/p/31", result.getText());
        assertNull(BarcodeUtils.encodeQrCode("", 300, 300, null));
    }
}
