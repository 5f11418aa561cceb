/*
 * Checks that AndroidBitMapUrlLoadUtil and AndroidDrawableCacheUtil download an image once, keep
 * it in memory keyed by URL, and serve later loads from that cache. The first load in each test is
 * asynchronous, so the test idles until the callback appends to the log; the second load must add
 * no server request and no callback. destroy() empties the memory cache.
 */
package android.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.OfferServerRule;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {

	private static final String BASE = "http://127.0.0.1:18088/upload/adapk/";

	@Rule
	public OfferServerRule offerServer = new OfferServerRule();

	private final Context context = RuntimeEnvironment.getApplication();
	private final StringBuilder calls = new StringBuilder();

	/**
	 * Records each outcome with the image path trimmed of BASE, so one string shows which calls
	 * fired.
	 */
	private final AndroidBitMapUrlLoadUtil.ImageCallback imageCallback = new AndroidBitMapUrlLoadUtil.ImageCallback() {
		public void imageLoadSucc(ImageView imageView, String imageUrl) {
			calls.append("succ ").append(imageUrl.substring(BASE.length())).append(';');
		}

		public void imageLoadError(ImageView imageView, String imageUrl) {
			calls.append("error ").append(imageUrl.substring(BASE.length())).append(';');
		}
	};

	/**
	 * The local file path under the app's "images" folder that the loaders are handed along with
	 * the URL.
	 */
	private String local(String name) {
		return AndroidFileUtil.getContextPathFileName(context, "images/" + name);
	}

	@Test
	public void bitmapIsDownloadedThenServedFromTheCache() throws Exception {
		AndroidBitMapUrlLoadUtil.loadBitmap(context, new ImageView(context), 48, 48, local("a.png"), BASE + "ledger_2.png", imageCallback);
		// Loading finishes off the test thread; idling waits until the callback has been logged.
		Ui.idleUntil(() -> calls.length() > 0);
		assertEquals("succ ledger_2.png;", calls.toString());
		// The in-memory cache now holds a bitmap under the full URL.
		assertNotNull(AndroidBitMapUrlLoadUtil.getBitmap(BASE + "ledger_2.png"));

		// A snapshot of the server's request count, to prove the cached load below makes no
		// request.
		int requests = offerServer.server.requests.size();
		ImageView imageView = new ImageView(context);
		AndroidBitMapUrlLoadUtil.loadBitmap(context, imageView, 48, 48, local("a.png"), BASE + "ledger_2.png", imageCallback);
		// Served from memory, the image is set on the view during the call, without idling.
		assertNotNull(imageView.getDrawable());
		assertEquals(requests, offerServer.server.requests.size());
		// The log is unchanged, so a cache hit fires no callback.
		assertEquals("succ ledger_2.png;", calls.toString());
		AndroidBitMapUrlLoadUtil.destroy();
		// destroy() drops the cached bitmap.
		assertNull(AndroidBitMapUrlLoadUtil.getBitmap(BASE + "ledger_2.png"));
	}

	@Test
	public void drawableIsDownloadedThenServedFromTheCache() throws Exception {
		AndroidDrawableCacheUtil.DrawableCallback drawableCallback = new AndroidDrawableCacheUtil.DrawableCallback() {
			public void loadSucc(ImageView imageView, String imageUrl) {
				calls.append("succ;");
			}

			public void loadError(ImageView imageView, String imageUrl) {
				calls.append("error;");
			}
		};
		// The drawable loader takes a resource id; here that is the system's "star_off" drawable.
		AndroidDrawableCacheUtil.loadDrawable(context, new ImageView(context), android.R.drawable.star_off, local("c.png"),
				BASE + "words_1.png", drawableCallback);
		Ui.idleUntil(() -> calls.length() > 0);
		assertEquals("succ;", calls.toString());

		int requests = offerServer.server.requests.size();
		ImageView imageView = new ImageView(context);
		AndroidDrawableCacheUtil.loadDrawable(context, imageView, android.R.drawable.star_off, local("c.png"),
				BASE + "words_1.png", drawableCallback);
		// The view gets the very drawable held in the cache for that URL.
		assertEquals(AndroidDrawableCacheUtil.getDrawable(BASE + "words_1.png"), imageView.getDrawable());
		assertEquals(requests, offerServer.server.requests.size());
		AndroidDrawableCacheUtil.destroy();
		// After destroy() the drawable is back in the cache straight after the call, with no
		// idling, so this load doesn't wait for a download.
		AndroidDrawableCacheUtil.loadDrawable(context, imageView, android.R.drawable.star_off, local("c.png"),
				BASE + "words_1.png", drawableCallback);
		assertNotNull(AndroidDrawableCacheUtil.getDrawable(BASE + "words_1.png"));
	}
}
