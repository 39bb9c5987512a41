/*
 * Shows one delivery order fetched from the server, draws either the rider's live position or a
 * cycling route on the map, and lets the user cancel the order, block the rider, or pay an extra
 * amount through Alipay, WeChat or account balance. Network calls run on plain background threads
 * and report back only by posting to the main-thread handler, whose what codes pick the UI step: 0
 * renders details, 500 shows a toast, 888 asks for the balance password, 1000 and 1001 start the
 * two payment SDKs, and 1002 confirms a balance payment. The detail request fills packnum, which
 * cancel and every payment send, so those actions need the details to have loaded first. A
 * successful payment order stores preid, which the SDK steps read afterwards, and the amount typed
 * in the pay popup is kept in xfpic for the password popup and the order request.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.alipay.sdk.app.PayTask;
import com.calrolia.ashuangsuyun.Dom;
import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.alipay.PayResult;
import com.calrolia.ashuangsuyun.baidu.overlayutil.BikingRouteOverlay;
import com.calrolia.ashuangsuyun.utils.CircleImageView;
import com.calrolia.ashuangsuyun.utils.StreamTool;
import com.calrolia.ashuangsuyun.utils.UIUtil;
import com.calrolia.ashuangsuyun.wxapi.MD5;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DingDanContextActivity extends Activity {
    private ProgressDialog mDialog;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Both coordinates stay null until the first code 0 message parses them, and AddOverlay plans
     * its route between them, so it must only run after they are set.
     */
    LatLng qidianlatLng=null;//起点坐标
    LatLng zhongdianlatLng=null;//终点坐标
    /**
     * Built during activity construction on the main thread, so it dispatches on the main looper;
     * every background request posts here, and the what code alone selects the UI step.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    System.out.println("数据加载成功");
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;

                    // initView runs before the coordinates are parsed, and both LatLng fields are
                    // assigned before AddOverlay, which reads them.
                    initView(map);
                    qidianlatLng = new LatLng(Double.parseDouble(map.get("slat")), Double.parseDouble(map.get("slng")));
                    zhongdianlatLng = new LatLng(Double.parseDouble(map.get("elat")), Double.parseDouble(map.get("elng")));
                    // Only the two in-transit states place the marker at the server's lat and lng;
                    // every other status, including unknown ones, draws the start-to-end route
                    // instead.
                    if (map.get("statuscode").equals("Picking") || map.get("statuscode").equals("Delivereding")) {
                        //骑手在途，标出骑手位置
                        AddQiDianMarKer(new LatLng(Double.parseDouble(map.get("lat")), Double.parseDouble(map.get("lng"))), map.get("ridname"));
                    } else {
                        AddOverlay();
                    }
                    break;
                // General toast channel: the request methods use 500 both for errors and for plain
                // success notices, with the text carried in obj.
                case 500:

                    Toast.makeText(DingDanContextActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Posted by CreatePayOrder only after preid has been stored for the Alipay order.
                case 1000:
                    Alipay();
                    break;
                case 1001:
                    // genPayReq must run before sendPayReq because it fills every field of req and
                    // its signature; the page then closes without waiting for a payment result.
                    genPayReq();
                    sendPayReq();
                    // 支付结果由微信返回，这里只提示已调起微信
                    Toast.makeText(DingDanContextActivity.this, "请在微信中完成支付", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1002:
                    // Posted after the server confirms a balance payment; the page closes right
                    // after the toast.
                    Toast.makeText(DingDanContextActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 888:
                    //显示弹窗输入余额支付密码
                    View pop = LayoutInflater.from(DingDanContextActivity.this).inflate(R.layout.pop_password, null);
                    TextView tv_pic_zh = (TextView) pop.findViewById(R.id.pic_zh);
                    // Shows the extra amount as a double, so an entry of 5 appears as 5.0元.
                    tv_pic_zh.setText(xfpic + "元");
                    final ItemPasswordLayout itemPasswordLayout = (ItemPasswordLayout) pop.findViewById(R.id.act_zhifubao_IPLayout);
                    //设置输入监听
                    itemPasswordLayout.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
                        @Override
                        public void inputComplete() {
                            // This listener fires only after popupPSDWindow is assigned further
                            // down in this case, so the reference is set by then.
                            popupPSDWindow.dismiss();
                            //执行余额支付
                            mDialog = new ProgressDialog(DingDanContextActivity.this);
                            mDialog.setMessage("正在支付，请稍后...");
                            mDialog.show();
                            // The request runs off the main thread; the dialog is dismissed in
                            // finally whether CreatePayOrder posts a result code or throws.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CreatePayOrder(packnum, "APP_YUE", xfpic + "", itemPasswordLayout.getStrPassword());
                                    } catch (Exception e) {
                                        System.out.println("余额支付异常");
                                        handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
                                    } finally {
                                        mDialog.dismiss();
                                    }
                                }
                            }).start();
                        }
                    });
                    // A new password popup is built each time code 888 arrives, replacing the
                    // previous reference.
                    popupPSDWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupPSDWindow.setFocusable(true);
                    // An empty BitmapDrawable background together with outside-touchable lets a
                    // tap outside the popup dismiss it.
                    popupPSDWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupPSDWindow.setOutsideTouchable(true);
                    popupPSDWindow.setTouchable(true);
                    popupPSDWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
                    break;
            }
        }
    };
    /**
     * Message code for the Alipay result; mHandler handles only this code and ignores all others.
     */
    private static final int SDK_PAY_FLAG = 3;
    /**
     * Second main-thread handler that receives the raw result string from PayTask and toasts by
     * status; unlike handler it neither refreshes nor closes the page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the string returned by pay, and only resultStatus decides
                    // which toast is shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();


                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(DingDanContextActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(DingDanContextActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败

                            Toast.makeText(DingDanContextActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Order id taken from the launching intent's "id" extra; used for the detail request and for
     * blocking the rider.
     */
    private String orderid = "";
    /**
     * Extra amount from the pay popup; it stays 0 until a valid number is parsed there.
     */
    private double xfpic = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdancontext);
        Dom.fullScreen(this);
        // A missing extra leaves orderid null, and string concatenation then sends the text null
        // in the request body.
        orderid = getIntent().getStringExtra("id");
        ImageView btn_back = (ImageView) findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // msgApi, req and sb must exist before code 1001 arrives, since genPayReq and sendPayReq
        // use them directly.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();
        sb = new StringBuffer();

        msgApi.registerApp("YOUR_WX_APP_ID");
        // The pay popup is built once here; the add-price button only shows it again, so the typed
        // amount and chosen channel remain between openings.
        showPopwindow();
        findViewById(R.id.bt_jiajia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        // Cancel sends packnum, which stays empty until the detail request has succeeded.
        findViewById(R.id.bt_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        canclepackorder(packnum);
                    }
                }).start();
            }
        });
        // Blocking sends orderid from the intent, so unlike cancel it does not depend on the
        // details having loaded.
        findViewById(R.id.bt_lahei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        putLaHei(orderid);
                    }
                }).start();
            }
        });
        // A failure during map setup is swallowed so the detail request below still starts.
        try {
            initMap();
        } catch (Exception e) {

        }
        // The detail fetch runs off the main thread; its outcome comes back as code 0 or code 500.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getOrdersConText(orderid);

            }
        }).start();

    }

    /**
     * Fills every detail view from the parsed map and then adjusts visibility by status; each call
     * sets the click listeners again, which replaces rather than stacks them on a refetch.
     */
    private void initView(final HashMap<String, String> map) {
        ImageView btn_chat = (ImageView) findViewById(R.id.btn_start_chat);
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(DingDanContextActivity.this, "聊天功能暂不开放", Toast.LENGTH_LONG).show();


            }
        });
        CircleImageView user_image = (CircleImageView) findViewById(R.id.user_image);
        // The rider avatar loads asynchronously with memory and disk caching and 16-bit RGB_565
        // bitmaps.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(map.get("ridface"), user_image, options);

        //订单编号
        TextView tv_orderid = (TextView) findViewById(R.id.yundan_id);
        tv_orderid.setText(map.get("billnum"));

        //地址
        TextView tv_qidian = (TextView) findViewById(R.id.tv_staraddr);
        TextView tv_zhongdian = (TextView) findViewById(R.id.tv_endaddr);
        TextView tv_my = (TextView) findViewById(R.id.fouser_info);
        System.out.println("订单" + map.get("fophone"));

        // These texts are overwritten just below in both direction branches, which add a space
        // between name and phone.
        tv_my.setText(map.get("foname") + map.get("fophone"));
        TextView tv_other = (TextView) findViewById(R.id.touser_info);
        tv_other.setText(map.get("toname") + map.get("tophone"));

        // forward "0" keeps the sender as start; any other value swaps the two addresses and which
        // contact is shown as own versus other.
        if (map.get("forward").equals("0")) {
            tv_qidian.setText(map.get("foaddr"));
            tv_zhongdian.setText(map.get("toaddr"));
            tv_my.setText(map.get("foname") + " " + map.get("fophone"));
            tv_other.setText(map.get("toname") + " " + map.get("tophone"));
        } else {
            //逆向
            tv_qidian.setText(map.get("toaddr"));
            tv_zhongdian.setText(map.get("foaddr"));
            tv_other.setText(map.get("foname") + " " + map.get("fophone"));
            tv_my.setText(map.get("toname") + " " + map.get("tophone"));
        }
        //骑手信息
        TextView tv_ridname = (TextView) findViewById(R.id.username);
        tv_ridname.setText(map.get("ridnick"));
        //订单金额
        TextView tv_pic = (TextView) findViewById(R.id.tv_pic);
        tv_pic.setText(map.get("price") + "元");
        //物品类型
        TextView tv_objtype = (TextView) findViewById(R.id.tv_objtype);
        tv_objtype.setText(map.get("otype"));
        //下单时间
        TextView tv_xiadan = (TextView) findViewById(R.id.tv_xiadan);
        tv_xiadan.setText(map.get("addstr"));
        //接单时间
        TextView tv_jiedan = (TextView) findViewById(R.id.tv_jiedan);
        tv_jiedan.setText(map.get("grabstr"));
        //取货完成
        TextView tv_quhuo = (TextView) findViewById(R.id.tv_quhuo);
        tv_quhuo.setText(map.get("npickstr"));
        //骑手距离
        TextView tv_juli = (TextView) findViewById(R.id.tv_juli);
        tv_juli.setText(map.get("distance"));
        //送达时间
        TextView tv_songda = (TextView) findViewById(R.id.tv_songda);
        tv_songda.setText(map.get("fnstr"));
        //备注信息
        TextView tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        tv_beizhu.setText(map.get("objinfo"));
        //消费信息
        TextView tv_xiaofei = (TextView) findViewById(R.id.tv_xiaofei);
        tv_xiaofei.setText(map.get("useradd"));
        //拨打电话
        ImageView bt_call = (ImageView) findViewById(R.id.bt_call);
        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rider name is expected to hold the phone in parentheses; for example
                // "abc(1234567)" gives start 3 and end 11, so the substring is 1234567.
                String ridname = map.get("ridname");
                int start = ridname.indexOf("(");
                int end = ridname.indexOf(")");
                // 名称中没有括号包住的号码时不拨号
                if (start < 0 || end <= start) {
                    return;
                }
                String phoneNum = ridname.substring(start + 1, end);
                // Seven characters pass this check and open the dialer with the number filled in,
                // without placing the call; shorter numbers are ignored silently.
                if (phoneNum.length() >= 7) {
                    Uri uris = Uri.parse("tel:" + phoneNum);
                    // 跳转到拨号界面，同时传递电话号码
                    Intent it = new Intent(Intent.ACTION_DIAL, uris);
                    startActivity(it);
                }

            }
        });

        //骑手信用
        TextView tv_sx = (TextView) findViewById(R.id.rgrabs);
        tv_sx.setText(map.get("rgrabs"));
        //骑手车型
        TextView tv_cx = (TextView) findViewById(R.id.ridcar);
        tv_cx.setText(map.get("ridcar"));

        //订单状态 status statuscode
        System.out.println("订单状态" + map.get("statuscode"));
        // Maps the status code to an index from 0 to 5; any other code leaves -1 and falls through
        // to default.
        int i = -1;
        switch (map.get("statuscode")) {
            case "Payed":
                i = 0;
                break;
            case "Picking":
                i = 1;
                break;
            case "Delivereding":
                i = 2;
                break;
            case "Delivereded":
                i = 3;
                break;
            case "Comment":
                i = 4;
                break;
            case "Settled":
                i = 5;
                break;
        }
        switch (i) {
            case 0:
                //隐藏骑手图像
                LinearLayout ll_touxiang = (LinearLayout) findViewById(R.id.ll_touxiang);
                // Paid but not yet taken, so the rider avatar row is hidden.
                ll_touxiang.setVisibility(View.GONE);
                break;
            // Picking and Delivereded change no visibility here.
            case 1:
                break;
            case 2:
                //显示取货时间
                TextView tv_sjqh = (TextView) findViewById(R.id.tv_sjqh);
                tv_sjqh.setVisibility(View.VISIBLE);
                TextView tv_sjsd = (TextView) findViewById(R.id.tv_sjsd);
                tv_sjsd.setVisibility(View.GONE);
                tv_sjqh.setText("取货时间：" + map.get("pickstr"));
                tv_sjqh.setTextSize(12);
                break;
            case 3:
                break;
            case 4:
                //隐藏骑手信息
                LinearLayout ll_userinfo4 = (LinearLayout) findViewById(R.id.ll_userinfo);
                ll_userinfo4.setVisibility(View.GONE);
                //显示取货送达时间
                TextView tv_sjqh4 = (TextView) findViewById(R.id.tv_sjqh);
                tv_sjqh4.setVisibility(View.VISIBLE);
                TextView tv_sjsd4 = (TextView) findViewById(R.id.tv_sjsd);
                tv_sjsd4.setVisibility(View.VISIBLE);
                tv_sjqh4.setText("取货时间：" + map.get("pickstr"));
                tv_sjqh4.setTextSize(12);
                tv_sjsd4.setText("送达时间：" + map.get("fnhstr"));
                tv_sjsd4.setTextSize(12);
                break;
            // Settled shows the same layout as Comment.
            case 5:
                //隐藏骑手信息
                LinearLayout ll_userinfo5 = (LinearLayout) findViewById(R.id.ll_userinfo);
                ll_userinfo5.setVisibility(View.GONE);
                //显示取货送达时间
                TextView tv_sjqh5 = (TextView) findViewById(R.id.tv_sjqh);
                tv_sjqh5.setVisibility(View.VISIBLE);
                TextView tv_sjsd5 = (TextView) findViewById(R.id.tv_sjsd);
                tv_sjsd5.setVisibility(View.VISIBLE);
                tv_sjqh5.setText("取货时间：" + map.get("pickstr"));
                tv_sjqh5.setTextSize(12);
                tv_sjsd5.setText("送达时间：" + map.get("fnhstr"));
                tv_sjsd5.setTextSize(12);
                break;
            default:
                //头像为空时隐藏
                if (map.get("ridface").equals("")) {
                    LinearLayout ll_touxiang1 = (LinearLayout) findViewById(R.id.ll_touxiang);
                    ll_touxiang1.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Configures the map and keeps mMapView and mBaiduMap for later drawing; it must run before
     * the first code 0 message reaches AddOverlay or AddQiDianMarKer.
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Hides the map's second child view only when it is an ImageView or ZoomControls; any
        // other child is left as it is.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //集成地图
        mMapView.showScaleControl(false);//比例尺
        mMapView.showZoomControls(false);//缩放控制
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    // 路线规划结果
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {


        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            if (result != null) {
                BikingRouteOverlay overlay = new BikingRouteOverlay(mBaiduMap);
                // Draws just the first route line; an empty list draws nothing and leaves the map
                // as AddOverlay cleared it.
                if (result.getRouteLines().size() > 0) {
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();

                }
            }

        }
    };

    // 路线检索，结果异步返回，页面关闭时释放
    RoutePlanSearch routePlanSearch;

    /**
     * Clears all overlays, starts an asynchronous cycling search from start to end, and centres on
     * the start at zoom 17; the route itself appears later through listener.
     */
    public void AddOverlay() {
        try {
            mBaiduMap.clear();
            // Each call creates a new search object and stores it in the field that onDestroy
            // releases.
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(listener);
            PlanNode stNode = PlanNode.withLocation(qidianlatLng);
            PlanNode endNode = PlanNode.withLocation(zhongdianlatLng);
            routePlanSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(endNode).ridingType(1));
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(qidianlatLng);
            // The zoom is animated while the centre is set immediately on the following line.
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(17));

            mBaiduMap.setMapStatus(u);
        } catch (Exception e) {

            // Any exception, such as from an unset coordinate or map, is logged and the route is
            // skipped.
            System.out.println("绘制路线失败：" + e.getMessage());
        }

    }

    /**
     * 获取订单详情
     *
     * @param orderid 订单id
     */

    protected void getOrdersConText(String orderid) {
        // Posts logintoken and orderid as a form body and flattens the JSON data object into a
        // string map for code 0.
        try {

            String path = Dom.ALL_Path + "/order/getorderinfo";
            String params = "logintoken=" + Dom.LoginToken + "&orderid=" + orderid;

            byte[] postdata = params.getBytes();
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The 50000 ms limit applies to connecting only; no read timeout is set here.
            conn.setConnectTimeout(50000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postdata.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(postdata);
            outStream.close();


            // A non-200 status is shown as text, for example 404 becomes the toast code404.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = StreamTool.read(conn.getInputStream());
                String result = new String(data);
                System.out.println("获取订单详情" + result);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("success").equals("true")) {
                    // getString throws on any missing key, so a single absent field sends the
                    // whole load to the catch and shows the generic network error.
                    JSONObject datavalue = new JSONObject(jsonObject.getString("data"));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", datavalue.getString("id"));
                    // orderod, packnum and the shared rider nickname and face in Dom are set here
                    // on the worker thread, before the message is posted.
                    orderod = datavalue.getString("id");
                    map.put("billnum", datavalue.getString("billnum"));
                    map.put("easeid", datavalue.getString("easeid"));
                    map.put("reaseid", datavalue.getString("reaseid"));
                    packnum = datavalue.getString("packnum");
                    Dom.touname = datavalue.getString("ridnick");
                    Dom.touface = datavalue.getString("ridface");
                    map.put("mp", datavalue.getString("mp"));
                    map.put("dist", datavalue.getString("dist"));
                    map.put("forward", datavalue.getString("forward"));
                    map.put("times", datavalue.getString("times"));
                    map.put("timely", datavalue.getString("timely"));
                    map.put("timestr", datavalue.getString("timestr"));
                    map.put("slat", datavalue.getString("slat"));
                    map.put("slng", datavalue.getString("slng"));
                    map.put("otype", datavalue.getString("objtype"));
                    map.put("objinfo", datavalue.getString("objinfo"));
                    // Two server fields are joined with no separator to form each displayed
                    // address.
                    map.put("foaddr", datavalue.getString("saddr") + datavalue.getString("foaddr"));

                    map.put("toaddr", datavalue.getString("eaddr") + datavalue.getString("toaddr"));
                    map.put("elat", datavalue.getString("elat"));
                    map.put("elng", datavalue.getString("elng"));
                    map.put("useradd", datavalue.getString("useradd"));
                    map.put("foname", datavalue.getString("foname"));
                    map.put("fophone", datavalue.getString("fophone"));
                    map.put("toname", datavalue.getString("toname"));
                    map.put("tophone", datavalue.getString("tophone"));
                    map.put("price", datavalue.getString("total"));
                    map.put("status", datavalue.getString("status"));
                    map.put("statuscode", datavalue.getString("statuscode"));
                    map.put("lat", datavalue.getString("lat"));
                    map.put("lng", datavalue.getString("lng"));
                    map.put("ridname", datavalue.getString("ridname"));
                    map.put("ridnick", datavalue.getString("ridnick"));
                    map.put("ridface", datavalue.getString("ridface"));
                    map.put("needpick", datavalue.getString("needpick"));
                    map.put("fnpick", datavalue.getString("fnpick"));
                    map.put("npickstr", datavalue.getString("npickstr"));
                    map.put("pickstr", datavalue.getString("pickstr"));
                    map.put("fnhstr", datavalue.getString("fnhstr"));
                    map.put("fnstr", datavalue.getString("fnstr"));
                    map.put("addstr", datavalue.getString("addstr"));
                    map.put("myphone", datavalue.getString("myphone"));
                    map.put("bustype", datavalue.getString("bustype"));
                    map.put("grabstr", datavalue.getString("grabstr"));
                    map.put("rgrabs", datavalue.getString("rgrabs"));
                    map.put("ridcar", datavalue.getString("ridcar"));
                    map.put("distance", datavalue.getString("distance"));


                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = map;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 500;
                    msg.obj = jsonObject.getString("msg");
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 500;
                msg.obj = "code" + conn.getResponseCode();
                handler.sendMessage(msg);
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any exception, including JSON parse errors, becomes the same network-error toast.
            handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
        }

    }

    /**
     * 取消订单
     *
     * @param packNum 包裹编号
     */

    public void canclepackorder(String packNum) {
        // Requests cancellation of the package; every outcome is reported as a code 500 toast, and
        // the details are not refetched afterwards.
        try {

            String path = Dom.ALL_Path + "/order/canclepackorder";
            String params = "logintoken=" + Dom.LoginToken + "&packnum=" + packNum;

            byte[] postdata = params.getBytes();
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(50000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postdata.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(postdata);
            outStream.close();


            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = StreamTool.read(conn.getInputStream());
                String result = new String(data);
                System.out.println("取消订单" + result);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("success").equals("true")) {
                    Message msg = new Message();
                    msg.what = 500;
                    msg.obj = "申请取消成功";
                    handler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 500;
                    msg.obj = jsonObject.getString("msg");
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 500;
                msg.obj = "code" + conn.getResponseCode();
                handler.sendMessage(msg);
            }
            conn.disconnect();
        } catch (Exception e) {
            handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
        }

    }

    /**
     * 通过订单id将骑手拉入黑名单
     *
     * @param orderid 订单id
     */

    public void putLaHei(String orderid) {
        // Both server outcomes show the server's msg, so success and failure differ only in that
        // text.
        try {

            String path = Dom.ALL_Path + "/user/user2black";
            String params = "logintoken=" + Dom.LoginToken + "&orderid=" + orderid;

            byte[] postdata = params.getBytes();
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(50000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postdata.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(postdata);
            outStream.close();


            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = StreamTool.read(conn.getInputStream());
                String result = new String(data);
                System.out.println("拉黑" + result);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("success").equals("true")) {
                    Message msg = new Message();
                    msg.what = 500;
                    msg.obj = jsonObject.getString("msg");
                    handler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 500;
                    msg.obj = jsonObject.getString("msg");
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 500;
                msg.obj = "code" + conn.getResponseCode();
                handler.sendMessage(msg);
            }
            conn.disconnect();
        } catch (Exception e) {
            handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1000 and 1001 with RESULT_OK trigger a background refetch of the details;
        // any other result is ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getOrdersConText(orderid);
                }
            }).start();
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getOrdersConText(orderid);
                }
            }).start();
        }

    }

    @Override
    protected void onDestroy() {
        // The null checks cover a map setup that failed and a route search that never ran.
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
        if (routePlanSearch != null)
            routePlanSearch.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    //添加起点
    public void AddQiDianMarKer(LatLng latLng, final String tell) {
        // Centres on the rider at zoom 17, clears earlier overlays, adds the scaled rider icon and
        // an info window showing the raw tell string; tapping the window dials the number in
        // parentheses the same way initView does.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(17);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Clearing after the animation has started still removes any route drawn earlier.
        mBaiduMap.clear();
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);

        mBaiduMap.setMapStatus(msu);
        Bitmap icmap = BitmapFactory.decodeResource(DingDanContextActivity.this.getResources(), R.drawable.icon_as_qs3);
        // The icon is scaled to 80 by 80 before becoming the marker bitmap.
        icmap = UIUtil.zoomImg(icmap, 80, 80);
        //设置marker
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(icmap);
        //设置MarkerOption对象
        OverlayOptions options = new MarkerOptions()
                .position(latLng)  //设置marker的位置
                .icon(bitmap)  //设置marker的图标
                .draggable(true)  //设置手势拖拽
                .flat(true)  //设置marker平贴地图效果
                .alpha(1.0f);//设置透明度0.0~1.0;
        //在地图上添加Marker并显示
        mBaiduMap.addOverlay(options);
        //弹窗显示信息
        TextView tvInfo = new TextView(getApplicationContext());
        tvInfo.setBackgroundColor(Color.WHITE);
        tvInfo.setText("骑手电话：" + tell);
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = tell.indexOf("(");
                int end = tell.indexOf(")");
                // 没有括号包住的号码时不拨号
                if (start < 0 || end <= start) {
                    return;
                }
                String phoneNum = tell.substring(start + 1, end);
                if (phoneNum.length() >= 7) {
                    Uri uris = Uri.parse("tel:" + phoneNum);
                    // 跳转到拨号界面，同时传递电话号码
                    Intent it = new Intent(Intent.ACTION_DIAL, uris);
                    startActivity(it);
                }
            }
        });
        // The -100 y offset lifts the info window above the marker point.
        InfoWindow infoWindow = new InfoWindow(tvInfo, latLng, -100);


        mBaiduMap.showInfoWindow(infoWindow);
    }

    private PopupWindow popupWindow;
    RadioGroup group;

    /**
     * Builds the payment popup once; its pay button closes it, parses the extra amount, then
     * branches on the checked radio button to the matching payment path.
     */
    private void showPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.pay_type_pop, null);
        //点击事件
        ImageView backType = (ImageView) contentView.findViewById(R.id.tv_pop_share);
        backType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //选择支付方式
        group = (RadioGroup) contentView.findViewById(R.id.RadioGroup);
        RadioButton radioButton1 = (RadioButton) contentView.findViewById(R.id.txRadioButton1);
        Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_alipay1, null);
        // Each channel icon is given 100 by 100 bounds before being set as the right-hand
        // drawable, since setCompoundDrawables draws only with bounds set.
        drawable1.setBounds(0, 0, 100, 100);
        radioButton1.setCompoundDrawables(null, null, drawable1, null);
        RadioButton radioButton2 = (RadioButton) contentView.findViewById(R.id.txRadioButton2);
        Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_wxpay1, null);
        drawable2.setBounds(0, 0, 100, 100);
        radioButton2.setCompoundDrawables(null, null, drawable2, null);
        RadioButton radioButton0 = (RadioButton) contentView.findViewById(R.id.txRadioButton0);
        Drawable drawable0 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_yuepay1, null);
        drawable0.setBounds(0, 0, 100, 100);
        radioButton0.setCompoundDrawables(null, null, drawable0, null);


        //立即支付
        Button pay = (Button) contentView.findViewById(R.id.tv_pop_cancel);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                try {
                    // An empty or non-numeric entry stops here with a toast after the popup is
                    // already closed; typing 5 gives xfpic 5.0, which is later sent as the string
                    // 5.0.
                    xfpic = Double.parseDouble(((EditText) contentView.findViewById(R.id.et_addprice)).getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(DingDanContextActivity.this, "请输入加价金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (group.getCheckedRadioButtonId() == R.id.txRadioButton1) {
                    //生成支付宝订单
                    mDialog = new ProgressDialog(DingDanContextActivity.this);
                    mDialog.setMessage("正在创建支付订单，请稍后...");
                    mDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The dialog closes in finally even on success, because the next
                                // step continues through handler code 1000 or 500.
                                CreatePayOrder(packnum, "APP_ALIPAY", xfpic + "", "");
                            } catch (Exception e) {
                                System.out.println("支付宝支付异常");
                                handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
                            } finally {
                                mDialog.dismiss();
                            }

                        }
                    }).start();
                } else if (group.getCheckedRadioButtonId() == R.id.txRadioButton2) {
                    //生成微信订单
                    mDialog = new ProgressDialog(DingDanContextActivity.this);
                    mDialog.setMessage("正在创建支付订单，请稍后...");
                    mDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CreatePayOrder(packnum, "APP_WX", xfpic + "", "");
                            } catch (Exception e) {
                                System.out.println("微信支付异常");
                                handler.obtainMessage(500, "网络错误，请检查").sendToTarget();
                            } finally {

                                mDialog.dismiss();
                            }

                        }
                    }).start();
                } else if (group.getCheckedRadioButtonId() == R.id.txRadioButton0) {
                    //是否设置支付密码
                    if (Dom.PayPwd.equals("0")) {
                        Toast.makeText(DingDanContextActivity.this, "未设置支付密码，请前往设置", Toast.LENGTH_LONG).show();
                    } else {
                        //调起余额支付
                        Message message = new Message();
                        message.what = 888;
                        handler.sendMessage(message);
                    }

                } else {
                    Toast.makeText(DingDanContextActivity.this, "请选择支付方式", Toast.LENGTH_LONG).show();
                }
            }
        });


        //设置PopupWindow的View
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);


    }

    PopupWindow popupPSDWindow;//输入支付密码的view

    private View contentView;
    /**
     * Filled by the detail request; cancel and every payment path send it, so it is empty until
     * details load.
     */
    String packnum = "";
    String orderod = "";

    /**
     * 创建支付订单
     *
     * @param pack_order_id 包裹编号
     * @param paytype 支付方式
     * @param addprice 金额
     * @param paypwd 余额支付密码
     */

    public void CreatePayOrder(String pack_order_id, String paytype, String addprice, String paypwd) throws Exception {

        String path = Dom.ALL_Path + "/order/createextorder";
        // paypwd is empty for the two SDK types, so their body ends with paypwd=.
        String params = "logintoken=" + Dom.LoginToken + "&packnum=" + pack_order_id + "&addprice=" + addprice + "&paytype=" + paytype + "&paypwd=" + paypwd;

        byte[] postdata = params.getBytes();
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(50000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("contentType", "utf-8");
        conn.setRequestProperty("Content-Length", String.valueOf(postdata.length));
        OutputStream outStream = conn.getOutputStream();
        outStream.write(postdata);
        outStream.close();


        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            byte[] data = StreamTool.read(conn.getInputStream());
            String result = new String(data);
            System.out.println("支付订单" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("success").equals("true")) {
                if (paytype.equals("APP_YUE")) {
                    //余额支付的结果
                    Message msg = new Message();
                    msg.what = 1002;
                    handler.sendMessage(msg);
                } else {
                    // preid is written on this worker thread and read later by the main thread or
                    // the Alipay thread after the message hop.
                    preid = jsonObject.getString("preid");


                    switch (paytype) {
                        //微信支付
                        case "APP_WX":
                            Message msg = new Message();
                            msg.what = 1001;
                            handler.sendMessage(msg);
                            break;
                        case "APP_ALIPAY":
                            //支付宝支付
                            Message msg1 = new Message();
                            msg1.what = 1000;
                            handler.sendMessage(msg1);
                            break;
                    }
                }


            } else {
                Message msg = new Message();
                msg.what = 500;
                msg.obj = jsonObject.getString("msg");
                handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 500;
            msg.obj = "code" + conn.getResponseCode();
            handler.sendMessage(msg);
        }
        conn.disconnect();

    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on its own thread with preid as
     * the full order string, and the result string returns through mHandler under SDK_PAY_FLAG.
     */
    public void Alipay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DingDanContextActivity.this);
                String result = alipay.pay(preid, true);
                System.out.println(result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI msgApi;
    /**
     * req is reused across payments; genPayReq overwrites every field it sends.
     */
    PayReq req;
    /**
     * Debug buffer; each payment appends the signing string and the signature to it.
     */
    StringBuffer sb;
    String preid;


    private void genPayReq() {
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        // Keeps the text after the last '=', so "prepay_id=wx1" yields "wx1"; with no '='
        // lastIndexOf gives -1 and the whole string is kept.
        req.prepayId = preid.substring(preid.lastIndexOf("=") + 1);
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        // Names are added in ascending order and genAppSign joins them in list order, so
        // reordering these lines changes the signed string and its digest.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        sb.append("sign\n" + req.sign + "\n\n");
        Log.e("orion", signParams.toString());
    }

    /**
     * Registers the app id again and hands req to the WeChat client; nothing in this method waits
     * for the payment outcome.
     */
    private void sendPayReq() {
        System.out.println("是否调起app");
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);

    }


    /**
     * Hashes a random number from 0 to 9999, so at most 10000 distinct nonces exist, each returned
     * as an MD5 digest string.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Seconds since the epoch by integer division, for example 12345678 ms gives 12345.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Joins each pair as name=value& in list order, appends key= and the API key, and returns the
     * uppercase MD5 of that text, for example appid=A&noncestr=N&...&timestamp=T&key=K.
     */
    private String genAppSign(List<NameValuePair> params) {


        // This local sb shadows the field, which is reached below through this.sb.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");

        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }
}
