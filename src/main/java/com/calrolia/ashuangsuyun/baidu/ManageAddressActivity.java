/*
 * Lets the user search for an address in a chosen city with Baidu suggestion search, pin the
 * chosen result on a map, add contact details and post the address to the server. Typing in the
 * search box or pressing the search button sends a query, and the suggestion listener rebuilds the
 * shared list and the ListView. Tapping a row makes that row addrmap, fills the form through
 * handler and drops a marker. The save button posts addrmap on a worker thread, and handler shows
 * the outcome and closes the screen on success. The city picker's result also reaches tv_city
 * through handler.
 */
package com.calrolia.ashuangsuyun.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.calrolia.ashuangsuyun.Dom;
import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.droid.CityMainActivity;
import com.calrolia.ashuangsuyun.utils.StreamTool;
import com.calrolia.ashuangsuyun.utils.UIUtil;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageAddressActivity extends Activity {
	private LinearLayout ll_linkman;
	EditText et_addr, et_maddr,et_name,et_phone;
	private TextView tv_city;
	private RelativeLayout maplayout;
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	PoiSearchAdapter adapter;
	private EditText main_search_address;
	SuggestionSearch mSuggestionSearch;
	private ListView searchPois;
	/**
	 * Rows shown in searchPois, each with the keys key, district, latitude, longitude, detail,
	 * name, phone and id. The suggestion listener and getmyaddr assign a new list instead of
	 * clearing this one, so whoever replaces it must also bind a new adapter.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	int myposition=0;
	/**
	 * Read from the launching intent. 1001 prefills name and phone from Dom, and both 1001 and
	 * 1002 choose the marker icon in AddQiDianMarKer.
	 */
	private int requestCode=1001;//上次界面过来的提交请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before setContentView inflates the MapView in the
		// layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_manage_address);
		// Read before initData, because initData branches on it when it prefills the contact
		// fields.
		requestCode=getIntent().getIntExtra("requestCode", 1001);
		initData();
		initMap();
		// If creation throws, mSuggestionSearch stays null; onDestroy checks for that before
		// destroying it.
		try {
			mSuggestionSearch = SuggestionSearch.newInstance();
			mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		} catch (Exception e) {

		}
	}

	private void initData() {
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {		
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_linkman=(LinearLayout)findViewById(R.id.ll_linkman);
		et_addr=(EditText)findViewById(R.id.et_addr);
		et_maddr=(EditText)findViewById(R.id.et_maddr);
		
		et_name=(EditText)findViewById(R.id.et_name);
		et_phone=(EditText)findViewById(R.id.et_phone);
		
	
		// Only the 1001 path prefills name and phone from the logged-in user's Dom values. Any
		// other code leaves both fields blank until a row with a name or phone is picked.
		if(requestCode==1001){
			et_name.setText(Dom.NickName);
        	et_phone.setText(Dom.UserName);
		}
		tv_city=(TextView)findViewById(R.id.tv_city);
		tv_city.setText(Dom.city);
		tv_city.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(ManageAddressActivity.this, CityMainActivity.class);
				// 1003 is matched in onActivityResult, which passes the chosen city to handler.
				startActivityForResult(intent2,1003);
				
			}});
		
		main_search_address = (EditText) findViewById(R.id.main_search_address);
		main_search_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				addrtype="2";
				searchPois.setVisibility(View.VISIBLE);
				maplayout.setVisibility(View.GONE);
				
				searchPois.setVisibility(View.VISIBLE);
				maplayout.setVisibility(View.GONE);
				// Clearing the box still shows the list and hides the map, but sends no query.
				if (s.length() > 0) {
					try {
						if( main_search_address.getText().toString()!=null&&!main_search_address.getText().toString().equals("")){
							// The query is limited to whatever city tv_city shows now, so picking
							// a new city only affects later searches.
							mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.city(tv_city.getText().toString())
									.keyword(main_search_address.getText().toString()));
						}else{
							Toast.makeText(ManageAddressActivity.this, "请填写查询的地址信息", Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {

					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		Button bt_so = (Button) findViewById(R.id.bt_so);
		bt_so.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addrtype="2";
				searchPois.setVisibility(View.VISIBLE);
				maplayout.setVisibility(View.GONE);
				if( main_search_address.getText().toString()!=null&&!main_search_address.getText().toString().equals("")){
					mSuggestionSearch
					.requestSuggestion((new SuggestionSearchOption())
							.city(tv_city.getText().toString())
							.keyword(main_search_address.getText().toString()));
				}else{
					Toast.makeText(ManageAddressActivity.this, "请填写查询的地址信息", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		// maplayout and searchPois are looked up after the listeners that use them are set. This
		// works because those listeners only run on user input, after onCreate has returned.
		maplayout = (RelativeLayout) findViewById(R.id.maplayout);
		
		searchPois = (ListView) findViewById(R.id.main_search_pois);
		// Starts bound to the empty list; it is rebound whenever a search result arrives.
		adapter = new PoiSearchAdapter(this, list, null);
		searchPois.setAdapter(adapter);
		searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The save button sends the entry kept here in addrmap, even after a later search
				// replaces list.
				myposition=position;
				HashMap<String, String> map = addrmap = list.get(position);
				// Suggestion rows carry empty detail, name and phone. Picking one therefore clears
				// et_maddr; the empty name and phone leave et_name and et_phone as they are.
				Message message=new Message();
				message.what=0;
				message.obj=map;
				handler.sendMessage(message);
				searchPois.setVisibility(View.GONE);
				maplayout.setVisibility(View.VISIBLE);
				// Coordinates are stored as strings in the row map and parsed back here. A row
				// without them would throw on this line.
				LatLng center = new LatLng(Double.valueOf(map.get("latitude")),
						Double.valueOf(map.get("longitude")));
				AddQiDianMarKer(center,requestCode);
				hideInput();
			}

		});
		
		Button bt_setdd = (Button) findViewById(R.id.bt_setdd);
		bt_setdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone=et_phone.getText().toString();
				String name=et_name.getText().toString();
				// A name typed as the literal text null is sent as 匿名. An empty name is sent
				// empty, because only the phone is required.
				if(et_name.getText().toString().equals("null")){
					name="匿名";
				}else{
					if(et_name.getText().toString()==null){
						name="匿名";
					}
				}
				// Phone must be non-empty. The address check below then stops a save made before
				// any row has been tapped, since addrmap starts as an empty map.
				if(phone!=null&&!phone.equals("")){
					// addrmap is the picked row's HashMap, so these puts also change that entry.
					if(addrmap.isEmpty()){
						Toast.makeText(ManageAddressActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
						return;
					}
					addrmap.put("maddr", et_maddr.getText().toString()+"");
					addrmap.put("name",name);
					addrmap.put("phone",phone);
					// Network I/O runs off the main thread. The result comes back through handler;
					// an exception is printed and shown as a toast.
					new Thread() {
						public void run() {
							try {
								postaddmyaddr(addrmap);
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
							}

						}

					}.start();	
				}else{
					Toast.makeText(ManageAddressActivity.this, "请完善联系方式", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
	}
	/**
	 * Clears every overlay so that only one marker shows, moves the camera to point, and then
	 * picks the icon from requestCode and Dom.chname. For example, 1001 with 帮我买 uses icon_zd,
	 * while 1002 with 帮我买 uses icon_qd. Each icon is scaled to 80 by 80 through UIUtil.zoomImg
	 * before it is wrapped in a descriptor.
	 */
	public void AddQiDianMarKer(LatLng point, int requestCode) {
		mBaiduMap.clear();
		MapStatusUpdate cu = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(cu);
		Bitmap bmp = null;
		if (requestCode == 1001) {
			bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_qd);
			bmp = UIUtil.zoomImg(bmp, 80, 80);
			if(Dom.chname.equals("帮我送")){
				bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_qd);
				bmp = UIUtil.zoomImg(bmp, 80, 80);
			}else if(Dom.chname.equals("帮我买")){
				bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_zd);
				bmp = UIUtil.zoomImg(bmp, 80, 80);
			}else if(Dom.chname.equals("帮我取")){
				bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_zd);
				bmp = UIUtil.zoomImg(bmp, 80, 80);
			}
		} else if (requestCode == 1002) {
			bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_zd);
			bmp = UIUtil.zoomImg(bmp, 80, 80);
			if(Dom.chname.equals("帮我送")){
				bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_zd);
				bmp = UIUtil.zoomImg(bmp, 80, 80);
			}else if(Dom.chname.equals("帮我买")){
				bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_qd);
				bmp = UIUtil.zoomImg(bmp, 80, 80);
			}else if(Dom.chname.equals("帮我取")){
				bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_qd);
				bmp = UIUtil.zoomImg(bmp, 80, 80);
			}
		}
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
		MarkerOptions options = new MarkerOptions()
				.position(point) // 必传参数
				.icon(bd) // 必传参数
				.draggable(true).flat(true).alpha(1);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(options);

	}
	/**
	 * Hides the MapView child at index 1 when it is an ImageView or ZoomControls, turns off the
	 * scale and zoom controls, and sets zoom level 17. AddQiDianMarKer later only changes the
	 * center, so it keeps this zoom.
	 */
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		View child = mMapView.getChildAt(1);
		if (child != null
				&& (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		// 初始化地图参数设置
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
	}
	/**
	 * The MapView needs the activity's resume, pause and destroy calls passed on to it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
	}
	/**
	 * 隐藏软键盘.
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null before the window has a decor view, and then there is no
		// token whose keyboard can be hidden.
		View v = getWindow().peekDecorView();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
	}
	/**
	 * Builds a fresh list from each suggestion result and binds a new adapter to it. Any exception
	 * is swallowed, which leaves the previous adapter on screen.
	 */
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		public void onGetSuggestionResult(SuggestionResult res) {
			try {
				list = new ArrayList<HashMap<String, String>>();
				// A null suggestion collection is treated as empty, so the ListView shows no rows.
				for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions() == null
						? new ArrayList<SuggestionResult.SuggestionInfo>() : res.getAllSuggestions()) {
					// Suggestions without a name, a point or an address are skipped, because a tap
					// needs the coordinates and the row shows the name and address.
					if (info.key != null && info.pt != null
							&& info.address != null) {
						HashMap<String, String> maps = new HashMap<String, String>();
						// The empty id, detail, name and phone give suggestion rows the same keys
						// as server rows, so handler case 0 and the save code can read them
						// without null checks.
						maps.put("id", "");
						maps.put("key", info.key);
						maps.put("latitude", String.valueOf(info.pt.latitude));
						maps.put("longitude", String.valueOf(info.pt.longitude));
						maps.put("district", info.address);
						maps.put("detail", "");
						maps.put("name", "");
						maps.put("phone", "");
						list.add(maps);
					}
				}
				System.out.println(list.size());
				// A new adapter is needed because the old one still holds the old list.
				adapter = new PoiSearchAdapter(ManageAddressActivity.this, list, null);
				searchPois.setAdapter(adapter);
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Shows each row's key as the name and its district as the address. It reads the list it was
	 * given, not the activity's current list.
	 */
	class PoiSearchAdapter extends BaseAdapter {
		private List<HashMap<String, String>> list;
		private Context context;
		private View.OnClickListener onClickListener;

		public PoiSearchAdapter(Context context,
				List<HashMap<String, String>> lists,
				View.OnClickListener onClickListener) {
			this.context = context;
			list = lists;
			this.onClickListener = onClickListener;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Swaps in another list and redraws, as an alternative to building a new adapter.
		 */
		public void addObject(List<HashMap<String, String>> lists) {
			list = lists;
			notifyDataSetChanged();
		}
		/**
		 * Shared across getView calls. Each call reassigns it from the recycled view's tag before
		 * using it.
		 */
		private ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_poi_search_item, null);
				holder.mpoi_name = (TextView) convertView
						.findViewById(R.id.mpoiNameT);
				holder.mpoi_address = (TextView) convertView
						.findViewById(R.id.mpoiAddressT);
				holder.tv_sc=(TextView) convertView
						.findViewById(R.id.tv_sc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The extra tv_sc label is hidden for every row in this list.
			holder.tv_sc.setVisibility(View.GONE);
			holder.mpoi_name.setText(list.get(position).get("key"));
			holder.mpoi_address.setText(list.get(position).get("district"));
			return convertView;
		}

		public class ViewHolder {
			public TextView mpoi_name;
			public TextView mpoi_address;
			public TextView tv_sc;
		}
	}
	
	/**
	 * Set to 2 whenever a search starts.
	 */
	String addrtype="0";
	/**
	 * Runs on the thread that created the activity, so worker threads send it UI work by code. 0
	 * fills the form from a row, 100 rebinds the list, 500 shows a toast, 200 shows a toast and
	 * closes the screen, and 1003 sets the city.
	 */
	Handler handler = new Handler() {  
        public void handleMessage(Message msg) {   
            super.handleMessage(msg);  
            switch (msg.what) {  
			case 0:
				HashMap<String, String> maps = (HashMap<String, String>) msg.obj;
				et_addr.setText(maps.get("key"));
				et_maddr.setText(maps.get("detail"));
				// An empty name or phone, as in every suggestion row, keeps the current field text
				// instead of blanking it.
				if(!maps.get("name").equals("")) et_name.setText(maps.get("name"));
				if(!maps.get("phone").equals("")) et_phone.setText(maps.get("phone"));
				break;
			case 100:
				adapter = new PoiSearchAdapter(ManageAddressActivity.this, list,
						null);
				searchPois.setAdapter(adapter);		
				
				break;
            case 500:
            
				Toast.makeText(ManageAddressActivity.this, msg.obj+"", Toast.LENGTH_LONG).show();
					break;
			case 200:
				Toast.makeText(ManageAddressActivity.this, msg.obj+"", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 1003:
				tv_city.setText(msg.obj.toString());
				break;
            }
        }};
	/**
	 * Posts the login token and type, and on HTTP 200 with success equal to true rebuilds list
	 * from the data array. It then sends 100 so that the main thread binds the new list. Any other
	 * response sends no message.
	 */
	public void getmyaddr(String atype) throws Exception {
		String path = Dom.ALL_Path + "/user/getmyaddr";
		String pd = "logintoken="
				+ Dom.LoginToken + "&type="+atype;
		byte[] postdata = pd.getBytes();
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 50000 ms, so a connection attempt waits up to 50 seconds.
		conn.setConnectTimeout(50000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("contentType", "utf-8");
		// Content-Length is the byte count of pd in the platform default charset, the same bytes
		// that are written below.
		conn.setRequestProperty("Content-Length",
				String.valueOf(postdata.length));
		OutputStream outStream = conn.getOutputStream();
		outStream.write(postdata);
		outStream.close();
		int response = conn.getResponseCode(); // 获得服务器的响应码
		if (response == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = StreamTool.read(inputStream);
			String result = new String(data);
			System.out.println("获取地址" + result);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("success").equals("true")) {
				list = new ArrayList<HashMap<String, String>>();
				JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject2.getString("id"));
					map.put("key", jsonObject2.getString("addr"));
					map.put("latitude", jsonObject2.getString("lat"));
					map.put("longitude", jsonObject2.getString("lng"));
					// A server row's detail fills both district, shown in the list, and detail,
					// which goes into et_maddr.
					map.put("district",jsonObject2.getString("detail"));
					map.put("detail",jsonObject2.getString("detail"));
					map.put("name",jsonObject2.getString("name"));
					map.put("phone",jsonObject2.getString("phone"));
					list.add(map);
				}
				Message msg = new Message();
				msg.what = 100;
				handler.sendMessage(msg);				
			}
		}
		conn.disconnect();
	}
	/**
	 * Starts empty and becomes the tapped row's map. The save button checks for that empty state
	 * before posting.
	 */
	HashMap<String, String> addrmap = new HashMap<String, String>();
	public void postaddmyaddr(HashMap<String, String> map) throws Exception {
		String path = Dom.ALL_Path + "/user/addaddr";
		// Address, detail, name and phone are URL-encoded as UTF-8, and URLEncoder.encode throws
		// on a null value. That exception reaches the save thread's catch and is shown as the
		// network error toast.
		String pd = "logintoken="
				+ Dom.LoginToken + "&addr="+URLEncoder.encode(map.get("key"), "utf-8")+"&detail="+URLEncoder.encode(map.get("maddr"), "utf-8")+"&name="+URLEncoder.encode(map.get("name"), "utf-8")+"&phone="+URLEncoder.encode(map.get("phone"), "utf-8")+"&lat="+map.get("latitude")+"&lng="+map.get("longitude");
		byte[] postdata = pd.getBytes();
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(50000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("contentType", "utf-8");
		conn.setRequestProperty("Content-Length",
				String.valueOf(postdata.length));
		OutputStream outStream = conn.getOutputStream();
		outStream.write(postdata);
		outStream.close();
		int response = conn.getResponseCode(); // 获得服务器的响应码
		if (response == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = StreamTool.read(inputStream);
			String result = new String(data);
			System.out.println("收藏" + result);
			JSONObject jsonObject = new JSONObject(result);
			// Success sends 200, which closes the screen after the toast. A failure sends 500 with
			// the server's msg and leaves the form open so the user can edit it.
			if (jsonObject.getString("success").equals("true")) {							
				
				Message msg = new Message();
				msg.what = 200;
				msg.obj="操作成功";
				handler.sendMessage(msg);				
			}else{
				Message msg = new Message();
				msg.what = 500;
				msg.obj=jsonObject.getString("msg");
				handler.sendMessage(msg);	
			}
		}
		conn.disconnect();
	}
	/**
	 * Posts a type and an address id. Both success and failure are reported as a 500 toast only,
	 * so unlike postaddmyaddr the screen stays open.
	 */
	public void postmyaddr(String atype,String addrid) throws Exception {
		String path = Dom.ALL_Path + "/user/postmyaddr";
		String pd = "logintoken="
				+ Dom.LoginToken + "&type="+atype+"&id="+addrid;
		byte[] postdata = pd.getBytes();
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(50000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("contentType", "utf-8");
		conn.setRequestProperty("Content-Length",
				String.valueOf(postdata.length));
		OutputStream outStream = conn.getOutputStream();
		outStream.write(postdata);
		outStream.close();
		int response = conn.getResponseCode(); // 获得服务器的响应码
		if (response == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = StreamTool.read(inputStream);
			String result = new String(data);
			System.out.println("收藏" + result);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("success").equals("true")) {							
				
				Message msg = new Message();
				msg.what = 500;
				msg.obj="操作成功";
				handler.sendMessage(msg);				
			}else{
				Message msg = new Message();
				msg.what = 500;
				msg.obj=jsonObject.getString("msg");
				handler.sendMessage(msg);	
			}
		}
		conn.disconnect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1003:
			if (resultCode == RESULT_OK) {
				// getExtras() and the result string come from the city picker's reply; the name
				// goes to tv_city through handler case 1003.
				System.out.println("选择的城市是：" + data.getExtras().getString("result"));
				Message msg = new Message();
				msg.what = 1003;
				msg.obj=data.getExtras().getString("result");
				handler.sendMessage(msg);
			}
			break;
		
		default:
			break;
		}
	}

}
