/*
 * Builds the decode hints once, then runs a looper thread whose handler does the decoding.
 * getHandler blocks on a one-count latch until run has created that handler, so callers on other
 * threads wait for it.
 */
package com.branoro.brcode.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.branoro.brcode.activity.CaptureFragment;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程
 */
final class DecodeThread extends Thread {

	public static final String BARCODE_BITMAP_KEY = "barcode_bitmap";

	private final CaptureFragment captureFragment;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerLatch;
	private int mode = ScanMode.MODE_ONE;

	DecodeThread(CaptureFragment captureFragment, Vector<BarcodeFormat> decodeFormats,
			String characterSet, ResultPointCallback resultPointCallback) {

		this.captureFragment = captureFragment;
		handlerLatch = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(3);

		// 未指定格式时使用默认的格式集合
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(FormatLists.oneDimensionalFormats);
			decodeFormats.addAll(FormatLists.qrCodeFormats);
			decodeFormats.addAll(FormatLists.dataMatrixFormats);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		// Hashtable rejects null values, so the character set is added only when given; the
		// callback, put unconditionally, must therefore be non-null.
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				resultPointCallback);

	}
	
	public void setMode(int mode){
		this.mode = mode;
	}

	/**
	 * 获取内部的Handler
	 */
	Handler getHandler() {
		try {
			handlerLatch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Made after Looper.prepare, the handler is bound to this thread; mode is copied only at
		// this point.
		DecodeHandler decodeHandler = new DecodeHandler(captureFragment, hints);
		decodeHandler.mode = mode;
		handler = decodeHandler;
		handlerLatch.countDown();
		Looper.loop();
	}

}
