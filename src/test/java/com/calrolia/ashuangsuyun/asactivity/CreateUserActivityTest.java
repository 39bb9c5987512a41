/*
 * Drives CreateUserActivity against the sample backend for phone registration (ZC_Type "0"),
 * third-party registration ("1"), its field checks and its location handling. fill types a phone,
 * clicks checking, waits for service_yz to change from 1314, and reads the code the server
 * generated back through smsCode. Registration then goes through real HTTP calls. Results are read
 * from toasts, SharedPreferences, Dom and a second login made directly against the server.
 */
package com.calrolia.ashuangsuyun.asactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.calrolia.ashuangsuyun.BackendTestBase;
import com.calrolia.ashuangsuyun.Dom;
import com.calrolia.ashuangsuyun.R;
import com.hyphenate.chat.EMClient;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CreateUserActivityTest extends BackendTestBase {

	private CreateUserActivity open(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateUserActivity.class)
				.putExtra("ZC_Type", type).putExtra("TV_titel", "用户注册");
		return Robolectric.buildActivity(CreateUserActivity.class, intent).setup().get();
	}

	private String fill(CreateUserActivity activity, String phone) throws Exception {
		((EditText) activity.findViewById(R.id.tell)).setText(phone);
		activity.findViewById(R.id.checking).performClick();
		// service_yz changes once the code request answers, and its new value is the key smsCode
		// uses to find the code that was sent.
		waitFor(() -> !"1314".equals(activity.service_yz));
		String code = server.smsCode(activity.service_yz);
		((EditText) activity.findViewById(R.id.password)).setText("abc123");
		((EditText) activity.findViewById(R.id.yanzheng)).setText(code);
		((CheckBox) activity.findViewById(R.id.user_text_ok)).setChecked(true);
		return code;
	}


	@Test
	public void registerByPhoneSavesTheAccountAndCloses() throws Exception {
		CreateUserActivity activity = open("0");
		Button register = activity.findViewById(R.id.up_create);
		Button checking = activity.findViewById(R.id.checking);
		// The register button stays disabled until fill ticks the agreement box.
		assertFalse(register.isEnabled());
		activity.findViewById(R.id.user_text).performClick();
		Intent agreement = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateUserTextActivity.class.getName(), agreement.getComponent().getClassName());
		CreateUserTextActivity text = Robolectric.buildActivity(CreateUserTextActivity.class, agreement).setup().get();
		text.findViewById(R.id.button_back).performClick();
		assertTrue(text.isFinishing());

		fill(activity, "13900000009");
		// The 秒 suffix on the checking button shows that the code request answered. Ticking the
		// agreement also started an Exit notice, which is popped and closed below.
		waitFor(() -> checking.getText().toString().endsWith("秒"));
		assertTrue(register.isEnabled());
		Intent notice = shadowOf(activity).getNextStartedActivity();
		assertEquals(Exit.class.getName(), notice.getComponent().getClassName());
		Exit exit = Robolectric.buildActivity(Exit.class, notice).setup().get();
		exit.findViewById(R.id.btn_exit).performClick();
		assertTrue(exit.isFinishing());
		register.performClick();
		// On the 注册成功 toast the screen finishes and stores the phone and password under User and
		// Psw in the person preferences. A real login with them must then succeed.
		waitForToast("注册成功");
		assertTrue(activity.isFinishing());
		SharedPreferences person = activity.getSharedPreferences("person", Context.MODE_PRIVATE);
		assertEquals("13900000009", person.getString("User", null));
		assertEquals("abc123", person.getString("Psw", null));
		assertEquals("true", post("/user/login", "phone=13900000009&pwd=abc123&lgtype=0").getString("success"));
	}

	@Test
	public void registerByThirdPartyLogsInAndOpensMain() throws Exception {
		Dom.openid = "wx-open-77";
		Dom.NickName = "微信用户";
		CreateUserActivity activity = open("1");
		fill(activity, "13900000010");
		shadowOf(activity).getNextStartedActivity(); // Exit, from ticking the agreement
		activity.findViewById(R.id.up_create).performClick();
		// Third-party registration logs in after registering and opens MainActivity. Dom then
		// holds the server's uid, a 32-character token, the phone as UserName and user_ plus the
		// uid as uname, and the chat client reports a login.
		waitFor(activity::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject user = post("/user/login", "lgtype=1&thirdid=wx-open-77").getJSONObject("data").getJSONObject("user");
		assertEquals(user.getString("uid"), Dom.UserID);
		assertEquals(32, Dom.LoginToken.length());
		assertEquals("微信用户", Dom.NickName);
		assertEquals("13900000010", Dom.UserName);
		assertEquals("user_" + Dom.UserID, Dom.uname);
		assertFalse(Dom.uupwd.isEmpty());
		assertTrue(EMClient.getInstance().isLoggedInBefore());
	}

	@Test
	public void refusedThirdPartyLoginIsToasted() throws Exception {
		Dom.openid = "wx-open-78";
		CreateUserActivity activity = open("1");
		fill(activity, "13900000011");
		activity.findViewById(R.id.up_create).performClick();
		// registration answered; the login that follows asks for an openid the server does not know
		for (int i = 0; i < 400 && !activity.handler.hasMessages(0); i++) {
			Thread.sleep(25);
		}
		Dom.openid = "wx-unknown";
		waitForToast("账号或密码错误");
		// A refused login leaves the token set before the test in Dom and keeps the screen open.
		assertEquals("0000000000000000", Dom.LoginToken);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void locationReachesDomAndTheMap() throws Exception {
		BDLocation location = new BDLocation();
		location.setLatitude(30.274);
		location.setLongitude(120.155);
		location.setProvince("浙江省");
		location.setCity("杭州市");
		location.setDistrict("西湖区");
		// The location set here is what the screen's client reports. The base teardown resets it
		// to null, so later tests start without one.
		LocationClient.setLocation(location);
		ActivityController<CreateUserActivity> screen = Robolectric.buildActivity(CreateUserActivity.class).setup();
		CreateUserActivity activity = screen.get();
		waitFor(() -> "西湖区".equals(Dom.area));
		assertEquals(30.274, Dom.my_latitude, 1e-9);
		assertEquals(120.155, Dom.my_longitude, 1e-9);
		assertEquals("浙江省", Dom.prov);
		// The reported city loses its trailing 市 (杭州市 becomes 杭州), while the province and district
		// are kept whole.
		assertEquals("杭州", Dom.city);
		// The map must both carry the location data and be centred on that point.
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		assertEquals(30.274, map.getLocationData().latitude, 1e-9);
		assertEquals(120.155, map.getLocationData().longitude, 1e-9);
		assertEquals(30.274, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(120.155, map.getMapStatus().target.longitude, 1e-9);

		// once the screen is closed its location client reports no more
		screen.destroy();
		BDLocation later = new BDLocation();
		later.setLatitude(29.868);
		later.setLongitude(121.544);
		LocationClient.setLocation(later);
		shadowOf(Looper.getMainLooper()).idle();
		// The looper was idled, so any delivery would already have run. The map keeping 30.274
		// shows that none did.
		assertEquals(30.274, map.getLocationData().latitude, 1e-9);
	}

	@Test
	public void registerChecksFieldsInOrderAndToastsRefusals() throws Exception {
		CreateUserActivity activity = open("0");
		EditText tell = activity.findViewById(R.id.tell);
		EditText password = activity.findViewById(R.id.password);
		EditText code = activity.findViewById(R.id.yanzheng);
		Button register = activity.findViewById(R.id.up_create);
		// Fields are checked in the order tell, password, code, and only the first empty one gets
		// an error, so the later ones stay null.
		register.performClick();
		assertEquals("电话不能为空！", tell.getError().toString());
		assertNull(password.getError());
		tell.setText("13800000001");
		register.performClick();
		assertEquals("密码不能为空！", password.getError().toString());
		assertNull(code.getError());
		password.setText("abc123");
		register.performClick();
		assertEquals("验证码不能为空！", code.getError().toString());

		String sent = fill(activity, "13800000001");
		// Picks a code that differs from the one sent: 0001 if 0000 was sent, otherwise 0000.
		code.setText(sent.equals("0000") ? "0001" : "0000");
		register.performClick();
		waitForToast("验证码错误");
		code.setText(sent);
		register.performClick();
		// 13800000001 already exists in the sample data, so even the correct code is refused.
		waitForToast("该手机号已注册");
		assertFalse(activity.isFinishing());

		// With nothing listening the request fails, the generic error toast shows, and the latest
		// dialog must be dismissed.
		pointAtNothing();
		register.performClick();
		waitForToast("服务端数据异常，请联系技术人员。");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
