/*
 * Crops each grey frame to the scan frame from CameraManager, binarises it with HybridBinarizer
 * and decodes it with one MultiFormatReader that keeps the hints set at construction; the cropped
 * source of a hit is kept for getSource.
 */
package com.branoro.brcode.decode;

import android.graphics.Rect;

import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodes the scan frame's part of a preview frame with ZXing.
 */
public class PrimaryDecoder implements Decoder {

    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /** The frame part of the last successful decode; null after a miss. */
    private PlanarYUVLuminanceSource source;

    public PrimaryDecoder(Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader.setHints(hints);
    }

    @Override
    public Result decode(byte[] frameData, int width, int height) {
        // Cleared first so that a miss, or a thrown exception, leaves getSource returning null
        // rather than an older frame.
        source = null;
        Rect rect = CameraManager.getInstance().getFramingRect();
        if (rect == null) {
            // With the camera closed the whole frame is decoded.
            rect = new Rect(0, 0, width, height);
        }
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(frameData, width,
                rect.left, rect.top, rect.width(), rect.height());
        try {
            // decodeWithState reuses the readers configured by setHints instead of rebuilding them
            // for each frame.
            Result result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(frame)));
            source = frame;
            return result;
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after a hit and after a miss alike, clearing reader state before the next
            // frame.
            multiFormatReader.reset();
        }
    }

    public PlanarYUVLuminanceSource getSource() {
        return source;
    }
}
