package s.b.c.w.c;

/**
 * Switches that the host may set.
 */
public class ServerConfig {

	/**
	 * Above 0, SpendScoreUtil.hasSpendOffer asks the user to spend before the feature. On by
	 * default.
	 */
	public static int isActiveOpen = 1;
}
