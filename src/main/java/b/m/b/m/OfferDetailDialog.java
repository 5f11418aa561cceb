package b.m.b.m;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Dialog wrapper around OfferDetailView, built in onCreate as ScoreNeedDialog builds ScoreNeedView.
 */
public class OfferDetailDialog extends AlertDialog {
	private Activity activity;
	private OfferListViewHandler offerListViewHandler;
	private OfferAd offerAd;

	public OfferDetailDialog(Activity activity, OfferListViewHandler offerListViewHandler, OfferAd offerAd) {
		super(activity);
		this.activity = activity;
		this.offerListViewHandler = offerListViewHandler;
		this.offerAd = offerAd;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(new OfferDetailView(this.activity, this.offerListViewHandler, this.offerAd));
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.CENTER;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The detail has a fixed top and bottom around a scrolling middle, so it gets a fixed size.
		attributes.width = (int) (displayMetrics.widthPixels * 0.9f);
		attributes.height = (int) (displayMetrics.heightPixels * 0.8f);
		getWindow().setAttributes(attributes);
	}
}
