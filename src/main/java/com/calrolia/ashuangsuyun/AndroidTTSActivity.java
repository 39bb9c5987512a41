/*
 * Listens for new-order pushes over a WebSocket and reads each one aloud. Tapping bt_connect
 * connects on a background thread, announces the start and sends a location message. onMessage
 * parses each JSON frame; for a "neworder" whose id is not already in neworders, it prepends the
 * order and posts its text to handler, which shows it in tv_reply and speaks it through the shared
 * TTSUtils instance. A separate TextToSpeech engine owned by this activity serves the btn0 test
 * button; it is stopped in onStop and shut down, together with the socket, in onDestroy.
 */
package com.calrolia.ashuangsuyun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolia.ashuangsuyun.utils.JWebSocketClient;
import com.calrolia.ashuangsuyun.utils.TTSUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidTTSActivity extends AppCompatActivity implements View.OnClickListener {

    public static String IP_ADDRESS = "203.0.113.1"; // 服务器ip地址

    public static int PORT = 9500; // 端口号

	/**
	 * Recent orders, newest at index 0, each a map with "id" and "cont"; written only from
	 * onMessage and capped at 20 entries there.
	 */
	ArrayList<HashMap<String, String>> neworders = new ArrayList<>();
	
	// 连接服务器端
    URI uri = URI.create("ws://" + IP_ADDRESS + ":" + PORT + "?uid=3");

    JWebSocketClient client = new JWebSocketClient(uri)  {
        @Override
        public void onMessage(String message) {
            Log.e("JWebSClientService", message);
			
            try {
				JSONObject parseObject = new JSONObject(message); // 解析message的json数据
				
				// A frame with no "cmd", or with malformed JSON, throws JSONException; the catch
				// below prints it and the frame is dropped.
				String cmd = parseObject.get("cmd").toString();
				
				if (cmd.equals("neworder")){
					JSONObject body = new JSONObject(parseObject.get("body").toString());
				
					String id = body.getString("id");
					String cont = body.getString("cont");
					
					HashMap<String,String> order = new HashMap<>();
					
					order.put("id",id);
					order.put("cont",cont);
					
					// Duplicate check: flag ends false only when no stored id equals the incoming
					// one. With stored ids [7, 5], an incoming 5 breaks out with true, so nothing
					// is added or spoken; an incoming 9 leaves flag false after the last
					// comparison.
					if (neworders.size() >0){
						boolean flag = true;
						for (HashMap<String,String> one:neworders){
							System.out.println(one.get("id")+"-----"+id);
							if (one.get("id").equals(id)){
								flag = true;
								break;
							}else {
								flag = false;
							}
						}
						if (flag == false){
							neworders.add(0,order);
							Message message1 = new Message();
							message1.what = 0;
							message1.obj = cont;
							handler.sendMessage(message1);
						}
					}else {
						// With an empty list the first order is always added and announced.
						neworders.add(0,order);
						Message message1 = new Message();
						message1.what = 0;
						message1.obj = cont;
						handler.sendMessage(message1);
					}	
				}
				// 只保留最近的20条订单
				if (neworders.size()>20){
					// Each frame adds at most one order, so dropping the last (oldest) entry once
					// the size reaches 21 keeps the list at 20.
					neworders.remove(neworders.size()-1);
				}
            } catch (JSONException e) {
                e.printStackTrace();
            }	
        }
    };
	
    Button bt_connect = null;

    TextView tv_reply = null;// 显示从服务器获得的消息
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it binds to the
	 * main thread's Looper and handleMessage may update tv_reply; msg.obj carries the order's cont
	 * text.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			// tv_reply is assigned in initServer during onCreate, before a connection can be
			// opened, so it is set by the time messages arrive.
			tv_reply.setText(msg.obj.toString());
			TTSUtils.getInstance().speak(msg.obj.toString());
        }
    };
	
    private TextToSpeech textToSpeech = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_tts_layout);
        findViewById(R.id.btn0).setOnClickListener(this);
        findViewById(R.id.btn1).setOnClickListener(this);
        //初始化语音对象
        initTTS();

        initServer();
    }

	/**
	 * 连接服务器
	 */	
	public void initServer(){
        bt_connect = findViewById(R.id.bt_connect);
        tv_reply = findViewById(R.id.tv_reply);
        // 在子线程中连接，慢或连不上的服务器不会卡住界面
        bt_connect.setOnClickListener(v -> new Thread(() -> {
            try {
				client.connectBlocking();
				// The open check gates the announcement and the location send, so nothing is
				// spoken or sent when connecting fails.
				if (client != null && client.isOpen()) {
                    TTSUtils.getInstance().speak("开始听单");
					
					// The "3" matches the uid in the connection URI; the ToString form is printed
					// and then sent as the first message.
					MessageBody mb = new MessageBody("", "3", "location", "90.43655,112.365224");
					
					String str_mb=mb.ToString();
										
					System.out.println(str_mb);
					
                    client.send(str_mb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start());
    }
    
	/**
	 * 关闭socket连接
	 */
	private void closeConnect() {
		try {
			if (client != null) {
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing client in finally means it becomes null even when close throws.
			client = null;
		}
	}

    /**
     * 初始化语音对象
     */
    private void initTTS() {
        // 初始化TTS引擎
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            // Runs asynchronously after the engine is constructed; pitch, rate and language are
            // applied only on SUCCESS.
            @Override
            public void onInit(int status) {
                // 判断TTS引擎是否初始化成功
                if (status == TextToSpeech.SUCCESS) {
                    // 设置音调
                    textToSpeech.setPitch(1.0f);
                    // 设置语速
                    textToSpeech.setSpeechRate(1.0f);

                    //设置语言
                    int supported = textToSpeech.setLanguage(Locale.US);
                    // The second setLanguage call replaces the first, so simplified Chinese ends
                    // up active; both return codes are only logged, as true when that language's
                    // data is missing or unsupported.
                    int supported2 = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                    Log.i("demo_tts", "US支持否？--》" + (supported == TextToSpeech.LANG_MISSING_DATA || supported == TextToSpeech.LANG_NOT_SUPPORTED) + "\nzh-CN支持否》--》" + (supported2 == TextToSpeech.LANG_MISSING_DATA || supported2 == TextToSpeech.LANG_NOT_SUPPORTED));
                } else {
                    Toast.makeText(AndroidTTSActivity.this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // btn0 speaks through this activity's own engine, btn1 through the app-wide TTSUtils
        // singleton initialized in the Application.
        if (v.getId() == R.id.btn0) {
            //调用播放
            startAuto("示例货运实时单，您有一个新的订单请查看");
        }
        if (v.getId() == R.id.btn1) {
            TTSUtils.getInstance().speak("示例货运实时单，您有一个新的订单请查看");
        }
    }

    /**
     * Sets rate 1.5 on every call, overriding the 1.0 from onInit; QUEUE_FLUSH discards anything
     * still queued so the new text plays at once.
     */
    private void startAuto(String msg) {
        //设置音调
        textToSpeech.setPitch(1.0f);
        //设置语速
        textToSpeech.setSpeechRate(1.5f);
        //开始播放
        textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected void onStop() {
        // stop halts current speech but keeps the engine alive, so speaking works again when the
        // activity returns.
        super.onStop();
        //关闭语音播报
        textToSpeech.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// The socket is closed first, then the engine is shut down; after shutdown textToSpeech
		// cannot be used again.
		closeConnect();
        //关闭语音播报
        textToSpeech.shutdown();
		
    }
}
