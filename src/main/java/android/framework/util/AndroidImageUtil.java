/*
 * Decodes an image file downscaled by a power-of-two sample size so it fits within the given width
 * and height.
 */
package android.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class AndroidImageUtil {

	/**
	 * 取能装进最大宽高的2的幂作为采样率解码图片,文件不能解码时返回null
	 */
	public static Bitmap decodeFileName(String fileName, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, allocating no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Example: 1000x800 into 300x300 tries 2 (500x400) then 4 (250x200), so sampleSize is 4.
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(fileName, options);
	}
}
