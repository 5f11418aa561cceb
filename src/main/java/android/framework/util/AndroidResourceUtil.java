package android.framework.util;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's own package at run time, without going through the
 * generated R class.
 */
public class AndroidResourceUtil {

	/**
	 * description: 获取资源id：style<br>
	 * param: @param context
	 * param: @param key
	 * param: @return<br>
	 */
	public static int getStyleId(Context context, String key) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers must
		// check for 0 before using the id.
		return context.getResources().getIdentifier(key, "style", context.getPackageName());
	}

	/**
	 * description: 获取资源id：id<br>
	 * param: @param context
	 * param: @param id_name
	 * param: @return<br>
	 */
	public static int getId(Context context, String id_name) {
		return context.getResources().getIdentifier(id_name, "id", context.getPackageName());
	}

	/**
	 * description: 获取资源id：string<br>
	 * param: @param context
	 * param: @param key
	 * param: @return<br>
	 */
	public static int getStringId(Context context, String key) {
		return context.getResources().getIdentifier(key, "string", context.getPackageName());
	}

	/**
	 * description: 获取资源id：drawable<br>
	 * param: @param context
	 * param: @param key
	 * param: @return<br>
	 */
	public static int getDrawableId(Context context, String key) {
		return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
	}

	/**
	 * description: 获取资源id：layout文件<br>
	 * param: @param context
	 * param: @param viewLayoutKey
	 * param: @return<br>
	 */
	public static int getLayoutId(Context context, String viewLayoutKey) {
		return context.getResources().getIdentifier(viewLayoutKey, "layout", context.getPackageName());
	}

	/**
	 * description: 获取资源id：raw文件目录<br>
	 * param: @param context
	 * param: @param key
	 * param: @return<br>
	 */
	public static int getRawId(Context context, String key) {
		return context.getResources().getIdentifier(key, "raw", context.getPackageName());
	}

	public static int getColorId(Context context, String key) {
		return context.getResources().getIdentifier(key, "color", context.getPackageName());
	}

}
