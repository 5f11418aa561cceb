/*
 * Tests FdService, a multi-request file downloader, against a local OfferServer serving one
 * megabyte of random bytes. Each test hands FdService a Recorder listener, whose latch releases
 * the test thread on the final report, on a self-triggered stop or on an error. The tests cover a
 * complete download, stopping and later resuming from the ".info" file, and cancelling plus an
 * error for a missing URL.
 */
package android.framework.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import offerserver.OfferServer;

public class FdServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private OfferServer server;
	private byte[] data;
	private String url;
	private String savePath;

	@Before
	public void setUp() throws Exception {
		File served = folder.newFolder("served");
		data = new byte[1024 * 1024];
		// A fixed seed gives the same bytes on every run, so the file compare below is repeatable.
		new Random(3).nextBytes(data);
		Files.write(new File(served, "big.apk").toPath(), data);
		// The server serves files from the temporary "served" folder, so the URL path "/big.apk"
		// maps to the file written just above.
		server = new OfferServer(served, OfferServer.DEFAULT_PORT);
		server.start();
		url = "http://127.0.0.1:" + OfferServer.DEFAULT_PORT + "/big.apk";
		savePath = folder.newFolder("download").getAbsolutePath();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Records the reports and ends when the last one (downSize == totalSize) or an error comes. */
	static class Recorder implements FdProgressListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile int firstDownSize = -1;
		volatile int lastDownSize;
		volatile String fileName;
		volatile boolean error;
		volatile boolean infoGoneAtEnd;
		/**
		 * When a report reaches this byte count the recorder stops the service from inside the
		 * callback and releases the latch; MAX_VALUE means it never stops on its own.
		 */
		int stopAt = Integer.MAX_VALUE;

		@Override
		public void postProgress(FdService fdService, String adId, int fdsId, int downSize, int totalSize, String fileName) {
			assertEquals("7", adId);
			assertEquals(7, fdsId);
			// Only the first report is kept here, which lets the resume test check that a second
			// run starts past what was already saved.
			if (firstDownSize < 0) {
				firstDownSize = downSize;
			}
			lastDownSize = downSize;
			this.fileName = fileName;
			if (downSize >= stopAt) {
				fdService.stopDown();
				done.countDown();
			}
			if (downSize == totalSize) {
				// Checked at the moment of the last report: by then the ".info" file for the
				// download must already be deleted.
				infoGoneAtEnd = !new File(fileName + ".info").exists();
				done.countDown();
			}
		}

		@Override
		public void postError(FdService fdService, String adId) {
			error = true;
			done.countDown();
		}

		void await() throws InterruptedException {
			assertTrue(done.await(20, TimeUnit.SECONDS));
		}
	}

	@Test
	public void downloadsAllRangesIntoTheFile() throws Exception {
		Recorder recorder = new Recorder();
		FdService fdService = new FdService(url, savePath, 5, recorder, "7", 7);
		fdService.startDownTask();
		// A second start on the same instance must not add a second set of requests; the count
		// asserted at the end stays six.
		fdService.startDownTask();
		recorder.await();

		assertFalse(recorder.error);
		assertEquals(data.length, recorder.lastDownSize);
		// The saved name is the URL's last path segment placed in savePath.
		assertEquals(new File(savePath, "big.apk").getAbsolutePath(), recorder.fileName);
		assertArrayEquals(data, Files.readAllBytes(new File(recorder.fileName).toPath()));
		assertTrue(recorder.infoGoneAtEnd);
		assertEquals(6, server.requests.stream().filter("/big.apk"::equals).count());
	}

	@Test
	public void stopKeepsThePartAndALaterStartResumesFromTheInfo() throws Exception {
		Recorder first = new Recorder();
		first.stopAt = data.length / 2;
		new FdService(url, savePath, 5, first, "7", 7).startDownTask();
		first.await();
		int reportedAtStop = first.lastDownSize;
		// The pause lets any late reports arrive; the value must be unchanged, so no worker keeps
		// reporting after stopDown.
		Thread.sleep(300);
		assertEquals(reportedAtStop, first.lastDownSize);
		File info = new File(first.fileName + ".info");
		int kept = 0;
		// readDownInfo maps each part to the bytes it has finished, so the sum is what the first
		// run kept on disk.
		for (int done : FdUtil.readDownInfo(info).values()) {
			kept += done;
		}
		assertTrue(kept >= data.length / 2 && kept < data.length);

		Recorder second = new Recorder();
		new FdService(url, savePath, 5, second, "7", 7).startDownTask();
		second.await();

		assertFalse(second.error);
		assertEquals(first.fileName, second.fileName);
		// Strictly greater than the kept total, so the second service continued from the info
		// instead of starting again at zero.
		assertTrue(second.firstDownSize > kept);
		assertArrayEquals(data, Files.readAllBytes(new File(second.fileName).toPath()));
		// After the resumed download finishes, the info file is removed.
		assertFalse(info.exists());
	}

	@Test
	public void cancelDeletesTheFileAndAMissingFileReportsAnError() throws Exception {
		Recorder first = new Recorder();
		first.stopAt = data.length / 2;
		FdService fdService = new FdService(url, savePath, 5, first, "7", 7);
		fdService.startDownTask();
		first.await();
		// Cancelling after a stop removes both the partial file and its ".info" companion.
		fdService.cancelDown();
		Thread.sleep(300);
		assertFalse(new File(first.fileName).exists());
		assertFalse(new File(first.fileName + ".info").exists());

		Recorder missing = new Recorder();
		// A path the server doesn't have makes the service call postError rather than report
		// progress.
		new FdService(url + ".missing", savePath, 5, missing, "7", 7).startDownTask();
		missing.await();
		assertTrue(missing.error);
	}
}
