/*
 * Drives a user registration screen that talks to HTTP endpoints under Dom.ALL_Path and the
 * Hyphenate (EMClient) IM SDK, with a Baidu map supplying the location sent along. Network calls
 * (SMS code, register, login) run on plain threads and report back only through the handler's
 * message codes, which the main thread turns into toasts or next steps. With ZC_Type "0" a
 * successful registration just finishes the screen; any other type chains IM logout, then a
 * /user/login call that fills Dom's user fields, then an IM login and a jump to MainActivity. The
 * location listener keeps Dom.my_latitude/my_longitude current, and both request bodies read them.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.calrolia.ashuangsuyun.Dom;
import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.baidu.LocationService;
import com.calrolia.ashuangsuyun.utils.StreamTool;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CreateUserActivity extends Activity {
	private MapView mMapView;
	EditText nickname,password,tell,yanzheng;
	String snickname,	spassword,	stell;
	String dname, image, name, uid;
	/**
	 * service_yz goes out as the smsid field of the registration request and is replaced by the
	 * smsid that /user/sendsms returns on success; user_yz holds the code typed into the yanzheng
	 * field at submit time.
	 */
	String service_yz ="1314",user_yz="";//验证码相关变量
	private BaiduMap mBaiduMap;
	public LocationClient mLocationClient;
	String info="";
	private LocationService locationService;
	private TimeCount time;
	private Button checking;
	private ProgressDialog mDialog;
	Button up_create;
	CheckBox user_text_ok;
	/**
	 * Created during field initialisation, so it handles messages on the thread that builds the
	 * activity. Codes used here: 0 registration accepted, 1 IM logout finished, 100 server login
	 * finished, 500 and 501 show msg.obj as a toast, and 5 and 6 handle a saved login or a
	 * bad-credentials notice.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				// The login request does blocking network I/O, so it gets its own thread; any
				// exception it throws is turned into a 500 toast rather than reaching the handler.
				new Thread(new Runnable() {
					public void run() {
						try {
						// Phone, password, SMS id and code are empty, so this login is identified
						// only by ZC_Type as lgtype and Dom.openid as thirdid.
						QQWXLogin("", "", ZC_Type, "", "", Dom.openid);
						} catch (Exception e) {
							handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
						}
					}
				}).start();
				break;
			}case 0:{
				// ZC_Type stays "0" when no extra was passed; that plain registration just
				// finishes, while any other type starts the chain signOut, then case 1, then
				// QQWXLogin, then case 100.
				if(ZC_Type.equals("0")){
					Toast.makeText(CreateUserActivity.this, "注册成功", Toast.LENGTH_LONG).show();
					CreateUserActivity.this.finish();
				}else{
				signOut();//注册成功环信要登录
				}
				break;
			}
			case 5:{
				//快捷登录保存登录信息
				 SharedPreferences.Editor editor =getSharedPreferences("person", Context.MODE_PRIVATE).edit();
				 editor.putString("User", stell);
			     editor.putString("Psw",spassword);
			     editor.commit();  
			     Intent intent = new Intent(CreateUserActivity.this,MainActivity.class);
			     startActivity(intent);
			     CreateUserActivity.this.finish();   
				break;
			}
			case 6:{
				   Toast.makeText(CreateUserActivity.this,"账号或密码错误", Toast.LENGTH_SHORT).show();
				break;
			}
			case 500:{
			   // Appending "" turns a null msg.obj into the text "null" instead of throwing.
			   Toast.makeText(CreateUserActivity.this,msg.obj+"", Toast.LENGTH_SHORT).show();
				break;
			}case 501:{
			   Toast.makeText(CreateUserActivity.this,msg.obj+"", Toast.LENGTH_SHORT).show();
				break;
			}
			case 100:{
			//环信账号登录
				 if (!EMClient.getInstance().isLoggedInBefore()) {
     				// Dom.uname and Dom.uupwd are filled by QQWXLogin just before it sends message
     				// 100, so they match the account the server just returned.
     				EMClient.getInstance().login(Dom.uname, Dom.uupwd, new EMCallBack() {
     					// 回调
     					@Override
     					public void onSuccess() {
     						System.out.println("环信登录成功");
     						// Work that touches views is posted with runOnUiThread because it runs
     						// inside an SDK callback rather than inside the handler.
     						runOnUiThread(new Runnable() {
     							public void run() {
     								// ** 第一次登录或者之前logout后，加载所有本地群和回话
     								EMClient.getInstance().chatManager().loadAllConversations();
     								mDialog.dismiss();
     								Intent intent = new Intent(CreateUserActivity.this,MainActivity.class);
     							     startActivity(intent);
     							     CreateUserActivity.this.finish();
     							}
     						});
     					}

     					@Override
     					public void onProgress(int progress, String status) {

     					}

     					@Override
     					public void onError(final int code, final String message) {
     						runOnUiThread(new Runnable() {
     							public void run() {
     								mDialog.dismiss();
     								Log.d("lzan13", "登录失败 Error code:" + code + ", message:" + message);
     								// Each known SDK error code gets its own toast text; any code
     								// not listed falls to the default branch, which also prints
     								// the message.
     								switch (code) {
     								// 网络异常 2
     								case EMError.NETWORK_ERROR:
     									Toast.makeText(CreateUserActivity.this, "网络错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 无效的用户名 101
     								case EMError.INVALID_USER_NAME:
     									Toast.makeText(CreateUserActivity.this, "无效的用户名 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 无效的密码 102
     								case EMError.INVALID_PASSWORD:
     									Toast.makeText(CreateUserActivity.this, "无效的密码 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 用户认证失败，用户名或密码错误 202
     								case EMError.USER_AUTHENTICATION_FAILED:
     									Toast.makeText(CreateUserActivity.this, "用户认证失败，用户名或密码错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 用户不存在 204
     								case EMError.USER_NOT_FOUND:
     									Toast.makeText(CreateUserActivity.this, "用户不存在 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 无法访问到服务器 300
     								case EMError.SERVER_NOT_REACHABLE:
     									Toast.makeText(CreateUserActivity.this, "无法访问到服务器 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 等待服务器响应超时 301
     								case EMError.SERVER_TIMEOUT:
     									Toast.makeText(CreateUserActivity.this, "等待服务器响应超时 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 服务器繁忙 302
     								case EMError.SERVER_BUSY:
     									Toast.makeText(CreateUserActivity.this, "服务器繁忙 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								// 未知 Server 异常 303
     								case EMError.SERVER_UNKNOWN_ERROR:
     									Toast.makeText(CreateUserActivity.this, "未知的服务器异常 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									break;
     								default:
     									Toast.makeText(CreateUserActivity.this, "ml_sign_in_failed code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
     									System.out.println("-----------------"+message);
     									break;
     								}
     							}
     						});
     					}
     				});
				 }
				break;
			}
			}
			super.handleMessage(msg);
		}
          };
	/**
	 * Default registration type; sent as lgtype by both Creat and QQWXLogin and decides the branch
	 * taken in case 0.
	 */
	String ZC_Type="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createuser);
		Dom.fullScreen(CreateUserActivity.this);
		Intent intent = getIntent();
		// Only a non-null extra replaces the default "0".
		if(intent.getStringExtra("ZC_Type")!=null){
			ZC_Type= intent.getStringExtra("ZC_Type");
		}
		// Replaces the default title with the extra even when the extra is absent, in which case
		// TV_titel becomes null.
		TV_titel = intent.getStringExtra("TV_titel");
		ImageView btnBack = (ImageView) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
				  finish();
			}
		});
	   TextView user_text = (TextView) findViewById(R.id.user_text);
	   user_text.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	Intent intent = new Intent(CreateUserActivity.this,CreateUserTextActivity.class);
             startActivity(intent);
          }
	    });
       user_text_ok = (CheckBox) findViewById(R.id.user_text_ok);
       // Checking the agreement box enables the submit button and also opens the Exit activity;
       // unchecking disables the button again.
       user_text_ok.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
           public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
      if(isChecked){
          up_create.setEnabled(true);
           Intent intent = new Intent(CreateUserActivity.this,Exit.class);
             startActivity(intent);
      }else{
    	  up_create.setEnabled(false);
      }
           }
       });
		TextView TVtitel = (TextView) findViewById(R.id.textview_title);
		TVtitel.setText(TV_titel);
		  nickname = (EditText) findViewById(R.id.nickname);
		  nickname.setText(Dom.NickName);
		  password = (EditText) findViewById(R.id.password);
		  tell = (EditText) findViewById(R.id.tell);
		  yanzheng = (EditText) findViewById(R.id.yanzheng);
		   up_create = (Button) findViewById(R.id.up_create);
		   // Submit stays disabled until the agreement box is checked.
		   up_create.setEnabled(false);
		 up_create.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
       spassword = password.getText().toString();
       stell = tell.getText().toString();
       user_yz = yanzheng.getText().toString();
       snickname = nickname.getText().toString();
		    // Fields are checked in the order phone, password, code; the first empty one gets an
		    // error and stops the submit, and focus is moved ahead to the next field at each step.
		    if("".equals(stell)){
		    	tell.setError("电话不能为空！");
       	    }else{
       	    	  password.requestFocus();
       	    	    if("".equals(spassword)){
       	    	    	 password.setError("密码不能为空！");
       	    	    }else{  
       	    	    	  yanzheng.requestFocus();
       	    	         if(user_yz.equals("")){
       	    	    	   yanzheng.setError("验证码不能为空！");
       	    	            }else{
       	    	    	// Credentials are stored before the server answers, so they are kept even
       	    	    	// when registration fails.
       	    	    	SharedPreferences.Editor editor =getSharedPreferences("person", Context.MODE_PRIVATE).edit();
       	    	    	editor.putString("User", stell);
       	    	    	editor.putString("Psw",spassword);
       	    	    	editor.commit();
           	            mDialog = new ProgressDialog(CreateUserActivity.this);
           	            mDialog.setMessage("正在注册，请稍后...");
           	            mDialog.show();
       	    	    		  // Creat blocks on the network, so it runs off the UI thread; any
       	    	    		  // exception, including a JSONException from a malformed reply,
       	    	    		  // becomes a 500 toast, and the finally block closes the progress
       	    	    		  // dialog on every path.
       	    	    		  new Thread(){
       	    						public void run(){
   									try {
								Creat(stell, spassword,ZC_Type ,service_yz ,user_yz,Dom.openid,snickname,Dom.headimgurl);
							} catch (Exception e) {
						        handler.obtainMessage(500, "服务端数据异常，请联系技术人员。").sendToTarget();
							}
   								   finally{
   									   mDialog.dismiss();
   						            }
       	    						}
       	    				}.start();	
       	    	    	}
       	    	    }
       	    }
			}
           });
		 // Counts down 60000 ms in 1000 ms ticks, so the button shows 59 down to 0 seconds before
		 // onFinish re-enables it.
		 time = new TimeCount(60000, 1000);
		 checking = (Button) findViewById(R.id.checking);
		 checking.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
            // shendMessage is synchronous, so the countdown starts only after the SMS request has
            // returned or failed.
            new Thread(new Runnable() {
					public void run() {
						stell = tell.getText().toString();
						       shendMessage(stell);
		        		       time.start();
					}
				}).start();
             }
		  });
		 // Map or location setup errors are swallowed so the registration form still works without
		 // the map.
		 try {
				initMap();//地图定位
		 }catch (Exception e) {
       }
	}
	 /*环信注销*/
	private void signOut() {
			// On a successful logout, message 1 starts the server login; on error the SDK text is
			// shown as a 500 toast and the chain stops there.
			EMClient.getInstance().logout(false, new EMCallBack() {
				@Override
				public void onSuccess() {
					Log.i("环信", "logout success");
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
				@Override
				public void onError(int code, String error) {
					Log.i("环信", "logout error " + code + " - " + error);
					handler.obtainMessage(500, error).sendToTarget();
				}
				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
		/*发送短信验证码*/
		protected void shendMessage(String name){
				URL url;
				HttpURLConnection connection;
				try {
			      String path = Dom.ALL_Path+"/user/sendsms";
			    	String data ="phone=" + URLEncoder.encode(name,"utf-8") ;
			   	 	url = new URL(path);
					connection = (HttpURLConnection) url.openConnection();
					 // 50000 ms connect timeout; no read timeout is set.
					 connection.setConnectTimeout(50000);
		                        // 设置连接超时为50秒    
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);     
		            byte[] mydata = data.getBytes();
		            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		            connection.setRequestProperty("Accept-Charset", "utf-8");
		            connection.setRequestProperty("contentType", "utf-8");
		            // Length is the byte count of the body, which is ASCII here because the phone
		            // value is URL-encoded.
		            connection.setRequestProperty("Content-Length",String.valueOf(mydata.length));
	                OutputStream outStream = connection.getOutputStream();
		            outStream.write(mydata);
		            outStream.close();
				  // Only HTTP 200 is parsed; any other status shows "code" plus the status, for
				  // example "code404".
				  if (connection.getResponseCode() == HttpURLConnection.HTTP_OK){
						// 从服务器获得一个输入流
				        InputStream is = connection.getInputStream();
                        byte[] data1 = StreamTool.read(is);
				    	 String text = new String(data1);
					     System.out.println("短息发送"+text);
					   JSONObject json = new JSONObject(text);
               // org.json's getString returns a JSON boolean as the text "true" or "false", so the
               // string comparison works whichever type the server uses.
               String suc = json.getString("success");// true or false
				 if(suc.equals("true")){
						JSONObject data2 = new JSONObject(json.getString("data"));
						service_yz =data2.getString("smsid");
						 }else{
						 	Message message = new Message();
		      			   message.what = 500;
		      			   message.obj =json.getString("msg");	
		      			   handler.sendMessage(message);
					             }
				     } else {
				    	 	Message message = new Message();
			      			   message.what = 500;
			      			   message.obj ="code"+connection.getResponseCode();
			      			   handler.sendMessage(message);
				     }
				     connection.disconnect();
				} catch (Exception e) {
					handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
			    }
		}
		
	/*注册*/
	public void  Creat(String phone,String pwd,String lgtype, String smsid ,
			String code,String thirdid,String nickname,String uface) throws Exception{
			URL url;
			HttpURLConnection connection;
		String path = Dom.ALL_Path+"/user/register";
	    // Every field except lat and lnt is URL-encoded; those two are appended from Dom as they
	    // stand, holding whatever the last location fix stored.
	    String data = "phone=" + URLEncoder.encode(phone,"utf-8")+
	    		"&lgtype="+encodeParam(lgtype)+"&pwd="+ encodeParam(pwd)+ "&smsid=" + encodeParam(smsid)+
	    		"&code="+encodeParam(code)+"&thirdid="+encodeParam(thirdid)+"&nickname="+URLEncoder.encode(nickname,"utf-8")+
	    		"&uface="+encodeParam(uface)+"&urole=1"+"&lat="+Dom.my_latitude+"&lnt="+Dom.my_longitude;
	    // 打印请求参数时隐藏密码
	    System.out.println("当前注册请求参数："+data.replace("&pwd="+ encodeParam(pwd), "&pwd=***") );
	    byte[] mydata = data.getBytes();
		url = new URL(path);
		connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(50000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Charset", "utf-8");
        connection.setRequestProperty("contentType", "utf-8");
        connection.setRequestProperty("Content-Length",String.valueOf(mydata.length));
        OutputStream outStream = connection.getOutputStream();
        outStream.write(mydata);
        outStream.close();
        System.out.println("code:"+connection.getResponseCode()); 
		// A 200 reply with success true sends 0 carrying msg, success false sends 501 carrying
		// msg, and any other status sends 500 with "code" plus the status.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				// 从服务器获得一个输入流
			        InputStream is = connection.getInputStream();
                    byte[] data1 = StreamTool.read(is);
			    	 String text = new String(data1);
				     System.out.println("注册帐号"+text);
				JSONObject json = new JSONObject(text);
        String suc = json.getString("success");// true or false
		 if(suc.equals("true")){
			// data and data.user must both be present JSON strings; if either is missing,
			// getString throws, and the caller's catch shows the server-data-error toast instead
			// of a success.
			JSONObject data2 = new JSONObject(json.getString("data"));
			JSONObject user1 = new JSONObject(data2.getString("user"));
   		     Message message = new Message();
			     message.what = 0;
			     message.obj =json.getString("msg");	
			     handler.sendMessage(message);
			     }else{
		        	Message message = new Message();
	      			   message.what = 501;
	      			   message.obj =json.getString("msg");
	      			   handler.sendMessage(message);
				     }
			     } else {
			    	 	Message message = new Message();
		      			   message.what = 500;
		      			   message.obj ="code"+connection.getResponseCode();
		      			   handler.sendMessage(message);
			     }	
		connection.disconnect();
		}
     String TV_titel ="用户注册";	
	/**
	 * String.valueOf turns a null argument into the text "null", so a missing openid or headimgurl
	 * is sent as the literal word null rather than failing.
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "utf-8");
	}
	/*登录 */
	public void  QQWXLogin(String phone,String pwd,String lgtype,String smsid, String code,String thirdid) throws Exception{
				URL url;
				HttpURLConnection connection;
	      String path = Dom.ALL_Path+"/user/login";
	      String data = "phone=" + URLEncoder.encode(phone,"utf-8")+
		    		"&lgtype="+encodeParam(lgtype)+"&pwd="+ encodeParam(pwd)+ "&smsid=" + encodeParam(smsid)+
		    		"&code="+encodeParam(code)+"&thirdid="+encodeParam(thirdid)+"&urole=1"+"&lat="+Dom.my_latitude+"&lnt="+Dom.my_longitude;
	     byte[] mydata = data.getBytes();
			url = new URL(path);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(50000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept-Charset", "utf-8");
                connection.setRequestProperty("contentType", "utf-8");
                connection.setRequestProperty("Content-Length",String.valueOf(mydata.length));
                OutputStream outStream = connection.getOutputStream();
                outStream.write(mydata);
                outStream.close();
		  if (connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				// 从服务器获得一个输入流
			        InputStream is = connection.getInputStream();
                        byte[] data1 = StreamTool.read(is);
			    	 String text = new String(data1);
				       JSONObject json = new JSONObject(text);
                 String suc = json.getString("success");// true or false
				     // The Dom fields are all set before message 100 is sent, because case 100
				     // reads Dom.uname and Dom.uupwd for the IM login.
				     if(suc.equals("true")){
				    	JSONObject data2 = new JSONObject(json.getString("data"));
				    	 				JSONObject user1 = new JSONObject(data2.getString("user"));
						Dom.UserID = user1.getString("uid");
						Dom.LoginToken = user1.getString("token");
						Dom.NickName = user1.getString("nickname");
						Dom.UserFace = user1.getString("face");
						Dom.PayPwd = user1.getString("paypwd");
						Dom.UserName = user1.getString("phone"); 
						Dom.PayPwd = user1.getString("paypwd");//是否设置支付密码
						// The shipping address is cleared, and the shipping name and phone are
						// taken from the logged-in user.
						Dom.fhmaddr = ""; 
						Dom.fhname= Dom.NickName; 
						Dom.fhphone = user1.getString("phone");
				    	JSONObject ease1 = new JSONObject(data2.getString("ease"));
				    	            Dom.uuid = ease1.getString("uuid");//用户唯一标志
									Dom.uupwd = ease1.getString("uupwd");//登录密码
									Dom.uname = ease1.getString("uname");//登录用户名
				    	             Message message = new Message();
			                           message.what = 100;
			                         handler.sendMessage(message);
				    	}else{
				    		 	Message message = new Message();
			        			   message.what = 500;
			        			   // optString yields an empty string when msg is missing, so a
			        			   // failure reply without msg still shows a toast instead of
			        			   // throwing.
			        			   message.obj = json.optString("msg");
			        			   handler.sendMessage(message);
				    	}
				     } else {
				    	 	Message message = new Message();
			      			   message.what = 500;
			      			 // Non-200 replies show "httpCode:" plus the status, for example
			      			 // "httpCode:500".
			      			 message.obj = "httpCode:"+connection.getResponseCode();
			      			   handler.sendMessage(message);
				     }
		connection.disconnect();
		}
	/*地图定位相关*/
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 不显示百度地图Logo
		View child = mMapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		// 不显示地图上比例尺
		mMapView.showScaleControl(false);
		// 不显示地图上缩放控件（按钮控制栏）
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		this.initLocation();
		mLocationClient.registerLocationListener(myListener); //注册监听函数
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
   public BDLocationListener myListener = new MyLocationListener();

	private boolean isFirstLoc = true;

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// 30000 ms between fixes, so Dom's coordinates are refreshed about twice a minute while
		// the client runs.
		option.setScanSpan(30000);//定位间隔30秒
		option.setIsNeedAddress(true);  //需要地址信息
		option.setOpenGps(true); //使用gps
		option.setLocationNotify(true); //gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true); //需要位置语义化结果
		option.setIsNeedLocationPoiList(true); //需要POI结果
		// Passing false to setIgnoreKillProcess lets stop() in onDestroy end the location service
		// as well.
		option.setIgnoreKillProcess(false); //stop的时候杀死定位进程
		option.setOpenGps(true); //开启Gps定位
		option.SetIgnoreCacheException(false); //收集CRASH信息
		option.setEnableSimulateGps(false); //过滤GPS仿真结果
		mLocationClient.setLocOption(option);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				 // 构造定位数据  
		    	latLng = new LatLng(location.getLatitude() ,location.getLongitude());
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 方向固定为100
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				// 设置定位数据
				  mBaiduMap.setMyLocationData(locData);
		          //当前定位
			   System.out.println("------------当前定位："+Dom.prov+Dom.city+Dom.area);
			    // These are the values that Creat and QQWXLogin append as lat and lnt.
			    Dom.my_latitude = location.getLatitude();//当前纬度
			    Dom.my_longitude = location.getLongitude();//当前经度 
		        Message msgs = new Message();
	        	msgs.what = 8000;
	        	handler.sendMessage(msgs);
			    // Clearing the flag here means later fixes update the position only, leaving the
			    // camera where the user moved it.
			    if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
					MapStatus.Builder builder = new MapStatus.Builder();
					// Zoom level 17.0 is applied with an animated camera move to the first fix.
					builder.target(ll).zoom(17.0f);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
					// 国家
					Dom.country = location.getCountry();
					// 获取省份
					Dom.prov = location.getProvince();
					// 城市（没有城市信息时保留原值）
					if (location.getCity() != null) {
						// A trailing 市 is stripped, so 广州市 is stored as 广州; an empty city string
						// makes substring(-1) throw, which ends in the catch below and shows the
						// permission toast.
						if(location.getCity().substring(location.getCity().length()-1).equals("市")){
						 Dom.city = location.getCity().substring(0,location.getCity().length()-1);
						}else{
					    Dom.city = location.getCity();
						}
					}
					// 区县
					Dom.area = location.getDistrict();
					// GPS and network fixes pass silently; only the server, network and criteria
					// error types show a toast.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					} else if (location.getLocType() == BDLocation.TypeServerError) {
						Toast.makeText(CreateUserActivity.this, "服务器错误，请检查",Toast.LENGTH_SHORT).show();
					} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
						Toast.makeText(CreateUserActivity.this, "网络错误，请检查",Toast.LENGTH_SHORT).show();
					} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
						Toast.makeText(CreateUserActivity.this, "手机模式错误，请检查是否飞行",Toast.LENGTH_SHORT).show();
					}
		    	}
			}catch (Exception e) {
			   Toast.makeText(CreateUserActivity.this, "定位失败，请检查定位相关权限",Toast.LENGTH_LONG).show();
			}
		}
	}

	private LatLng latLng;
	/**
	 * Drives the SMS button: while running it keeps the button unclickable and shows the seconds
	 * left, and on finish it restores the retry text and clickability.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override 
		public void onFinish() {//计时完毕时触发 
			checking.setText("重新验证"); 
			checking.setClickable(true);
		}
		@Override 
		public void onTick(long millisUntilFinished){//计时过程显示 
			checking.setClickable(false); 
			// Integer division drops the fraction, so 45300 ms left shows as "45秒".
			checking.setText(millisUntilFinished /1000+"秒"); 
		} 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks are needed because initMap may have failed inside onCreate's empty catch,
		// leaving these fields unset.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// 离开页面时停止定位
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
