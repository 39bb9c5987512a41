/*
 * Renders a list of package maps as rows with start and end addresses, a total, the recipient's
 * name and phone, and a bill number. The tv_del view of every row carries the row position in its
 * tag and the shared listener from the constructor. That listener reads the tag to find the row.
 * View lookups are cached in a ViewHolder kept in the row's tag, so a reused row skips
 * findViewById.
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

public class ListViewPackageAdapter extends BaseAdapter {

	private Context mContext;
	View.OnClickListener myclick;
	private ArrayList<HashMap<String, String>> DataList=new ArrayList<HashMap<String, String>>();
	public ListViewPackageAdapter(Context context,View.OnClickListener onClickListener,ArrayList<HashMap<String, String>> list) {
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
		// Returns the boxed position, not the package map.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.package_item, null);
			holder.tv_staraddr = (TextView) convertView.findViewById(R.id.tv_staraddr);
			holder.tv_endaddr = (TextView) convertView.findViewById(R.id.tv_endaddr);
			holder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
			holder.tv_contxt = (TextView) convertView.findViewById(R.id.tv_contxt);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			holder.yundan_id = (TextView) convertView.findViewById(R.id.yundan_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_staraddr.setText(DataList.get(position).get("saddr"));
		holder.tv_endaddr.setText(DataList.get(position).get("eaddr"));
		holder.tv_pic.setText(DataList.get(position).get("total"));
		// Name and phone are joined with one space: toname "A" and tophone "123" give "A 123". A
		// missing key appears as "null".
		holder.tv_contxt.setText(DataList.get(position).get("toname")+" "+DataList.get(position).get("tophone"));

		holder.yundan_id.setText(DataList.get(position).get("billnum"));//运单号
		// The tag is rewritten on every call, because a reused row would otherwise report the
		// position it was first built for.
		holder.tv_del.setTag(position);
		holder.tv_del.setOnClickListener(myclick);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_staraddr;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView tv_del;
		private TextView yundan_id;
	}
}
