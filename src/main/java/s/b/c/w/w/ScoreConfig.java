package s.b.c.w.w;

import android.content.Context;
import android.framework.util.AndroidFileUtil;
import android.framework.util.FileUtil;

/**
 * The local balance shared by the spend dialogs, saved in the app's files.
 */
public class ScoreConfig {

	private static final String SCORE_FILE = "mali/score_config.obj";

	public static int localTotalScore = 0;

	/**
	 * Loads the saved balance. Without a saved one the current value stays.
	 */
	public static synchronized void init(Context context) {
		Object saved = FileUtil.loadFileToObject(AndroidFileUtil.getContextPathFileName(context, SCORE_FILE));
		if (saved instanceof Integer) {
			localTotalScore = (Integer) saved;
		}
	}

	public static int getTotalScore() {
		return localTotalScore;
	}

	public static synchronized void save(Context context) {
		FileUtil.saveObjectToFile(localTotalScore, AndroidFileUtil.getContextPathFileName(context, SCORE_FILE));
	}
}
