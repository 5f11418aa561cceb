package s.b.c.w.w;

/**
 * Results of an offer channel's point calls. The SDK's caller supplies it.
 */
public interface IONotifier {

	public void getAdPointsSuccess(int adId, int points);

	public void getAdPointsFailed(int adId, String error);

	public void spendAdPointsSuccess(int adId, int amount, String adCode);

	public void spendAdPointsFailed(int adId, String error);
}
