/*
 * Contract for one offer channel: its numeric id, reading and spending points with results
 * reported to an IONotifier, showing its offer list, and releasing it.
 */
package s.b.c.w.w;

import android.app.Activity;
import android.content.Context;

/**
 * One offer channel.
 */
public interface IOffer {

	public int getAdId();

	public void getPoints(Context context, IONotifier notifier);

	public void spendPoints(Context context, int amount, IONotifier notifier);

	public void showOffers(Activity activity);

	public void destroy(Context context);
}
