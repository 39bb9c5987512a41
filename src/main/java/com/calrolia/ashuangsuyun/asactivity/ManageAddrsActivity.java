/*
 * Shows the signed-in user's saved addresses and lets the user delete one. Each onResume starts a
 * background thread that POSTs to the getmyaddr endpoint. On success it builds a new list of row
 * maps and posts message 100, and the main-thread handler swaps in that list and rebuilds the
 * adapter through initview. A delete click reads the row's id and POSTs it with type 0 to
 * postmyaddr on another thread. Message 200 then removes that id's rows and refreshes the list,
 * while 500 shows a server or network error toast.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolia.ashuangsuyun.Dom;
import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.baidu.ManageAddressActivity;
import com.calrolia.ashuangsuyun.utils.StreamTool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageAddrsActivity extends Activity {
    ListView listview;
    private PoiSearchAdapter adapter;

    ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String, String>>();
    /**
     * Built by the no-argument constructor while the activity object is created on the main
     * thread, so it uses the main looper and every case below runs where views may be touched.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                // getmyaddr has built a new address list. It replaces the shown one here, on the
                // main thread, and a new adapter is built because the old one points at the old list.
                case 100:  //设置列表
                    list = (ArrayList<HashMap<String, String>>) msg.obj;
                    initview();
                    break;
                case 200:
                    // Removes the row with the deleted address id that the message carries.
                    list.removeIf(item -> item.get("id").equals(msg.getData().getString("id")));

                    // adapter is set by this point, because delete buttons exist only in rows
                    // built by the adapter from initview.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ManageAddrsActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
                case 500:
                    Toast.makeText(ManageAddrsActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;

            }
        }
    };


    /**
     * Row index of the last delete click, written and read on the UI thread. Each click reads its
     * row's id at once, so a later click does not change what an earlier one deletes.
     */
    int position=0;
    /**
     * Shared by every row's delete view, which gets its Integer tag in PoiSearchAdapter.getView.
     * The request runs on a new thread because Android rejects network calls on the main thread,
     * and any exception becomes a 500 toast.
     */
    private View.OnClickListener myshanchuListenner = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            position=(Integer) v.getTag();
            final String id = list.get(position).get("id");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        postmyaddr("0",id);
                    } catch(Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
                    }
                }
            }).start();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manageaddrs);
        ImageView button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the list each time the activity resumes, including right after onCreate.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    getmyaddr("1");
                } catch (Exception e) {
                    handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
                }
            }}
        ).start();

    }

    /**
     * Called from the 100 case after each successful load, so each load builds a new adapter over
     * the new list and sets the add button's listener again.
     */
    public void initview(){

        listview = (ListView) findViewById(R.id.listview);
        adapter = new PoiSearchAdapter(ManageAddrsActivity.this,list,myshanchuListenner);
        listview.setAdapter(adapter);


        Button addaddrs = (Button)findViewById(R.id.addaddrs);
        addaddrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageAddrsActivity.this, ManageAddressActivity.class);
                startActivity(intent);

            }
        });



    }

    /**
     * 获取取货点和地址
     * @throws Exception
     */
    public void getmyaddr(String type) throws Exception{

        String path = Dom.ALL_Path + "/user/getmyaddr";
        String params = "logintoken="+ Dom.LoginToken+"&type="+type;
        System.out.println("type="+type);
        byte[] data = params.getBytes();
//建立连接
        HttpURLConnection conn =(HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(50000);//设置连接超时50秒
        conn.setRequestMethod("POST");//设置请求方式为post请求
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("contentType", "utf-8");
//设置发送的数据的大小
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));
        OutputStream outStream = conn.getOutputStream();
//向服务器发送数据

        outStream.write(data);
        outStream.close();
        // Only an HTTP 200 body is read. Any other status, or a success field other than "true",
        // sends no message, so the shown list stays as it is. A body that is not JSON, or that
        // lacks a listed key, throws JSONException, which the thread in onResume turns into the
        // 500 toast.
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){//请求成功
            InputStream is = conn.getInputStream();//获取服务器返回的数据
            byte[] response = StreamTool.read(is);
            String result = new String(response);
            System.out.println("获取地址"+result);

            JSONObject backCode = new JSONObject(result);

            if (backCode.getString("success").equals("true")) {

                // The new list is filled here and handed to the main thread with message 100; the
                // shown list stays as it is until then.
                ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
                // data is read as a string and parsed again, so the server may send either an
                // array or a string holding one.
                JSONArray array = new JSONArray(backCode.getString("data"));

                for (int i=0;i<array.length();i++) {
                    JSONObject jo = array.getJSONObject(i);
                    // Server fields are renamed to the keys PoiSearchAdapter reads: addr becomes
                    // key, and detail is stored as both district and detail. For addr "A" and
                    // detail "B", the row title reads AB.
                    HashMap<String,String> item=new HashMap<String, String>();
                    item.put("id", jo.getString("id"));
                    item.put("key",jo.getString("addr"));  //标题
                    item.put("latitude",jo.getString("lat"));  //纬度
                    item.put("longitude",jo.getString("lng"));  //经度
                    item.put("district",jo.getString("detail"));  //地址    用来配合标题显示，
                    item.put("detail",jo.getString("detail"));  //地址
                    item.put("name",jo.getString("name"));
                    item.put("phone",jo.getString("phone"));
                    list.add(item);
                }
                Message msg =handler.obtainMessage();
                msg.what=100;
                msg.obj=list;
                handler.sendMessage(msg);
            }
        }
        conn.disconnect();
    }
    /**
     * 操作地址
     */
    public void postmyaddr(String type,String id) throws Exception{

        String path = Dom.ALL_Path+ "/user/postmyaddr";
        // Sends the given type and the address id of the clicked row.
        String params = "logintoken="+Dom.LoginToken+"&type="+type+"&id="+id;
        System.out.println("type="+type+"&id="+id);
        byte[] data = params.getBytes();
        HttpURLConnection conn=(HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(50000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("contentType", "utf-8");
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));
        OutputStream outStream = conn.getOutputStream();
        outStream.write(data);
        outStream.close();
        // On HTTP 200, success sends 200 with the id in the message data, which the handler uses
        // to remove the row. Any other success value sends 500 with the server's msg text. A
        // status other than 200 sends nothing, so the click shows no result.
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            InputStream is = conn.getInputStream();
            byte[] response = StreamTool.read(is);
            String result = new String(response);
            System.out.println("收藏"+result);
            JSONObject backCode = new JSONObject(result);
            if (backCode.getString("success").equals("true")) {
                Message msg =handler.obtainMessage();
                msg.what=200;
                msg.obj="操作成功";
                msg.getData().putString("id", id);
                handler.sendMessage(msg);
            }else{
                Message msg =handler.obtainMessage();
                msg.what=500;
                msg.obj=backCode.getString("msg");
                handler.sendMessage(msg);
            }
        }
        conn.disconnect();
    }


    /**
     * Adapter over the address maps built in getmyaddr. Each row shows the title joined to the
     * detail, the phone, and a delete view whose Integer tag is the row position read by
     * myshanchuListenner.
     */
    class PoiSearchAdapter extends BaseAdapter {

        private List<HashMap<String, String>> list;
        private Context context;
        /**
         * A single holder field is reused across getView calls and refers to the row being bound
         * only during that call.
         */
        private ViewHolder holder;

        private View.OnClickListener onClickListener;

        public PoiSearchAdapter(Context context, List<HashMap<String, String>> list,View.OnClickListener onClickListener) {
            this.context = context;
            this.list = list;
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

        /**
         * Replaces only this adapter's list reference and redraws; the activity's list field,
         * which the 200 case edits, keeps pointing at the earlier list.
         */
        public void addObject(List<HashMap<String, String>> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_poi_search_item, null);
                holder.mpoi_name = (TextView) convertView
                        .findViewById(R.id.mpoiNameT);
                holder.mpoi_address = (TextView) convertView
                        .findViewById(R.id.mpoiAddressT);
                holder.tv_sc = (TextView) convertView
                        .findViewById(R.id.tv_sc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Label, tag and listener are set on every bind because a recycled row keeps the
            // earlier row's tag.
            holder.tv_sc.setText("删除");
            holder.tv_sc.setTag(position);
            holder.tv_sc.setOnClickListener(onClickListener);


            holder.mpoi_name.setText(list.get(position).get("key")+list.get(position).get("district")); //标题+地址
            holder.mpoi_address.setText(list.get(position).get("phone"));
            return convertView;
        }

        public class ViewHolder {
            public TextView mpoi_name;
            public TextView mpoi_address;
            public TextView tv_sc;
        }

    }

}
