/*
 * Builds absolute file paths under the "mali/" folder of the app's files for the offer wall's
 * local data.
 */
package b.m.b.m.c;

import android.content.Context;
import android.framework.util.AndroidFileUtil;
import android.framework.util.UrlUtil;

/**
 * 积分墙本地文件的绝对路径,取路径时创建所在目录
 */
public class ConfigUtil {

	private static final String ROOT = "mali/";

	/**
	 * 某个应用的properties文件
	 */
	public static String getAbPackageNamePropertiesFileName(Context context, String packageName, String fileName) {
		// Example: package com.x and name cfg give mali/com.x/cfg.properties.
		return AndroidFileUtil.getContextPathFileName(context, ROOT + packageName + "/" + fileName + ".properties");
	}

	/**
	 * 广告对象的序列化文件
	 */
	public static String getAbOfferAdObjectFileName(Context context, String adId) {
		return AndroidFileUtil.getContextPathFileName(context, ROOT + "offer/" + adId + ".obj");
	}

	public static String getAbOfferAdIconFileName(Context context, String adId) {
		// One icon per adId, stored without a file extension.
		return AndroidFileUtil.getContextPathFileName(context, ROOT + "icon/" + adId);
	}

	/**
	 * 广告截图,每张图一个文件
	 */
	public static String getAbOfferAdImageFileName(Context context, String adId, String imageUrl) {
		// Images are grouped in a folder per adId and named by UrlUtil.getFileNameWithParams of
		// the image URL.
		return AndroidFileUtil.getContextPathFileName(context,
				ROOT + "image/" + adId + "/" + UrlUtil.getFileNameWithParams(imageUrl));
	}

	public static String getAbAdDbFileName(Context context) {
		// One database file shared by the whole offer wall.
		return AndroidFileUtil.getContextPathFileName(context, ROOT + "ad.db");
	}
}
