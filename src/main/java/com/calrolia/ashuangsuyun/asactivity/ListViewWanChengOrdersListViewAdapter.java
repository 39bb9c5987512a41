/*
 * Binds a list of order maps to order_wancheng_item rows of a ListView. getView inflates a row and
 * caches its views in a ViewHolder tag only when nothing is recycled. It then sets the position
 * tag on bt_quhuo, the service icon from "bustype", the optional "ocartype" label, the round
 * "rface" image, the delay icon from "fintmout" and the text fields. One caller-supplied listener
 * handles bt_quhuo in every row and reads the position from the view's tag.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.utils.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewWanChengOrdersListViewAdapter extends BaseAdapter{
/**
 * After construction this is the caller's list itself, held by reference, and the initial empty
 * list is dropped.
 */
private ArrayList<HashMap<String, String>> DataList = new ArrayList<HashMap<String, String>>();
private Context mContext;
/**
 * Shared by every row's bt_quhuo. The button's tag tells the listener which row was clicked.
 */
View.OnClickListener  myclick;
	public ListViewWanChengOrdersListViewAdapter(Context mContext,View.OnClickListener myclick,
												 ArrayList<HashMap<String, String>> dataList) {
		this.mContext = mContext;
		this.myclick = myclick;

		DataList = dataList;
	}

	@Override
	public int getCount() {
		return DataList.size();
	}

	/**
	 * Returns the position, not the row map; callers index their own list instead.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_wancheng_item, null);
			holder.tv_staraddr = (TextView) convertView.findViewById(R.id.tv_staraddr);
			holder.tv_endaddr = (TextView) convertView.findViewById(R.id.tv_endaddr);
			holder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
			holder.tv_contxt = (TextView) convertView.findViewById(R.id.tv_contxt);
			holder.yundan_id = (TextView) convertView.findViewById(R.id.yundan_id);
			holder.bt_quhuo = (TextView) convertView.findViewById(R.id.bt_quhuo);
            holder.bustype = (ImageView) convertView.findViewById(R.id.bustype);
			holder.user_image = (CircleImageView) convertView.findViewById(R.id.user_image);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.ischaoshi = (ImageView) convertView.findViewById(R.id.ischaoshi);
			holder.rcartype = (TextView) convertView.findViewById(R.id.rcartype);


			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Re-tagged on every bind so that a reused button reports this row and not the row it was
		// inflated for.
		holder.bt_quhuo.setTag(position);
        holder.bt_quhuo.setOnClickListener(myclick);
		// "bustype" must be non-null, or the switch throws NullPointerException. Values other than
		// these three clear the image.
		switch (DataList.get(position).get("bustype")){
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
		// "ocartype" must be non-null because equals is called on it. Empty hides rcartype and any
		// other value is shown as is. For example, "" hides the label.
		if (DataList.get(position).get("ocartype").equals("")) {
		holder.rcartype.setVisibility(View.GONE);
	}else{
		holder.rcartype.setVisibility(View.VISIBLE);
		holder.rcartype.setText(DataList.get(position).get("ocartype"));
	}
        // Uses person_nologin while loading and on failure, with memory and disk caching and
        // two-byte RGB_565 pixels. The options are built anew for each row bound.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.person_nologin)
                .showImageOnFail(R.drawable.person_nologin)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loads the "rface" image into the round view asynchronously on every bind.
        ImageLoader.getInstance().displayImage(DataList.get(position).get("rface"),
                holder.user_image, options);
		// Exactly "1" selects listyanshi; any other non-null value, including "0" or "", selects
		// listzhunshi.
		if(DataList.get(position).get("fintmout").equals("1")){
			holder.ischaoshi.setImageResource(R.drawable.listyanshi);
		}else{
			holder.ischaoshi.setImageResource(R.drawable.listzhunshi);
		}
		// These fields are copied from the map unchanged, with no formatting.
		holder.nickname.setText(DataList.get(position).get("rnickname"));
		holder.tv_staraddr.setText(DataList.get(position).get("foaddr"));
		holder.tv_endaddr.setText(DataList.get(position).get("toaddr"));
		holder.tv_pic.setText(DataList.get(position).get("price"));
		holder.tv_contxt.setText(DataList.get(position).get("otype"));
		holder.yundan_id.setText(DataList.get(position).get("billnum"));
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	class ViewHolder {

		private TextView tv_staraddr;
         private CircleImageView user_image;
        private TextView nickname;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView yundan_id;
		private TextView bt_quhuo;
        private ImageView bustype;
		private ImageView ischaoshi;
		private TextView rcartype;


	}


}
