/*
 * Feeds OfferAd items to a list, one OfferAdView per row, and shares with those rows the activity,
 * the completion handler and the colour selectors. getView reuses a recycled row when the list
 * passes one in and rebinds it to the item at that position. The static selectors are rebuilt on
 * each call, so each row and button gets its own drawable.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
	static final String tag = OfferListAdapter.class.getSimpleName();
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the caller's
	 * changes show up once the list refreshes.
	 */
	private List<OfferAd> mItems = new ArrayList<OfferAd>();

	/**
	 * Package-visible so OfferAdView can reach the application context when a download finishes.
	 */
	Activity activity;
	private OfferListViewHandler offerListViewHandler;

	public OfferListAdapter(final Activity activity, final List<OfferAd> mItems,
			final OfferListViewHandler offerListViewHandler) {
		this.activity = activity;
		this.mItems = mItems;
		this.offerListViewHandler = offerListViewHandler;
	}

	/**
	 * 下载按钮状态
	 * 
	 * @return
	 */
	public static StateListDrawable getButtonSelector() {
		// StateListDrawable uses the first entry that matches, so the pressed and focused entries
		// must come before the plain enabled one.
		StateListDrawable stateListDrawable = new StateListDrawable();
		ColorDrawable bgColorDrawableNormal = new ColorDrawable(
				Color.parseColor("#FF133f15"));
		ColorDrawable bgColorDrawblePressed = new ColorDrawable(
				Color.parseColor("#FF6bb36f"));
		ColorDrawable bgColorDrawbleFocued = new ColorDrawable(
				Color.parseColor("#FF6bb36f"));
		ColorDrawable bgColorDrawbleFocueFalsd = new ColorDrawable(
				Color.parseColor("#FFF0E68C"));

		stateListDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, bgColorDrawblePressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, bgColorDrawbleFocued);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				bgColorDrawableNormal);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				bgColorDrawbleFocued);
		// Enabled buttons are caught by the earlier enabled entry, so this colour only shows on a
		// disabled button in a focused window.
		stateListDrawable.addState(new int[] { android.R.attr.state_window_focused },
				bgColorDrawbleFocueFalsd);
		stateListDrawable.addState(new int[] {}, bgColorDrawableNormal); // default
		return stateListDrawable;
	}

	/**
	 * Selected, pressed and focused states share one colour, and the last entry, black, covers
	 * every other state.
	 */
	public static ColorStateList getColorSelector() {
		int[][] states = new int[][] { new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_focused }, new int[1] };
		int[] colors = new int[] { Color.parseColor("#FFF0E68C"),
				Color.parseColor("#FFF0E68C"), Color.parseColor("#FFF0E68C"),
				Color.parseColor("#FF000000") };
		ColorStateList colorList = new ColorStateList(states, colors);

		return colorList;
	}

	/**
	 * 列表行的状态
	 * 
	 * @return
	 */
	public static StateListDrawable getDrawableOfferListSelector() {
		// Same state order as the button selector, but on a white background; the pressed, focused
		// and window-focused entries share one highlight colour.
		StateListDrawable stateListDrawable = new StateListDrawable();

		ColorDrawable bgColorDrawableNormal = new ColorDrawable(Color.WHITE);
		ColorDrawable bgColorDrawblePressed = new ColorDrawable(
				Color.parseColor("#FFF0E68C"));
		ColorDrawable bgColorDrawbleFocued = new ColorDrawable(
				Color.parseColor("#FFF0E68C"));
		ColorDrawable bgColorDrawbleFocueFalsd = new ColorDrawable(
				Color.parseColor("#FFF0E68C"));

		stateListDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, bgColorDrawblePressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, bgColorDrawbleFocued);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				bgColorDrawableNormal);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				bgColorDrawbleFocued);
		stateListDrawable.addState(new int[] { android.R.attr.state_window_focused },
				bgColorDrawbleFocueFalsd);
		stateListDrawable.addState(new int[] {}, bgColorDrawableNormal); // default
		return stateListDrawable;
	}

	@Override
	public int getCount() {
		// A null or empty list both count as zero rows, so the list never asks getView for a
		// position.
		if (mItems != null && !mItems.isEmpty()) {
			return mItems.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mItems != null && !mItems.isEmpty()) {
			// The position is not range-checked; an out-of-range index throws from the list.
			return mItems.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row position, so they change when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OfferAd offerAd = mItems.get(position);

		OfferAdView offerAdView;

		// Every row this adapter creates is an OfferAdView, so a recycled convertView is cast back
		// and rebound instead of built again.
		if (convertView == null) {
			offerAdView = new OfferAdView(this, activity, offerListViewHandler);
		} else {
			offerAdView = (OfferAdView) convertView;
		}
		offerAdView.setOfferAd(offerAd);

		return offerAdView;
	}

}
