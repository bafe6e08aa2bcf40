// Stand-in for the article web sites (www.jpww8.com, www.xiaoniu520.com, www.jj59.com,
// www.qqzzhh.com) and the picture host tupian.qqjay.com, which can't be reached here.
// It serves files laid out as <folder>/<host>/<path> on 127.0.0.1, to clients whose HTTP proxy
// setting (http.proxyHost/http.proxyPort) points at it, as a device's proxy setting would.
// Start: java stubs/java/org/vv/stubs/SiteServer.java PORT FOLDER...
package org.vv.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class SiteServer {

	/**
	 * Serves the folders on the port (0 takes a free one); the first folder that holds a path wins.
	 */
	public static HttpServer start(int port, final File... folders) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = find(folders, exchange);
			if (file == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type",
						file.getName().endsWith(".jpg") ? "image/jpeg" : "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	private static File find(File[] folders, HttpExchange exchange) {
		URI uri = exchange.getRequestURI();
		// A proxy request names the host in its URL; a direct one in the Host header.
		String host = uri.getHost() != null ? uri.getHost()
				: String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = uri.getPath().replaceAll("/+", "/");
		if (path.endsWith("/")) {
			path += "index.html";
		}
		for (File folder : folders) {
			File file = new File(new File(folder, host), path);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		File[] folders = new File[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			folders[i - 1] = new File(args[i]);
		}
		HttpServer server = start(Integer.parseInt(args[0]), folders);
		System.out.println("site server on 127.0.0.1:" + server.getAddress().getPort());
	}
}
