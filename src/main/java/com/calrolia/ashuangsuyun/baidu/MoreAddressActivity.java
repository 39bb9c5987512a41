/*
 * Lets the user choose an address and contact for an order and hands the choice back to the caller
 * as a HashMap under "result". Three list modes, kept in addrtype, feed one shared ListView: "0"
 * and "1" load lists from the server through getmyaddr on a worker thread, and "2" asks the Baidu
 * suggestion search for places in the city shown in tv_city. Worker threads never touch views;
 * they post messages to handler, which updates the form, toasts, city label or list on the UI
 * thread. Tapping a row fills the form, keeps that entry in addrmap, swaps the list for the map
 * and drops a marker there. bt_setdd checks the phone, copies the form into addrmap and finishes
 * the activity.
 */
package com.calrolia.ashuangsuyun.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAddressActivity extends Activity{
	private PoiSearchAdapter adapter;
	EditText et_addr;
	EditText et_maddr;
	EditText et_name;
	EditText et_phone;
	TextView ls_addr;
	TextView sc_addr;
	TextView cx_addr;
	SuggestionSearch mSuggestionSearch;
	private BaiduMap mBaiduMap;
	private RelativeLayout maplayout;
	private MapView mMapView;
	private ListView searchPois;
	private EditText main_search_address;
	private TextView tv_city;
	/**
	 * Rows currently shown, one map per entry with keys id, key, latitude, longitude, district,
	 * detail, name and phone. Both the suggestion listener and the 100 message replace it, and
	 * both row taps and row buttons index into it by position.
	 */
	ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
	int myposition=0;
	/**
	 * Null until a row is tapped; bt_setdd refuses to finish while it is null.
	 */
	HashMap<String, String> addrmap;
	/**
	 * Taken from the launching intent. 1001 prefills name and phone in initData and, like 1002,
	 * chooses the marker icon in AddQiDianMarKer.
	 */
	private int requestCode=1001;
	/**
	 * Also read by getView to label each row's button and by myOnitemcListener to choose the type
	 * sent to postmyaddr, so it must be set before the list is redrawn.
	 */
	String addrtype="0";
	private LinearLayout ll_linkman;
	/**
	 * Built during construction on the main thread, so handleMessage runs there. The what codes
	 * are 0 (fill the form), 500 (toast msg.obj), 1003 (new city name) and 100 (new list).
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: 
				// Fills the form from the tapped list entry. A value equal to the text "null", or
				// an empty name or phone, leaves that field as it is; search suggestions carry ""
				// for detail, so choosing one clears it.
				HashMap<String,String> map=(HashMap<String, String>) msg.obj;
				if (map.get("key").equals("null")||map.get("key")==null) {
				}else {
						et_addr.setText(map.get("key"));
				}
				if (map.get("detail").equals("null")||map.get("detail")==null) {
				}else {
						et_maddr.setText(map.get("detail"));
				}
				if (map.get("name").equals("null")||map.get("name")==null||map.get("name").equals("")) {
				}else {
						et_name.setText(map.get("name"));
				}
				if (map.get("phone").equals("null")||map.get("phone")==null||map.get("phone").equals("")) {
				}else {
						et_phone.setText(map.get("phone"));
				}
				
				break;
			// Used both for network errors and for the server's reply to postmyaddr, whether it
			// succeeds or fails.
			case 500:
				Toast.makeText(MoreAddressActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				
			// Later suggestion searches pass tv_city's text as the city, so this changes where
			// they look.
			case 1003:
				tv_city.setText(msg.obj.toString());
				break;
			// Posted by getmyaddr with the new list in msg.obj. The adapter keeps its own list
			// reference, so a new adapter is bound to show the new entries.
			case 100:
				list=(ArrayList<HashMap<String, String>>) msg.obj;
				adapter=new PoiSearchAdapter(MoreAddressActivity.this, list, myOnitemcListener);
				searchPois.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK has to be initialized before the layout holding the MapView is
		// inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_more_address);
		// Read before initData, which checks it to decide whether to prefill the contact fields.
		requestCode=getIntent().getIntExtra("requestCode", 1001);
		// initData sets up searchPois and maplayout, which the tab listeners below use. initMap
		// sets mBaiduMap, which row taps need for the marker.
		initData();
		initMap();
		// If creation throws, mSuggestionSearch stays null and onDestroy skips destroying it.
		try {
			mSuggestionSearch = SuggestionSearch.newInstance();
			mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		} catch (Exception e) {
		}
		
		ls_addr=(TextView)findViewById(R.id.ls_addr);
		sc_addr=(TextView)findViewById(R.id.sc_addr);
		cx_addr=(TextView)findViewById(R.id.cx_addr);
		ls_addr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addrtype="0";
				// The chosen tab takes the highlight colour and the other two go back to black.
				// The same pattern appears in each tab and in the search handlers.
				ls_addr.setTextColor(Color.rgb(0x10, 0x4c, 0xa0));
				sc_addr.setTextColor(Color.BLACK);
				cx_addr.setTextColor(Color.BLACK);
				searchPois.setVisibility(View.VISIBLE);
				maplayout.setVisibility(View.GONE);
				// Network calls run off the main thread, since Android refuses network access on
				// the UI thread. A failure is shown as a toast.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							getmyaddr("0");
						} catch (Exception e) {
							handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
						}
					}
				}).start();
			}
		});
		sc_addr.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addrtype="1";
						ls_addr.setTextColor(Color.BLACK);
						sc_addr.setTextColor(Color.rgb(0x10, 0x4c, 0xa0));
						cx_addr.setTextColor(Color.BLACK);
						searchPois.setVisibility(View.VISIBLE);
						maplayout.setVisibility(View.GONE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									getmyaddr("1");
								} catch (Exception e) {
									handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
								}
							}
						}).start();
					}
				});
		cx_addr.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addrtype="2";
						ls_addr.setTextColor(Color.BLACK);
						sc_addr.setTextColor(Color.BLACK);
						cx_addr.setTextColor(Color.rgb(0x10, 0x4c, 0xa0));
						searchPois.setVisibility(View.VISIBLE);
						maplayout.setVisibility(View.GONE);
						searchPois.setVisibility(View.VISIBLE);
						maplayout.setVisibility(View.GONE);
						// getText().toString() gives "" for an empty field, so the empty test is
						// what stops the request. Results arrive later in listener, not here.
						if (main_search_address.getText().toString()==null||main_search_address.getText().toString().equals("")) {
							Toast.makeText(MoreAddressActivity.this, "请填写查询的地址信息", Toast.LENGTH_SHORT).show();
						}else {
							mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(tv_city.getText().toString()).keyword(main_search_address.getText().toString()));
						}
					}
				});
	}
	
	private void initData() {
		findViewById(R.id.button_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The picked contact comes back in onActivityResult under request code 0.
		findViewById(R.id.dianhuaben).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(intent, 0);
			}
		});
		
		ll_linkman = (LinearLayout) findViewById(R.id.ll_linkman);
		et_addr=(EditText)findViewById(R.id.et_addr);
		et_maddr=(EditText)findViewById(R.id.et_maddr);
		et_name=(EditText)findViewById(R.id.et_name);
		et_phone=(EditText)findViewById(R.id.et_phone);
 		
		if (requestCode==1001) {
			et_name.setText(Dom.NickName);
			et_phone.setText(Dom.UserName);
		}
		
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setText(Dom.city);
		// The picked city comes back in onActivityResult under request code 1003.
		tv_city.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MoreAddressActivity.this,CityMainActivity.class);
				MoreAddressActivity.this.startActivityForResult(intent, 1003);
			}
		});
		
		main_search_address=(EditText) findViewById(R.id.main_search_address);
		// Every change that leaves text in the field switches to mode "2" and sends a new
		// suggestion request, so typing "abc" sends three. Any exception from the request is
		// swallowed.
		main_search_address.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				addrtype="2";
				ls_addr.setTextColor(Color.BLACK);
				sc_addr.setTextColor(Color.BLACK);
				cx_addr.setTextColor(Color.rgb(0x10, 0x4c, 0xa0));
				searchPois.setVisibility(View.VISIBLE);
				maplayout.setVisibility(View.GONE);
				searchPois.setVisibility(View.VISIBLE);
				maplayout.setVisibility(View.GONE);
				if (s.length()>0) {
					try {
						if (main_search_address.getText().toString()==null||main_search_address.getText().toString().equals("")) {
							Toast.makeText(MoreAddressActivity.this, "请填写查询的地址信息", Toast.LENGTH_SHORT).show();
						}else {
							mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(tv_city.getText().toString()).keyword(main_search_address.getText().toString()));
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
		findViewById(R.id.bt_so).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addrtype="2";
				searchPois.setVisibility(View.VISIBLE);
				maplayout.setVisibility(View.GONE);
				if (main_search_address.getText().toString()==null||main_search_address.getText().toString().equals("")) {
					Toast.makeText(MoreAddressActivity.this, "请填写查询的地址信息", Toast.LENGTH_SHORT).show();
				}else {
					ls_addr.setTextColor(Color.BLACK);
				    sc_addr.setTextColor(Color.BLACK);
				    cx_addr.setTextColor(Color.rgb(0x10, 0x4c, 0xa0));
					mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(tv_city.getText().toString()).keyword(main_search_address.getText().toString()));
				}
			}
		});
		maplayout=(RelativeLayout) findViewById(R.id.maplayout);
		searchPois=(ListView)findViewById(R.id.main_search_pois);
		
		// Starts on the empty list until a tab or a search fills it.
		adapter=new PoiSearchAdapter(this, list, myOnitemcListener);
		searchPois.setAdapter(adapter);
		searchPois.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// bt_setdd uses the entry kept here in addrmap, even after a later search or tab
				// replaces list.
				myposition=position;
					HashMap<String, String> map = addrmap = list.get(position);
					 Message msg   = new Message();
					 msg.what=0;
					 msg.obj=map;
					 handler.sendMessage(msg);
					 searchPois.setVisibility(View.GONE);
					 maplayout.setVisibility(View.VISIBLE);
					 //添加启动定位
					 LatLng center=new LatLng(Double.valueOf(map.get("latitude")), Double.valueOf(map.get("longitude")));
					 AddQiDianMarKer(center,requestCode);
					 hideInput();
			}
		});
		
		Button bt_setdd=(Button)findViewById(R.id.bt_setdd);
		bt_setdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone=et_phone.getText().toString();
				String linkman=et_name.getText().toString();
				// The phone must be exactly 11 characters. An empty field has length 0, so it gets
				// this toast as well.
				if (phone.length()!=11) {
					Toast.makeText(MoreAddressActivity.this, "手机号码格式有误，请重新填写。", Toast.LENGTH_SHORT).show();
				}else {
					// A name of literally "null" is replaced by the anonymous placeholder before
					// it is returned.
					if (et_name.getText().toString().equals("null")||et_name.getText().toString()==null) {
						linkman="匿名";
					}
					if (phone==null||phone.equals("")) {
						Toast.makeText(MoreAddressActivity.this, "请完善联系方式", Toast.LENGTH_LONG).show();
					}else if (addrmap==null) {
						Toast.makeText(MoreAddressActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
					}
					else {
						// Needs a picked entry. The entry itself is changed and returned as a
						// serializable HashMap under "result". The house number goes under
						// "maddr", not "detail".
						HashMap<String, String> map = addrmap;
						map.put("maddr", "" + et_maddr.getText().toString());// 门牌号
						map.put("name", "" + linkman);//输入的联系人
						map.put("phone", "" + phone);// 输入的联系电话
						System.out.println("++++"+map.get("key"));
						Intent i=new Intent();
						i.putExtra("result", map);
						setResult(RESULT_OK, i);
						finish();
					}
				}
			}
		});
	}

	/**
	 * 提示地址或者窗口地址的标注
	 * 
	 * @param point
	 */
	public void AddQiDianMarKer(LatLng point, int requestCode) {
		// Clears every overlay first, so at most one marker from this method is on the map, then
		// centres on point. For 1001 the icon is icon_qd unless Dom.chname is the buy mode, which
		// gives icon_zd; 1002 swaps the two. Each bitmap is passed through UIUtil.zoomImg with 80
		// by 80. Any other requestCode leaves bmp null.
		Bitmap bmp = null;
		mBaiduMap.clear();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(u);
		if (requestCode == 1001) {
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_qd);
			bmp=UIUtil.zoomImg(bmp, 80, 80);
			if (Dom.chname.equals("帮我送")) {
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_qd);
				bmp=UIUtil.zoomImg(bmp, 80, 80);
			}else if (Dom.chname.equals("帮我买")) {
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_zd);
				bmp=UIUtil.zoomImg(bmp, 80, 80);
			}else if (Dom.chname.equals("帮我取")) {
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_qd);
				bmp=UIUtil.zoomImg(bmp, 80, 80);
			}
			
		} else if (requestCode == 1002) {
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_zd);
			bmp=UIUtil.zoomImg(bmp, 80, 80);
			if (Dom.chname.equals("帮我送")) {
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_zd);
				bmp=UIUtil.zoomImg(bmp, 80, 80);
			}else if (Dom.chname.equals("帮我买")) {
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_qd);
				bmp=UIUtil.zoomImg(bmp, 80, 80);
			}else if (Dom.chname.equals("帮我取")) {
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_zd);
				bmp=UIUtil.zoomImg(bmp, 80, 80);
			}
		}
		// 显示定位为起点标志
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bmp);
		// The marker is draggable and flat, and alpha 1.0 makes it fully opaque.
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bitmap).draggable(true).flat(true).alpha(1.0F);
		mBaiduMap.addOverlay(option);
	}
	
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// Hides the MapView's second child when it is an ImageView or ZoomControls.
		View child = mMapView.getChildAt(1);
		if (child != null
				&& (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置地图图层
		// Zoom level 17 stays in force, because AddQiDianMarKer only moves the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0F);
		mBaiduMap.setMapStatus(msu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView has to get the activity's resume, pause and destroy calls forwarded to it.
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
		// Covers the case where creating the search in onCreate failed.
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
	}
	
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
		public void onGetSuggestionResult(SuggestionResult res) {
			// A fresh list each time, so a late result replaces newer data. Entries missing key,
			// pt or address are dropped. A result without suggestions shows an empty list.
			list = new ArrayList<HashMap<String, String>>();
			try {
				// A result that has no suggestion list counts as an empty one.
				List<SuggestionInfo> suggestionList = res.getAllSuggestions() == null ? new ArrayList<SuggestionInfo>() : res.getAllSuggestions();
				for (SuggestionInfo info : suggestionList) {
					if (info.key != null && info.pt != null && info.address != null) {
						HashMap<String, String> map = new HashMap<String, String>();
						// Suggestions have no server id. That is harmless because getView hides
						// the row button while addrtype is "2".
						map.put("id", "");
						map.put("key", "" + info.key);
						map.put("latitude", "" + info.pt.latitude);// 纬度
						map.put("longitude", "" + info.pt.longitude);// 经度
						map.put("district", "" + info.address);// 地址
						// The empty detail here is what clears et_maddr when a suggestion is
						// tapped.
						map.put("detail", "");// 门牌号
						map.put("name", "");//输入的联系人
						map.put("phone", "");// 输入的联系电话
						list.add(map);
					}
				}
				System.out.println(list.size());
				// The rows are drawn against the current addrtype, which is "2" after a search.
				adapter=new PoiSearchAdapter(MoreAddressActivity.this, list, myOnitemcListener);
				searchPois.setAdapter(adapter);
			} catch (Exception e) {
			}
		}
	};
	private OnClickListener myOnitemcListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The row position was stored as the button's tag in getView. The id is looked up in
			// the current list when the button is clicked.
			int position=(Integer) v.getTag();
			System.out.println("-----------"+position);
			final String id=list.get(position).get("id");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Mode "0" sends type "1" and mode "1" sends type "0". The list is not
						// reloaded afterwards, and a network failure here is swallowed without a
						// toast.
						if (addrtype.equals("0")) {
							//收藏操作
							postmyaddr("1",id);
						}else if (addrtype.equals("1")) {
							//取消收藏
							postmyaddr("0",id);
						}
					} catch (Exception e) {
					}
				}
			}).start();
			
		}
	};
	//获取收藏的地址或者历史地址
	public void getmyaddr(String type) throws Exception {
		// Posts a form-encoded body with the login token and type. The 100 message is sent only
		// for HTTP 200 with success "true"; any other reply gives no message at all. Exceptions
		// reach the calling thread, which shows the network-error toast.
		String path=Dom.ALL_Path+"/user/getmyaddr";
		String params = "logintoken="+Dom.LoginToken+"&type="+ type;
		System.out.println("type="+ type);
		// Content-Length is taken from these same bytes, so it matches the body exactly.
		byte[] bytes = params.getBytes();
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The connect timeout is 50000 ms, or 50 seconds. No read timeout is set.
		conn.setConnectTimeout(50000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("contentType", "utf-8");
		conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
		conn.getOutputStream().write(bytes);
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			byte[] data = StreamTool.read(conn.getInputStream());
			String json = new String(data);
			System.out.println("获取地址" + json);
			JSONObject ob=new JSONObject(json);
			if (ob.getString("success").equals("true")) {
				// A local list is built here and handed to the UI thread in the message, so the
				// field list is only replaced on that thread.
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray array=new JSONArray(ob.getString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo=array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", ""+jo.getString("id"));
					map.put("key", "" + jo.getString("addr"));
					map.put("latitude", "" + jo.getString("lat"));// 纬度
					map.put("longitude", "" + jo.getString("lng"));// 经度
					// district and detail both come from the server's "detail" field. The row's
					// second line and the form's house-number field therefore show the same text.
					map.put("district", "" + jo.getString("detail"));// 地址
					map.put("detail", "" + jo.getString("detail"));// 门牌号
					map.put("name", "" + jo.getString("name"));//输入的联系人
					map.put("phone", "" + jo.getString("phone"));// 输入的联系电话
					list.add(map);
				}
				Message msg=new Message();
				msg.what=100;
				msg.obj=list;
				handler.sendMessage(msg);
			}
		} 
		conn.disconnect();
	}
	
	//收藏和取消收藏地址
	public void postmyaddr(String type,String id) throws Exception {
		// Sends the login token, type and entry id in the same way as getmyaddr. On HTTP 200 it
		// toasts either a success text or the server's "msg"; on other status codes it shows
		// nothing.
		String path=Dom.ALL_Path+"/user/postmyaddr";
		String params = "logintoken="+Dom.LoginToken+"&type="+ type+"&id="+id;
		System.out.println("type="+ type+"&id="+id);
		byte[] bytes = params.getBytes();
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(50000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("contentType", "utf-8");
		conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
		conn.getOutputStream().write(bytes);
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			byte[] data = StreamTool.read(conn.getInputStream());
			String json = new String(data);
			System.out.println("收藏" + json);
			JSONObject ob=new JSONObject(json);
			if (ob.getString("success").equals("true")) {
				Message msg=new Message();
				msg.what=500;
				msg.obj="操作成功";
				handler.sendMessage(msg);
			}else {
				Message msg=new Message();
				msg.what=500;
				msg.obj=ob.getString("msg");
				handler.sendMessage(msg);
			}
		} 
		conn.disconnect();
	}
	/**
	 * Keeps the list reference it is given, which is why new results are shown by binding a new
	 * adapter.
	 */
	class PoiSearchAdapter extends BaseAdapter{
		private ViewHolder holder;
		private  List<HashMap<String, String>> list;
		private Context context;
		private OnClickListener onClickListener;
		public PoiSearchAdapter(Context context,List<HashMap<String, String>> list,OnClickListener onClickListener){
			this.context=context;
			this.list=list;
			this.onClickListener=onClickListener;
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
		public  void addObject(List<HashMap<String, String>> list){
			 this.list=list;
			 notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated rows keep their ViewHolder in the view tag, so reused rows skip the
			// findViewById calls.
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.activity_poi_search_item, null);
				holder.mpoi_name=(TextView) convertView.findViewById(R.id.mpoiNameT);
				holder.mpoi_address=(TextView) convertView.findViewById(R.id.mpoiAddressT);
				holder.tv_sc=(TextView) convertView.findViewById(R.id.tv_sc);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.mpoi_name.setText(list.get(position).get("key"));
			holder.mpoi_address.setText(list.get(position).get("district"));
			
			holder.tv_sc.setVisibility(View.VISIBLE);
			// The label is chosen from the activity's current addrtype each time a row is drawn,
			// not from the mode the list was loaded in.
			if (addrtype.equals("0")) {
				holder.tv_sc.setText("收藏");
			}else if (addrtype.equals("1")) {
				holder.tv_sc.setText("取消收藏");
			}else {
				holder.tv_sc.setVisibility(View.GONE);
			}
			// The position stored here is how myOnitemcListener finds the row's entry.
			holder.tv_sc.setTag(position);
			holder.tv_sc.setOnClickListener(onClickListener);
			return convertView;
		}
		public class ViewHolder{
			public TextView tv_sc;
			public TextView mpoi_address;
			public TextView mpoi_name;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city picker returns its choice as the "result" string, which is then posted as
		// message 1003.
		if (requestCode == 1003
				&& resultCode == RESULT_OK) {
			System.out.println("选择的城市是："+ data.getExtras().getString("result"));
			Message msg = new Message();
			msg.what = 1003;
			msg.obj = data.getExtras().getString("result");
			handler.sendMessage(msg);
		} else if (requestCode == 0) {
			Cursor cursor = null;
			try {
				Uri contactData = data.getData(); 
				cursor = this.getContentResolver().query(contactData, null, null, null, null); 
				if (cursor != null && cursor.moveToFirst()) { 
				    String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)); 
				    String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)); 
				    cursor.close();
				    et_name.setText(name);
				    // Spaces are removed so that a number such as "138 1234 5678" (13 characters)
				    // becomes 11 digits and passes the length check in bt_setdd.
				    et_phone.setText(number.replaceAll(" ", ""));
				}else{
					new Throwable("数据库游标不存在");
				}
			} catch (Throwable e) {
				new Throwable("未知错误");
			} finally {
				if (cursor != null) cursor.close();
			}
		}
	}
	/***
	 * 输入法处理
	 */
	public void  hideInput(){
		// peekDecorView returns null before the window's decor exists, and then nothing is hidden.
		// It is called after a row tap so the keyboard does not cover the map.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		   View v = getWindow().peekDecorView();
		   if (null != v) {
		       imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		   }
	}
	
}
