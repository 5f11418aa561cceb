/*
 * Exercises the plain-Java helpers FilePathUtil, FileUtil, SplitUtil, StringUtil, UrlUtil and
 * DateUtil with literal inputs and temporary files, pinning each rule to a worked example. Each
 * test stands alone, with a fresh temporary folder from the rule; one test deletes that folder
 * itself at its end.
 */
package android.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextAndPathUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pathsJoinAndRelate() {
		assertEquals("/base/index.html", FilePathUtil.getAbPathFileNameByWebPath("/base", "/index.html"));
		// A leading "./" and a trailing slash on the base both collapse to one separator.
		assertEquals("/base/a.html", FilePathUtil.getAbPathFileNameByWebPath("/base/", "./a.html"));
		assertEquals("/base/a.html", FilePathUtil.getAbPathFileNameByWebPath("/base", "./a.html"));
		// "../" climbs one level from the base: "/sd/www/a" becomes "/sd/www", then "x.html" is
		// added.
		assertEquals("/sd/www/x.html", FilePathUtil.getAbPathFileNameByWebPath("/sd/www/a", "../x.html"));
		assertEquals("/base/a/b", FilePathUtil.getAbPathFileNameByWebPath("/base", "a/b"));
		// Surrounding spaces are trimmed, and a path already under the base is returned as is, not
		// joined a second time.
		assertEquals("/base/a", FilePathUtil.getAbPathFileNameByWebPath("/base", " /base/a "));
		// A null web path returns the base unchanged.
		assertEquals("/base", FilePathUtil.getAbPathFileNameByWebPath("/base", null));

		assertEquals("c.txt", FilePathUtil.getRelativePathFileName("/a/b", "/a/b/c.txt"));
		// From "/a/b/c" to "/a" takes two steps up, giving "../../d/e.txt".
		assertEquals("../../d/e.txt", FilePathUtil.getRelativePathFileName("/a/b/c", "/a/d/e.txt"));
		// Comparison is by whole folder names: "/a" is not a prefix of "/ab", so the result goes
		// up once.
		assertEquals("../ab/c.txt", FilePathUtil.getRelativePathFileName("/a", "/ab/c.txt"));
		assertNull(FilePathUtil.getRelativePathFileName(null, "/a"));
		assertEquals("/image/a.png", FilePathUtil.getWebPathFileName("/www", "/www/image/a.png"));
		// The base itself maps to the web root "/"; a path outside the base gives null.
		assertEquals("/", FilePathUtil.getWebPathFileName("/www", "/www"));
		assertNull(FilePathUtil.getWebPathFileName("/www", "/x"));

		assertEquals("a.tar", FilePathUtil.getFileNameNoExt("dir/a.tar.gz"));
		// getFileNameNoExt cuts only the last extension, while getFileNameAbNoExt cuts from the
		// first dot: "a.tar.gz" gives "a.tar" and "a".
		assertEquals("a", FilePathUtil.getFileNameAbNoExt("dir/a.tar.gz"));
		assertNull(FilePathUtil.getFileNameNoExt(""));
		assertEquals("/a", FilePathUtil.getFatherDir("/a/b.txt"));
		// A file in the root gives an empty parent, and a name without a slash is returned
		// unchanged.
		assertEquals("", FilePathUtil.getFatherDir("/x"));
		assertEquals("abc", FilePathUtil.getFatherDir("abc"));
	}

	@Test
	public void filesAreRenamedSortedAndDeleted() throws Exception {
		String base = folder.getRoot().getAbsolutePath();
		assertEquals(base + "/app.apk", FilePathUtil.getNewApkFileNamePath(base, "app.apk"));
		folder.newFile("app.apk");
		// The same "-n" before the extension as for downloads, but with no ".info" check.
		assertEquals(base + "/app-1.apk", FilePathUtil.getNewApkFileNamePath(base, "app.apk"));
		folder.newFile("app-1.apk");
		assertEquals(base + "/app-2.apk", FilePathUtil.getNewApkFileNamePath(base, "app.apk"));
		folder.newFile(".apk");
		// A name that is only ".apk" counts as having no extension, so the suffix goes after it.
		assertEquals(base + "/.apk-1", FilePathUtil.getNewApkFileNamePath(base, ".apk"));

		File dir = folder.newFolder("Zdir");
		new File(dir, "sub").mkdirs();
		FileUtil.write(dir.getPath() + "/sub/deep/x.txt", "x");
		// Folders come first, then files by name ignoring case: "app-1.apk" before "app.apk"
		// because '-' sorts below '.', and "B.txt" after both, which a case-sensitive order would
		// put first.
		File[] sorted = FilePathUtil.fileSort(new File[] { folder.newFile("B.txt"), new File(base, "app.apk"), dir,
				new File(base, "app-1.apk") });
		assertEquals(Arrays.asList(dir, new File(base, "app-1.apk"), new File(base, "app.apk"), new File(base, "B.txt")),
				Arrays.asList(sorted));

		// Only the contents are removed, including the nested "sub/deep" folders; the folder
		// itself stays.
		FilePathUtil.delDirChildDirOrFile(dir.getPath());
		assertTrue(dir.exists());
		assertEquals(0, dir.list().length);
		// Deletes the whole temporary root, files and folders alike.
		FilePathUtil.delDirOrFile(base);
		assertFalse(folder.getRoot().exists());
	}

	@Test
	public void fileUtilSavesLoadsCopiesAndDescribesSizes() throws Exception {
		String base = folder.getRoot().getAbsolutePath();
		// Objects are stored with Java serialization; reading a missing file gives null.
		assertTrue(FileUtil.saveObjectToFile(new int[] { 1, 2 }, base + "/o.obj"));
		assertArrayEquals(new int[] { 1, 2 }, (int[]) FileUtil.loadFileToObject(base + "/o.obj"));
		assertNull(FileUtil.loadFileToObject(base + "/missing.obj"));
		// A plain Object is not serializable, so the save returns false.
		assertFalse(FileUtil.saveObjectToFile(new Object(), base + "/bad.obj"));

		// write creates the missing "a/b" folders first.
		FileUtil.write(base + "/a/b/t.txt", "第一行\n2");
		assertEquals("第一行\n2", FileUtil.readFileToString(base + "/a/b/t.txt"));
		// Reading as a list splits on line breaks, without the break characters.
		assertEquals(Arrays.asList("第一行", "2"), FileUtil.readFileToList(base + "/a/b/t.txt"));
		// The copy creates its target folders; a missing source makes it return false.
		assertTrue(FileUtil.copyFile(base + "/a/b/t.txt", base + "/c/d/t.txt"));
		assertEquals("第一行\n2", FileUtil.readFileToString(base + "/c/d/t.txt"));
		assertFalse(FileUtil.copyFile(base + "/none.txt", base + "/e.txt"));
		assertNull(FileUtil.readFileToString(base + "/none.txt"));
		InputStream parts = new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()),
				new ByteArrayInputStream("cd".getBytes()));
		// The stream is read to its end across both joined parts, not just the first.
		assertEquals("abcd", FileUtil.readInputStreamToString(parts, "UTF-8"));

		// Exactly 1024 still shows as bytes; 1536 is 1.5 K, with one decimal place for K, M and G.
		assertEquals("1024Byte", FileUtil.getFileSizeDesc(1024));
		assertEquals("1.5K", FileUtil.getFileSizeDesc(1536));
		assertEquals("5.0M", FileUtil.getFileSizeDesc(5L * 1024 * 1024));
		assertEquals("3.0G", FileUtil.getFileSizeDesc(3L * 1024 * 1024 * 1024));
	}

	@Test
	public void splitMergeAndRemoveRules() {
		// Only the missing bracket is added: "(1" gains just ")".
		assertEquals("(1)", SplitUtil.addPrefix("1"));
		assertEquals("(1)", SplitUtil.addPrefix("(1"));
		// Only the leading "(" is removed when the ")" is not last; with explicit markers the
		// whole bracketed span "(b)" is cut from "a(b)c".
		assertEquals("1)g", SplitUtil.removePrefix("(1)g"));
		assertEquals("ac", SplitUtil.removePrefix("a(b)c", "(", ")"));
		assertEquals("(1),(2),(3)", SplitUtil.addStrToPrefixStr("(1),(2)", "3"));
		// An item already present is not added again, and a trailing comma is tidied before
		// appending.
		assertEquals("(1),(2)", SplitUtil.addStrToPrefixStr("(1),(2)", "2"));
		assertEquals("(1),(2)", SplitUtil.addStrToPrefixStr("(1),", "2"));
		assertTrue(SplitUtil.isExistsInPrefixStr("(1),(2)", "2"));
		// Matches whole bracketed items, so "2" is not found inside "(22)".
		assertFalse(SplitUtil.isExistsInPrefixStr("(1),(22)", "2"));
		assertEquals("(1),(3)", SplitUtil.removeSubStrInPrefixStr("(1),(2),(3)", "2"));
		// Removing the only item leaves an empty string, while a blank input gives null.
		assertEquals("", SplitUtil.removeSubStrInPrefixStr("(2)", "2"));
		assertNull(SplitUtil.removeSubStrInPrefixStr(" ", "2"));
		// Null and empty entries are skipped; an empty array gives null rather than "".
		assertEquals("(a),(b)", SplitUtil.mergeArrayToStr(new String[] { "a", null, "", "b" }));
		assertNull(SplitUtil.mergeArrayToStr(new String[0]));
		// Commas inside a bracket also split, so "(b,c)" yields two items.
		assertEquals(Arrays.asList("a", "b", "c"), SplitUtil.splitPrefixStrToList("(a),(b,c)"));
		assertArrayEquals(new String[] { "a", "b" }, SplitUtil.splitPrefixStrToArray("(a),(b)"));
		// The plain join uses commas without brackets and skips null entries.
		assertEquals("a,b", SplitUtil.mergeListToStr(Arrays.asList("a", null, "b")));
		assertEquals("(a),(b)", SplitUtil.mergeListToPrefixStr(Arrays.asList("a", "b")));
	}

	@Test
	public void stringWidthsCutsAndCounts() {
		// A Chinese character counts as width 2: "ab中" measures 4, so a limit of 3 stops before
		// it, and -1 applies no limit.
		assertEquals("ab", StringUtil.subStr("ab中", 3));
		assertEquals("ab中", StringUtil.subStr("ab中", 4));
		assertEquals("ab中", StringUtil.subStr("ab中", -1));
		// The suffix is added only when something was cut; a negative limit gives "".
		assertEquals("abc...", StringUtil.subStrAndAddStr("abcdef", 3, "..."));
		assertEquals("abc", StringUtil.subStrAndAddStr("abc", 3, "..."));
		assertEquals("", StringUtil.subStrAndAddStr("abc", -1, "..."));
		assertEquals(4, StringUtil.getStrLen("ab中"));
		// " a" measures 3, so the leading space counts wider than the letter.
		assertEquals(3, StringUtil.getStrLen(" a"));
		assertTrue(StringUtil.isBlank(" \t"));
		assertFalse(StringUtil.isEmpty(" "));
		// Matches don't overlap: "aa" fits twice in "aaaa", not three times.
		assertEquals(2, StringUtil.countMatches("aaaa", "aa"));
		// The pattern is literal text: "." replaces only the dot, not every character.
		assertEquals("a-b", StringUtil.replaceAll("a.b", ".", "-"));
		assertTrue(StringUtil.isWhitespaceEnd("a "));
		assertFalse(StringUtil.isWhitespaceEnd(" a"));
		assertTrue(StringUtil.isWhitespaceBegin(" a"));
		assertFalse(StringUtil.isWhitespaceBegin("a "));
	}

	@Test
	public void urlsResolveAndEncode() {
		String base = "http://h/a/b/c.html";
		// A leading "/" resolves from the host root; other relative paths resolve from the base
		// page's folder "/a/b".
		assertEquals("http://h/index", UrlUtil.getAbsoluteUrl(base, "/index"));
		assertEquals("http://h/a/b/img/x.png", UrlUtil.getAbsoluteUrl(base, "./img/x.png"));
		assertEquals("http://h/a/b/x.png", UrlUtil.getAbsoluteUrl(base, "x.png"));
		assertEquals("http://h/a/x.jpg", UrlUtil.getAbsoluteUrl(base, "../x.jpg"));
		// Extra "../" steps stop at the host root instead of going above it.
		assertEquals("http://h/x", UrlUtil.getAbsoluteUrl(base, "../../../x"));
		assertEquals("http://h/x", UrlUtil.getAbsoluteUrl("http://h/index.html", "../x"));
		assertEquals("http://h/x", UrlUtil.getAbsoluteUrl("http://h", "/x"));
		assertEquals("http://h/x", UrlUtil.getAbsoluteUrl("http://h", "x"));
		// An already absolute URL is trimmed and returned without joining.
		assertEquals("http://o/x", UrlUtil.getAbsoluteUrl(base, " http://o/x "));
		// Each non-ASCII character becomes its UTF-8 bytes in percent form and the space becomes
		// "%20"; scheme, host and slashes stay.
		assertEquals("http://h/%E4%B8%AD%20%E6%96%87", UrlUtil.encodeUrl("http://h/中 文", "UTF-8"));
		assertEquals("a.jpg", UrlUtil.getReallyFileName("http://h/a.jpg?x=1&y"));
		// The query is folded into the name: "?", "=" and "&" become "_", giving "a.jpg_x_1_y_2".
		assertEquals("a.jpg_x_1_y_2", UrlUtil.getFileNameWithParams("http://h/a.jpg?x=1&y=2"));
		assertFalse(UrlUtil.isAbsoluteUrl("https://h/"));
	}

	@Test
	public void dateChecks() {
		long now = System.currentTimeMillis();
		String pattern = DateUtil.formatDateString;
		String inOneHour = DateUtil.formatDateToString(new Date(now + 3600000L), pattern);
		String halfHourAgo = DateUtil.formatDateToString(new Date(now - 1800000L), pattern);
		String twoHoursAgo = DateUtil.formatDateToString(new Date(now - 7200000L), pattern);

		assertTrue(DateUtil.isAfterNow(inOneHour));
		assertFalse(DateUtil.isAfterNow(halfHourAgo));
		// Text that doesn't parse with the pattern gives false.
		assertFalse(DateUtil.isAfterNow("not a date"));
		assertTrue(DateUtil.isDateNowInHours(halfHourAgo, 1));
		assertFalse(DateUtil.isDateNowInHours(twoHoursAgo, 1));
		// A zero-hour window holds nothing, even a time half an hour ago.
		assertFalse(DateUtil.isDateNowInHours(halfHourAgo, 0));
		// Half an hour ago lies inside 31 minutes but outside 29.
		assertTrue(DateUtil.isDateNowInMinutes(halfHourAgo, 31));
		assertFalse(DateUtil.isDateNowInMinutes(halfHourAgo, 29));
		// Two days added to a future time move it exactly 48 hours later.
		assertEquals(DateUtil.formatStringToDate(inOneHour, pattern).getTime() + 2 * 86400000L,
				DateUtil.formatStringToDate(DateUtil.addDay(inOneHour, 2), pattern).getTime());
		// Adding one day to a time two hours ago would give now plus 22 hours, yet the result is
		// within five seconds of now plus 24 hours, so a past date is counted from the current
		// time.
		long fromToday = DateUtil.formatStringToDate(DateUtil.addDay(twoHoursAgo, 1), pattern).getTime();
		assertTrue(Math.abs(fromToday - now - 86400000L) < 5000);
		// A null date formats as an empty string.
		assertEquals("", DateUtil.formatDateToString(null, pattern));
	}
}
