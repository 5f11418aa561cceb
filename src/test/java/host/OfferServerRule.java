package host;

import static org.junit.Assert.fail;

import java.io.File;

import org.junit.rules.ExternalResource;

import offerserver.OfferServer;

/**
 * Runs the offer server stand-in from stubs/ on the port that the manifest's cache_server names.
 */
public class OfferServerRule extends ExternalResource {

	public OfferServer server;

	@Override
	protected void before() throws Throwable {
		server = new OfferServer(new File(OfferServer.DEFAULT_DATA), OfferServer.DEFAULT_PORT);
		server.start();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Waits for a request whose path and query start with the prefix, and returns it. */
	public String awaitRequest(String prefix) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			for (String request : server.requests) {
				if (request.startsWith(prefix)) {
					return request;
				}
			}
			Thread.sleep(10);
		}
		fail("no request " + prefix + " in " + server.requests);
		return null;
	}
}
