/*
 * Static helpers for barcode work outside the live camera preview. decodeImageFile reads a picture
 * from disk, shrunk by a factor taken from its height over 400. It tries ZBar first, falls back to
 * ZXing only when ZBar finds nothing, and reports synchronously through an AnalyzeCallback.
 * encodeQrCode draws a QR code bitmap and can paint a logo, at most a fifth of each side, over its
 * centre. setLayoutId gives CaptureFragment a custom layout through its arguments, and
 * setFlashEnabled turns the torch of the CameraManager singleton's camera on or off.
 */
package com.branoro.brcode.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.branoro.brcode.camera.BitmapLuminanceSource;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.decode.FormatLists;
import com.branoro.brcode.decode.ZBarDecoder;
import com.branoro.brcode.result.AnalyzeCallback;

import java.util.Hashtable;
import java.util.Vector;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * The class can be called by developers for purposes such as decoding and encoding
 *
 * 二维码/条形码识别,生成工具
 */
@SuppressWarnings("unused")
public class BarcodeUtils {

    /**
     * Argument key that setLayoutId writes and CaptureFragment.onCreateView reads to choose the
     * layout it inflates.
     */
    public static final String EXTRA_LAYOUT_ID = "layout_id";

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_TYPE_BARCODE = 1;
    public static final int RESULT_TYPE_TEXT = 2;

    /**
     * Decode the barcode in a local picture
     */
    public static void decodeImageFile(String picturePath, AnalyzeCallback analyzeCallback) {

        // First pass reads only the image size into opts, without building pixels, so the sample
        // size can be picked before the real decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, opts);

        opts.inJustDecodeBounds = false;
        float max = 400.0f;
        // Integer division by 400: a 1000-pixel-tall image gives 2 (500 tall after decoding), and
        // anything under 400 tall gives 0, which the next check raises to 1 (full size).
        // BitmapFactory may round the factor down to a power of two.
        opts.inSampleSize = (int)(opts.outHeight / max);
        if (opts.inSampleSize <= 0) {
            opts.inSampleSize = 1;
        }

        Bitmap scanBitmap = BitmapFactory.decodeFile(picturePath, opts);
        // A missing, unreadable or non-image file gives no bitmap and counts as a failure.
        if (scanBitmap == null) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
            return;
        }

        // The downsampled bitmap goes to both decoders and, on success, to the callback. ZXing
        // runs only when ZBar returns nothing.
        Result rawResult = decodeWithZbar(scanBitmap);

        if (rawResult == null) {
            rawResult = decodeWithZxing(scanBitmap);
        }

        if (rawResult != null ) {
            // A null callback is allowed, and the outcome is then dropped without notice.
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(scanBitmap, rawResult);
            }
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    /**
     * Decode barcode from picture with ZXing.
     *
     * @param scanBitmap The bitmap to be decoded
     * @return The decoded result
     */
    private static Result decodeWithZxing(Bitmap scanBitmap) {
        // Restricts ZXing to one-dimensional, QR and Data Matrix formats through the
        // POSSIBLE_FORMATS hint.
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = null;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(FormatLists.oneDimensionalFormats);
            decodeFormats.addAll(FormatLists.qrCodeFormats);
            decodeFormats.addAll(FormatLists.dataMatrixFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(hints);

        Result rawResult = null;

        try {
            // 获得待解析的图片
            BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decodeWithState uses the hints set just above. When no code is found ZXing throws,
            // and like any other exception that is printed and turned into a null result.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rawResult;
    }

    /**
     * Decode barcode from picture with ZBar
     *
     * @param scanBitmap The bitmap to be decoded
     * @return The decoded result
     */
    private static Result decodeWithZbar(Bitmap scanBitmap) {

        // 获取图片的宽和高，并把像素存入mData
        int mImageWidth = scanBitmap.getWidth();
        int mImageHeight = scanBitmap.getHeight();
        // One packed int per pixel, so a 400x300 bitmap needs 120000 ints.
        int[] mData = new int[mImageWidth * mImageHeight];
        scanBitmap.getPixels(mData, 0, mImageWidth, 0, 0, mImageWidth,
                mImageHeight);

        // ZBar receives the ARGB ints as 32-bit RGB4 data and converts them to Y800 greyscale
        // before scanning.
        Image barcode = new Image(mImageWidth, mImageHeight, "RGB4");
        barcode.setData(mData);

        ImageScanner mImageScanner = new ImageScanner();

        // scanImage returns how many symbols it found. Zero, or an empty result set, yields null
        // so the caller can try ZXing.
        if ((mImageScanner.scanImage(barcode.convert("Y800"))) != 0) {

            SymbolSet syms = mImageScanner.getResults();

            if (syms == null || syms.isEmpty()) {
                return null;
            }

            // Only the first symbol is turned into a Result. It carries the text and a format
            // mapped by ZBarDecoder, with no raw bytes or points.
            for (Symbol sym : syms) {
                return new Result(sym.getData(), null, null, ZBarDecoder.toBarcodeFormat(sym.getType()));
            }
            return null;
        } else {
            return null;
        }

    }

    /**
     * Encode a bitmap containing the QR code
     */
    @Nullable
    public static Bitmap encodeQrCode(String contents, int width, int height, @Nullable Bitmap logo) {

        // Null or empty contents give a null bitmap before any encoding work.
        if (TextUtils.isEmpty(contents)) {
            return null;
        }

        try {
            // Null when no logo is given. Otherwise a copy no larger than a fifth of the width and
            // a fifth of the height.
            Bitmap logoScaled = scaleForLogo(logo, width, height);

            int halfWidth = 0;
            int halfHeight = 0;
            // Without a logo, halfWidth and halfHeight stay 0, so the logo-area test in the loop
            // never matches and every pixel comes from the QR matrix.
            int logoX = width / 2;
            int logoY = height / 2;

            if (logoScaled != null) {
                halfWidth = logoScaled.getWidth();
                halfHeight = logoScaled.getHeight();
                // Centres the logo. On a 500x500 code with a 100x50 logo, logoX = 200 and logoY =
                // 225.
                logoX = (width - halfWidth) / 2;
                logoY = (height - halfHeight) / 2;
            }

            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // UTF-8 for non-ASCII text, level H error correction so the code can still decode with
            // its centre covered, and no quiet-zone margin around the modules.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();

            // The matrix is sized to width x height, so each (x, y) below maps to one output
            // pixel.
            BitMatrix bitMatrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels inside the logo rectangle take the logo's colour.
                    if (x >= logoX && x < logoX + halfWidth
                            && y >= logoY && y < logoY + halfHeight) {
                        int pixel = logoScaled.getPixel(x - logoX, y - logoY);

                        // A logo pixel of exactly 0 (fully transparent black) shows the QR module
                        // behind it instead, so transparent corners of the logo don't punch holes
                        // in the code.
                        if (pixel == 0) {
                            if (bitMatrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        pixels[y * width + x] = pixel;
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }

                }
            }

            // ARGB_8888 keeps the logo's colours and alpha as written into pixels.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Generally, there is no need to call this method.
     * Internal call to tailor the original picture
     */
    @Nullable
    private static Bitmap scaleForLogo(@Nullable Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        Matrix m = new Matrix();

        // Scale that fits the logo into a fifth of each side while keeping its aspect ratio. For a
        // 500x500 code and a 200x100 logo, min(100/200, 100/100) = 0.5, giving 100x50, about 2% of
        // the code's area.
        float scale = Math.min(width * 1.0f / 5f / bitmap.getWidth(), height * 1.0f / 5f / bitmap.getHeight());

        m.postScale(scale, scale);
        // The last argument asks for filtered (smoothed) scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Set custom layout for {@link com.branoro.brcode.activity.CaptureFragment}
     */
    public static void setLayoutId(@Nullable CaptureFragment fragment, int layoutId) {
        // A null fragment or -1 does nothing. Otherwise the fragment's arguments are replaced by a
        // new bundle, which must happen before the fragment is added.
        if (fragment != null && layoutId != -1) {
            Bundle args = new Bundle();
            args.putInt(EXTRA_LAYOUT_ID, layoutId);
            fragment.setArguments(args);
        }
    }

    /**
     * Does nothing when the singleton has no camera open. Any exception from reading or setting
     * the parameters, such as a device without torch support, is printed and dropped.
     */
    public static void setFlashEnabled(boolean enabled){
        try{
            Camera camera = CameraManager.getInstance().getCamera();
            if(enabled){
                if(camera!=null) {
                    Camera.Parameters parameter = camera.getParameters();
                    parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameter);
                }
            }else{
                if(camera!=null) {
                    Camera.Parameters parameter = camera.getParameters();
                    parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameter);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
