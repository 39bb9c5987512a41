/*
 * Home screen that launches listening, registration and address management, keeps two editable
 * start and end address rows, and shows an order list per status tab. A tab tap calls loadOrders,
 * which runs getorderlist on a new thread. That thread posts to handler either what 100 with the
 * tab index in arg1, or what 500 with the server's msg, and handler runs showOrders on the main
 * thread. showOrders replaces orders and picks an adapter by tab, and openOrder later reads the
 * order id from that same list by row position.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.calrolia.ashuangsuyun.AndroidTTSActivity;
import com.calrolia.ashuangsuyun.Dom;
import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.baidu.MoreAddressActivity;
import com.calrolia.ashuangsuyun.utils.StreamTool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页：听单、注册、我的地址，起点终点地址，按状态分页的订单列表
 */
public class MainActivity extends Activity {
	ListView lv_addrs, lv_orders;
	ListViewAddrsAdapter addrsAdapter;
	ArrayList<HashMap<String, String>> addrs = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> orders = new ArrayList<HashMap<String, String>>();
	/**
	 * Each tab's index in this array is the type sent to the server and passed to showOrders, so
	 * tab0 is type 0 and tab7 is type 7.
	 */
	int[] tabs = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6, R.id.tab7};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 100 carries the parsed list in obj and the tab type in arg1, and what 500
			// carries the server's error text in obj. Any other code is ignored.
			switch (msg.what) {
				case 100:
					showOrders(msg.arg1, (ArrayList<HashMap<String, String>>) msg.obj);
					break;
				case 500:
					Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	// 订单的每个按钮都打开该行的订单详情
	View.OnClickListener myclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Casts the clicked view's tag to Integer, so every order-row button must carry its
			// row position as an Integer tag.
			openOrder((Integer) v.getTag());
		}
	};
	// 起点行请求1001，其他行请求1002
	View.OnClickListener addrclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int code = (Integer) v.getTag() == 0 ? 1001 : 1002;
			Intent intent = new Intent(MainActivity.this, MoreAddressActivity.class);
			intent.putExtra("requestCode", code);
			startActivityForResult(intent, code);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.bt_tingdan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AndroidTTSActivity.class));
			}
		});
		findViewById(R.id.bt_zhuce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CreateUserActivity.class);
				intent.putExtra("ZC_Type", "0");
				intent.putExtra("TV_titel", "用户注册");
				startActivity(intent);
			}
		});
		findViewById(R.id.bt_dizhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ManageAddrsActivity.class));
			}
		});
		// Index 0 is the start row (起点) and index 1 the end row (终点). onActivityResult writes into
		// these same map objects by index, so the order must not change.
		for (String name : new String[]{"起点", "终点"}) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("addrname", name);
			row.put("maddr", "");
			row.put("phone", "");
			addrs.add(row);
		}
		lv_addrs = (ListView) findViewById(R.id.lv_addrs);
		addrsAdapter = new ListViewAddrsAdapter(this, addrclick, addrs);
		lv_addrs.setAdapter(addrsAdapter);
		lv_orders = (ListView) findViewById(R.id.lv_orders);
		lv_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes orders, which is the list last handed to the adapter.
				openOrder(position);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			// A final copy gives each listener its own tab index.
			final int type = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadOrders(type);
				}
			});
		}
		// Tab 0 is loaded at start, and showOrders shows it with the default adapter.
		loadOrders(0);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the current orders list. The extra
	 * is null when the order map has no "id" key.
	 */
	private void openOrder(int position) {
		Intent intent = new Intent(MainActivity.this, DingDanContextActivity.class);
		intent.putExtra("id", orders.get(position).get("id"));
		startActivity(intent);
	}

	/**
	 * Network calls may not run on the main thread, so each call starts its own thread. Any
	 * exception, including a failed request, is only printed, and the shown list stays as it was.
	 */
	private void loadOrders(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getorderlist(type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showOrders(int type, ArrayList<HashMap<String, String>> list) {
		// Replaces rather than refills the list, so openOrder indexes exactly the rows this
		// adapter shows.
		orders = list;
		BaseAdapter adapter;
		// Types 1 to 7 have their own adapters, and 0 or any other value falls to the default.
		// Every listener passed is myclick, so each button opens the order details for its row.
		switch (type) {
			case 1:
				adapter = new ListViewYiFuKuanOrdersListViewAdapter(this, myclick, myclick, orders);
				break;
			case 2:
				adapter = new ListViewQuHuoOrdersListViewAdapter(this, myclick, myclick, myclick, orders);
				break;
			case 3:
				adapter = new ListViewYanShouOrdersListViewAdapter(this, myclick, myclick, orders);
				break;
			case 4:
				adapter = new ListViewWanChengOrdersListViewAdapter(this, myclick, orders);
				break;
			case 5:
				adapter = new ListViewWeiWanChengOrdersListViewAdapter(this, myclick, myclick, orders);
				break;
			case 6:
				adapter = new ListViewOrdersListViewAdapter(this, myclick, orders);
				break;
			case 7:
				adapter = new ListViewPackageAdapter(this, myclick, orders);
				break;
			default:
				adapter = new ListViewQuanBuOrdersListViewAdapter(this, myclick, myclick, myclick, myclick, myclick, orders);
				break;
		}
		lv_orders.setAdapter(adapter);
	}

	/**
	 * 获取订单列表
	 *
	 * @param type 页签序号
	 */
	public void getorderlist(int type) throws Exception {
		String path = Dom.ALL_Path + "/order/getorderlist";
		// The body is the plain form string logintoken=<token>&type=<n>, for example type=3 for
		// the fourth tab.
		byte[] data = ("logintoken=" + Dom.LoginToken + "&type=" + type).getBytes();
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Sets a 50000 ms (50 s) connect timeout; no read timeout is set here.
		conn.setConnectTimeout(50000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("contentType", "utf-8");
		conn.setRequestProperty("Content-Length", String.valueOf(data.length));
		OutputStream outStream = conn.getOutputStream();
		outStream.write(data);
		// A status other than 200 sends no message, so the screen keeps its previous list and
		// shows no error.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			String text = new String(StreamTool.read(conn.getInputStream()));
			System.out.println("订单列表" + text);
			JSONObject json = new JSONObject(text);
			Message msg = new Message();
			if (json.getString("success").equals("true")) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				// The data field is read as a string and parsed again as an array. Each order's
				// fields are copied as strings into their own map under the same JSON names.
				JSONArray array = new JSONArray(json.getString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					HashMap<String, String> item = new HashMap<String, String>();
					Iterator<String> keys = jo.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						item.put(key, jo.getString(key));
					}
					list.add(item);
				}
				msg.what = 100;
				msg.arg1 = type;
				msg.obj = list;
			} else {
				msg.what = 500;
				msg.obj = json.getString("msg");
			}
			// Sent from the worker thread. handler was built during construction on the main
			// thread with that thread's looper, so handleMessage runs there.
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns for cancelled picks and for any request code other than the two address picks,
		// so data is only read after a successful pick.
		if (resultCode != RESULT_OK || (requestCode != 1001 && requestCode != 1002)) {
			return;
		}
		// The picker returns its choice as a HashMap under "result". Its "key" entry is the place
		// name shown in the row.
		HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("result");
		// Request 1001 fills row 0 (start) and request 1002 fills row 1 (end).
		HashMap<String, String> row = addrs.get(requestCode == 1001 ? 0 : 1);
		row.put("addrname", map.get("key"));
		row.put("maddr", map.get("maddr"));
		row.put("phone", map.get("phone"));
		addrsAdapter.notifyDataSetChanged();
		// Besides the row, the pick goes into static Dom fields: 1001 sets the qidian and fh
		// fields, and 1002 sets the zhongdian and sh fields.
		if (requestCode == 1001) {
			Dom.qidian_saddr = map.get("key");
			Dom.qidian_district = map.get("district");
			Dom.qidian_latitude = map.get("latitude");
			Dom.qidian_longitude = map.get("longitude");
			Dom.fhname = map.get("name");
			Dom.fhphone = map.get("phone");
			Dom.fhmaddr = map.get("maddr");
		} else {
			Dom.zhongdian_saddr = map.get("key");
			Dom.zhongdian_district = map.get("district");
			Dom.zhongdian_latitude = map.get("latitude");
			Dom.zhongdian_longitude = map.get("longitude");
			Dom.shname = map.get("name");
			Dom.shphone = map.get("phone");
			Dom.shmaddr = map.get("maddr");
		}
	}
}
