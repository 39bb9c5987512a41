/*
 * Binds a list of order maps to order_weiwancheng_item rows of a ListView. Rows are inflated only
 * when nothing is recycled, and their views are cached in a ViewHolder tag. Each bind tags
 * bt_pingjia and bt_chongpai with the position for the two caller-supplied listeners, which every
 * row shares. It then sets the service icon from "bustype" and the "ocartype" label. When "rface"
 * is non-empty it shows the ll_heand header with the image and nickname, and finally it fills the
 * text fields.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.utils.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewWeiWanChengOrdersListViewAdapter extends BaseAdapter{

	/**
	 * Replaced in the constructor by the caller's list, held by reference rather than copied.
	 */
	private ArrayList<HashMap<String, String>> DataList = new ArrayList<HashMap<String, String>>();
	private Context mContext;
    /**
     * myclick serves bt_pingjia and chongpaiclick serves bt_chongpai, in every row.
     */
    View.OnClickListener myclick;
    View.OnClickListener chongpaiclick;
	public ListViewWeiWanChengOrdersListViewAdapter(Context mContext, View.OnClickListener myclick,
													View.OnClickListener chongpaiclick,ArrayList<HashMap<String, String>> dataList) {
		this.mContext = mContext;
		this.myclick = myclick;
		DataList = dataList;
        this.chongpaiclick = chongpaiclick;
	}

	@Override
	public int getCount() {
		return DataList.size();
	}

	/**
	 * Returns the position itself, so the caller reads row data from its own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_weiwancheng_item, null);
			holder.tv_staraddr = (TextView) convertView.findViewById(R.id.tv_staraddr);
			holder.tv_endaddr = (TextView) convertView.findViewById(R.id.tv_endaddr);
			holder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
			holder.tv_contxt = (TextView) convertView.findViewById(R.id.tv_contxt);
			holder.yundan_id = (TextView) convertView.findViewById(R.id.yundan_id);
			holder.rcartype = (TextView) convertView.findViewById(R.id.rcartype);
			holder.bustype = (ImageView) convertView.findViewById(R.id.bustype);
			holder.user_image = (CircleImageView) convertView.findViewById(R.id.user_image);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.bt_pingjia = (TextView) convertView.findViewById(R.id.bt_pingjia);
			holder.bt_chongpai = (TextView) convertView.findViewById(R.id.bt_chongpai);
			holder.ll_heand = (LinearLayout) convertView.findViewById(R.id.ll_heand);
			holder.quhuodata = (TextView) convertView.findViewById(R.id.quhuodata);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Both buttons are tagged on every bind, so a reused row never reports a stale position.
        holder.bt_pingjia.setTag(position);
		holder.bt_pingjia.setOnClickListener(myclick);
        holder.bt_chongpai.setTag(position);
        holder.bt_chongpai.setOnClickListener(chongpaiclick);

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

		// "ocartype" must be non-null, since equals is called on it. Empty hides rcartype; any
		// other value is shown verbatim.
		if (DataList.get(position).get("ocartype").equals("")) {
			holder.rcartype.setVisibility(View.GONE);
		}
		else {
			holder.rcartype.setVisibility(View.VISIBLE);
			holder.rcartype.setText(DataList.get(position).get("ocartype"));
		}
		// "rface" decides the whole header and must be non-null. Empty hides ll_heand and skips
		// both the image load and the nickname, so a recycled row keeps its earlier image and
		// nickname, but out of sight. Any other value shows the header and fills both.
		if (DataList.get(position).get("rface").equals("")) {
			holder.ll_heand.setVisibility(View.GONE);
		}
		else {
            holder.ll_heand.setVisibility(View.VISIBLE);
            // Uses person_nologin while loading and on failure, caches in memory and on disk, and
            // decodes to RGB_565.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.person_nologin)
                    .showImageOnFail(R.drawable.person_nologin)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(DataList.get(position).get("rface"),
                    holder.user_image, options);
            holder.nickname.setText(DataList.get(position).get("rnickname"));

        }
		// These are set whether or not the header shows. "timestr" goes into quhuodata.
		holder.tv_staraddr.setText(DataList.get(position).get("foaddr"));
		holder.tv_endaddr.setText(DataList.get(position).get("toaddr"));
		holder.tv_pic.setText(DataList.get(position).get("price"));
		holder.tv_contxt.setText(DataList.get(position).get("otype"));
		holder.yundan_id.setText(DataList.get(position).get("billnum"));
		holder.quhuodata.setText(DataList.get(position).get("timestr"));
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation and reused on every later bind of the same
	 * row.
	 */
	class ViewHolder {
		private TextView tv_staraddr;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView quhuodata;
		private TextView rcartype;
		private TextView yundan_id;
        private TextView nickname;
		private ImageView bustype;
        private CircleImageView user_image;
		private TextView bt_pingjia;
        private TextView bt_chongpai;
        private LinearLayout ll_heand;
	}


}
