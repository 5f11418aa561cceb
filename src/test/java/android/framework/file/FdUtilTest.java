/*
 * Checks FdUtil's naming of download targets and its ".info" progress file. Naming adds "-1", "-2"
 * before the extension while the name is taken, unless a matching ".info" exists; the info map of
 * part index to bytes done survives a save and read.
 */
package android.framework.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FdUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void existingFilesWithoutInfoAreRenamed() throws Exception {
		String base = folder.getRoot().getAbsolutePath();
		assertEquals(base + "/a.txt", FdUtil.getDownFileNamePath(base, "a.txt"));
		folder.newFile("a.txt");
		// With "a.txt" present and no info, the next free name is "a-1.txt", then "a-2.txt" once
		// that one exists too.
		assertEquals(base + "/a-1.txt", FdUtil.getDownFileNamePath(base, "a.txt"));
		folder.newFile("a-1.txt");
		assertEquals(base + "/a-2.txt", FdUtil.getDownFileNamePath(base, "a.txt"));
		folder.newFile("a.txt.info");
		// A ".info" file marks an unfinished download, so the plain name is handed back for
		// resuming even though "a.txt" exists.
		assertEquals(base + "/a.txt", FdUtil.getDownFileNamePath(base, "a.txt"));
		folder.newFile(".cfg");
		// A leading dot doesn't count as an extension: ".cfg" becomes ".cfg-1", just as "noext"
		// becomes "noext-1".
		assertEquals(base + "/.cfg-1", FdUtil.getDownFileNamePath(base, ".cfg"));
		folder.newFile("noext");
		assertEquals(base + "/noext-1", FdUtil.getDownFileNamePath(base, "noext"));
	}

	@Test
	public void downInfoRoundTrips() throws Exception {
		File info = new File(folder.getRoot(), "x.apk.info");
		// A missing info file reads as an empty map, not an error.
		assertTrue(FdUtil.readDownInfo(info).isEmpty());
		Map<Integer, Integer> nearBytes = new HashMap<Integer, Integer>();
		nearBytes.put(0, 100);
		nearBytes.put(1, 0);
		nearBytes.put(2, 7);
		// The count of 3 matches the map's size; the part with 0 bytes done still comes back.
		FdUtil.saveDownInfo(info, 3, nearBytes);
		assertEquals(nearBytes, FdUtil.readDownInfo(info));
		nearBytes.put(1, 5);
		// Saving again overwrites the earlier values: part 1 now reads 5.
		FdUtil.saveDownInfo(info, 3, nearBytes);
		assertEquals(Integer.valueOf(5), FdUtil.readDownInfo(info).get(1));
		FdUtil.removeDownInfo(info);
		assertFalse(info.exists());
	}
}
