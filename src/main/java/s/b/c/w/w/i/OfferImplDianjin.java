/*
 * Offer-wall adapter over DianJinPlatform. The constructor initialises the SDK from the
 * "appId-appKey" code, hides the float view and registers a reward listener that shows toasts.
 * getPoints, spendPoints, showOffers and destroy then forward to the SDK and report results to the
 * caller's IONotifier, tagged with this instance's ad id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;
import android.framework.util.Mylog;
import android.widget.Toast;

import com.bodong.dianjinweb.DianJinPlatform;
import com.bodong.dianjinweb.listener.AppActiveListener;
import com.bodong.dianjinweb.listener.ConsumeListener;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

public class OfferImplDianjin extends AbstractOfferImpl {
	static final String tag = OfferImplDianjin.class.getSimpleName();

	public OfferImplDianjin(final int adId, final Activity activity,
			String adCode, String marketCode) {
		super(adId, activity, adCode, marketCode);
		// adCode 格式：appId-appKey
		String[] dianjinStrs = adCode.split("-");
		Mylog.d(tag,"OfferImplDianjin----1--------------adCode="+adCode);
		DianJinPlatform.initialize(activity, Integer.parseInt(dianjinStrs[0]),
				dianjinStrs[1], 1001);
		Mylog.d(tag,"OfferImplDianjin----2--------------adCode="+adCode);
		DianJinPlatform.hideFloatView(activity);
		Mylog.d(tag,"OfferImplDianjin----3--------------adCode="+adCode);
		DianJinPlatform.setAppActivedListener(new AppActiveListener() {

			@Override
			public void onSuccess(long amount) {
				Toast.makeText(activity, "奖励金额:" + amount, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(int errCode, String message) {
				// Error codes 0 to 3 each toast the SDK's message; any other code is dropped
				// without feedback.
				switch (errCode) {
				case 0:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT)
							.show();
					break;

				default:
					break;
				}
			}

		});

	}

	/**
	 * 获取积分
	 */
	@Override
	public void getPoints(final Context context, final IONotifier notifier) {
		final int adId = getAdId();
		// The balance is read synchronously, so the notifier is called before this method returns
		// and the failure callback is never used. The long goes through its decimal text into int,
		// so a balance outside the int range throws NumberFormatException.
		long totalBalance = DianJinPlatform.getBalance(context);
		notifier.getAdPointsSuccess(adId, Integer.parseInt(String
				.valueOf(totalBalance)));

	}

	/**
	 * 积分消费
	 */
	@Override
	public void spendPoints(final Context context, final int amount,
			final IONotifier notifier) {
		final int adId = getAdId();
		DianJinPlatform.consume(context, amount,
				new ConsumeListener() {

					public void onSuccess() {
						Mylog.d(tag, "积分消费成功" + amount);
						// Reports the requested amount together with the inherited ad code.
						notifier.spendAdPointsSuccess(adId, amount,getAdCode());
					}

					public void onError(int errCode, String message) {
						Mylog.d(tag, "积分消费失败" + amount);
						// The SDK's error code and message are discarded and a fixed text is
						// reported instead.
						notifier.spendAdPointsFailed(adId, "网络不通或余额不足");

					}
				});

	}

	/**
	 * 积分墙显示
	 */
	@Override
	public void showOffers(Activity activity) {
		DianJinPlatform.showOfferWall(activity);
	}

	@Override
	public void destroy(Context context) {
		DianJinPlatform.destory(context);

	}

}
