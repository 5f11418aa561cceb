package s.b.c.w.w;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import s.b.c.w.w.b.AdId;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;
import s.b.c.w.w.i.OfferImplDianjin;
import s.b.c.w.w.i.OfferImplDianjoy;
import s.b.c.w.w.i.OfferImplMali;
import s.b.c.w.w.i.OfferImplWaps;

/**
 * Creates the offer channels and keeps one per ad id.
 */
public class IOfferFactory {

	private static final Map<String, IOffer> offers = new ConcurrentHashMap<String, IOffer>();

	public static IOffer get(Context context, String adId) {
		return offers.get(adId);
	}

	/**
	 * @return the channel for the id, or null for an unknown id or a channel that can't be set up
	 */
	public static IOffer initOffer(Activity activity, AdIdCode adIdCode) {
		String marketCode = ApkConfig.getMarketCode(activity);
		try {
			switch (adIdCode.getAdId()) {
			case AdId.AdWaps:
				return new OfferImplWaps(AdId.AdWaps, activity, adIdCode.getAdCode(), marketCode);
			case AdId.AdDianjoy:
				return new OfferImplDianjoy(AdId.AdDianjoy, activity, adIdCode.getAdCode(), marketCode);
			case AdId.AdDianjin:
				return new OfferImplDianjin(AdId.AdDianjin, activity, adIdCode.getAdCode(), marketCode);
			case AdId.AdMali:
				return new OfferImplMali(AdId.AdMali, activity, adIdCode.getAdCode(), marketCode);
			default:
				return null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void add(Context context, IOffer offer) {
		offers.put(String.valueOf(offer.getAdId()), offer);
	}
}
