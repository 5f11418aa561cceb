/*
 * Stand-in for the offer server, the host behind MaliConfig.getCacheServer. It serves a data
 * folder over HTTP on 127.0.0.1, with single byte ranges as FdService asks for them, answers
 * every *.do report with a short OK, and prints each request it gets.
 *
 * Run: java -cp target/classes offerserver.OfferServer [dataFolder] [port]
 */
package offerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request's path and query is added to requests before it is handled, so a test can poll for
 * it; handlers run on daemon threads. A Range header the pattern doesn't match, such as bytes=-500
 * or two ranges, gets the whole file with 200. An end past the file is clipped: for 100 bytes,
 * bytes=90-200 gives bytes 90-99/100 with 206, while bytes=150- gives 416.
 */
public class OfferServer implements HttpHandler {

	public static final int DEFAULT_PORT = 18088;
	public static final String DEFAULT_DATA = "stubs/offerserver/data";

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final File root;
	private final HttpServer server;
	/** Every request's path and query, in the order they came. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public OfferServer(File root, int port) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String uri = exchange.getRequestURI().toString();
		String range = exchange.getRequestHeaders().getFirst("Range");
		System.out.println("offer server: " + exchange.getRequestMethod() + " " + uri + (range == null ? "" : " " + range));
		requests.add(uri);
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith(".do")) {
				send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
				return;
			}
			File file = new File(root, path).getCanonicalFile();
			if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
				send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] data = Files.readAllBytes(file.toPath());
			Matcher matcher = range == null ? null : RANGE.matcher(range);
			if (matcher == null || !matcher.matches()) {
				send(exchange, 200, data);
				return;
			}
			int start = Integer.parseInt(matcher.group(1));
			int end = matcher.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(matcher.group(2)), data.length - 1);
			if (start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(exchange, 416, new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			send(exchange, 206, Arrays.copyOfRange(data, start, end + 1));
		} catch (IOException e) {
			// The client may hang up once it has read the headers it wanted.
			System.out.println("offer server: " + uri + " " + e.getMessage());
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}

	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : DEFAULT_DATA);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		new OfferServer(root, port).start();
		System.out.println("offer server: serving " + root.getAbsolutePath() + " on http://127.0.0.1:" + port + "/");
	}
}
