/*
 * Robolectric tests of the address screens, run against the backend served through
 * BackendTestBase. They cover listing and deleting saved addresses, adding an address after
 * picking a city and a searched place, and input checks. They also cover picking an address from
 * history, favourites, search and a contacts provider. addAddress and saved post straight to the
 * backend to seed and read addresses, and the waits poll until asynchronous loads have updated the
 * views.
 */
package com.calrolia.ashuangsuyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.calrolia.ashuangsuyun.asactivity.ManageAddrsActivity;
import com.calrolia.ashuangsuyun.baidu.ManageAddressActivity;
import com.calrolia.ashuangsuyun.baidu.MoreAddressActivity;
import com.calrolia.ashuangsuyun.droid.CityMainActivity;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AddressScreensTest extends BackendTestBase {

	/**
	 * Seeds one address and opens the saved-address list. The row must show the place and detail
	 * joined ("王府井百货" plus "3号门") and the phone. After a delete, both the list and the backend
	 * must be empty, and the add button must start ManageAddressActivity.
	 */
	@Test
	public void myAddressesListDeleteAndAdd() throws Exception {
		addAddress();
		ManageAddrsActivity activity = Robolectric.buildActivity(ManageAddrsActivity.class).setup().get();
		ListView rows = activity.findViewById(R.id.listview);
		// The list fills asynchronously, so the test waits for an adapter with exactly one row
		// before reading it.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("王府井百货3号门", text(row(rows, 0), R.id.mpoiNameT));
		assertEquals("13900000000", text(row(rows, 0), R.id.mpoiAddressT));

		row(rows, 0).findViewById(R.id.tv_sc).performClick();
		waitForToast("操作成功");
		assertEquals(0, rows.getAdapter().getCount());
		// Checks the backend too, so a row removed only on screen does not pass.
		assertEquals(0, saved().length());

		activity.findViewById(R.id.addaddrs).performClick();
		assertEquals(ManageAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twoDeletesBeforeTheAnswersRemoveBothRows() throws Exception {
		addAddress();
		addAddress();
		ManageAddrsActivity activity = Robolectric.buildActivity(ManageAddrsActivity.class).setup().get();
		ListView rows = activity.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Both rows are captured before any click, because removing the first one would shift
		// positions.
		View first = row(rows, 0), second = row(rows, 1);
		first.findViewById(R.id.tv_sc).performClick();
		second.findViewById(R.id.tv_sc).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 0);
		assertEquals(0, saved().length());
	}

	@Test
	public void addAddressInThePickedCity() throws Exception {
		Dom.city = "北京";
		ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		TextView city = activity.findViewById(R.id.tv_city);
		assertEquals("北京", city.getText().toString());

		city.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1003, pick.requestCode);
		// Builds the picker from the captured intent, as the real launch would.
		CityMainActivity picker = Robolectric.buildActivity(CityMainActivity.class, pick.intent).setup().get();
		ListView cities = picker.findViewById(R.id.lv_city);
		cities.performItemClick(null, 2, 2);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// receiveResult hands the picker's result intent back to the screen as its
		// onActivityResult would get it.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitFor(() -> "广州".equals(city.getText().toString()));

		// "北京" only matches 北京路步行街 among 广州's places
		((EditText) activity.findViewById(R.id.main_search_address)).setText("北京");
		ListView pois = activity.findViewById(R.id.main_search_pois);
		waitFor(() -> pois.getAdapter().getCount() == 1);
		assertEquals("北京路步行街", text(row(pois, 0), R.id.mpoiNameT));
		pois.performItemClick(null, 0, 0);
		waitFor(() -> "北京路步行街".equals(((EditText) activity.findViewById(R.id.et_addr)).getText().toString()));
		// The first overlay must be the marker for the picked place, and the 1e-9 tolerance
		// demands its exact coordinates.
		MarkerOptions marker = (MarkerOptions) ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals(23.129, marker.getPosition().latitude, 1e-9);
		assertEquals(113.276, marker.getPosition().longitude, 1e-9);

		((EditText) activity.findViewById(R.id.et_phone)).setText("13900000000");
		activity.findViewById(R.id.bt_setdd).performClick();
		waitForToast("操作成功");
		assertTrue(activity.isFinishing());
		JSONObject added = saved().getJSONObject(0);
		assertEquals("北京路步行街", added.getString("addr"));
		assertEquals("13900000000", added.getString("phone"));
	}

	@Test
	public void addAddressNeedsKeywordAndPhone() throws Exception {
		ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		activity.findViewById(R.id.bt_so).performClick();
		assertEquals("请填写查询的地址信息", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_phone)).setText("");
		// Saving with an empty phone is refused with a toast and the screen stays open.
		activity.findViewById(R.id.bt_setdd).performClick();
		assertEquals("请完善联系方式", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void addAddressSavesThePickedPlace() throws Exception {
		Dom.city = "上海";
		ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		saveWithNothingPickedThenAfterSearchingAgain(activity);
		waitForToast("操作成功");
		assertEquals("人民广场", saved().getJSONObject(0).getString("addr"));
	}

	@Test
	public void pickAddressFromHistoryFavouritesSearchAndContacts() throws Exception {
		String id = addAddress();
		post("/user/postmyaddr", "type=0&id=" + id);
		Dom.city = "上海";
		// Registers the Contacts class below under the com.android.contacts authority, so the
		// contact lookup queries it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		MoreAddressActivity activity = Robolectric.buildActivity(MoreAddressActivity.class,
				new Intent().putExtra("requestCode", 1002)).setup().get();
		ListView pois = activity.findViewById(R.id.main_search_pois);

		// The test keeps the old adapter and waits for a different one, because a count of 1 alone
		// could still be the previous list.
		ListAdapter before = pois.getAdapter();
		activity.findViewById(R.id.ls_addr).performClick();
		waitFor(() -> pois.getAdapter() != before && pois.getAdapter().getCount() == 1);
		// A history row that is not yet a favourite offers 收藏, and tapping it adds the address to
		// the saved list.
		assertEquals("收藏", text(row(pois, 0), R.id.tv_sc));
		row(pois, 0).findViewById(R.id.tv_sc).performClick();
		waitForToast("操作成功");
		assertEquals(id, saved().getJSONObject(0).getString("id"));

		ListAdapter history = pois.getAdapter();
		activity.findViewById(R.id.sc_addr).performClick();
		waitFor(() -> pois.getAdapter() != history && pois.getAdapter().getCount() == 1);
		// In the favourites list the same row offers 取消收藏, which removes it again.
		assertEquals("取消收藏", text(row(pois, 0), R.id.tv_sc));
		// Clears the toasts recorded so far, so the next 操作成功 must come from the unfavourite
		// request.
		ShadowToast.reset();
		row(pois, 0).findViewById(R.id.tv_sc).performClick();
		waitForToast("操作成功");
		assertEquals(0, saved().length());

		ListAdapter favourites = pois.getAdapter();
		((EditText) activity.findViewById(R.id.main_search_address)).setText("人民");
		waitFor(() -> pois.getAdapter() != favourites && pois.getAdapter().getCount() == 1);
		assertEquals("人民广场", text(row(pois, 0), R.id.mpoiNameT));
		pois.performItemClick(null, 0, 0);
		waitFor(() -> "人民广场".equals(((EditText) activity.findViewById(R.id.et_addr)).getText().toString()));

		activity.findViewById(R.id.dianhuaben).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result points at contact row 1. The provider returns "139 1234 5678", and the phone
		// field must hold "13912345678" with the spaces removed.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
		waitFor(() -> "赵六".equals(((EditText) activity.findViewById(R.id.et_name)).getText().toString()));
		assertEquals("13912345678", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());

		// Saving returns RESULT_OK with a map holding the place name under key, the latitude as
		// the string "31.238", and the contact's name and phone.
		activity.findViewById(R.id.bt_setdd).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Map<?, ?> result = (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("result");
		assertEquals("人民广场", result.get("key"));
		assertEquals("31.238", result.get("latitude"));
		assertEquals("赵六", result.get("name"));
		assertEquals("13912345678", result.get("phone"));
	}

	@Test
	public void pickAddressRefusesAPhoneNotElevenLong() throws Exception {
		MoreAddressActivity activity = Robolectric.buildActivity(MoreAddressActivity.class,
				new Intent().putExtra("requestCode", 1001)).setup().get();
		((EditText) activity.findViewById(R.id.et_phone)).setText("1391234567");
		activity.findViewById(R.id.bt_setdd).performClick();
		assertEquals("手机号码格式有误，请重新填写。", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pickAddressReturnsThePickedPlace() throws Exception {
		Dom.city = "上海";
		MoreAddressActivity activity = Robolectric.buildActivity(MoreAddressActivity.class,
				new Intent().putExtra("requestCode", 1002)).setup().get();
		saveWithNothingPickedThenAfterSearchingAgain(activity);
		assertEquals("人民广场", ((Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("result")).get("key"));
	}

	/**
	 * Saves with no place picked (refused), then picks 人民广场, searches for a place that does not
	 * exist and for 南京, and saves.
	 */
	private static void saveWithNothingPickedThenAfterSearchingAgain(Activity activity) throws InterruptedException {
		EditText search = activity.findViewById(R.id.main_search_address);
		ListView pois = activity.findViewById(R.id.main_search_pois);
		((EditText) activity.findViewById(R.id.et_phone)).setText("13900000000");
		// With no place picked, saving is refused even though the phone is valid.
		activity.findViewById(R.id.bt_setdd).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		search.setText("人民");
		waitFor(() -> pois.getAdapter().getCount() == 1);
		pois.performItemClick(null, 0, 0);
		// A keyword with no match must empty the list without clearing the place already picked.
		search.setText("无此地");
		waitFor(() -> pois.getAdapter().getCount() == 0);
		search.setText("南京");
		waitFor(() -> pois.getAdapter().getCount() == 1);
		((EditText) activity.findViewById(R.id.et_phone)).setText("13900000000");
		activity.findViewById(R.id.bt_setdd).performClick();
	}

	/**
	 * Contacts provider registered for the test that answers every query, whatever the URI or
	 * selection, with one row: the name 赵六 and a number containing spaces. Writes change nothing
	 * and return null or 0.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			cursor.addRow(new Object[] {"赵六", "139 1234 5678"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}


	/**
	 * Posts a URL-encoded address, detail, name, phone and coordinates to the backend, and returns
	 * the new address's id from the response's data object.
	 */
	private static String addAddress() throws Exception {
		return post("/user/addaddr", "addr=" + URLEncoder.encode("王府井百货", "UTF-8") + "&detail="
				+ URLEncoder.encode("3号门", "UTF-8") + "&name=A&phone=13900000000&lat=39.918&lng=116.417")
				.getJSONObject("data").getString("id");
	}

	/**
	 * Reads the backend's type=1 address list. The tests check it after adding, deleting,
	 * favouriting and unfavouriting.
	 */
	private static JSONArray saved() throws Exception {
		return post("/user/getmyaddr", "type=1").getJSONArray("data");
	}

}
