/*
 * Drives the launcher MainActivity against the sample backend and checks its buttons, its order
 * list under each tab, and its two address rows. Each test builds the activity through open, which
 * idles the main looper until the order list has an adapter. showTab then clicks a tab and waits
 * for the adapter object to be replaced, so a tab's rows are read only after its request has
 * answered. Started activities are popped one at a time from the shadow's queue, so each click is
 * followed by its own read before the next click.
 */
package com.calrolia.ashuangsuyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrolia.ashuangsuyun.asactivity.CreateUserActivity;
import com.calrolia.ashuangsuyun.asactivity.DingDanContextActivity;
import com.calrolia.ashuangsuyun.asactivity.MainActivity;
import com.calrolia.ashuangsuyun.asactivity.ManageAddrsActivity;
import com.calrolia.ashuangsuyun.baidu.MoreAddressActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MainActivityTest extends BackendTestBase {

	@Test
	public void startOpensTheLauncherWithItsButtons() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView orders = activity.findViewById(R.id.lv_orders);
		waitFor(() -> orders.getAdapter() != null);

		activity.findViewById(R.id.bt_tingdan).performClick();
		assertEquals(AndroidTTSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.bt_zhuce).performClick();
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateUserActivity.class.getName(), register.getComponent().getClassName());
		// The launcher opens registration with ZC_Type "0", the same type CreateUserActivityTest
		// uses for registering by phone.
		assertEquals("0", register.getStringExtra("ZC_Type"));
		activity.findViewById(R.id.bt_dizhi).performClick();
		assertEquals(ManageAddrsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderListShowsTheUsersOrdersAndOpensTheTappedOne() throws Exception {
		// Logs in over HTTP first as user 13800000001 and puts the returned token in Dom, so the
		// list request is made as that user instead of with the token from the base setup.
		Dom.LoginToken = post("/user/login", "phone=13800000001&pwd=123456&lgtype=0").getJSONObject("data").getJSONObject("user").getString("token");
		MainActivity activity = open();
		ListView orders = activity.findViewById(R.id.lv_orders);
		// The sample data holds eight orders for this user. Rows are built through the adapter's
		// getView, so the list needn't be laid out.
		assertEquals(8, orders.getAdapter().getCount());
		View row = row(orders, 2);
		assertEquals("YD20240501003", text(row, R.id.yundan_id));
		assertEquals("中关村大街27号", text(row, R.id.tv_staraddr));
		assertEquals("望京街9号", text(row, R.id.tv_endaddr));
		assertEquals("18", text(row, R.id.tv_pic));
		assertEquals("鲜花", text(row, R.id.tv_contxt));
		assertEquals("张三", text(row, R.id.nickname));
		assertEquals("2024-05-02 10:05", text(row, R.id.quhuodata));

		// Position 2 and id 2 open the third row's order, whose id extra is 1003, matching the
		// waybill YD20240501003 shown in that row.
		orders.performItemClick(row, 2, 2);
		assertOpened(activity, "1003");
		// Row 7's bt_chongpai button opens the eighth order, 1008, from the row itself rather than
		// through the list's item click.
		row(orders, 7).findViewById(R.id.bt_chongpai).performClick();
		assertOpened(activity, "1008");
	}

	@Test
	public void orderRowsFollowTheAdaptersRules() throws Exception {
		MainActivity activity = open();
		ListView all = activity.findViewById(R.id.lv_orders);
		// Rows 0, 2 and 7 are named after the statuses they carry in the sample data. The checks
		// below pin which buttons, images and texts each status shows.
		View payed = row(all, 0), picking = row(all, 2), refounded = row(all, 7);
		assertTrue(shown(payed, R.id.bt_qixiao) && !shown(payed, R.id.ll_head) && !shown(payed, R.id.bt_lujing));
		assertEquals(R.drawable.itemdjd, image(payed, R.id.bustype));
		assertEquals("帮我送", text(payed, R.id.rcartype));
		assertTrue(shown(picking, R.id.bt_lujing) && shown(picking, R.id.ll_head));
		assertTrue(shown(refounded, R.id.bt_chongpai) && !shown(refounded, R.id.bt_qixiao));
		// Passing row 7's view as convertView makes the adapter rebind a recycled view. Row 2 must
		// still show bt_call and bt_msg, so whatever row 7 set is not carried over.
		View reused = all.getAdapter().getView(2, refounded, all);
		assertTrue(shown(reused, R.id.bt_call) && shown(reused, R.id.bt_msg));

		// tab1 narrows the list to three orders. showTab returns the same ListView, now with a new
		// adapter.
		ListView payedOnly = showTab(activity, R.id.tab1);
		assertEquals(3, payedOnly.getAdapter().getCount());
		assertEquals("电动车", text(row(payedOnly, 0), R.id.rcartype));
		View quhuo = row(showTab(activity, R.id.tab2), 0);
		assertEquals(R.drawable.icon_bwq170, image(quhuo, R.id.bustype));
		assertEquals("电动车", text(quhuo, R.id.rcartype));
		View delivering = row(showTab(activity, R.id.tab3), 0);
		assertEquals(R.drawable.icon_bws170, image(delivering, R.id.bustype));
		assertFalse(shown(delivering, R.id.rcartype));
		ListView done = showTab(activity, R.id.tab4);
		assertEquals(R.drawable.listzhunshi, image(row(done, 0), R.id.ischaoshi));
		assertEquals(R.drawable.listyanshi, image(row(done, 1), R.id.ischaoshi));
		// tab5's first row hides ll_heand, and tab6 puts a date in the yundan_id view where the
		// other tabs show a waybill number.
		assertFalse(shown(row(showTab(activity, R.id.tab5), 0), R.id.ll_heand));
		assertEquals("2024-05-01", text(row(showTab(activity, R.id.tab6), 0), R.id.yundan_id));

		// tab7 switches to a package adapter over all eight orders. Its tv_pic shows 37.5, its
		// tv_contxt joins a name and phone with a space, and its tv_del opens the order, here
		// 1001.
		ListView packages = showTab(activity, R.id.tab7);
		assertEquals(8, packages.getAdapter().getCount());
		View pack = row(packages, 0);
		assertEquals("37.5", text(pack, R.id.tv_pic));
		assertEquals("王五 13700000002", text(pack, R.id.tv_contxt));
		pack.findViewById(R.id.tv_del).performClick();
		assertOpened(activity, "1001");
	}

	@Test
	public void addressRowsTakeThePickedAddress() throws Exception {
		MainActivity activity = open();
		ListView addrs = activity.findViewById(R.id.lv_addrs);
		ShadowActivity shadow = shadowOf(activity);
		// tv_del on the first address row starts MoreAddressActivity for a result with request
		// code 1001, also passed as the requestCode extra. The second row uses 1002.
		row(addrs, 0).findViewById(R.id.tv_del).performClick();
		IntentForResult started = shadow.getNextStartedActivityForResult();
		Intent start = started.intent;
		assertEquals(MoreAddressActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(1001, started.requestCode);
		assertEquals(1001, start.getIntExtra("requestCode", 0));
		// A cancelled result must change nothing, so the row keeps its initial text.
		shadow.receiveResult(start, Activity.RESULT_CANCELED, null);
		assertEquals("起点", text(row(addrs, 0), R.id.tv_addr));

		// An accepted result's map fills row 0 with key followed by maddr (朝阳门 + 3号楼 gives 朝阳门3号楼)
		// and with the phone. It also copies key, district, coordinates, name, phone and maddr
		// into Dom's qidian and fh fields.
		shadow.receiveResult(start, Activity.RESULT_OK, picked("朝阳门", "朝阳区", "张三", "13912345678", "3号楼"));
		View first = row(addrs, 0);
		assertEquals("朝阳门3号楼", text(first, R.id.tv_addr));
		assertEquals("13912345678", text(first, R.id.tv_phone));
		assertEquals("朝阳门", Dom.qidian_saddr);
		assertEquals("朝阳区", Dom.qidian_district);
		assertEquals("39.9", Dom.qidian_latitude);
		assertEquals("116.4", Dom.qidian_longitude);
		assertEquals("张三", Dom.fhname);
		assertEquals("13912345678", Dom.fhphone);
		assertEquals("3号楼", Dom.fhmaddr);

		row(addrs, 1).findViewById(R.id.tv_del).performClick();
		started = shadow.getNextStartedActivityForResult();
		Intent end = started.intent;
		assertEquals(1002, started.requestCode);
		assertEquals(1002, end.getIntExtra("requestCode", 0));
		// The second row's result reaches only row 1 and the zhongdian and sh fields. Row 0 and
		// the qidian fields keep the first pick.
		shadow.receiveResult(end, Activity.RESULT_OK, picked("西单", "西城区", "李四", "13987654321", "5层"));
		assertEquals("西单5层", text(row(addrs, 1), R.id.tv_addr));
		assertEquals("朝阳门3号楼", text(row(addrs, 0), R.id.tv_addr));
		assertEquals("西单", Dom.zhongdian_saddr);
		assertEquals("西城区", Dom.zhongdian_district);
		assertEquals("39.9", Dom.zhongdian_latitude);
		assertEquals("116.4", Dom.zhongdian_longitude);
		assertEquals("李四", Dom.shname);
		assertEquals("13987654321", Dom.shphone);
		assertEquals("5层", Dom.shmaddr);
		assertEquals("朝阳门", Dom.qidian_saddr);

		// a row without an address name, bound into a recycled view, still opens its own pick
		shadow.receiveResult(end, Activity.RESULT_OK, new Intent().putExtra("result", new HashMap<>(Map.of("phone", "139"))));
		// The request code tells the rows apart: a listener left over from row 0's binding would
		// start the pick with 1001.
		addrs.getAdapter().getView(1, row(addrs, 0), addrs).findViewById(R.id.tv_del).performClick();
		assertEquals(1002, shadow.getNextStartedActivityForResult().requestCode);
	}

	/**
	 * Builds and resumes MainActivity, then idles the looper until the first order request has set
	 * an adapter.
	 */
	private static MainActivity open() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView orders = activity.findViewById(R.id.lv_orders);
		waitFor(() -> orders.getAdapter() != null);
		return activity;
	}

	private static ListView showTab(MainActivity activity, int tab) throws InterruptedException {
		ListView orders = activity.findViewById(R.id.lv_orders);
		Adapter before = orders.getAdapter();
		activity.findViewById(tab).performClick();
		// Compares by identity, so the tab click must install a new adapter object even if it
		// holds the same rows.
		waitFor(() -> orders.getAdapter() != before);
		return orders;
	}


	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so images are compared by
	 * drawable resource rather than by pixels.
	 */
	private static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Pops the next started activity and expects DingDanContextActivity with the given id extra. A
	 * click that started nothing fails here with a NullPointerException on the null intent.
	 */
	private static void assertOpened(Activity activity, String id) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DingDanContextActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("id"));
	}

	/**
	 * Builds the result MoreAddressActivity returns: a map under "result" with fixed coordinates
	 * 39.9 and 116.4. It is copied into a HashMap so that putExtra takes it as a Serializable.
	 */
	private static Intent picked(String key, String district, String name, String phone, String maddr) {
		HashMap<String, String> map = new HashMap<>(Map.of("key", key, "district", district, "latitude", "39.9",
				"longitude", "116.4", "name", name, "phone", phone, "maddr", maddr));
		return new Intent().putExtra("result", map);
	}
}
