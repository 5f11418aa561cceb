/*
 * Stand-in for the Dianjoy offer SDK's balance callback.
 */
package com.androidfans;

public interface GTMListener {

	void gTMS(String moneyName, long balance);

	void gTMF(String message);
}
