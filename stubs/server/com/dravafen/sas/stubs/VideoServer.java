/*
 * Stand-in for the video server that the urls of assets/videohash.xml name: serves the files of
 * one folder (stubs/server/videos) at http://127.0.0.1:18101/<file name>, 1 KB every 100 ms, so
 * that a download takes a moment and can be cancelled. Tests start and stop it; on its own, from
 * the project root: java stubs/server/com/dravafen/sas/stubs/VideoServer.java [folder]
 */
package com.dravafen.sas.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VideoServer {
	public static final int PORT = 18101;
	private final HttpServer server;

	public VideoServer(File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] data = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", "video/mp4");
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < data.length; i += 1024) {
					out.write(data, i, Math.min(1024, data.length - i));
					out.flush();
					Thread.sleep(100);
				}
			} catch (IOException | InterruptedException e) {
				// the client went away
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new VideoServer(new File(args.length > 0 ? args[0] : "stubs/server/videos"));
		System.out.println("Serving videos at http://127.0.0.1:" + PORT + "/");
	}
}
