/*
 * Serializable pair of a numeric provider id, matching the AdId constants, and the provider's code
 * text; the String constructor and the String setter parse the id with Integer.parseInt.
 */
package s.b.c.w.w.b;

import java.io.Serializable;

/**
 * 广告ID与标识码
 *
 */
public class AdIdCode implements Serializable{

	private static final long serialVersionUID = 5434985360839615035L;
	private int adId;
	private String adCode;

	/**
	 * Leaves adId at 0, which equals AdId.AdNo, and adCode null until the setters run.
	 */
	public AdIdCode() {
	}

	/**
	 * A non-numeric or null id string throws NumberFormatException, so no object is built.
	 */
	public AdIdCode(String strAdId, String adCode) {
		this.adId = Integer.parseInt(strAdId);
		this.adCode = adCode;
	}

	/*------------------------------ get/set  start-----------------------------*/
	public String getAdCode() {
		return adCode;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}
	
	public void setAdId(String adId) {
		this.adId = Integer.parseInt(adId);
	}

	/*------------------------------ get/set end-----------------------------*/

}
