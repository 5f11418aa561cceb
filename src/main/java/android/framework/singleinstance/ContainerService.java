/*
 * Android service that hosts a pluggable implementation. Each start command names a class in the
 * "instanceClassName" extra; that class is built by reflection through a (Context, Intent)
 * constructor and handed the intent, and its return value becomes the service's start mode.
 * Binding is not supported, since onBind returns null.
 */
package android.framework.singleinstance;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class ContainerService extends Service {

	private static final String tag = ContainerService.class.getSimpleName();
	/**
	 * Replaced on every start command that carries a class name; only the latest instance is kept.
	 */
	private ContainerServiceImpl containerServiceImpl;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(tag, "--onBind-----------------------");
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(tag, "--onCreate-----------------------");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "--onDestroy-----------------------");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(tag, "--onStartCommand-----------------------");
		if (intent != null) {
			String instanceClassName = intent.getStringExtra("instanceClassName");
			if (instanceClassName != null && instanceClassName.length() > 0) {
				Log.d(tag, "---1-----instanceClassName=" + instanceClassName);
				try {
					// getConstructor finds only a public constructor taking exactly Context and
					// Intent; the reflection failures caught below are printed and fall through to
					// START_STICKY.
					containerServiceImpl = (ContainerServiceImpl) Class
							.forName(instanceClassName).getConstructor(Context.class, Intent.class).
							newInstance(this, intent);
					return containerServiceImpl.onStartCommand(intent);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e1) {
					e1.printStackTrace();
				}
			}
		}
		return Service.START_STICKY;
	}
}
