/*
 * Robolectric tests of the order-listening screen. They check connecting to the WebSocket of the
 * server from BackendTestBase and speaking pushed orders, and that connecting does not block the
 * main thread while a server stays silent. They also check that repeated orders are dropped while
 * the twenty newest are kept, and the JSON shape of a location message.
 */
package com.calrolia.ashuangsuyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

public class AndroidTTSActivityTest extends BackendTestBase {
	private static final String SAMPLE = "示例货运实时单，您有一个新的订单请查看";

	@Test
	public void connectListensAndSpeaksPushedOrders() throws Exception {
		// the last TextToSpeech before the screen opens is the one ECApplication gave TTSUtils
		TextToSpeech utils = ShadowTextToSpeech.getLastTextToSpeechInstance();
		AndroidTTSActivity activity = Robolectric.buildActivity(AndroidTTSActivity.class).setup().get();
		// The screen creates its own engine during setup, and that one is the newest after setup.
		TextToSpeech screen = ShadowTextToSpeech.getLastTextToSpeechInstance();

		activity.findViewById(R.id.bt_connect).performClick();
		// The client must target the test server's WebSocket port with uid 3 in the query.
		assertEquals("ws://127.0.0.1:" + server.wsPort() + "?uid=3", activity.client.getURI().toString());
		// Speech goes through the TTSUtils engine, not the screen's: first the start announcement,
		// then the three pushed orders in order. tv_reply shows the last one.
		waitFor(() -> shadowOf(utils).getSpokenTextList().size() == 4);
		String last = "新订单：从北京市海淀区知春路63号到北京市西城区德胜门外大街11号，19元";
		assertEquals(List.of("开始听单",
				"新订单：从北京市朝阳区建国路88号SOHO现代城A座到北京市东城区东直门内大街10号，15元",
				"新订单：从北京市朝阳区建国路88号SOHO现代城A座到北京市西城区西单北大街120号，22.5元",
				last), shadowOf(utils).getSpokenTextList());
		assertEquals(last, ((TextView) activity.findViewById(R.id.tv_reply)).getText().toString());

		// btn0 speaks the sample through the screen's own engine, and btn1 through the TTSUtils
		// engine.
		activity.findViewById(R.id.btn0).performClick();
		assertEquals(SAMPLE, shadowOf(screen).getLastSpokenText());
		activity.findViewById(R.id.btn1).performClick();
		assertEquals(SAMPLE, shadowOf(utils).getLastSpokenText());
	}

	@Test
	public void connectDoesNotHoldTheScreenWhileTheServerIsSilent() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			AndroidTTSActivity.PORT = silent.getLocalPort();
			AndroidTTSActivity activity = Robolectric.buildActivity(AndroidTTSActivity.class).setup().get();
			// Runs on a daemon timer thread so it cannot keep the JVM alive.
			new Timer(true).schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						silent.close();
					} catch (Exception e) {
						// the test closes it too
					}
				}
			}, 3000);
			long start = System.currentTimeMillis();
			activity.findViewById(R.id.bt_connect).performClick();
			assertTrue(System.currentTimeMillis() - start < 1000);
		}
	}

	@Test
	public void repeatedOrdersAreIgnoredAndTheTwentyNewestKept() throws Exception {
		TextToSpeech utils = ShadowTextToSpeech.getLastTextToSpeechInstance();
		AndroidTTSActivity activity = Robolectric.buildActivity(AndroidTTSActivity.class).setup().get();
		for (int i = 1; i <= 22; i++) {
			activity.client.onMessage(newOrder(i));
		}
		activity.client.onMessage(newOrder(5));
		// Runs whatever the messages posted to the main thread before the views are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(20, activity.neworders.size());
		assertEquals("22", activity.neworders.get(0).get("id"));
		assertEquals("3", activity.neworders.get(19).get("id"));
		assertEquals("order 22", ((TextView) activity.findViewById(R.id.tv_reply)).getText().toString());
		assertEquals(22, shadowOf(utils).getSpokenTextList().size());
	}

	@Test
	public void locationMessageIsTheJsonTheServerReads() throws Exception {
		JSONObject json = new JSONObject(new MessageBody("", "3", "location", "x,y").ToString());
		assertEquals("location", json.getString("cmd"));
		assertEquals("x,y", json.getString("body"));
		assertEquals("3", json.getString("uid"));
	}

	/**
	 * Builds a neworder message whose body holds the id and the text "order <id>", which tv_reply
	 * shows.
	 */
	private static String newOrder(int id) throws Exception {
		JSONObject body = new JSONObject().put("id", String.valueOf(id)).put("cont", "order " + id);
		return new JSONObject().put("cmd", "neworder").put("body", body).toString();
	}
}
