/*
 * Decodes a grayscale preview frame with the ZBar library, limited to the camera framing
 * rectangle, and converts the first symbol found into a ZXing Result. loadNativeLibrary must
 * succeed before decode does any work; until then decode only logs an error and returns null.
 * toBarcodeFormat maps ZBar symbol types onto ZXing formats.
 */
package com.branoro.brcode.decode;

import android.graphics.Rect;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.branoro.brcode.camera.CameraManager;

import java.util.Iterator;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * zbar解码类，同时也管理解码前预备步骤
 * 
 */

public class ZBarDecoder implements Decoder {
	/**
	 * Static, so one successful load serves every instance.
	 */
	private static boolean libraryLoaded = false;

	public static void loadNativeLibrary(){
		try{
			System.loadLibrary("iconv");
			libraryLoaded = true;
		}catch(Exception | UnsatisfiedLinkError e){
			e.printStackTrace();
		}
	}
	
	private ImageScanner scanner;
	
	public ZBarDecoder(){
		scanner = new ImageScanner();
		// Density 3 spaces scan lines three pixels apart in each direction, fewer lines than
		// density 1.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
	}
	
	@Override
	public Result decode(byte[] frameData, int width, int height) {		
		
		Result result = null;

		if (!libraryLoaded)
		{
			Log.e("ZBarDecoder", "请先调用 ZBarDecoder.loadNativeLibrary() 方法!!");
		}
		else
		{
			Rect cropRect = CameraManager.getInstance().getFramingRect();// 设定解码区域
			// Y800 reads the buffer as 8-bit luminance, one byte per pixel, so a 640 by 480 frame
			// needs its first 307200 bytes.
			Image barcode = new Image(width, height,"Y800"); // 灰度图像,一个字节代表一个像素
			barcode.setData(frameData);
			if (cropRect != null)
				barcode.setCrop(cropRect.left, cropRect.top, cropRect.width(), cropRect.height());// 设定解码区域
			
			// scanImage returns the number of symbols found; only the first symbol is kept, and
			// its raw bytes and points are left null.
			if(scanner.scanImage(barcode)!=0){
				SymbolSet symbols = scanner.getResults();
				if(symbols != null && !symbols.isEmpty()){
					Iterator<Symbol> iterator = symbols.iterator();
					if(iterator.hasNext()){
						Symbol sym = iterator.next();
						result = new Result(sym.getData(), null, null, toBarcodeFormat(sym.getType()));
					}
				}
			}
			
			Log.i("ZBarDecoder","decode by zbar :" + (result!=null? result.getText()+"-----"+result.getBarcodeFormat():""));
		}
		return result;
	}

	public static BarcodeFormat toBarcodeFormat(int zbarFormat)
	{
		// Any ZBar type not listed below falls back to CODABAR.
		BarcodeFormat format = BarcodeFormat.CODABAR;
		switch(zbarFormat)
		{
			case Symbol.CODABAR:
				format = BarcodeFormat.CODABAR;
				break;
	        case Symbol.EAN8:
	        	format = BarcodeFormat.EAN_8;
	        	break;
	        case Symbol.UPCE:
	        	format = BarcodeFormat.UPC_E;
	        	break;
	        case Symbol.UPCA:
	        	format = BarcodeFormat.UPC_A;
	        	break;
	        case Symbol.EAN13:
	        	format = BarcodeFormat.EAN_13;
	        	break;
	        case Symbol.CODE39: 
	        	format = BarcodeFormat.CODE_39;
	        	break;
	        case Symbol.PDF417:
	        	format = BarcodeFormat.PDF_417;
	        	break;
	        case Symbol.QRCODE:
	        	format = BarcodeFormat.QR_CODE;
	        	break;
	        case Symbol.CODE93:
	        	format = BarcodeFormat.CODE_93;
	        	break;
	        case Symbol.CODE128:
	        	format = BarcodeFormat.CODE_128;
	        	break;
	        case Symbol.DATABAR:
	        	format = BarcodeFormat.RSS_14;
	        	break;
		}
		
		return format;
	}
}
