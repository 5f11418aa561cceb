/*
 * One offer wall entry, filled by fromJson from one item of offers.data and kept in MaliConfig's
 * saved list.
 */
package b.m.b.m;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 积分墙广告,属性名与服务器offers.data中的键相同
 */
public class OfferAd implements Serializable {

	/**
	 * A fixed value keeps saved lists readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String adId;
	private String title;
	private String introduce;
	private String description;
	private String provider;
	private String apkVersion;
	private String packageName;
	// 图标、截图和apk文件名的基础地址
	private String baseUrl;
	private String iconFileName;
	private String apkFileName;
	private long apkFileSize;
	// 截图文件名,逗号分隔
	private String imageFileNames;
	private String action;
	private int score;
	// 大于0时安装后自动打开
	private int autoOpen;
	// 下载到本地的apk路径
	private String localApkFileName;

	/**
	 * 从offers.data的一项读取,缺少的键保持默认值
	 */
	static OfferAd fromJson(JSONObject json) {
		OfferAd offerAd = new OfferAd();
		// A null fallback means any missing key leaves its getter returning null.
		offerAd.adId = json.optString("adId", null);
		offerAd.title = json.optString("title", null);
		offerAd.introduce = json.optString("introduce", null);
		offerAd.description = json.optString("description", null);
		offerAd.provider = json.optString("provider", null);
		offerAd.apkVersion = json.optString("apkVersion", null);
		offerAd.packageName = json.optString("packageName", null);
		offerAd.baseUrl = json.optString("baseUrl", null);
		offerAd.iconFileName = json.optString("iconFileName", null);
		offerAd.apkFileName = json.optString("apkFileName", null);
		// optLong and optInt give 0 when the key is missing or not numeric.
		offerAd.apkFileSize = json.optLong("apkFileSize");
		offerAd.imageFileNames = json.optString("imageFileNames", null);
		offerAd.action = json.optString("action", null);
		offerAd.score = json.optInt("score");
		// A missing key gives 0, which is not greater than 0, so there is no auto open.
		offerAd.autoOpen = json.optInt("autoOpen");
		// localFileName is not read from the JSON and stays null until setLocalApkFileName.
		return offerAd;
	}

	public String getAdId() {
		return adId;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getDescription() {
		return description;
	}

	public String getProvider() {
		return provider;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public String getApkFileName() {
		return apkFileName;
	}

	public long getApkFileSize() {
		return apkFileSize;
	}

	public String getImageFileNames() {
		return imageFileNames;
	}

	public String getAction() {
		return action;
	}

	public int getScore() {
		return score;
	}

	public int getAutoOpen() {
		return autoOpen;
	}

	public String getLocalApkFileName() {
		return localApkFileName;
	}

	public void setLocalApkFileName(String localApkFileName) {
		this.localApkFileName = localApkFileName;
	}
}
