/*
 * Renders a list of string maps as address rows, each showing the addrname and maddr values joined
 * together, a phone number and an icon chosen by the row's place in the list. The caller supplies
 * the list and one shared click listener. getView tags each icon with its row position so that
 * listener can tell the rows apart. A ViewHolder kept in the row's tag caches the child views when
 * the list reuses a row.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolia.ashuangsuyun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAddrsAdapter extends BaseAdapter {

	private Context mContext;
	View.OnClickListener myclick;
	/**
	 * The empty initial list is replaced by the constructor's list, which is held by reference and
	 * not copied.
	 */
	private ArrayList<HashMap<String, String>> DataList=new ArrayList<HashMap<String, String>>();
	public ListViewAddrsAdapter(Context context,View.OnClickListener onClickListener,ArrayList<HashMap<String, String>> list) {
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
		// Returns the boxed position rather than the row's map, so callers must look the map up
		// themselves.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addrs, null);
			
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_del = (ImageView) convertView.findViewById(R.id.tv_del);
			holder.jiujing = (LinearLayout) convertView.findViewById(R.id.jiujing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The first row gets the start icon, the last row gets the add icon, and every row in
		// between gets the delete icon. With three rows that gives 0 start, 1 delete, 2 add. A
		// one-row list matches the first test and shows the start icon.
		if(position==0){
			holder.tv_del.setImageResource(R.drawable.iconaddr_qidian);
		}else if(position==DataList.size()-1){
			holder.tv_del.setImageResource(R.drawable.iconaddr_add);
		}else{
			holder.tv_del.setImageResource(R.drawable.iconaddr_del);
		}
		// A key missing from the map is appended as the text "null".
		holder.tv_addr.setText(DataList.get(position).get("addrname")+DataList.get(position).get("maddr"));
		holder.tv_phone.setText(DataList.get(position).get("phone"));

		// A row without "addrname" simply hides jiujing, so its tag and listener are still set.
		try {
			if ("在哪帮我买".equals(DataList.get(position).get("addrname"))) {
				holder.jiujing.setVisibility(View.VISIBLE);
			}else{
				holder.jiujing.setVisibility(View.GONE);
			}

			holder.jiujing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "功能暂未开放，请选择指定地址", Toast.LENGTH_LONG).show();
				}
			});

			// The shared listener reads this tag to learn which row's icon was tapped.
			holder.tv_del.setTag(position);
			holder.tv_del.setOnClickListener(myclick);
		}catch (Exception e){
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_addr;
		private TextView tv_phone;
		private ImageView tv_del;
		private LinearLayout jiujing;
	}
}
