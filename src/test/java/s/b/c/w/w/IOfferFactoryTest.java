/*
 * Tests IOfferFactory and the offer-id parsing that feeds it. Each configured channel gets a
 * balance of 50, is built from its parsed AdIdCode, and is registered and looked up by id. It is
 * then checked to read and spend through the IOffer interface. Recorder collects each notifier
 * callback, prefixed by the channel's id, into one string that is compared in full.
 */
package s.b.c.w.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.androidfans.Ywojpl;
import com.bodong.dianjinweb.DianJinPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import b.a.d.AppConnect;
import b.m.b.m.MaliConfig;
import s.b.c.w.w.b.AdId;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;
import s.b.c.w.w.i.OfferImplDianjin;
import s.b.c.w.w.i.OfferImplDianjoy;
import s.b.c.w.w.i.OfferImplMali;
import s.b.c.w.w.i.OfferImplWaps;

@RunWith(RobolectricTestRunner.class)
public class IOfferFactoryTest {

	/**
	 * Appends each callback as "<id> <event> [amount] [code];", so the order and values of all
	 * four calls can be asserted in one string.
	 */
	static class Recorder implements IONotifier {
		final StringBuilder results = new StringBuilder();

		public void getAdPointsSuccess(int adId, int points) {
			results.append(adId).append(" points ").append(points).append(';');
		}

		public void getAdPointsFailed(int adId, String error) {
			results.append(adId).append(" points failed;");
		}

		public void spendAdPointsSuccess(int adId, int amount, String adCode) {
			results.append(adId).append(" spent ").append(amount).append(' ').append(adCode).append(';');
		}

		public void spendAdPointsFailed(int adId, String error) {
			results.append(adId).append(" spend failed;");
		}
	}

	@Test
	public void eachChannelReadsAndSpendsItsBalance() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DianJinPlatform.setBalance(50);
		AppConnect.setBalance(50);
		Ywojpl.setBalance(50);
		MaliConfig.totalScore = 50;
		MaliConfig.save(activity);
		Class<?>[] classes = { OfferImplDianjin.class, OfferImplWaps.class, OfferImplDianjoy.class, OfferImplMali.class };
		List<AdIdCode> adIdCodes = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());

		for (int i = 0; i < classes.length; i++) {
			AdIdCode adIdCode = adIdCodes.get(i);
			// initOffer picks the implementation class from the AdIdCode; the parsed list follows
			// the same order as classes.
			IOffer offer = IOfferFactory.initOffer(activity, adIdCode);
			assertEquals(classes[i], offer.getClass());
			IOfferFactory.add(activity, offer);
			// get looks the offer up by its id as a string and returns the very instance that add
			// stored.
			assertSame(offer, IOfferFactory.get(activity, String.valueOf(adIdCode.getAdId())));

			Recorder recorder = new Recorder();
			offer.getPoints(activity, recorder);
			offer.spendPoints(activity, 20, recorder);
			offer.spendPoints(activity, 31, recorder);
			offer.getPoints(activity, recorder);
			int id = adIdCode.getAdId();
			// Trace per channel: 50 is read, spending 20 leaves 30 and reports the channel's code,
			// 31 exceeds 30 and fails, and the final read gives 30.
			assertEquals(id + " points 50;" + id + " spent 20 " + adIdCode.getAdCode() + ";" + id + " spend failed;"
					+ id + " points 30;", recorder.results.toString());
		}
	}

	@Test
	public void unknownIdsAndChannelsThatCannotStartGiveNull() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertNull(IOfferFactory.initOffer(activity, new AdIdCode("2", "juzi")));
		assertNull(IOfferFactory.initOffer(activity, new AdIdCode("8", "no-dash-number")));
		// Nothing was ever added under id 2, so the lookup finds nothing.
		assertNull(IOfferFactory.get(activity, "2"));
	}

	@Test
	public void offerIdsParseIntoTheFourChannelsAndConfigFallsBack() {
		List<AdIdCode> adIdCodes = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());
		assertEquals(4, adIdCodes.size());
		assertEquals(AdId.AdDianjin, adIdCodes.get(0).getAdId());
		assertEquals("0000-YOUR_DIANJIN_APP_KEY", adIdCodes.get(0).getAdCode());
		assertEquals(AdId.AdMali, adIdCodes.get(3).getAdId());
		assertEquals("Mali", AdId.getAdIdName(adIdCodes.get(3).getAdId()));
		assertNull(AdId.getAdIdName(AdId.AdNo));
		// Of the three groups, only one has exactly an id and a code, and only one entry comes
		// back.
		assertEquals(1, AdIdCodeUtil.getAdIdCode("(1;a),(2),(3;b;c)").size());
		// An empty id string gives null, not an empty list.
		assertNull(AdIdCodeUtil.getAdIdCode(""));
		assertEquals(AdId.AdDianjin, AdIdCodeUtil.getAdIdCodeSingle(ApkConfig.getOfferAdId()).getAdId());
		// A single group with no code gives null.
		assertNull(AdIdCodeUtil.getAdIdCodeSingle("(8)"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("myapk", ApkConfig.getMarketCode(activity));
		assertEquals("0", ApkConfig.getOriention(activity));
		assertEquals("debug", ApkConfig.getDevMode(activity));
		// Release mode is off, which agrees with the dev mode read just before.
		assertFalse(ApkConfig.isReleaseMode(activity));
	}
}
