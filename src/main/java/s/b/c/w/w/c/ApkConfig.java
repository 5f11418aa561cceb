/*
 * Holds fixed offer settings as static strings and reads per-build values from the Android
 * manifest through AndroidManifestUtil, with a default passed to each lookup.
 */
package s.b.c.w.w.c;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;

public class ApkConfig {
	/**
	 * Comma-separated "(id;code)" entries whose ids 8, 1, 3 and 100 are the AdId constants
	 * AdDianjin, AdWaps, AdDianjoy and AdMali; offerAdId holds a single entry of the same shape.
	 */
	protected static String offerAdIds = 
		"(8;0000-YOUR_DIANJIN_APP_KEY),(1;YOUR_WAPS_APP_ID),(3;YOUR_DIANJOY_APP_ID),(100;YOUR_WAPS_APP_ID)";
	protected static String offerAdId = 
		"(8;0000-YOUR_DIANJIN_APP_KEY)";
	protected static String ad_sdk = "3.0.0";
	protected static String currency_name = "金币";//虚拟货币名称

	public static String getOfferAdIds() {
		return offerAdIds;
	}

	public static String getOfferAdId() {
		return offerAdId;
	}
	
	public static String getAd_sdk() {
		return ad_sdk;
	}

	public static String getCurrency_name() {
		return currency_name;
	}


	/**
	 * 获取横竖屏
	 * 
	 * @param context
	 * @return
	 */
	public static String getOriention(Context context) {
		String key = "oriention";
		return AndroidManifestUtil.getManifestString(context, key, 
				"0");
	}

	/**
	 * 获取渠道编号
	 * 
	 * @param context
	 * @return
	 */
	public static String getMarketCode(Context context) {
		String key = "market_code";
		return AndroidManifestUtil.getManifestString(context, key,
				"myapk");
	}

	public static String getDevMode(Context context) {
		String key = "dev_mode";
		return AndroidManifestUtil.getManifestString(context, key,
				"debug");
	}
	
	/**
	 * Release mode holds for a null or empty value or the exact, case-sensitive text "release".
	 * The "debug" fallback and values such as "Release" give false.
	 */
	public static boolean isReleaseMode(Context context) {
		String devMode = getDevMode(context);
		if(devMode == null || devMode.length()==0) {
			return true;
		}
		if(devMode.equals("release")) {
			return true;
		}
		return false;
		
	}


}
