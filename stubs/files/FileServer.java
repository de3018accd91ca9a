/*
 * Serves a folder's files on a free local port, answering 401 with a Basic challenge unless the
 * Authorization header matches, then 404 or the bytes.
 */
package files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Stand-in for the webcam and image servers, on 127.0.0.1: serves the files of a folder, and asks
 * for Basic credentials when started with a user and password.
 */
public class FileServer {

	final File folder;
	final String credentials;
	HttpServer server;

	public FileServer(File folder, String user, String password) {
		this.folder = folder;
		this.credentials = user == null ? null
				: "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
	}

	/**
	 * Starts on a free port of 127.0.0.1 and returns its port.
	 */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void serve(HttpExchange exchange) throws IOException {
		if (credentials != null && !credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"files\"");
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
			return;
		}
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
