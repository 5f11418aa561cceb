/*
 * Wraps the basic java.util.Base64 encoder and decoder, with no line breaks; decode throws
 * IllegalArgumentException on invalid input.
 */
package android.framework.util;

/**
 * 标准Base64编码,供DES使用
 */
public class Base64 {

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}

	public static String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
