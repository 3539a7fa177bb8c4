/*
 * Prepares picked or captured images. compressImage downsamples a file and re-encodes it as JPEG
 * under IConstant.LOADING_TEMP_DIR, and getRealPathFromUri turns a file or content Uri into a
 * filesystem path through the media store. When the image or the media row can't be read, they
 * fall back to the original path or to null.
 */
package com.gardarel.vip.agency.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相册/拍照图片处理
 */
public class PhotoUtils {

	/** 压缩后图片的最长边（像素） */
	private static final int MAX_SIDE = 1280;

	/**
	 * 按比例缩小图片（最长边不超过 1280 像素）并以 JPEG 保存到应用临时目录，
	 * 返回新文件的路径；无法读取或保存时返回原路径
	 */
	public static String compressImage(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		// Doubles a power-of-two sample size until the longest side divided by it is at most 1280;
		// e.g. 4000x3000 gives 4000, then 2000, then 1000, so sampleSize is 4 and the decode is
		// 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// Null means the file could not be decoded, so the caller gets its own path back
		// unchanged.
		if (bitmap == null) {
			return filePath;
		}
		File dir = new File(IConstant.LOADING_TEMP_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The output name is "compress_" plus the source file name, so compressing a file with the
		// same name again overwrites the earlier result.
		File outFile = new File(dir, "compress_" + new File(filePath).getName());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return outFile.getPath();
		} catch (IOException e) {
			ObjectUtil.writeLog("PhotoUtils", "压缩图片失败：" + filePath + " " + e);
			return filePath;
		} finally {
			// Runs after compress has written to the stream, on both the success path and the
			// IOException path.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 由图片 Uri 得到文件路径：file:// 直接取路径，content:// 查询媒体库的 DATA 列；取不到时返回 null
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, an empty cursor gives null, and the finally block closes
			// the cursor on every path.
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			cursor.close();
		}
	}
}
