/*
 * Turns a message for the order-listening server into JSON text. The constructor stores four
 * strings and ToString writes them under the keys to, uid, cmd and body. A put failure is only
 * printed, and the fields added so far are still returned.
 */
package com.calrolia.ashuangsuyun;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发给听单服务器的消息
 */
public class MessageBody {

	private String to;
	private String uid;
	private String cmd;
	private String body;

	public MessageBody(String to, String uid, String cmd, String body) {
		this.to = to;
		this.uid = uid;
		this.cmd = cmd;
		this.body = body;
	}

	// 转成json文本
	public String ToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("to", to);
			json.put("uid", uid);
			json.put("cmd", cmd);
			json.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
