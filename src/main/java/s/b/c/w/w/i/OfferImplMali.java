/*
 * Offer-wall adapter over MaliConnect. The constructor obtains a MaliConnect from the application
 * context, ad code and market code, and each point method wraps the caller's IONotifier in a
 * MaliNotifier that adds this instance's ad id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;

import b.m.b.m.MaliConnect;
import b.m.b.m.MaliNotifier;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

public class OfferImplMali extends AbstractOfferImpl {
	private static final String tag= OfferImplMali.class.getSimpleName();
	/**
	 * Set once in the constructor and used by every later call.
	 */
	MaliConnect maliConnect;
	

	public OfferImplMali(int adId, Activity activity, String adCode,
			String marketCode) {
		super(adId, activity, adCode, marketCode);
		maliConnect = MaliConnect.getInstance(activity.getApplicationContext(), adCode,marketCode);
	}

	@Override
	public void getPoints(final Context context, final IONotifier notifier) {
		final int adId = getAdId();
		// Only the two get callbacks are forwarded; spend callbacks arriving on this listener do
		// nothing.
		maliConnect.getPoints(context, new MaliNotifier() {			
			@Override
			public void spendAdPointsSuccess(int popMoney) {
				
			}
			
			@Override
			public void spendAdPointsFailed(String errorMsg) {
				
			}
			
			@Override
			public void getAdPointsSuccess(int currentMomey) {
				notifier.getAdPointsSuccess(adId, currentMomey);
			}
			
			@Override
			public void getAdPointsFailed(String errorMsg) {
				notifier.getAdPointsFailed(adId, errorMsg);
				
			}
		});		
		
	}

	@Override
	public void spendPoints(final Context context, final int amount,
			final IONotifier notifier) {
		final int adId = getAdId();
		// All four callbacks are forwarded here, including the two get callbacks, unlike the
		// listener in getPoints.
		maliConnect.spendPoints( context,amount,new MaliNotifier() {

			@Override
			public void getAdPointsFailed(String errorMsg) {
				notifier.getAdPointsFailed(adId, errorMsg);
				
			}

			@Override
			public void getAdPointsSuccess(int currentMomey) {
				notifier.getAdPointsSuccess(adId, currentMomey);
				
			}

			@Override
			public void spendAdPointsFailed(String errorMsg) {
				notifier.spendAdPointsFailed(adId, errorMsg);
			}

			@Override
			public void spendAdPointsSuccess(int popMoney) {
				// Reports the requested amount rather than popMoney, and takes the code from
				// maliConnect instead of the inherited getAdCode().
				notifier.spendAdPointsSuccess(adId, amount, maliConnect.getAdCode());
			}
			
			
		});
		
	}


	@Override
	public void showOffers(Activity activity) {
		maliConnect.showOffers(activity);
		
	}
	
	@Override
	public void destroy(Context context) {
		
	}

}
