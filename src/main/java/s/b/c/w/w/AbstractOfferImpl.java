package s.b.c.w.w;

import android.app.Activity;

/**
 * Base of the offer channels: the AdId number and the channel's code.
 */
public abstract class AbstractOfferImpl implements IOffer {

	private final int adId;
	private final String adCode;

	public AbstractOfferImpl(int adId, Activity activity, String adCode, String marketCode) {
		this.adId = adId;
		this.adCode = adCode;
	}

	@Override
	public int getAdId() {
		return adId;
	}

	public String getAdCode() {
		return adCode;
	}
}
