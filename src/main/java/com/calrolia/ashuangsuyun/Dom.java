/*
 * Holds app-wide mutable state in public static fields: location results, order details, sender
 * and receiver contacts, login and WeChat identity values, and selection indices. Any code can
 * read and write these fields directly, with no synchronization. The values live only as long as
 * the process and are not saved here. The one method, fullScreen, makes an activity's status bar
 * transparent or translucent depending on the Android version.
 */
package com.calrolia.ashuangsuyun;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Dom {

	public static int selectorPosition;// map选项
	public static int selectorPosition1;// 队列选项


	public static String prov = "";// 经纬度获取的省
	public static String city = "";// 经纬度获取的市
	public static String area = "";// 经纬度获取的县



	public static String xq_type_id = "";

	public static String xq_type = "";

	public static String xq_type_txt = "";






	public static String wp_type_id = "";

	public static String wp_type = "";

	public static String wp_type_txt = "";

	/**
	 * Stored as the strings "0" or "1" rather than a boolean, so checks must compare strings.
	 */
	public static String timely = "0";//判断订单是否时效 0:否  1：是


	public static int qishounum;//起售数量



	public static String orderid ="" ;//订单号


	/**
	 * uname, uuid and uupwd start as null, not empty, unlike most String fields here, so readers
	 * must handle null.
	 */
	public static String uname;
	public static String uuid;
	public static String uupwd;

	public static String qidian_saddr;//起点地址
	public static String qidian_district;//起点县区

	public static String qidian_latitude;//起点坐标

	public static String qidian_longitude;//起点坐标
	public static String zhongdian_saddr;//终点地址

	public static String zhongdian_district;//终点县区
	public static String zhongdian_latitude;//终点坐标
	public static String zhongdian_longitude;//终点坐标

	public static String fhname;//发货人
	public static String fhphone;//发货手机号

	public static String fhmaddr;//发货法人地址
	public static String shname;//收货人
	public static String shphone;//收货手机号

	public static String shmaddr;//收货法人地址
	public static String LoginToken = "0000000000000000";
	public static String UserFace = "";//头像


	public static String UserName = "";//用户名称
	public static String UserID = "";//唯一标识码


	public static String OpenapplictionUrl = "";//用来判断是否第三方连接过来
	public static String OpenapplictionLink = "";//用来判断链接详情
	public static String SESSIONID = "";//跳转到首页的SESSIONID
	public static String aspackage;//包名
	/**
	 * Both coordinates default to 0.0 until something assigns them.
	 */
	public static double my_latitude; // 纬度
	public static double my_longitude; // 经度

	public static String PayPwd = "0";//判断用户是否有支付密码
	public static String ALL_Path ="http://www.freight-app.example";



	public static String Appurl;

	public static String chname = "帮我送";
	public static String chid = "";

	public static String M ;
	public static String D ;
	public static String H ;
	public static String Strdate ;//时间




	public static String NickName="";
	public static String touname = "";//来自哪一个司机
	public static String touface = "";//司机的头像


	public static String openid = "";//微信openid
	public static String unionid = "";//微信unionid
	public static String forward ="";//上一个页面
	public static String androidaudit ="0"; //安卓是否审核通过
	public static String headimgurl ="";//微信头像


	public static String country = "";//微信国家

	public static String access_token = "";//微信token





	/**
	 * Below API 19 nothing changes. From 21, the decor view is laid out under the status bar,
	 * light status-bar icons are requested and the bar colour is made transparent; adding
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS first lets setStatusBarColor take effect. On 19 and 20,
	 * FLAG_TRANSLUCENT_STATUS is ORed into the existing window flags, so the other flags are kept.
	 */
	public static void fullScreen(Activity mActivity){
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				View decorView = mActivity.getWindow().getDecorView();
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decorView.setSystemUiVisibility(option);
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else {
				Window window = mActivity.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				attributes.flags |= flagTranslucentStatus;
				window.setAttributes(attributes);
			}
		}
	}


}
