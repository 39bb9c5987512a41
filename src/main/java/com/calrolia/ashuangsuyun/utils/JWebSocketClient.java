/*
 * An abstract WebSocket client on the standard RFC 6455 protocol draft. It only logs open, close
 * and error events, so subclasses must supply onMessage to handle incoming text.
 */
package com.calrolia.ashuangsuyun.utils;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * websocket客户端，onMessage由调用者实现
 */
public abstract class JWebSocketClient extends WebSocketClient {

	public JWebSocketClient(URI serverUri) {
		super(serverUri, new Draft_6455());
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		Log.e("JWebSocketClient", "onOpen()");
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Log.e("JWebSocketClient", "onClose() " + code + " " + reason);
	}

	@Override
	public void onError(Exception ex) {
		Log.e("JWebSocketClient", "onError() " + ex);
	}
}
