/*
 * Maps a web or absolute path onto a local file path under either external storage or the app's
 * private files directory, creating directories along the way. Methods ending in FileName create
 * only the parent directory of the returned path, while those ending in Name create the returned
 * path itself as a directory. getStorageFileAbPath uses external storage when it is mounted and
 * falls back to the files directory otherwise.
 */
package android.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 操作ANDRIOD文件和文件夹的工具类
 */
public class AndroidFileUtil {
	private static final String tag = AndroidFileUtil.class.getSimpleName();

	/**
	 * Filled on the first getSdcardPath call and reused afterwards; the other methods query the
	 * storage directory on each call instead.
	 */
	public static String sdcardPath = null;

	// 判断SDCard是否可用 //
	public static boolean canReadSdcard() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else {
			return false;
		}
	}

	/**
	 * 获得context目录
	 * 
	 * @param context
	 * @param webPath
	 * @return
	 */
	public static String getContextPathFileName(Context context, String webPath) {
		String abPathFileName = FilePathUtil.getAbPathFileNameByWebPath(
				context.getFilesDir().getAbsolutePath(), webPath);
		String abPath = FilePathUtil.getFatherDir(abPathFileName);
		File mFile = new File(abPath);
		// The result of mkdirs is not checked, so the path is returned whether or not the
		// directory exists.
		mFile.mkdirs();
		return abPathFileName;
	}

	/**
	 * 获得context目录,此文件为文件夹
	 * 
	 * @param context
	 * @param webPath
	 * @return
	 */
	public static String getContextPathName(Context context, String webPath) {
		String abPathFileName = FilePathUtil.getAbPathFileNameByWebPath(
				context.getFilesDir().getAbsolutePath(), webPath);
		File mFile = new File(abPathFileName);
		mFile.mkdirs();
		return abPathFileName;
	}

	public static String getSdcardPath() {
		if (sdcardPath == null) {
			sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		return sdcardPath;
	}

	public static String getSdcardPathFileName(String webPath) {
		String sdcardPathName = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String abPathFileName = FilePathUtil.getAbPathFileNameByWebPath(
				sdcardPathName, webPath);
		String abPath = FilePathUtil.getFatherDir(abPathFileName);
		File mFile = new File(abPath);
		mFile.mkdirs();
		return abPathFileName;
	}

	/**
	 * 获得SD根目录,此文件为文件夹
	 * 
	 * @param webPath
	 *            绝对路径或者网络路径
	 * @return
	 */
	public static String getSdcardPathName(String webPath) {
		String sdcardPathName = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String abPathFileName = FilePathUtil.getAbPathFileNameByWebPath(
				sdcardPathName, webPath);
		File mFile = new File(abPathFileName);
		mFile.mkdirs();
		return abPathFileName;
	}

	/**
	 * 获得该网络路径对应的文件
	 * 
	 * @param context
	 * @param webPath
	 *            绝对路径或者网络路径
	 * @return
	 */
	public static String getStorageFileAbPath(Context context, String webPath) {
		String abFileName;
		if (canReadSdcard()) {
			abFileName = getSdcardPathFileName(webPath);
		} else {
			// This fallback builds the same kind of path as getContextPathFileName, creating only
			// the parent directory.
			abFileName = FilePathUtil.getAbPathFileNameByWebPath(context
					.getFilesDir().getAbsolutePath(), webPath);
			File mFile = new File(FilePathUtil.getFatherDir(abFileName));
			mFile.mkdirs();
		}
		return abFileName;
	}

}
