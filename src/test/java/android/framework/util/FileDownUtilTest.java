/*
 * Runs FileDownUtil's GET, POST, file download and charset detection against the OfferServerRule's
 * local server and its stub data. Unreachable hosts and unsupported schemes are checked to return
 * empty or false instead of throwing.
 */
package android.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.OfferServerRule;

@RunWith(RobolectricTestRunner.class)
public class FileDownUtilTest {

	/**
	 * The rule's server listens on port 18088 and serves the stub folder's "upload/adapk" files
	 * under this path.
	 */
	private static final String BASE = "http://127.0.0.1:18088/upload/adapk/";

	@Rule
	public OfferServerRule offerServer = new OfferServerRule();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getsPostsAndDownloads() throws Exception {
		String offers = FileDownUtil.getHttpContent(BASE + "offers.data");
		assertTrue(offers.startsWith("[") && offers.contains("天气助手"));
		// Nothing listens on port 1, so the failed fetch returns an empty string.
		assertEquals("", FileDownUtil.getHttpContent("http://127.0.0.1:1/none"));

		Map<String, String> form = new HashMap<String, String>();
		form.put("imei", "1");
		// The form is posted to the local server, whose reply body here is "OK".
		assertEquals("OK", FileDownUtil.getFromUrlPost("http://127.0.0.1:18088/android/post.do", form));

		File saved = new File(folder.getRoot(), "d/weather.apk");
		// The missing parent folder "d" is created; the third argument may be null.
		assertTrue(FileDownUtil.downFile(BASE + "weather.apk", saved.getPath(), null));
		// The saved bytes must equal the stub file the server reads from disk.
		assertArrayEquals(Files.readAllBytes(new File("stubs/offerserver/data/upload/adapk/weather.apk").toPath()),
				Files.readAllBytes(saved.toPath()));
		// An "ftp" URL makes the download return false.
		assertFalse(FileDownUtil.downFile("ftp://127.0.0.1/weather.apk", saved.getPath(), null));
	}

	@Test
	public void encodingComesFromTheCharsetOrDefaultsToUtf8() throws Exception {
		// The charset value is taken from the meta tag as written, in its original case.
		assertEquals("gbk", FileDownUtil.detectEncodeByHtmlContent("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\">"));
		assertEquals("GB2312", FileDownUtil.detectEncodeByHtmlContent("<meta charset=GB2312>"));
		// With no charset in the page the result is "UTF-8".
		assertEquals("UTF-8", FileDownUtil.detectEncodeByHtmlContent("<html></html>"));
	}
}
