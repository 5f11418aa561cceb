/*
 * Offer-wall adapter over the Ywojpl SDK. The constructor initialises it with the ad code and
 * market code, and the point methods pass the SDK's asynchronous listener results on to the given
 * IONotifier, tagged with this instance's ad id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;
import android.framework.util.Mylog;

import com.androidfans.GTMListener;
import com.androidfans.SMListener;
import com.androidfans.Ywojpl;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

public class OfferImplDianjoy extends AbstractOfferImpl {
	static final String tag = OfferImplDianjoy.class.getSimpleName();

	public OfferImplDianjoy(final int adId, final Activity activity,
			String adCode, String marketCode) {
		super(adId, activity, adCode, marketCode);
		Mylog.d(tag, "OfferImplDianjoy---"+"------------" + "adCode=" + adCode+ ",marketCode=" + marketCode);
		Ywojpl.initYwojplContext(activity, adCode, marketCode);
		// A fixed literal user id is set right after initialisation, so every run reports the same
		// id.
		Ywojpl.setCurrentUserID("1234");
	}

	/**
	 * 获取积分
	 */
	@Override
	public void getPoints(final Context context, final IONotifier notifier) {
		final int adId = getAdId();
		Ywojpl.getTotalMoney(context, new GTMListener() {
			public void gTMS(String moneyName, long balance) {
				// The long balance goes through its decimal text into int, so a balance beyond the
				// int range throws NumberFormatException inside the callback.
				notifier.getAdPointsSuccess(adId, Integer.parseInt(String
						.valueOf(balance)));

			}

			public void gTMF(String message) {
				notifier.getAdPointsFailed(adId, message);
			}
		});

	}

	/**
	 * 积分消费
	 */
	@Override
	public void spendPoints(final Context context, final int amount,
			final IONotifier notifier) {
		final int adId = getAdId();
		Ywojpl.spendMoney(context, amount, new SMListener() {

			public void sMS(long balance) {
				Mylog.d(tag, "积分消费成功" + amount);
				// Success reports the requested amount; the balance the SDK passes back is
				// ignored.
				notifier.spendAdPointsSuccess(adId, amount, getAdCode());
			}

			public void sMF(String message) {
				Mylog.d(tag, "积分消费失败" + amount);
				notifier.spendAdPointsFailed(adId, message);
			}
		});
	}

	/**
	 * 积分墙显示
	 */
	@Override
	public void showOffers(Activity activity) {
		Ywojpl.showActivityOffers(activity);
	}

	/**
	 * Nothing is released here; no SDK teardown call is made by this adapter.
	 */
	@Override
	public void destroy(Context context) {

	}

}
