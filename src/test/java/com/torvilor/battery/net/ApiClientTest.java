/*
 * Starts a local HTTP server on a port the system picks, posts a JSON body through the ApiClient
 * singleton, and waits until the listener fills the shared result slot. The server's handler
 * records the request body and the "token" header in received. It then replies with a fixed JSON
 * body under the status each test chooses. The tests can therefore check both what the client sent
 * and how the reply or the error status reaches the listener.
 */
package com.torvilor.battery.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.torvilor.battery.AppTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class ApiClientTest extends AppTest {
	private HttpServer server;
	/**
	 * Slot 0 holds the request body and slot 1 the token header; both are written on the server's
	 * thread and read only after post has returned.
	 */
	private final String[] received = new String[2];
	private final Object[] result = new Object[1];

	private String startServer(final int status) throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/report", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			received[0] = body.toString("UTF-8");
			received[1] = exchange.getRequestHeaders().getFirst("token");
			byte[] reply = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
			// Even under status 500 the reply body is sent, yet the error test expects onFailure
			// to receive only the status.
			exchange.sendResponseHeaders(status, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void post(String url) throws Exception {
		ApiClient.getInstance().post(app, url, "{\"level\":57}", new ResponseListener() {
			@Override
			public void onSuccess(String response) {
				result[0] = response;
			}

			@Override
			public void onFailure(int statusCode) {
				result[0] = statusCode;
			}
		});
		// Polls for up to ten seconds, idling the main looper so that callbacks posted to the main
		// thread can run; if none arrives, result stays null and the assertions fail.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (result[0] == null && System.nanoTime() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	@Test
	public void postSendsTheBodyWithItsTokenAndReturnsTheReply() throws Exception {
		post(startServer(200));
		assertEquals("{\"ok\":true}", result[0]);
		assertEquals("{\"level\":57}", received[0]);
		// The header holds Base64 text whose decoding is again Base64, and the second decoding is
		// a JSON object; flag 0 is Base64.DEFAULT for both decodings.
		String token = new String(Base64.decode(new String(Base64.decode(received[1], 0), "UTF-8"), 0), "UTF-8");
		JSONObject fields = new JSONObject(token);
		assertEquals("ebs_and", fields.getString("pn"));
		assertEquals(340, fields.getInt("vc"));
		assertTrue(fields.has("lang"));
	}

	@Test
	public void serverErrorReportsItsStatus() throws Exception {
		post(startServer(500));
		assertEquals(500, result[0]);
	}
}
