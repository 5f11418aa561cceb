/*
 * Stand-in for the Dianjoy offer SDK's spend callback.
 */
package com.androidfans;

public interface SMListener {

	void sMS(long balance);

	void sMF(String message);
}
