package host;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the offer server stand-in and the SDK under Robolectric as a host app does,
 * then prints the rows that the offer wall shows.
 * Run: mvn -q test -Dtest=OfferWallStart
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallStart {

	@Rule
	public OfferServerRule offerServer = new OfferServerRule();

	@Test
	public void start() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Activity wall = OfferWallHost.open(host).get();
		ListView listView = OfferWallHost.list(wall);
		System.out.println("offer wall: " + wall.getClass().getSimpleName() + " shows "
				+ listView.getChildCount() + " offers");
		for (int i = 0; i < listView.getChildCount(); i++) {
			StringBuilder row = new StringBuilder("row " + (i + 1) + ":");
			for (TextView textView : Ui.views(listView.getChildAt(i), TextView.class)) {
				if (textView.getVisibility() == View.VISIBLE) {
					row.append(" | ").append(textView.getText());
				}
			}
			System.out.println(row);
		}
	}
}
