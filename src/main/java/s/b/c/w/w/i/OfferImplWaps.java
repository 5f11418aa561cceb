/*
 * Offer-wall adapter over AppConnect. The constructor creates the connection from the ad code,
 * market code and activity. getPoints, spendPoints, showOffers and destroy each fetch the
 * connection again with the one-argument getInstance and relay UpdatePointsNotifier results to the
 * caller's IONotifier, tagged with this instance's ad id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;
import android.framework.util.Mylog;

import b.a.d.AppConnect;
import b.a.d.UpdatePointsNotifier;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

/**
 * 万普 积分
 * 
 */
public class OfferImplWaps extends AbstractOfferImpl {
	static final String tag = OfferImplWaps.class.getSimpleName();

	
	public OfferImplWaps(int adId, Activity activity,String adCode, String marketCode) {
		super(adId, activity, adCode, marketCode);
		// The returned instance is not kept; later methods look it up again by context.
		AppConnect.getInstance(adCode, marketCode, activity);
	}
	

	/**
	 * 获取积分
	 */
	public void getPoints(final Context context, final IONotifier notifier) {
		final int adId = getAdId();
		Mylog.d(tag,"iONotifier="+notifier);
		AppConnect.getInstance(context)
		.getPoints(new UpdatePointsNotifier() {
			
			@Override
			public void getUpdatePointsFailed(String error) {
				notifier.getAdPointsFailed(adId,error);
				
			}
			
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				// pointTotal is passed on unchanged as the current balance; currencyName is
				// ignored.
				notifier.getAdPointsSuccess(adId, pointTotal);
			}
		});

	}

	/**
	 * 积分消费
	 */
	public void spendPoints(final Context context, final int amount,final IONotifier notifier) {
		final int adId = getAdId();
		AppConnect.getInstance(context).spendPoints(amount,new UpdatePointsNotifier() {

					// Success reports the requested amount; pointTotal, as returned by the SDK, is
					// not passed on.
					public void getUpdatePoints(String pointName, int pointTotal) {
						Mylog.d(tag, "积分消费成功" + amount+ ",");
						notifier.spendAdPointsSuccess(adId,amount,getAdCode());
					}

					@Override
					public void getUpdatePointsFailed(String error) {
						Mylog.d(tag, "积分消费失败" + amount);
						notifier.spendAdPointsFailed(adId, error);
					}
				});

	}

	/**
	 * 积分墙显示
	 */
	@SuppressWarnings("static-access")
	public void showOffers(Activity activity) {
		AppConnect.getInstance(activity).showOffers(activity);
	}


	@Override
	public void destroy(Context context) {
		// Closes the connection obtained for this context, the same lookup that showOffers and the
		// point methods use.
		AppConnect.getInstance(context).close();
	
	}


}
