/*
 * Reads the app's own package data through PackageManager. The name and version getters cache
 * results in static fields on first use. One PackageInfo lookup sets both version fields, so
 * either version getter fills the other. The meta-data readers query on every call and fall back
 * to the caller's default.
 */
package android.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AndroidManifestUtil {
	private final static String tag = "AndroidManifestUtil";

	/** android:versionCode */
	protected static int localVersionCode = -1;
	/** android:versionName */
	protected static String localVersionName = null;
	protected static String appNameEn = null;

	/**
	 * description: 英文名称<br>
	 * param: @return appNameEn<br>
	 */
	public static String getAppNameEn(Context context) {
		if (StringUtil.isBlank(appNameEn)) {
			String pName = context.getPackageName();
			String[] split = pName.split("\\.");
			// Takes the second-to-last dot segment, so "com.example.demo.app" gives "demo"; with
			// two or fewer segments the field stays null, null is returned and the split repeats
			// on the next call.
			if (split != null && split.length > 2)
				appNameEn = split[split.length - 2];
		}
		return appNameEn;
	}

	/**
	 * description: version code<br>
	 * param: @return localVersionCode<br>
	 */
	public static int getLocalVersionCode(Context context) {
		// A code of 0 or less counts as not yet loaded, so after a failed lookup -1 is returned
		// and the lookup runs again on the next call.
		if (localVersionCode <= 0) {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				localVersionCode = pi.versionCode;
				localVersionName = pi.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return localVersionCode;
	}

	/**
	 * description: 版本编号<br>
	 * param: @return localVersionName<br>
	 */
	public static String getLocalVersionName(Context context) {
		if (StringUtil.isBlank(localVersionName)) {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				localVersionCode = pi.versionCode;
				localVersionName = pi.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return localVersionName;
	}

	public static Integer getManifestInt(Context context, String metaKey, Integer defaultVal) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(metaKey);
			if (value != null) {
				// Parses the value's text, so "12" gives 12; text that is not an integer throws,
				// is caught below and the default comes back, as it also does when the app has no
				// meta-data at all.
				defaultVal = new Integer(value.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}

	public static String getManifestString(Context context, String metaKey, String defaultVal) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(metaKey);
			if (value != null) {
				defaultVal = value.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}

}
