package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.framework.singleinstance.ContainerActivity;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import b.m.b.m.MaliConnect;

/**
 * Does a host app's part: its Activity calls MaliConnect.showOffers, and the ContainerActivity
 * that this starts is built and shown.
 */
public class OfferWallHost {

	public static ActivityController<ContainerActivity> open(Activity host) throws InterruptedException {
		MaliConnect.getInstance(host.getApplicationContext(), "mali-code", "test-market").showOffers(host);
		return Robolectric.buildActivity(ContainerActivity.class, awaitStarted(host)).setup();
	}

	/** Waits for the next Activity that the host starts. */
	public static Intent awaitStarted(Activity host) throws InterruptedException {
		final ShadowActivity shadow = shadowOf(host);
		final Intent[] started = new Intent[1];
		Ui.idleUntil(() -> (started[0] = shadow.getNextStartedActivity()) != null);
		return started[0];
	}

	/** The offer list, once it shows a row for each offer the server gave. */
	public static ListView list(Activity wall) throws InterruptedException {
		final ListView listView = Ui.views(wall.getWindow().getDecorView(), ListView.class).get(0);
		Ui.idleUntil(() -> listView.getChildCount() == listView.getAdapter().getCount() && listView.getChildCount() > 0);
		return listView;
	}
}
