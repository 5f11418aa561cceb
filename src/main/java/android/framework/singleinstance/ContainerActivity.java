/*
 * Creates by reflection the BaseLinearLayout named in the intent extra instanceClassName, shows it
 * as the content view, and forwards onResume and onDestroy to it. If the extra is missing or
 * empty, or the class cannot be built, the activity stays blank and baseLinearLayout stays null,
 * so both callbacks skip it.
 */
package android.framework.singleinstance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Hosts a BaseLinearLayout chosen by the intent extra instanceClassName, as ContainerService does
 * for a ContainerServiceImpl.
 */
public class ContainerActivity extends Activity {

	private static final String tag = ContainerActivity.class.getSimpleName();
	private BaseLinearLayout baseLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String instanceClassName = intent.getStringExtra("instanceClassName");
		Log.d(tag, "--onCreate-----instanceClassName=" + instanceClassName);
		if (instanceClassName != null && instanceClassName.length() > 0) {
			try {
				// The named class must have an (Activity, Intent) constructor.
				baseLinearLayout = (BaseLinearLayout) Class.forName(instanceClassName)
						.getConstructor(Activity.class, Intent.class).newInstance(this, intent);
				// Called before setContentView, so the view has built its content when it is
				// attached.
				baseLinearLayout.onCreate();
				setContentView(baseLinearLayout);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (baseLinearLayout != null) {
			baseLinearLayout.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// The hosted view is torn down before the activity's own onDestroy.
		if (baseLinearLayout != null) {
			baseLinearLayout.onDestroy();
		}
		super.onDestroy();
	}
}
