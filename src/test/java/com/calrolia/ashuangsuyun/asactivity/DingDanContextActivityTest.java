/*
 * Opens DingDanContextActivity for sample orders by passing the order id as the id extra, then
 * checks the fields, buttons and map it shows, adding to the price, and cancelling and
 * blacklisting. load waits until yundan_id has text, since the order arrives from a worker
 * request. open alone is used where the request fails and only a toast follows. Payment tests
 * first log in over HTTP, so Dom holds a real token and pay password, and afterwards read the
 * order back from the server.
 */
package com.calrolia.ashuangsuyun.asactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.calrolia.ashuangsuyun.BackendTestBase;
import com.calrolia.ashuangsuyun.Dom;
import com.calrolia.ashuangsuyun.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DingDanContextActivityTest extends BackendTestBase {

	@Test
	public void orderScreenShowsTheOrder() throws Exception {
		// For order 1003, each address is the city, district and street joined, the price gets 元,
		// and bt_call dials the rider's phone.
		DingDanContextActivity a = load("1003");
		assertEquals("YD20240501003", text(a, R.id.yundan_id));
		assertEquals("北京市朝阳区望京街9号", text(a, R.id.tv_staraddr));
		assertEquals("北京市海淀区中关村大街27号", text(a, R.id.tv_endaddr));
		assertEquals("孙七 13700000004", text(a, R.id.fouser_info));
		assertEquals("测试用户 13800000001", text(a, R.id.touser_info));
		assertEquals("18元", text(a, R.id.tv_pic));
		assertEquals("张三", text(a, R.id.username));
		a.findViewById(R.id.bt_call).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());
		a.findViewById(R.id.btn_start_chat).performClick();
		// The chat toast is read without waiting, so it appears synchronously on the click.
		assertEquals("聊天功能暂不开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderScreenFollowsTheStatus() throws Exception {
		DingDanContextActivity payed = load("1001");
		assertEquals("北京市朝阳区建国路88号SOHO现代城A座", text(payed, R.id.tv_staraddr));
		// Order 1001 shows no rider: ll_touxiang is hidden and bt_call starts nothing.
		assertEquals(View.GONE, payed.findViewById(R.id.ll_touxiang).getVisibility());
		payed.findViewById(R.id.bt_call).performClick();
		assertNull(shadowOf(payed).getNextStartedActivity());
		DingDanContextActivity delivering = load("1004");
		// Order 1004 shows the pick-up time after 取货时间：. Orders 1006 and 1007 hide the user info
		// and show both pick-up and delivery times.
		assertEquals(View.VISIBLE, delivering.findViewById(R.id.tv_sjqh).getVisibility());
		assertEquals("取货时间：2024-05-03 14:20", text(delivering, R.id.tv_sjqh));
		for (String id : new String[] {"1006", "1007"}) {
			DingDanContextActivity done = load(id);
			assertEquals(View.GONE, done.findViewById(R.id.ll_userinfo).getVisibility());
			assertEquals(View.VISIBLE, done.findViewById(R.id.tv_sjqh).getVisibility());
			assertEquals(View.VISIBLE, done.findViewById(R.id.tv_sjsd).getVisibility());
			assertTrue(text(done, R.id.tv_sjsd).startsWith("送达时间：2024-04-2"));
		}
		// The unknown id 9999 and the unreachable server each end only in a toast, so open is used
		// instead of load, which would wait for a waybill that never comes.
		open("9999");
		waitForToast("订单不存在");
		pointAtNothing();
		open("1003");
		waitForToast("网络错误，请检查");
	}

	@Test
	public void mapShowsTheRouteOrTheRider() throws Exception {
		// Order 1001's map holds one overlay, a polyline from 39.9042, 116.46 to 39.94, 116.425.
		// Order 1003's first overlay is instead a marker at the rider, whose info window dials the
		// rider when clicked.
		List<?> route = map(load("1001")).getOverlays();
		assertEquals(1, route.size());
		List<LatLng> points = ((PolylineOptions) route.get(0)).getPoints();
		assertPoint(39.9042, 116.46, points.get(0));
		assertPoint(39.94, 116.425, points.get(points.size() - 1));

		DingDanContextActivity a = load("1003");
		BaiduMap rider = map(a);
		assertPoint(39.979, 116.32, ((MarkerOptions) rider.getOverlays().get(0)).getPosition());
		TextView info = (TextView) rider.getInfoWindow().getView();
		assertEquals("骑手电话：张三(13912345678)", info.getText().toString());
		info.performClick();
		assertEquals("tel:13912345678", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void addingToThePriceFromTheBalancePays() throws Exception {
		// logIn gives Dom the test user's token and pay password, so the balance payment is
		// checked against that account.
		logIn();
		DingDanContextActivity a = load("1001");
		a.findViewById(R.id.bt_jiajia).performClick();
		PopupWindow payPop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(payPop.isShowing());
		pay(payPop.getContentView(), "2.5", R.id.txRadioButton0);
		waitFor(() -> a.popupPSDWindow != null);
		assertEquals("2.5元", text(a.popupPSDWindow.getContentView(), R.id.pic_zh));
		// Five digits and then a sixth appended show that entry completes on the sixth digit,
		// which submits the payment.
		password(a).setText("66666");
		password(a).append("6");
		waitForToast("支付成功");
		assertTrue(a.isFinishing());
		JSONObject order = order("1001");
		assertEquals("2.5", order.getString("useradd"));
		assertEquals("17.5", order.getString("total"));
	}

	@Test
	public void addingToThePriceFollowsTheChosenWay() throws Exception {
		logIn();
		DingDanContextActivity a = load("1001");
		a.findViewById(R.id.bt_jiajia).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The same popup is reused for every attempt. An empty amount, no chosen way (-1 clears
		// the group) and PayPwd "0" are each refused at once with a toast.
		pay(pop, "", R.id.txRadioButton0);
		assertEquals("请输入加价金额", ShadowToast.getTextOfLatestToast());
		pay(pop, "2", -1);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		Dom.PayPwd = "0";
		pay(pop, "2", R.id.txRadioButton0);
		assertEquals("未设置支付密码，请前往设置", ShadowToast.getTextOfLatestToast());
		Dom.PayPwd = "1";
		pay(pop, "2", R.id.txRadioButton0);
		waitFor(() -> a.popupPSDWindow != null);
		// The server refuses the wrong password. The second way fails with 支付失败, and the third
		// sends a WeChat pay request whose prepayId matches pre plus digits and whose sign is 32
		// upper-case hex characters.
		password(a).setText("123456");
		waitForToast("支付密码错误");
		pay(pop, "2", R.id.txRadioButton1);
		waitForToast("支付失败");
		pay(pop, "2", R.id.txRadioButton2);
		waitFor(() -> WXAPIFactory.lastSentRequest() == a.req);
		assertTrue(a.req.prepayId.matches("pre\\d+"));
		assertTrue(a.req.sign.matches("[0-9A-F]{32}"));
		// None of these attempts added to the order, so useradd stays 0 on the server.
		assertEquals("0", order("1001").getString("useradd"));
	}

	@Test
	public void cancelAndBlacklistFromTheOrderScreen() throws Exception {
		// Both actions succeed on these orders and report by toast. The blacklist toast names the
		// rider and phone.
		load("1001").findViewById(R.id.bt_quxiao).performClick();
		waitForToast("申请取消成功");
		assertEquals("Refounded", order("1002").getString("statuscode"));
		load("1003").findViewById(R.id.bt_lahei).performClick();
		waitForToast("已将骑手张三(13912345678)加入黑名单");
	}

	@Test
	public void cancelAndBlacklistRefusalsAreToasted() throws Exception {
		// Order 1008 is finished and has no rider, so both requests are refused with a toast.
		DingDanContextActivity a = load("1008");
		a.findViewById(R.id.bt_quxiao).performClick();
		waitForToast("订单已完成，无法取消");
		a.findViewById(R.id.bt_lahei).performClick();
		waitForToast("该订单暂无骑手");
	}

	/**
	 * Builds the activity with only the id extra and does not wait for the order request.
	 */
	private static DingDanContextActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanContextActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(DingDanContextActivity.class, intent).setup().get();
	}

	/**
	 * Waits until a waybill number is shown, which marks the order as loaded.
	 */
	private static DingDanContextActivity load(String id) throws Exception {
		DingDanContextActivity a = open(id);
		waitFor(() -> text(a, R.id.yundan_id).length() > 0);
		return a;
	}

	/**
	 * Accepts either an activity or a view as parent, so popup content can be read too.
	 */
	private static String text(Object parent, int id) {
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	private static void assertPoint(double lat, double lng, LatLng p) {
		assertEquals(lat, p.latitude, 1e-9);
		assertEquals(lng, p.longitude, 1e-9);
	}

	/**
	 * Fills the add-price popup and clicks tv_pop_cancel, which submits it, as the payment tests
	 * show. A way of -1 clears the choice.
	 */
	private static void pay(View pop, String amount, int way) {
		((EditText) pop.findViewById(R.id.et_addprice)).setText(amount);
		((RadioGroup) pop.findViewById(R.id.RadioGroup)).check(way);
		pop.findViewById(R.id.tv_pop_cancel).performClick();
	}

	/**
	 * The password entry is the first child of the ItemPasswordLayout in the password popup.
	 */
	private static EditText password(DingDanContextActivity a) {
		ItemPasswordLayout layout = a.popupPSDWindow.getContentView().findViewById(R.id.act_zhifubao_IPLayout);
		return (EditText) layout.getChildAt(0);
	}


	/**
	 * Reads the order's current state from the backend, as the screen's requests left it.
	 */
	private static JSONObject order(String id) throws Exception {
		return post("/order/getorderinfo", "orderid=" + id).getJSONObject("data");
	}

	private static void logIn() throws Exception {
		JSONObject user = post("/user/login", "phone=13800000001&pwd=123456&lgtype=0").getJSONObject("data").getJSONObject("user");
		Dom.LoginToken = user.getString("token");
		Dom.PayPwd = user.getString("paypwd");
	}
}
