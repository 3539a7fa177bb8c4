/*
 * Builds a QR code Bitmap with zxing: encode the text into a bit matrix, map each module to a
 * black or white ARGB pixel, then optionally draw a logo over the centre.
 */
package com.gardarel.vip.agency.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码生成（zxing）
 */
public class EncodingHandler {

	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	/**
	 * 生成边长为 size 像素的二维码；logo 不为 null 时以 logoSize 像素见方画在中央
	 */
	public static Bitmap createQRCode(String content, Bitmap logo, int logoSize, int size)
			throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// 高容错，中央盖住 logo 后仍可识别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// Keeps a quiet border one module wide.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size,
				size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: with width 200, x 3 and y 2 give 403.
				pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			Canvas canvas = new Canvas(bitmap);
			// Centres the logo, e.g. size 300 and logoSize 60 give a square from 120 to 180.
			int left = (width - logoSize) / 2;
			int top = (height - logoSize) / 2;
			// A null source rectangle draws the whole logo, scaled into the target square.
			canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
		}
		return bitmap;
	}
}
