/*
 * Tests SpendScoreUtil's spend-confirmation flows against the local offer server. hasSpendOffer
 * checks a spend already stored for a feature: it returns true when the stored spend covers the
 * need. Otherwise it shows a ScoreNeedDialog or, offline, an alert. Confirming in either dialog
 * spends from ScoreConfig's saved balance, writes the spend to the feature's properties file and
 * reports it to the server, or toasts the shortfall. The dialog's other buttons open the
 * configured offer channels.
 */
package s.b.c.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.framework.singleinstance.ContainerActivity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import b.a.d.AppConnect;
import b.m.b.m.MaliConfig;
import b.m.b.m.MaliConnect;
import b.m.b.m.c.ConfigUtil;
import host.OfferServerRule;
import host.OfferWallHost;
import host.Ui;
import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;

@RunWith(RobolectricTestRunner.class)
public class SpendScoreUtilTest {

	/**
	 * needScore, CURRENCY_NAME and totalScore are replaced in the message. With a need of 40 and a
	 * balance of 100 it reads "需要40 金币,现有100".
	 */
	private static final String PROMPT = "需要needScore CURRENCY_NAME,现有totalScore";

	@Rule
	public OfferServerRule offerServer = new OfferServerRule();

	private Activity activity;
	private Context context;
	private List<AdIdCode> channels;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = activity.getApplicationContext();
		// Channels parsed from the configured offer ids; the dialog shows one button for each.
		channels = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());
		ServerConfig.isActiveOpen = 1;
		// The dialog of an earlier test belongs to a window that no longer exists.
		SpendScoreUtil.scoreNeedDialog = null;
	}

	private static void click(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The alert's click handler runs on the main looper, so the queue is drained before
		// checking toasts or balances.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets both the in-memory balance and its saved copy, because the spend paths read the saved
	 * one.
	 */
	private void setBalance(int score) {
		ScoreConfig.localTotalScore = score;
		ScoreConfig.save(context);
	}

	private boolean hasSpendOffer(int need) {
		return SpendScoreUtil.hasSpendOffer(activity, channels, "确定", need, PROMPT, "feature");
	}

	private String spendFile() {
		return ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), "feature");
	}

	/** The dialog's buttons: confirm first, then one per channel. */
	private Button button(int row) throws InterruptedException {
		Ui.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ScoreNeedDialog);
		ListView listView = Ui.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
		// getView with a null convertView builds a fresh Button for the row, bound by the adapter
		// as the list would bind it.
		return (Button) listView.getAdapter().getView(row, null, listView);
	}

	@Test
	public void storedSpendPassesOfflineAlertsOnlineShowsTheDialog() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("spendScore", "50");
		properties.store(new FileOutputStream(spendFile()), "");
		// A stored spend of 50 covers a need of 50 but not 51; the failing check shows the
		// ScoreNeedDialog.
		assertTrue(hasSpendOffer(50));
		assertFalse(hasSpendOffer(51));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreNeedDialog);

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same check shows the alert titled "温馨提示" instead of the
		// dialog.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		assertFalse(hasSpendOffer(51));
		assertEquals("温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// With no channel list, the check passes even for a need above the stored spend.
		assertTrue(SpendScoreUtil.hasSpendOffer(activity, null, "确定", 51, PROMPT, "feature"));
	}

	@Test
	public void confirmSpendsWhenTheBalanceIsEnough() throws Exception {
		MaliConnect.getInstance(context, "mali-code", "mk-1");
		MaliConfig.marketCode = null;
		setBalance(100);
		// Balance 100, need 40: nothing is stored yet, so the check fails and shows the dialog
		// with both numbers filled in.
		assertFalse(hasSpendOffer(40));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Ui.text(dialog.getWindow().getDecorView(), "需要40 金币,现有100");

		button(0).performClick();
		Ui.idleUntil(() -> !dialog.isShowing());
		assertEquals("40金币消费成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		ScoreConfig.localTotalScore = 0;
		ScoreConfig.init(context);
		// Reloading from storage gives 100 − 40 = 60, so the new balance was saved.
		assertEquals(60, ScoreConfig.getTotalScore());
		Properties properties = new Properties();
		properties.load(new FileInputStream(spendFile()));
		assertEquals("40", properties.getProperty("spendScore"));
		String report = offerServer.awaitRequest("/android/spendScoreToMaliServer.do?");
		assertTrue(report.endsWith("&score=40"));
		// The report still carries the market code given to getInstance after the static field was
		// cleared.
		assertTrue(report.contains("&marketCode=mk-1&"));
		// The stored spend of 40 now satisfies the same check.
		assertTrue(hasSpendOffer(40));
	}

	@Test
	public void confirmWithTooLittleShowsTheShortfall() throws Exception {
		setBalance(10);
		hasSpendOffer(40);
		button(0).performClick();

		// Balance 10 against a need of 40 leaves a shortfall of 30. The dialog stays open and no
		// spend file is written.
		assertEquals("当前金币10，不够40请再获取30金币！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, ScoreConfig.localTotalScore);
		assertFalse(new java.io.File(spendFile()).exists());
	}

	@Test
	public void channelButtonsOpenTheChannelsOffers() throws Exception {
		hasSpendOffer(40);
		// Row 2 is the second channel, since row 0 is the confirm button.
		assertEquals("免费金币通道2", button(2).getText().toString());
		int shown = AppConnect.offersShown;
		button(2).performClick();
		assertEquals(shown + 1, AppConnect.offersShown);

		// Row 4 is the fourth channel, Mali in the configured order, which starts the SDK's
		// ContainerActivity.
		button(4).performClick();
		assertEquals(ContainerActivity.class.getName(), OfferWallHost.awaitStarted(activity).getComponent().getClassName());
	}

	@Test
	public void plainDialogSpendsOrShowsTheShortfall() throws Exception {
		setBalance(30);
		SpendScoreUtil.showNeedScoreDialog(activity, 50, PROMPT, "feature");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The plain alert fills the prompt the same way: need 50, balance 30.
		assertEquals("需要50 金币,现有30", shadowOf(dialog).getMessage());
		click(dialog);
		// 50 − 30 leaves a shortfall of 20, and the balance is unchanged.
		assertEquals("当前金币30，不够50请再获取20金币！", ShadowToast.getTextOfLatestToast());
		assertEquals(30, ScoreConfig.localTotalScore);

		setBalance(80);
		SpendScoreUtil.showNeedScoreDialog(activity, 50, PROMPT, "feature");
		click(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("50金币消费成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		ScoreConfig.init(context);
		// 80 − 50 = 30 after reloading, and the spend is stored so that hasSpendOffer(50) passes.
		assertEquals(30, ScoreConfig.getTotalScore());
		assertTrue(hasSpendOffer(50));
	}
}
