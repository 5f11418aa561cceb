/*
 * Drives the offer wall end to end under Robolectric, against a local offer server that the rule
 * starts before each test and stops after. The tests cover the offer list, the detail dialog,
 * downloading and installing an offer's apk, the reward once the package is added or opened, and
 * the points API. Each test opens the wall through OfferWallHost and runs the main looper with the
 * Ui helpers while background work finishes. It confirms the SDK's reports by polling the server's
 * request log. State passes between steps through MaliConfig's static score and its saved copy,
 * install records in the ad database, and offer objects saved to files keyed by offer id.
 */
package b.m.b.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.framework.util.FileUtil;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import b.m.b.m.c.ConfigUtil;
import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;
import host.OfferServerRule;
import host.OfferWallHost;
import host.Ui;
import offerserver.OfferServer;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

	@Rule
	public OfferServerRule offerServer = new OfferServerRule();

	private Activity host;
	private Context context;

	@Before
	public void setUp() {
		// setup() runs the host Activity through create, start and resume, so it can start the
		// wall's Activity as a real host app would.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		context = host.getApplicationContext();
	}

	/**
	 * Registers a launcher entry for the package with the shadow package manager, so the SDK's
	 * lookup of the package's launch activity finds one. Without it, opening the app starts
	 * nothing, as openingAnAppWithoutLauncherStillRewards relies on.
	 */
	private void installLaunchable(String packageName) {
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.activityInfo = new ActivityInfo();
		resolveInfo.activityInfo.packageName = packageName;
		resolveInfo.activityInfo.name = packageName + ".Main";
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch, resolveInfo);
	}

	private TbAdInstall installRecord(String packageName) {
		// Opens a fresh service on the SDK's ad database file for each lookup, so the test reads
		// what the SDK wrote rather than a cached object; the result is null when no row has that
		// package name.
		return new TbAdInstallService(context, ConfigUtil.getAbAdDbFileName(context)).findByPackageName(packageName);
	}

	@Test
	public void wallListsTheServersOffers() throws Exception {
		Activity wall = OfferWallHost.open(host).get();
		ListView listView = OfferWallHost.list(wall);

		// The server lists three offers, and list() has already waited until every adapter item is
		// laid out as a child.
		assertEquals(3, listView.getChildCount());
		View row = listView.getChildAt(1);
		Ui.text(row, "随手记账");
		Ui.text(row, "三秒记下一笔开销");
		Ui.text(row, "35.3K,已安装:");
		Ui.text(row, "安装任务  获得20金币");
		Ui.text(row, "免费下载");
		// Shows that opening the wall also reported the offer tip to the server; awaitRequest
		// fails the test after about five seconds of polling.
		offerServer.awaitRequest("/android/appOfferOpenOfferTip.do?");
	}

	@Test
	public void rowOpensDetailWithPagerDotsAndCancel() throws Exception {
		Activity wall = OfferWallHost.open(host).get();
		ListView listView = OfferWallHost.list(wall);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		// The item click opens the detail dialog asynchronously, so the looper has to run until it
		// appears.
		Ui.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfferDetailDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View detail = dialog.getWindow().getDecorView();

		Ui.text(detail, "出品:示例工作室");
		Ui.text(detail, "版本:1.2.0  文件大小:47.0K");
		Ui.text(detail, "查看本地和全国的天气预报");
		ViewPager viewPager = Ui.views(detail, ViewPager.class).get(0);
		assertEquals(3, viewPager.getAdapter().getCount());
		List<ImageView> images = Ui.views(detail, ImageView.class);
		// The last ImageView in the dialog is taken as the pager's last dot; with three pages,
		// clicking it selects index 2.
		ImageView lastDot = images.get(images.size() - 1);
		lastDot.performClick();
		assertEquals(2, viewPager.getCurrentItem());

		Ui.text(detail, "取消").performClick();
		Ui.idleUntil(() -> !dialog.isShowing());
	}

	@Test
	public void downloadShowsProgressCancelsResumesThenInstalls() throws Exception {
		Activity wall = OfferWallHost.open(host).get();
		final Button button = (Button) Ui.text(OfferWallHost.list(wall).getChildAt(0), "免费下载");

		button.performClick();
		offerServer.awaitRequest("/android/adDownBegin.do?");
		// stepUntil runs one looper task at a time so the button is caught mid-download, showing a
		// percentage and cancel. idleUntil would drain the whole queue and could pass straight to
		// completion.
		Ui.stepUntil(() -> button.getText().toString().endsWith("% 取消"));
		button.performClick();
		assertEquals("免费下载", button.getText().toString());
		// Draining the queue after cancelling shows that no progress update still queued turns the
		// button back into a progress label.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("免费下载", button.getText().toString());

		button.performClick();
		// A second click starts the download again, this time to completion.
		Ui.idleUntil(() -> "下载完成".equals(button.getText().toString()));
		Intent installer = shadowOf(wall).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(installer.getData().getPath().endsWith(".apk"));
		// 48128 bytes is 47 × 1024, the 47.0K file size that the detail dialog reports for this
		// offer.
		assertEquals(48128, new java.io.File(installer.getData().getPath()).length());
		TbAdInstall record = installRecord("com.example.weather");
		assertEquals(0, record.getHaveInstalled());
		// The record is written at download end with the app not yet installed and flagged to open
		// once it is.
		assertEquals(1, record.getNeedAutoOpen());
		offerServer.awaitRequest("/android/adDownEnd.do?");
	}

	@Test
	public void packageAddedRecordsOpensRewardsAndClosesWall() throws Exception {
		// A saved starting total of 5 makes the later reward visible: 20 after the install means
		// 15 was added.
		MaliConfig.totalScore = 5;
		MaliConfig.save(context);
		installLaunchable("com.example.words");
		Activity wall = OfferWallHost.open(host).get();
		OfferListView offerListView = Ui.views(wall.getWindow().getDecorView(), OfferListView.class).get(0);
		OfferAd words = MaliConfig.getOfferAdList().get(2);
		// installApk and the package-added handling find the offer by id through this saved object
		// file, so the offer at index 2 is stored under id "3" first.
		FileUtil.saveObjectToFile(words, ConfigUtil.getAbOfferAdObjectFileName(context, "3"));
		offerListView.installApk("3", "/sdcard/download/words.apk");
		shadowOf(wall).getNextStartedActivity();

		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.words")));
		long start = System.currentTimeMillis();
		// idle() runs only what is due now; the wall must not close at once, and the wall-clock
		// check keeps that step from blocking for seconds.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertFalse(wall.isFinishing());
		// Advancing the fake clock by six seconds lets the delayed close of the wall run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(wall.isFinishing());

		assertEquals("com.example.words", shadowOf(wall).getNextStartedActivity().getPackage());
		TbAdInstall record = installRecord("com.example.words");
		assertEquals(1, record.getHaveInstalled());
		assertEquals(1, record.getOpenTimes());
		MaliConfig.totalScore = 0;
		MaliConfig.init(context);
		// Resetting the static field and re-reading it from the saved copy proves the reward was
		// persisted: 5 + 15 = 20.
		assertEquals(20, MaliConfig.totalScore);
		offerServer.awaitRequest("/android/adInstallEnd.do?");
		// The reported score of 15 matches the 5 → 20 change in the saved total.
		assertTrue(offerServer.awaitRequest("/android/addScoreToMaliServer.do?").endsWith("&score=15&adId=100&adType=selfAd"));
		offerServer.awaitRequest("/android/adActiveApk.do?");
	}

	@Test
	public void openingAnAppWithoutLauncherStillRewards() throws Exception {
		MaliConfig.totalScore = 0;
		MaliConfig.save(context);
		Activity wall = OfferWallHost.open(host).get();
		OfferListView offerListView = Ui.views(wall.getWindow().getDecorView(), OfferListView.class).get(0);
		FileUtil.saveObjectToFile(MaliConfig.getOfferAdList().get(2), ConfigUtil.getAbOfferAdObjectFileName(context, "3"));
		// No launcher entry is registered here, so no activity starts, yet the saved total of 0
		// still rises to 15.
		offerListView.openApk("3");
		assertNull(shadowOf(wall).getNextStartedActivity());
		assertEquals(15, MaliConfig.totalScore);
	}

	@Test
	public void cancelAfterADownloadErrorFetchesNothingMore() throws Exception {
		Activity wall = OfferWallHost.open(host).get();
		ListView listView = OfferWallHost.list(wall);
		offerServer.server.stop();
		// The replacement server uses the same port with an empty data directory, so the offer
		// list loaded earlier stays on screen while every apk fetch fails.
		offerServer.server = new OfferServer(Files.createTempDirectory("empty").toFile(), OfferServer.DEFAULT_PORT);
		offerServer.server.start();

		final Button row = (Button) Ui.text(listView.getChildAt(0), "免费下载");
		row.performClick();
		Ui.idleUntil(() -> "出错了 取消".equals(row.getText().toString()));
		row.performClick();
		assertEquals("免费下载", row.getText().toString());

		listView.performItemClick(listView.getChildAt(0), 0, 0);
		Ui.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfferDetailDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		final Button download = (Button) Ui.text(dialog.getWindow().getDecorView(), "免费下载");
		download.performClick();
		Ui.idleUntil(() -> "出错了 取消".equals(download.getText().toString()));
		download.performClick();
		// The surrounding spaces keep the match off a label that ends in the cancel word, such as
		// the button's error text.
		Ui.text(dialog.getWindow().getDecorView(), " 取消 ").performClick();
		Ui.idleUntil(() -> !dialog.isShowing());
		// Gives any late or repeated fetch time to reach the server before the count. Exactly two
		// fetches, one from the row button and one from the dialog, show that cancelling after the
		// error stopped further downloads.
		Thread.sleep(500);
		assertEquals(2, offerServer.server.requests.stream().filter(r -> r.endsWith("/weather.apk")).count());
	}

	@Test
	public void pointsAreReadAndSpentFromTheSavedTotal() {
		MaliConfig.totalScore = 50;
		MaliConfig.save(context);
		MaliConnect maliConnect = MaliConnect.getInstance(context, "mali-code", "test-market");
		final StringBuilder results = new StringBuilder();
		MaliNotifier notifier = new MaliNotifier() {
			public void getAdPointsSuccess(int currentMomey) {
				results.append("points ").append(currentMomey).append(';');
			}

			public void getAdPointsFailed(String errorMsg) {
				results.append("points failed;");
			}

			public void spendAdPointsSuccess(int popMoney) {
				results.append("spent ").append(popMoney).append(';');
			}

			public void spendAdPointsFailed(String errorMsg) {
				results.append("spend failed;");
			}
		};

		// Expected trace: 50 is read, spending 20 leaves 30, spending 31 exceeds 30 and fails.
		maliConnect.getPoints(context, notifier);
		maliConnect.spendPoints(context, 20, notifier);
		maliConnect.spendPoints(context, 31, notifier);
		// Clearing only the in-memory total shows that getPoints reads the saved total, which is
		// still 30.
		MaliConfig.totalScore = 0;
		maliConnect.getPoints(context, notifier);

		assertEquals("points 50;spent 20;spend failed;points 30;", results.toString());
	}

	@Test
	public void openInstalledPackageLaunchesAndReports() throws Exception {
		installLaunchable("com.example.ledger");
		OpenActivityUtil.openInstalledPackageName(context, "com.example.ledger");

		Intent launch = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals("com.example.ledger", launch.getPackage());
		assertTrue(offerServer.awaitRequest("/android/openInstallPushAdPackageName.do?")
				.contains("&packageName=com.example.ledger&"));
		// A package with no launcher entry starts nothing; only the resolvable package is
		// launched.
		OpenActivityUtil.openInstalledPackageName(context, "com.example.gone");
		assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
	}

	@Test
	public void openOuPengBrowsesAUrlFromTheServer() throws Exception {
		OpenActivityUtil.openOuPeng(context);
		final Intent[] started = new Intent[1];
		// openOuPeng fetches its URL from the server in the background, so the looper runs until
		// an activity is started.
		Ui.idleUntil(() -> (started[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null);

		assertEquals(OpenActivityUtil.OP_PACKAGE_NAME, started[0].getComponent().getPackageName());
		assertEquals("http://127.0.0.1:18088/upload/adapk/offers.data", started[0].getDataString());
		// Waits for the named background thread to end so that none of its work outlives this
		// test.
		Ui.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("openOuPengRunnable")));
	}
}
