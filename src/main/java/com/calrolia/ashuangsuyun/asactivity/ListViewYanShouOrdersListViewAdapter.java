/*
 * Binds a list of order rows, each a map from string keys to strings, into inflated
 * order_yanshou_item rows for a list view. getView reuses recycled rows through a ViewHolder
 * stored as the row's tag, fills every text and icon from the row map, and loads the avatar
 * through the Universal Image Loader singleton. The two listeners passed in are shared by all rows
 * and find the clicked row from the Integer position stored as the button's tag. The call button
 * dials the row's rphone, and the message button only shows a toast.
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

public class ListViewYanShouOrdersListViewAdapter extends BaseAdapter{

	/**
	 * Replaced by reference in the constructor, so changes the caller makes to its list show here
	 * after notifyDataSetChanged is called.
	 */
	private ArrayList<HashMap<String, String>> DataList = new ArrayList<HashMap<String, String>>();
	private Context mContext;
	View.OnClickListener myclick;
	View.OnClickListener mylujingclick;
	public ListViewYanShouOrdersListViewAdapter(Context context,View.OnClickListener click,View.OnClickListener lujingclick,ArrayList<HashMap<String, String>> list) {
		mContext=context;
		myclick=click;
		mylujingclick=lujingclick;
		DataList=list;

	}

	@Override
	public int getCount() {
		return DataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are looked up once and kept in the holder; later binds of that row skip findViewById.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.order_yanshou_item, null);
			viewHolder.tv_staraddr=(TextView) convertView.findViewById(R.id.tv_staraddr);
			viewHolder.tv_endaddr=(TextView) convertView.findViewById(R.id.tv_endaddr);
			viewHolder.tv_pic=(TextView) convertView.findViewById(R.id.tv_pic);
			viewHolder.tv_contxt=(TextView) convertView.findViewById(R.id.tv_contxt);
			viewHolder.yundan_id=(TextView) convertView.findViewById(R.id.yundan_id);
			viewHolder.bt_jiajia = (TextView) convertView.findViewById(R.id.bt_jiajia);
			viewHolder.bt_lujing = (TextView) convertView.findViewById(R.id.bt_lujing);
			viewHolder.rcartype = (TextView) convertView.findViewById(R.id.rcartype);
			viewHolder.bustype = (ImageView) convertView.findViewById(R.id.bustype);

			viewHolder.user_image = (CircleImageView) convertView.findViewById(R.id.user_image);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			viewHolder.bt_msg = (ImageView) convertView.findViewById(R.id.bt_msg);
			viewHolder.bt_call = (ImageView) convertView.findViewById(R.id.bt_call);

			viewHolder.quhuodata =(TextView) convertView.findViewById(R.id.quhuodata);
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// Tag and listener are set on every bind because a recycled row still carries the position
		// of the row it showed before; a listener reads v.getTag() as an Integer to find its row.
		viewHolder.bt_jiajia.setTag(position);
		viewHolder.bt_jiajia.setOnClickListener(myclick);

		viewHolder.bt_lujing.setTag(position);
		viewHolder.bt_lujing.setOnClickListener(mylujingclick);


		// Every row must hold a bustype value: a missing key gives null, and a switch on a null
		// String throws NullPointerException. Any unmatched value clears the icon so that a
		// recycled row does not keep the previous icon.
		switch (DataList.get(position).get("bustype")) {
			case "帮我送":
				viewHolder.bustype.setImageResource(R.drawable.icon_bws170);
				break;
			case "帮我买":
				viewHolder.bustype.setImageResource(R.drawable.icon_bwm170);
				break;
			case "帮我取":
				viewHolder.bustype.setImageResource(R.drawable.icon_bwq170);
				break;
			default:
				viewHolder.bustype.setImageDrawable(null);
				break;

		}

		// Both branches set visibility because recycled rows keep their earlier state. An empty
		// ocartype hides the label and frees its space, and a missing key makes equals throw
		// NullPointerException.
		if(DataList.get(position).get("ocartype").equals("")){
			viewHolder.rcartype.setVisibility(View.GONE);
		}else {
			viewHolder.rcartype.setVisibility(View.VISIBLE);
			viewHolder.rcartype.setText(DataList.get(position).get("ocartype"));
		}
		// While the image loads and when it fails, the avatar shows the person_nologin drawable;
		// RGB_565 stores two bytes per pixel instead of four and has no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.person_nologin)
				.showImageOnFail(R.drawable.person_nologin)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(DataList.get(position).get("rface"), viewHolder.user_image,options);
		viewHolder.nickname.setText(DataList.get(position).get("rnickname"));
		viewHolder.tv_staraddr.setText(DataList.get(position).get("foaddr"));
		viewHolder.tv_endaddr.setText(DataList.get(position).get("toaddr"));
		viewHolder.tv_pic.setText(DataList.get(position).get("price"));
		viewHolder.tv_contxt.setText(DataList.get(position).get("otype"));
		viewHolder.yundan_id.setText(DataList.get(position).get("billnum"));
		viewHolder.quhuodata.setText(DataList.get(position).get("timestr"));

		// A new listener is made on each bind and captures this call's position, so the dial
		// intent uses the current row's phone. ACTION_DIAL opens the dialer with the number filled
		// in but does not place the call.
		viewHolder.bt_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+DataList.get(position).get("rphone")));
				mContext.startActivity(intent);
			}
		});

		viewHolder.bt_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext,"聊天功能暂不开放",Toast.LENGTH_LONG).show();
			}
		});
		return convertView;
	}
	/**
	 * Countdown that writes the remaining time into the given TextView on each tick and a fixed
	 * text when it ends.
	 */
	class TimeCount extends CountDownTimer {

		TextView bt;

		public TimeCount(long millisInFuture, long countDownInterval,TextView bt) {
			super(millisInFuture, countDownInterval);
			this.bt=bt;
		}

		@Override
		public void onFinish() {//计时完毕时触发
			this.bt.setText("已超时");

		}


		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示

			// With 3,725,000 ms left, the values are 3,725,000 % 86,400,000 / 3,600,000 = 1, then
			// 125,000 / 60,000 = 2, then 5,000 / 1,000 = 5, so the text reads 1:2:5; no part is
			// zero-padded.
			long day = millisUntilFinished%(1000*60*60*24)/(1000*60*60);
			long hour =millisUntilFinished%(1000*60*60)/(1000*60);
			long min =millisUntilFinished%(1000*60)/1000;
			this.bt.setText(day+":"+hour+":"+min);
		}
	}
	/**
	 * View references for one inflated row, reached on later binds through the row's tag.
	 */
	class ViewHolder{

		private TextView tv_staraddr;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView yundan_id;
		private TextView bt_jiajia;
		private TextView bt_lujing;
		private ImageView bustype;
		private TextView rcartype;

		private  TextView nickname;
		private CircleImageView user_image;
		private ImageView bt_msg;
		private ImageView bt_call;

		private TextView quhuodata;

	}

}
