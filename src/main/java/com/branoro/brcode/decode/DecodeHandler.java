/*
 * Runs on the decoding thread and handles three requests: decode a preview frame, quit the
 * thread's loop, and toggle the scan mode. Each frame is tried first with the primary decoder and,
 * if that finds nothing, with the ZBar decoder. The outcome is posted as a success or failure
 * message to the capture fragment's handler. Mode changes are mirrored to the fragment so both
 * sides hold the same value.
 */
package com.branoro.brcode.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.branoro.brcode.R;
import com.branoro.brcode.activity.CaptureFragment;

import java.util.Hashtable;

/**
 * 解码工作线程
 */
final class DecodeHandler extends Handler {

  private static final String TAG = DecodeHandler.class.getSimpleName();

  /**
   * Flips between the two ScanMode values on each toggle message; it starts at MODE_ONE unless the
   * owner sets it before messages arrive.
   */
  public int mode = ScanMode.MODE_ONE;
  
  private final CaptureFragment captureFragment;//扫描界面的Fragment
  
  private Hashtable<DecodeHintType, Object> hints;
  
  private PrimaryDecoder primaryDecoder;
  private ZBarDecoder fallbackDecoder;

  DecodeHandler(CaptureFragment captureFragment, Hashtable<DecodeHintType, Object> hints) {
    this.hints = hints;
    this.captureFragment = captureFragment;
    this.primaryDecoder = new PrimaryDecoder(hints);
    this.fallbackDecoder = new ZBarDecoder();
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == R.id.decode) {
      // The frame bytes ride in obj, with width in arg1 and height in arg2.
      decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
      
    } else if (message.what == R.id.quit) {
      // Stops the loop of the thread this handler runs on, ending that thread's run method.
      Looper.myLooper().quit();
    }else if (message.what == R.id.toggle_mode) {//切换模式
    	if(mode==ScanMode.MODE_ONE){
    		mode = ScanMode.MODE_TWO;
    	}else{
    		mode = ScanMode.MODE_ONE;
    	}
    	if(captureFragment!=null)
    		captureFragment.setMode(mode);
    }
  }

  /**
   * Decode the data within the viewfinder rectangle, and time how long it took. For efficiency,
   * reuse the same reader objects from one decode to the next.
   * 
   * @param data The YUV preview frame.
   * @param width The width of the preview frame.
   * @param height The height of the preview frame.
   */
  private void decodeFrame(byte[] data, int width, int height) {
    long start = System.currentTimeMillis();

    Result rawResult = primaryDecoder.decode(data, width, height);
    if (rawResult != null) {
      long end = System.currentTimeMillis();
      Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
      Message message = Message.obtain(captureFragment.getCaptureHandler(), R.id.decode_succeeded, rawResult);
      // Only the primary path attaches the bitmap of its source; a ZBar result is sent without
      // one.
      if (primaryDecoder.getSource() != null) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DecodeThread.BARCODE_BITMAP_KEY, primaryDecoder.getSource().getBitmap());
        message.setData(bundle);
      }
      message.sendToTarget();
    } else {// zbar decode
      rawResult = fallbackDecoder.decode(data, width, height);
      if(rawResult == null){
        Message message = Message.obtain(captureFragment.getCaptureHandler(), R.id.decode_failed);
        message.sendToTarget();
      }else{
        Message message = Message.obtain(captureFragment.getCaptureHandler(), R.id.decode_succeeded, rawResult);
        message.sendToTarget();
      }
    }
  }
}
