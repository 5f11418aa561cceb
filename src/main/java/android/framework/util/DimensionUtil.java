/*
 * Converts dip values to pixels using the screen density.
 */
package android.framework.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DimensionUtil {

	/**
	 * dip转为像素,按屏幕密度四舍五入
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds. Example: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
