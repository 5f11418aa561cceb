/*
 * Holds the offer wall state in static fields and persists it as one serialized Object[]
 * {totalScore, marketCode, offerAdList} under "mali/mali_config.obj" in the app's files. init
 * reloads the file and save writes it, so callers run init before reading and save after changing.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.util.AndroidFileUtil;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import s.b.c.w.w.c.ApkConfig;

/**
 * 积分墙保存的状态:积分、渠道编号和广告列表
 */
public class MaliConfig {

	private static final String CONFIG_FILE = "mali/mali_config.obj";

	public static int totalScore = 0;
	public static String marketCode;
	private static ArrayList<OfferAd> offerAdList = new ArrayList<OfferAd>();

	/**
	 * 从应用文件读取,没有保存过时保持当前值
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void init(Context context) {
		Object saved = FileUtil.loadFileToObject(AndroidFileUtil.getContextPathFileName(context, CONFIG_FILE));
		// Anything that is not an Object[] leaves the current values; the element order must match
		// save.
		if (saved instanceof Object[]) {
			Object[] values = (Object[]) saved;
			totalScore = (Integer) values[0];
			marketCode = (String) values[1];
			offerAdList = (ArrayList<OfferAd>) values[2];
		}
	}

	public static synchronized void save(Context context) {
		FileUtil.saveObjectToFile(new Object[] { totalScore, marketCode, offerAdList },
				AndroidFileUtil.getContextPathFileName(context, CONFIG_FILE));
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static List<OfferAd> getOfferAdList() {
		return offerAdList;
	}

	static void setOfferAdList(List<OfferAd> offerAds) {
		// Copies, so later changes to the caller's list do not reach the saved state.
		offerAdList = new ArrayList<OfferAd>(offerAds);
	}

	public static String getCurrencyName(Context context) {
		return ApkConfig.getCurrency_name();
	}

	/**
	 * 积分墙服务器 host[:port],来自manifest的meta-data cache_server
	 */
	public static String getCacheServer(Context context) {
		// Falls back to a fixed default host when the meta-data is missing.
		return AndroidManifestUtil.getManifestString(context, "cache_server", "offers.adhost.example");
	}
}
