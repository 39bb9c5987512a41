/*
 * Renders a list of order maps as rows showing addresses, price, order text, bill number, a time
 * string, a nickname, an avatar loaded from a URL, a business-type icon and an optional vehicle
 * label. Three listeners passed to the constructor serve the bt_qixiao, bt_jiajia and bt_lujing
 * buttons of all rows, and each button is tagged with its row position. The call button opens the
 * dialer with the row's rphone value, and the message button only shows a toast. A ViewHolder in
 * the row's tag caches the child views. The nested TimeCount class writes a countdown into a
 * TextView.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.utils.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewQuHuoOrdersListViewAdapter extends BaseAdapter {

	private Context mContext;
	View.OnClickListener myclick;
	View.OnClickListener myjiajiaclick;
	View.OnClickListener mylujing;
	/**
	 * Replaced by the constructor's list and held by reference. It is read by position in getView
	 * and again when the call button is tapped.
	 */
	private ArrayList<HashMap<String, String>> DataList=new ArrayList<HashMap<String, String>>();
	public ListViewQuHuoOrdersListViewAdapter(Context context,View.OnClickListener onClickListener
	,View.OnClickListener myjiajiaclick,View.OnClickListener mylujing,ArrayList<HashMap<String, String>> list) {
		mContext = context;
		this.myclick=onClickListener;
		this.myjiajiaclick=myjiajiaclick;
		this.mylujing=mylujing;
		DataList=list;
	}

	@Override
	public int getCount() {
		return DataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the order map.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_quhuo_item, null);
			holder.tv_staraddr = (TextView) convertView.findViewById(R.id.tv_staraddr);
			holder.tv_endaddr = (TextView) convertView.findViewById(R.id.tv_endaddr);
			holder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
			holder.tv_contxt = (TextView) convertView.findViewById(R.id.tv_contxt);
			holder.user_image=(com.calrolia.ashuangsuyun.utils.CircleImageView)convertView.findViewById(R.id.user_image);
			holder.nickname=(TextView) convertView.findViewById(R.id.nickname);
			holder.quhuodata = (TextView) convertView.findViewById(R.id.quhuodata);
			holder.yundan_id = (TextView) convertView.findViewById(R.id.yundan_id);
			holder.bt_qixiao = (TextView) convertView.findViewById(R.id.bt_qixiao);
			holder.bt_jiajia = (TextView) convertView.findViewById(R.id.bt_jiajia);
			holder.bt_lujing = (TextView) convertView.findViewById(R.id.bt_lujing);
			holder.bustype = (ImageView) convertView.findViewById(R.id.bustype);
			holder.rcartype = (TextView) convertView.findViewById(R.id.rcartype);
			holder.bt_call=(ImageView)convertView.findViewById(R.id.bt_call);
			holder.bt_msg=(ImageView)convertView.findViewById(R.id.bt_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three buttons get the current position on every call. The shared listeners can tell
		// rows apart only through this tag, and a reused row would otherwise keep a stale
		// position.
		holder.bt_qixiao.setTag(position);
		holder.bt_qixiao.setOnClickListener(myclick);
		holder.bt_jiajia.setTag(position);
		holder.bt_jiajia.setOnClickListener(myjiajiaclick);
		holder.bt_lujing.setTag(position);
		holder.bt_lujing.setOnClickListener(mylujing);


		// Only these three values have an icon. Any other value clears the image, so a recycled
		// row does not keep the previous order's icon.
		switch (DataList.get(position).get("bustype")) {
			case "帮我送":
				holder.bustype.setImageResource(R.drawable.icon_bws170);
				break;
			case "帮我买":
				holder.bustype.setImageResource(R.drawable.icon_bwm170);
				break;
			case "帮我取":
				holder.bustype.setImageResource(R.drawable.icon_bwq170);
				break;
			default:
				holder.bustype.setImageDrawable(null);
				break;
		}
		// An empty ocartype hides the label, and any other value shows it with that text.
		// Visibility is set in both branches, so a reused row cannot keep the previous row's
		// state.
		if(DataList.get(position).get("ocartype").equals("")){
			holder.rcartype.setVisibility(View.GONE);
		}else{
			holder.rcartype.setVisibility(View.VISIBLE);
			holder.rcartype.setText(DataList.get(position).get("ocartype"));
		}

		// A new listener is made on each call so it captures this row's position. It reads rphone
		// when tapped, not when bound. ACTION_DIAL opens the dialer with the number filled in and
		// does not place the call.
		holder.bt_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:"+DataList.get(position).get("rphone"));
				intent.setData(data);
				mContext.startActivity(intent);
			}
		});

		//用户的头像
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.person_nologin) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.person_nologin) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
				.build(); // 创建配置过得DisplayImageOption对象
		// ImageLoader must have been initialised with a configuration beforehand, or displayImage
		// throws. The options object is rebuilt on every call. RGB_565 stores two bytes per pixel
		// and no alpha.
		ImageLoader.getInstance().displayImage(DataList.get(position).get("rface"),holder.user_image, options);

		holder.bt_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "聊天功能暂不开放", Toast.LENGTH_LONG).show();
			}
		});

		// Every text field is rewritten on each call, so a reused row shows only this position's
		// values. A missing key passes null to setText.
		holder.tv_staraddr.setText(DataList.get(position).get("foaddr"));
		holder.tv_endaddr.setText(DataList.get(position).get("toaddr"));
		holder.tv_pic.setText(DataList.get(position).get("price"));
		holder.tv_contxt.setText(DataList.get(position).get("otype"));//订单信息
		holder.yundan_id.setText(DataList.get(position).get("billnum"));//运单号
		holder.quhuodata.setText(DataList.get(position).get("timestr"));//接单时间
		holder.nickname.setText(DataList.get(position).get("rnickname"));//名称
		return convertView;
	}

	class ViewHolder {
		private TextView tv_staraddr;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView nickname;
		private TextView quhuodata;
		private TextView bt_qixiao;
		private TextView bt_jiajia;
		private TextView bt_lujing;
		private ImageView bustype;
		private ImageView bt_call;
		private ImageView bt_msg;
		private TextView rcartype;
		private TextView yundan_id;
		private com.calrolia.ashuangsuyun.utils.CircleImageView user_image;
	}

	/**
	 * A CountDownTimer that calls onTick repeatedly while counting down and onFinish once at the
	 * end, and both write into the TextView given at construction.
	 */
	class TimeCount extends CountDownTimer {
		TextView bt;
		public TimeCount(long millisInFuture, long countDownInterval,TextView bt) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.bt=bt;
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			bt.setText("已超时");
		}
		@Override
		public void onTick(long millisUntilFinished){// 计时过程显示
			// The first modulo drops whole days, and fields are not zero-padded. 3,723,000 ms
			// gives 1 hour, 2 minutes and 3 seconds, shown as "1:2:3". 90,000,000 ms (25 hours)
			// shows as 1 hour.
			long hours = millisUntilFinished % (1000 * 60 * 60 * 24)/(1000 * 60 * 60);
			long minutes = millisUntilFinished % (1000 * 60 * 60)/(1000 * 60);
			long seconds = millisUntilFinished % (1000 * 60)/1000;
			bt.setText(hours+":"+minutes+":"+seconds);
		}
	}

}
