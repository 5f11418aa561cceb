/*
 * Checks that DES decodes its own output back to the input, including Chinese, control and
 * punctuation characters, and that DES.main prints an input matching its decoded form.
 */
package android.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DESTest {

	@Test
	public void encodeThenDecodeGivesTheTextBack() throws Exception {
		DES des = new DES("changeme");
		String text = "hello中国\n_^%&*$#@!()\t_abc";
		String encoded = des.encode(text);

		assertNotEquals(text, encoded);
		assertEquals(text, des.decode(encoded));
		// A separate instance with the same key decodes the text, so decoding needs only the key,
		// not state from encode.
		assertEquals(text, new DES("changeme").decode(encoded));
	}

	@Test
	public void mainPrintsTheRoundTrip() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			DES.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The output is split on its three printed labels; part 1 is the text after the first
		// label and part 3 the text after the last, and they must match.
		String[] lines = printed.toString("UTF-8").split("字符串：|加密后：|解密后：");
		assertEquals(lines[1].trim(), lines[3].trim());
	}
}
