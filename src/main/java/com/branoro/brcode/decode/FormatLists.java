/*
 * Fixed format sets grouped by symbology: eleven one-dimensional formats, QR code alone, and Data
 * Matrix alone.
 */
package com.branoro.brcode.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The code formats the decoders look for.
 */
public final class FormatLists {
    /**
     * Being EnumSets, the sets iterate in the enum's declaration order and hold no duplicates.
     */
    public static final Collection<BarcodeFormat> oneDimensionalFormats = EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    public static final Collection<BarcodeFormat> qrCodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
    public static final Collection<BarcodeFormat> dataMatrixFormats = EnumSet.of(BarcodeFormat.DATA_MATRIX);

    private FormatLists() {
    }
}
