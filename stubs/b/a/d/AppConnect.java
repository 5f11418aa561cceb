/*
 * Stand-in for the Waps offer SDK, which is not available here. It keeps a local balance that
 * starts at 0 and that only a test's own setBalance call changes, spends from it, and records
 * each offer wall shown.
 */
package b.a.d;

import android.content.Context;

public class AppConnect {

	private static AppConnect instance;
	private static int balance = 0;
	/** How many times the offer wall was shown. */
	public static int offersShown = 0;

	public static void setBalance(int amount) {
		balance = amount;
	}

	public static AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", balance);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > balance) {
			notifier.getUpdatePointsFailed("balance " + balance + " is below " + amount);
			return;
		}
		balance -= amount;
		notifier.getUpdatePoints("points", balance);
	}

	public static void showOffers(Context context) {
		offersShown++;
	}

	public void close() {
		instance = null;
	}
}
