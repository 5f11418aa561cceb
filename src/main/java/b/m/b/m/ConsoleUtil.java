/*
 * Reports offer wall events to the server named by MaliConfig.getCacheServer as one GET request
 * each. Every public method goes through report, which loads MaliConfig on the caller's thread and
 * builds and sends the URL on a new thread. The response is discarded.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;

/**
 * 向积分墙服务器报告,每次一个GET请求,在后台线程发送
 */
public class ConsoleUtil {

	/**
	 * Keeps the application context, so the thread holds no Activity.
	 */
	private static void report(Context context, final String action, final String packageName, final String params) {
		final Context appContext = context.getApplicationContext();
		// Loads the saved marketCode before the thread reads it.
		MaliConfig.init(appContext);
		new Thread() {
			@Override
			public void run() {
				String urlStr = "http://" + MaliConfig.getCacheServer(appContext) + "/android/" + action + ".do?";
				urlStr += "imei=" + AndroidUtil.getIMEI(appContext);
				urlStr += "&packageName=" + packageName;
				urlStr += "&appNameEn=" + AndroidManifestUtil.getAppNameEn(appContext);
				urlStr += "&marketCode=" + MaliConfig.marketCode;
				urlStr += "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(appContext);
				// The result is ignored; a failed request is neither retried nor reported.
				FileDownUtil.getHttpContent(urlStr + params);
			}
		}.start();
	}

	public static void adDownBegin(Context context, String packageName) {
		report(context, "adDownBegin", packageName, "");
	}

	public static void adDownEnd(Context context, String packageName) {
		report(context, "adDownEnd", packageName, "");
	}

	public static void adInstallEnd(Context context, String packageName) {
		report(context, "adInstallEnd", packageName, "");
	}

	public static void adActiveApk(Context context, String packageName) {
		report(context, "adActiveApk", packageName, "");
	}

	public static void addScoreToMaliServer(Context context, int score, int adId, String adType) {
		// Reports this app's own package name, followed by the score and the ad fields.
		report(context, "addScoreToMaliServer", context.getPackageName(),
				"&score=" + score + "&adId=" + adId + "&adType=" + adType);
	}

	/**
	 * @param packageName 消费积分的应用,null表示本应用
	 */
	public static void spendScoreToMaliServer(Context context, String packageName, int score) {
		report(context, "spendScoreToMaliServer", packageName == null ? context.getPackageName() : packageName,
				"&score=" + score);
	}

	/**
	 * 积分墙显示时报告
	 */
	public static void appOfferOpenOfferTip(Context context) {
		report(context, "appOfferOpenOfferTip", context.getPackageName(), "");
	}
}
