/*
 * Stand-in for the Dianjin offer SDK, which is not available here. It keeps a local balance
 * that starts at 0 and that only a test's own setBalance call changes, spends from it, and
 * records each offer wall shown.
 */
package com.bodong.dianjinweb;

import android.content.Context;

import com.bodong.dianjinweb.listener.AppActiveListener;
import com.bodong.dianjinweb.listener.ConsumeListener;

public class DianJinPlatform {

	private static long balance = 0;
	/** How many times the offer wall was shown. */
	public static int offersShown = 0;

	public static void setBalance(long amount) {
		balance = amount;
	}

	public static void initialize(Context context, int appId, String appKey, int type) {
	}

	public static void hideFloatView(Context context) {
	}

	public static void setAppActivedListener(AppActiveListener listener) {
	}

	public static long getBalance(Context context) {
		return balance;
	}

	public static void consume(Context context, long amount, ConsumeListener listener) {
		if (amount > balance) {
			listener.onError(1, "balance " + balance + " is below " + amount);
			return;
		}
		balance -= amount;
		listener.onSuccess();
	}

	public static void showOfferWall(Context context) {
		offersShown++;
	}

	public static void destory(Context context) {
	}
}
