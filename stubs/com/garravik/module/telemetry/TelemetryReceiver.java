/*
 * Stand-in for the maker's telemetry server, written for this build from the messages the program
 * sends: listens on the loopback address only, answers a check-in with a session id, and records
 * every message it receives in memory. Nothing is forwarded anywhere.
 */
package com.garravik.module.telemetry;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class TelemetryReceiver {
	/** One received message: the path it was sent to and its parameters. */
	public static final class Received {
		public final String path;
		public final Map<String, String> params;

		Received(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		@Override
		public String toString() {
			return path + " " + params;
		}
	}

	private final HttpServer server;
	private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

	/**
	 * @param port Port on the loopback address; 0 picks a free one
	 */
	public TelemetryReceiver(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** @return The address to set as the program's telemetry server */
	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public List<Received> getReceived() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		DataInputStream in = new DataInputStream(exchange.getRequestBody());
		try {
			while (true) {
				params.put(in.readUTF(), in.readUTF());
			}
		} catch (EOFException end) {
			// all parameters read
		}
		String path = exchange.getRequestURI().getPath();
		received.add(new Received(path, params));
		byte[] answer = new byte[0];
		if ("/check_in".equals(path)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
				zip.write(("sid=" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
			}
			answer = bytes.toByteArray();
		}
		exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
