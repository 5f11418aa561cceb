package android.framework.singleinstance;

import android.content.Context;
import android.content.Intent;

/**
 * The work that ContainerService runs. A subclass is named in the intent extra instanceClassName
 * and keeps the (Context, Intent) constructor, which ContainerService calls by reflection.
 */
public abstract class ContainerServiceImpl {

	public ContainerServiceImpl(Context context, Intent intent) {
	}

	/**
	 * @return the value ContainerService returns from its onStartCommand
	 */
	public abstract int onStartCommand(Intent intent);
}
