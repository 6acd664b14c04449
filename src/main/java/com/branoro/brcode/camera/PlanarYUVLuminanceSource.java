/*
 * Exposes a rectangle of a grey frame to ZXing without copying the frame in advance: getRow and
 * getMatrix read the shared yuvData array on each call, offset by left and top. getBitmap builds
 * on getMatrix to render the same rectangle as opaque grey pixels.
 */
package com.branoro.brcode.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The grey levels of a rectangle of a camera frame (its luminance plane), for ZXing, and that
 * rectangle as a grey Bitmap.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int left;
    private final int top;

    /**
     * The caller must make the rectangle fit inside the frame; arraycopy throws if a row runs past
     * the end of the array.
     */
    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int left, int top, int width, int height) {
        super(width, height);
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Row y of the rectangle starts (y + top) rows down and left columns in; with dataWidth
        // 640, top 100, left 50 and y 0 the copy starts at index 64050.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        byte[] matrix = new byte[getWidth() * getHeight()];
        for (int y = 0; y < getHeight(); y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * getWidth(), getWidth());
        }
        return matrix;
    }

    public Bitmap getBitmap() {
        int[] pixels = new int[getWidth() * getHeight()];
        byte[] matrix = getMatrix();
        for (int i = 0; i < pixels.length; i++) {
            int grey = matrix[i] & 0xff;
            // Multiplying by 0x010101 puts the grey byte into red, green and blue alike, so grey
            // 0x80 becomes 0xff808080.
            pixels[i] = 0xff000000 | (grey * 0x00010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return bitmap;
    }
}
