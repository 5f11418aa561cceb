/*
 * Device and network helpers: building a fallback device identifier, checking installed packages
 * and connectivity, and running one task on a throwaway thread. getIMEI falls back to
 * generatorApkUserId when no hardware identifier can be read. isConnectWifi repeats the Wi-Fi
 * check that generatorApkUserId uses to decide whether to read an IP.
 */
package android.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidUtil {
	private static final String VIRTUAL_IMEI = "virtual";
	private final static String tag = "AndroidUtil";

	public static String generatorApkUserId(Context context) {
		String ip = "virtualIp";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null && wifiManager.isWifiEnabled() && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			// The IPv4 address comes back as an int and is kept as its decimal string; the result
			// is that value, a 14-digit yyyyMMddHHmmss time and a number from 0 to 999, joined by
			// hyphens.
			ip = String.valueOf(wifiManager.getConnectionInfo().getIpAddress());
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStr = sdf.format(new Date());
		int ran = (int) (1000 * Math.random());
		return ip + "-" + timeStr + "-" + ran;
	}

	public static String getIMEI(Context context) {
		String imeiString = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				imeiString = telephonyManager.getDeviceId();
				if (StringUtil.isNotBlank(imeiString))
					return imeiString;
				imeiString = telephonyManager.getLine1Number();
				if (StringUtil.isNotBlank(imeiString))
					return imeiString;
			}
		} catch (Exception e) {
			 Mylog.d(tag, "获取不到手机信息.");
		}
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Strips the colons, so a MAC of 00:11:22:33:44:55 becomes "mac001122334455"; a null
			// service, connection info or address throws and falls through to the generated id.
			imeiString = "mac" + wifiManager.getConnectionInfo().getMacAddress().replaceAll(":", "");
		} catch (Exception e) {
			Mylog.d(tag, "获取不到网卡mac地址.");
			imeiString = generatorApkUserId(context);
		}
		return imeiString;
	}

	public static boolean haveInstalledPackage(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * description: 监测网络是否已经连接上<br>
	 * param: @param context
	 * param: @return<br>
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aNet = cManager.getActiveNetworkInfo();
		// Uses isAvailable rather than isConnected, and no active network means false.
		return aNet != null ? aNet.isAvailable() : false;
	}

	public static boolean isConnectWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager != null && wifiManager.isWifiEnabled() && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	public static boolean packageInstalled(Context ct, String pack) {
		return haveInstalledPackage(ct, pack);
	}

	/**
	 * description: notice: 确保执行的对应的线程Thread<br>
	 * 
	 * param: @param name<br>
	 */
	public static void postReallyNewThread(String name, Runnable run) {
		final HandlerThread mLatest = new HandlerThread(name);
		mLatest.start();

		// The looper handles messages in posting order, so the quit message below runs only after
		// run returns, which ends the thread; each call starts a new thread.
		new Handler(mLatest.getLooper()).post(run);
		// run执行完后结束线程
		new Handler(mLatest.getLooper()).post(new Runnable() {
			public void run() {
				mLatest.quit();
			}
		});
	}

}
