/*
 * Stand-in for the Dianjin offer SDK's app-activation callback.
 */
package com.bodong.dianjinweb.listener;

public interface AppActiveListener {

	void onSuccess(long amount);

	void onError(int errCode, String message);
}
