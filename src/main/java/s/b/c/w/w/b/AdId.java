/*
 * Maps the numeric offer-provider ids used across the package to display names. getAdIdName
 * switches over the constants below and returns null for AdNo and for any id without a case, so
 * callers must handle null.
 */
package s.b.c.w.w.b;

public class AdId {

	/**
	 * 0 means no provider and has no case in getAdIdName.
	 */
	public static final int AdNo = 0;
	public static final int AdWaps = 1;// 万普
	public static final int AdJuzi = 2;// 桔子
	public static final int AdDianjoy = 3;// 点乐
	public static final int AdMiidi = 4;// 米迪
	public static final int AdDatouniao = 5;// 大头鸟
	public static final int AdBaidu = 6;// 百度
	public static final int AdAnwo = 7;// 安沃
	public static final int AdDianjin = 8;// 点金
	public static final int AdYoumi = 9;// 有米
	public static final int AdQumi = 10;// 趣米
	public static final int AdWinads = 11;// 万威腾
	public static final int AdMijifen = 12;// 米积分
	public static final int AdYijifen = 13;// 易积分
	public static final int AdXiaomai = 14;// 小麦
	public static final int AdDomob = 15;// 多盟
	public static final int AdDaoyoudao = 16;// 到游岛
	public static final int AdMobile7 = 17; // mobile7
	/**
	 * The ids run from 1 to 17 without gaps and then jump to 100, so this one cannot be reached by
	 * counting on from the others.
	 */
	public static final int AdMali = 100;// 麻粒

	/**
	 * Example: getAdIdName(100) returns "Mali" and getAdIdName(17) returns "Mobile7", while
	 * getAdIdName(0) or getAdIdName(18) falls through every case and returns null.
	 */
	public static String getAdIdName(int adId) {
		String adIdName = null;
		switch (adId) {
		case AdWaps:
			adIdName = "Waps";
			break;
		case AdJuzi:
			adIdName = "Juzi";
			break;
		case AdDianjoy:
			adIdName = "Dianjoy";
			break;
		case AdMiidi:
			adIdName = "Miidi";
			break;
		case AdDatouniao:
			adIdName = "Datouniao";
			break;
		case AdBaidu:
			adIdName = "Baidu";
			break;
		case AdAnwo:
			adIdName = "Anwo";
			break;
		case AdDianjin:
			adIdName = "Dianjin";
			break;
		case AdYoumi:
			adIdName = "Youmi";
			break;
		case AdQumi:
			adIdName = "Qumi";
			break;
		case AdWinads:
			adIdName = "Winads";
			break;
		case AdMijifen:
			adIdName = "Mijifen";
			break;
		case AdYijifen:
			adIdName = "Yijifen";
			break;
		case AdXiaomai:
			adIdName = "Xiaomai";
			break;
		case AdDomob:
			adIdName = "Domob";
			break;
		case AdMobile7:
			adIdName = "Mobile7";
			break;
		case AdDaoyoudao:
			adIdName = "Daoyoudao";
			break;
		case AdMali:
			adIdName = "Mali";
			break;
		}
		return adIdName;
	}

}
