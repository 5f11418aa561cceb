/*
 * Stand-in for the Dianjin offer SDK's spend callback.
 */
package com.bodong.dianjinweb.listener;

public interface ConsumeListener {

	void onSuccess();

	void onError(int errCode, String message);
}
