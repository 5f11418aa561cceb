/*
 * Offer wall entry point, held as one shared instance. Points live only in MaliConfig.totalScore:
 * getPoints reports it and spendPoints deducts and saves it. showOffers refreshes the offer list
 * on a background thread and then opens ContainerActivity hosting OfferListView.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.framework.singleinstance.ContainerActivity;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分墙入口:积分查询、消费和显示积分墙
 */
public class MaliConnect {
	private static final String tag = MaliConnect.class.getSimpleName();
	private static MaliConnect instance;
	private String adCode;
	private String marketCode;

	/**
	 * Each call overwrites both codes on the shared instance and stores marketCode in the config
	 * file.
	 */
	public static synchronized MaliConnect getInstance(Context context, String adCode, String marketCode) {
		if (instance == null) {
			instance = new MaliConnect();
		}
		instance.adCode = adCode;
		instance.marketCode = marketCode;
		MaliConfig.init(context);
		// Set after init, so the given code replaces the saved one.
		MaliConfig.marketCode = marketCode;
		MaliConfig.save(context);
		return instance;
	}

	public String getAdCode() {
		return adCode;
	}

	public void getPoints(Context context, MaliNotifier notifier) {
		MaliConfig.init(context);
		// Always reports success; getAdPointsFailed is not called here.
		notifier.getAdPointsSuccess(MaliConfig.totalScore);
	}

	public void spendPoints(Context context, int amount, MaliNotifier notifier) {
		MaliConfig.init(context);
		// Spending the whole balance is allowed: 10 from 10 leaves 0.
		if (MaliConfig.totalScore < amount) {
			notifier.spendAdPointsFailed("余额不足");
			return;
		}
		MaliConfig.totalScore -= amount;
		MaliConfig.save(context);
		notifier.spendAdPointsSuccess(amount);
	}

	/**
	 * 后台刷新广告列表后打开积分墙,取不到列表时用上次保存的
	 */
	public void showOffers(final Activity activity) {
		final Context context = activity.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				String url = "http://" + MaliConfig.getCacheServer(context) + "/upload/adapk/offers.data";
				// Empty when the content is null, empty or not a JSON array.
				List<OfferAd> offerAds = readOfferAds(FileDownUtil.getHttpContent(url));
				// Reloads before saving, so the save keeps the current score instead of older
				// values in memory.
				MaliConfig.init(context);
				// An empty result keeps the previously saved list.
				if (!offerAds.isEmpty()) {
					MaliConfig.setOfferAdList(offerAds);
					MaliConfig.save(context);
				}
				// The wall opens even when the refresh failed.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(activity, ContainerActivity.class);
						intent.putExtra("instanceClassName", OfferListView.class.getName());
						activity.startActivity(intent);
					}
				});
			}
		}.start();
	}

	private static List<OfferAd> readOfferAds(String content) {
		List<OfferAd> offerAds = new ArrayList<OfferAd>();
		try {
			if (content != null && content.length() > 0) {
				JSONArray jsonArray = new JSONArray(content);
				for (int i = 0; i < jsonArray.length(); i++) {
					// If one element fails to parse, the ones before it are still returned.
					offerAds.add(OfferAd.fromJson(jsonArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			Mylog.d(tag, "offers.data: " + e.getMessage());
		}
		return offerAds;
	}
}
