/*
 * Renders a list of order maps as rows showing the from and to addresses, price, order
 * description, order date, business type and vehicle type, each read by a fixed key. One click
 * listener from the constructor serves the bt_quxiao button of every row, and the row position
 * travels in that button's tag. A ViewHolder stored in the row's tag saves repeated view lookups
 * when the list reuses rows.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolia.ashuangsuyun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewOrdersListViewAdapter extends BaseAdapter {

	private Context mContext;
	View.OnClickListener myclick;
	/**
	 * Replaced by the constructor's list, which is held by reference. getCount and getView read it
	 * directly.
	 */
	private ArrayList<HashMap<String, String>> DataList=new ArrayList<HashMap<String, String>>();
	public ListViewOrdersListViewAdapter(Context context,View.OnClickListener onClickListener
			,ArrayList<HashMap<String, String>> list) {
		mContext = context;
		myclick=onClickListener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_listview_item, null);
			holder.tv_staraddr = (TextView) convertView.findViewById(R.id.tv_staraddr);
			holder.tv_endaddr = (TextView) convertView.findViewById(R.id.tv_endaddr);
			holder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
			holder.tv_contxt = (TextView) convertView.findViewById(R.id.tv_contxt);
			holder.yundan_id = (TextView) convertView.findViewById(R.id.yundan_id);
			holder.bustype = (TextView) convertView.findViewById(R.id.bustype);
			holder.rcartype = (TextView) convertView.findViewById(R.id.rcartype);
			holder.bt_quxiao = (TextView) convertView.findViewById(R.id.bt_quxiao);
			// The listener is set only when a row is first inflated. It is the same object for
			// every row, so a reused row already has the right listener and only its tag needs
			// changing.
			holder.bt_quxiao.setOnClickListener(myclick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the tag must follow the current position, also for recycled rows
		holder.bt_quxiao.setTag(position);
		// Each call rewrites all seven fields, so no text from a reused row's earlier position
		// survives. A missing key passes null to setText.
		holder.tv_staraddr.setText(DataList.get(position).get("foaddr"));
		holder.tv_endaddr.setText(DataList.get(position).get("toaddr"));
		holder.tv_pic.setText(DataList.get(position).get("price"));
		holder.tv_contxt.setText(DataList.get(position).get("otype"));//订单描述信息
		holder.yundan_id.setText(DataList.get(position).get("orderdate"));//下单日期
		holder.bustype.setText(DataList.get(position).get("bustype"));//帮我送/帮买取
		holder.rcartype.setText(DataList.get(position).get("rcartype"));//电动车/自行车
		return convertView;
	}

	class ViewHolder {
		private TextView tv_staraddr;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView yundan_id;
		private TextView bt_quxiao;
		private TextView bustype;
		private TextView rcartype;
	}
}
