/*
 * Runs ContainerActivity and ContainerService under Robolectric, each told by the
 * "instanceClassName" extra which class to build from the same Intent. The recording subclasses
 * append to one shared log, so one string shows the construction and the order of lifecycle calls.
 */
package android.framework.singleinstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

	/**
	 * Static because the container builds the recording classes itself; each test clears it before
	 * starting.
	 */
	static StringBuilder calls = new StringBuilder();

	public static class RecordingLayout extends BaseLinearLayout {
		public RecordingLayout(Activity activity, Intent intent) {
			super(activity, intent);
			// The constructor receives the Intent that launched the activity, so extras such as
			// "word" reach the hosted layout.
			calls.append("built ").append(intent.getStringExtra("word")).append(';');
		}

		@Override
		public void onCreate() {
			super.onCreate();
			calls.append("create;");
		}

		@Override
		public void onResume() {
			super.onResume();
			calls.append("resume;");
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			calls.append("destroy;");
		}
	}

	public static class RecordingServiceImpl extends ContainerServiceImpl {
		public RecordingServiceImpl(Context context, Intent intent) {
			super(context, intent);
		}

		@Override
		public int onStartCommand(Intent intent) {
			calls.append("start ").append(intent.getStringExtra("word")).append(';');
			return Service.START_NOT_STICKY;
		}
	}

	@Test
	public void activityHostsTheNamedLayoutThroughItsLifecycle() {
		calls.setLength(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtra("instanceClassName", RecordingLayout.class.getName()).putExtra("word", "hello");
		// setup() drives the activity through create, start and resume, which the layout sees as
		// its onCreate and onResume.
		ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();

		// The hosted layout is the first child of the activity's content view and is given the
		// activity itself.
		RecordingLayout layout = (RecordingLayout) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		assertSame(controller.get(), layout.getActivity());
		controller.destroy();
		// The full order: built from the Intent, then create, resume and, after the controller's
		// destroy, destroy.
		assertEquals("built hello;create;resume;destroy;", calls.toString());
	}

	@Test
	public void serviceRunsTheNamedImplAndFallsBackToSticky() {
		calls.setLength(0);
		ContainerService service = Robolectric.buildService(ContainerService.class).create().get();
		Intent intent = new Intent().putExtra("instanceClassName", RecordingServiceImpl.class.getName()).putExtra("word", "hi");

		// The value from the implementation's onStartCommand is passed back to the system
		// unchanged.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
		assertEquals("start hi;", calls.toString());
		// A class name that can't be loaded yields START_STICKY, and nothing is added to the log.
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent().putExtra("instanceClassName", "no.Such"), 0, 2));
	}
}
