/*
 * Binds order rows held as string maps into inflated order_yifukuan_item rows, reusing recycled
 * rows through a ViewHolder kept as the row's tag. Two listeners passed in serve every row, one on
 * the bt_qixiao view and one on bt_jiajia. Each of these views is tagged with the row's Integer
 * position so the listener can find its row. Each bind sets the order-type icon, shows or hides
 * the car-type label, and fills the addresses, price, type text and bill number from the map.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolia.ashuangsuyun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewYiFuKuanOrdersListViewAdapter extends BaseAdapter{

	/**
	 * Held by reference, so changes the caller makes to its list show once notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<HashMap<String, String>> DataList = new ArrayList<HashMap<String, String>>();
	private Context mContext;
	View.OnClickListener myclick;
	View.OnClickListener myjiajiaclick;
	public ListViewYiFuKuanOrdersListViewAdapter(Context context,View.OnClickListener click
			,View.OnClickListener jiajiaclick,ArrayList<HashMap<String, String>> list) {
		mContext=context;
		myclick=click;
		myjiajiaclick=jiajiaclick;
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
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.order_yifukuan_item, null);
			viewHolder.tv_staraddr=(TextView) convertView.findViewById(R.id.tv_staraddr);
			viewHolder.tv_endaddr=(TextView) convertView.findViewById(R.id.tv_endaddr);
			viewHolder.tv_pic=(TextView) convertView.findViewById(R.id.tv_pic);
			viewHolder.tv_contxt=(TextView) convertView.findViewById(R.id.tv_contxt);
			viewHolder.yundan_id=(TextView) convertView.findViewById(R.id.yundan_id);
			// The view with id bt_qixiao is kept in the bt_quhuo field and is given the myclick
			// listener below.
			viewHolder.bt_quhuo=(TextView) convertView.findViewById(R.id.bt_qixiao);
			viewHolder.bustype = (ImageView) convertView.findViewById(R.id.bustype);
			viewHolder.rcartype = (TextView) convertView.findViewById(R.id.rcartype);
			viewHolder.bt_jiajia=(TextView) convertView.findViewById(R.id.bt_jiajia);
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder=(ViewHolder) convertView.getTag();
		}


		// Set on every bind because a recycled row would otherwise still carry the earlier row's
		// position.
		viewHolder.bt_quhuo.setTag(position);
		viewHolder.bt_quhuo.setOnClickListener(myclick);

		viewHolder.bt_jiajia.setTag(position);
		viewHolder.bt_jiajia.setOnClickListener(myjiajiaclick);


		// Every map needs bustype and ocartype: a missing key is null, which makes this switch, or
		// the equals below, throw NullPointerException. Unmatched values clear the icon so that a
		// recycled row drops the old one.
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

		if(DataList.get(position).get("ocartype").equals("")){
			viewHolder.rcartype.setVisibility(View.GONE);
		}else {
			viewHolder.rcartype.setVisibility(View.VISIBLE);
			viewHolder.rcartype.setText(DataList.get(position).get("ocartype"));
		}
		viewHolder.tv_staraddr.setText(DataList.get(position).get("foaddr"));
		viewHolder.tv_endaddr.setText(DataList.get(position).get("toaddr"));
		viewHolder.tv_pic.setText(DataList.get(position).get("price"));
		viewHolder.tv_contxt.setText(DataList.get(position).get("otype"));
		viewHolder.yundan_id.setText(DataList.get(position).get("billnum"));

		return convertView;
	}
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

			// With 90,061,000 ms left: 90,061,000 % 86,400,000 = 3,661,000, which gives 1, then
			// 61,000 / 60,000 = 1 and 1,000 / 1,000 = 1, so the text reads 1:1:1. Whole days are
			// dropped by the first modulo.
			long day = millisUntilFinished%(1000*60*60*24)/(1000*60*60);
			long hour =millisUntilFinished%(1000*60*60)/(1000*60);
			long min =millisUntilFinished%(1000*60)/1000;
			this.bt.setText(day+":"+hour+":"+min);
		}
	}
	/**
	 * View references for one row, created once when the row is inflated.
	 */
	class ViewHolder{
		private TextView tv_staraddr;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView yundan_id;
		private TextView bt_quhuo;
		private ImageView bustype;
		private TextView rcartype;
		private TextView bt_jiajia;
	}

}
