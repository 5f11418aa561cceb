/*
 * Every typed method delegates to one private close that skips null and prints any IOException, so
 * finally blocks need no try of their own.
 */
package android.framework.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * 关闭流的工具类,参数可以为null,关闭时的IOException只打印
 */
public class FileCloseUtil {

	/**
	 * Closeable covers every stream and reader type the public methods accept.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeFileOutputStream(FileOutputStream fos) {
		close(fos);
	}

	public static void closeFileInputStream(FileInputStream fis) {
		close(fis);
	}

	public static void closeInputStream(InputStream is) {
		close(is);
	}

	public static void closeInputStreamReader(InputStreamReader isr) {
		close(isr);
	}

	public static void closeBufferedReader(BufferedReader br) {
		close(br);
	}

	public static void closeBufferedOutputStream(BufferedOutputStream bos) {
		close(bos);
	}

	public static void closeBufferedInputStream(BufferedInputStream bis) {
		close(bis);
	}

	public static void closeWriter(Writer writer) {
		close(writer);
	}
}
