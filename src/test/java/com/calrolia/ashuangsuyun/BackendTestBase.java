package com.calrolia.ashuangsuyun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.ReplacementServer;
import com.baidu.location.LocationClient;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the replacement backend from the sample data for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = ReplacementServer.start("stubs/backend/sample-data.json", 0, 0);
		Dom.ALL_Path = "http://127.0.0.1:" + server.httpPort();
		AndroidTTSActivity.IP_ADDRESS = "127.0.0.1";
		AndroidTTSActivity.PORT = server.wsPort();
		Dom.LoginToken = "0000000000000000";
		Dom.PayPwd = "0";
		Dom.city = "";
		Dom.openid = "";
	}

	@After
	public void stopServer() {
		LocationClient.setLocation(null);
		server.stop();
	}

	/** Runs the main looper until the condition holds, while worker threads talk to the server. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not met in time");
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Points the app at a port where nothing listens, so that its requests fail. */
	protected static void pointAtNothing() throws Exception {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Dom.ALL_Path = "http://127.0.0.1:" + closed.getLocalPort();
		}
	}

	/** Posts a form to the backend with Dom's login token, to see what it now holds. */
	protected static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Dom.ALL_Path + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(("logintoken=" + Dom.LoginToken + "&" + form).getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
