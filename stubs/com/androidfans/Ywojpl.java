/*
 * Stand-in for the Dianjoy offer SDK, which is not available here. It keeps a local balance
 * that starts at 0 and that only a test's own setBalance call changes, spends from it, and
 * records each offer wall shown.
 */
package com.androidfans;

import android.content.Context;

public class Ywojpl {

	private static long balance = 0;
	/** How many times the offer wall was shown. */
	public static int offersShown = 0;

	public static void setBalance(long amount) {
		balance = amount;
	}

	public static void initYwojplContext(Context context, String appId, String channel) {
	}

	public static void setCurrentUserID(String userId) {
	}

	public static void getTotalMoney(Context context, GTMListener listener) {
		listener.gTMS("points", balance);
	}

	public static void spendMoney(Context context, int amount, SMListener listener) {
		if (amount > balance) {
			listener.sMF("balance " + balance + " is below " + amount);
			return;
		}
		balance -= amount;
		listener.sMS(balance);
	}

	public static void showActivityOffers(Context context) {
		offersShown++;
	}
}
