/*
 * Stand-in for the Waps offer SDK's points callback.
 */
package b.a.d;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
