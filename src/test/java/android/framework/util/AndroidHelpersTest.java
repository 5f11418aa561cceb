/*
 * Exercises AndroidManifestUtil, AndroidUtil, AndroidUIUtil and AndroidFileUtil on Robolectric's
 * application and shadows. Manifest reads use the test manifest's meta-data, the network check
 * follows the shadowed active network, the dialog test clicks real buttons, and the path test
 * switches the shadowed external storage state.
 */
package android.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void manifestMetaDataAndVersion() {
		// The test manifest carries this meta-data value; an absent key returns the given default
		// "x".
		assertEquals("127.0.0.1:18088", AndroidManifestUtil.getManifestString(context, "cache_server", "x"));
		assertEquals("x", AndroidManifestUtil.getManifestString(context, "none", "x"));
		// "cache_server" holds text, not a number, so the integer read falls back to the default
		// 7.
		assertEquals(Integer.valueOf(7), AndroidManifestUtil.getManifestInt(context, "cache_server", 7));
		assertEquals(1, AndroidManifestUtil.getLocalVersionCode(context));
		assertEquals("1.0", AndroidManifestUtil.getLocalVersionName(context));
		assertEquals("b", AndroidManifestUtil.getAppNameEn(context));
	}

	@Test
	public void internetFollowsTheActiveNetwork() {
		assertTrue(AndroidUtil.isConnectInternet(context));
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check reports no internet.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		assertFalse(AndroidUtil.isConnectInternet(context));
	}

	@Test
	public void alertDialogShowsOnlyTheLabelledButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] clicked = new int[1];
		// Of the three labels, the first is the positive button and the third the negative one;
		// the positive label is null here, so that button is hidden.
		AndroidUIUtil.openAlertDialog(activity, "标题", "内容", null, null, "关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clicked[0] = which;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("标题", shadowOf(dialog).getTitle());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper lets the click be handled, so the listener sees the negative
		// button's id and the dialog is dismissed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
		assertFalse(dialog.isShowing());

		// With no listener, clicking the labelled positive button still closes the dialog.
		AndroidUIUtil.openAlertDialog(activity, null, "内容", "好", null, null, null);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isShowing());
	}

	@Test
	public void pathsMakeTheirFolders() {
		String files = context.getFilesDir().getAbsolutePath();
		// Parent folders "x/y" under the app's files folder are created, but the file itself is
		// not.
		String file = AndroidFileUtil.getContextPathFileName(context, "x/y/z.txt");
		assertEquals(files + "/x/y/z.txt", file);
		assertTrue(new File(files, "x/y").isDirectory());
		assertFalse(new File(file).exists());
		assertTrue(new File(AndroidFileUtil.getContextPathName(context, "p/q")).isDirectory());

		// With external storage unmounted the path falls back to the app's files folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(files + "/download", AndroidFileUtil.getStorageFileAbPath(context, "download"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String external = Environment.getExternalStorageDirectory().getAbsolutePath();
		// When mounted, the path is under external storage, and its "download" folder is created.
		assertEquals(external + "/download/a.apk", AndroidFileUtil.getStorageFileAbPath(context, "download/a.apk"));
		assertTrue(new File(external, "download").isDirectory());
	}
}
