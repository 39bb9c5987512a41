/*
 * Binds a list of order maps, one map of string fields per row, to order_quanbu_item rows of a
 * ListView. getView inflates a row only when there is no view to recycle and caches its child
 * views in a ViewHolder stored as the row's tag. It then uses the "statuscode" field to choose
 * which buttons, header and status image show, and fills the text, the round "rface" image and the
 * delay icon. The five click listeners come from the caller and are shared by every row. Each
 * button carries its row position as its tag, so a listener can find the matching map in the list
 * the caller passed in. The nested TimeCount writes a countdown, or "已超时" at the end, into a given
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolia.ashuangsuyun.R;
import com.calrolia.ashuangsuyun.utils.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewQuanBuOrdersListViewAdapter extends BaseAdapter{

	/**
	 * Once the constructor runs, this is the caller's own list, held by reference. The initial
	 * empty list is discarded there, so rows reflect the caller's list as it stands when getView
	 * runs.
	 */
	private ArrayList<HashMap<String, String>> DataList = new ArrayList<HashMap<String, String>>();
	private Context mContext;
    /**
     * These listeners are attached to the matching button of every row. Each one receives the
     * clicked view, whose tag is the row position.
     */
    View.OnClickListener myclick;
    View.OnClickListener myjiajiaclick;
    View.OnClickListener mylujing;
    View.OnClickListener mychongpaiclick;
    View.OnClickListener mypingjiaclick;
	public ListViewQuanBuOrdersListViewAdapter(Context mContext, View.OnClickListener myclick,
											   View.OnClickListener myjiajiaclick, View.OnClickListener mylujing,
											   View.OnClickListener mychongpaiclick, View.OnClickListener mypingjiaclick ,
											   ArrayList<HashMap<String, String>> dataList) {
		this.mContext = mContext;
		this.myclick = myclick;
		this.myjiajiaclick = myjiajiaclick;
		this.mylujing = mylujing;
		this.mychongpaiclick = mychongpaiclick;
		this.mypingjiaclick = mypingjiaclick;
		DataList = dataList;
	}

	@Override
	public int getCount() {
		return DataList.size();
	}

	/**
	 * Returns the position rather than the row map, so code that needs the data must index the
	 * list it supplied.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_quanbu_item, null);
			holder.tv_staraddr = (TextView) convertView.findViewById(R.id.tv_staraddr);
			holder.tv_endaddr = (TextView) convertView.findViewById(R.id.tv_endaddr);
			holder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
			holder.tv_contxt = (TextView) convertView.findViewById(R.id.tv_contxt);

			holder.user_image = (CircleImageView) convertView.findViewById(R.id.user_image);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.quhuodata = (TextView) convertView.findViewById(R.id.quhuodata);
			holder.yundan_id = (TextView) convertView.findViewById(R.id.yundan_id);
			holder.bt_qixiao = (TextView) convertView.findViewById(R.id.bt_qixiao);
			holder.bt_jiajia = (TextView) convertView.findViewById(R.id.bt_jiajia);
			holder.bt_lujing = (TextView) convertView.findViewById(R.id.bt_lujing);

			holder.bustype = (ImageView) convertView.findViewById(R.id.bustype);

			holder.rcartype = (TextView) convertView.findViewById(R.id.rcartype);

			holder.bt_call = (ImageView) convertView.findViewById(R.id.bt_call);
            holder.bt_msg = (ImageView) convertView.findViewById(R.id.bt_msg);

			holder.ischaoshi = (ImageView) convertView.findViewById(R.id.ischaoshi);
			
			holder.pingjia = (TextView) convertView.findViewById(R.id.bt_pingjia);
			holder.ll_head = (LinearLayout) convertView.findViewById(R.id.ll_head);
			holder.bt_chongpai = (TextView) convertView.findViewById(R.id.bt_chongpai);

			// Storing the holder as the tag is what lets the else branch skip the findViewById
			// lookups on recycled rows.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Prints the position and status to standard output on every bind.
		System.out.println(position+"----"+DataList.get(position).get("statuscode"));
		// "statuscode" must be non-null, because a switch on a null String throws
		// NullPointerException. Any value other than the five listed falls to default, which
		// renders exactly like "Refounded".
		switch (DataList.get(position).get("statuscode")) {
		// bt_qixiao and bt_jiajia show here, while ll_head, ischaoshi, pingjia, bt_lujing and
		// bt_chongpai are hidden.
		case "Payed"://待节点（实付款）
			holder.bt_qixiao.setVisibility(View.VISIBLE);
			holder.ischaoshi.setVisibility(View.GONE);
			holder.pingjia.setVisibility(View.GONE);
			holder.ll_head.setVisibility(View.GONE);
			holder.bt_lujing.setVisibility(View.GONE);
			holder.bt_jiajia.setVisibility(View.VISIBLE);
			holder.bt_chongpai.setVisibility(View.GONE);

			holder.bustype.setImageResource(R.drawable.itemdjd);
			break;
		// Shows the header, the delay icon and pingjia. It hides the call and message icons and
		// every other action button.
		case "Settled":// 交易待入账（已完成）
			holder.ll_head.setVisibility(View.VISIBLE);
			holder.ischaoshi.setVisibility(View.VISIBLE);
			holder.pingjia.setVisibility(View.VISIBLE);
			holder.bt_call.setVisibility(View.GONE);
			holder.bt_msg.setVisibility(View.GONE);
			holder.bt_lujing.setVisibility(View.GONE);
			holder.bt_jiajia.setVisibility(View.GONE);
			holder.bt_qixiao.setVisibility(View.GONE);
			holder.bt_chongpai.setVisibility(View.GONE);
			holder.bustype.setImageResource(R.drawable.itemywc);
			break;
		// Shows the header with call and message, plus bt_lujing, bt_jiajia and bt_qixiao.
		case "Picking"://待取货（已付款，人接单）
			holder.ll_head.setVisibility(View.VISIBLE);
			holder.bt_call.setVisibility(View.VISIBLE);
			holder.bt_msg.setVisibility(View.VISIBLE);
			holder.bt_lujing.setVisibility(View.VISIBLE);
			holder.bt_jiajia.setVisibility(View.VISIBLE);
			holder.bt_qixiao.setVisibility(View.VISIBLE);
			holder.pingjia.setVisibility(View.GONE);
			holder.ischaoshi.setVisibility(View.GONE);
			holder.pingjia.setVisibility(View.GONE);
			holder.bt_chongpai.setVisibility(View.GONE);
			holder.bustype.setImageResource(R.drawable.itemdqh);

			break;
		// Visibility matches the "Picking" branch except that bt_qixiao is hidden. Only the status
		// image differs otherwise.
		case "Delivereding"://送货中（配送员已经取货）
			holder.ll_head.setVisibility(View.VISIBLE);
			holder.bt_call.setVisibility(View.VISIBLE);
			holder.bt_msg.setVisibility(View.VISIBLE);
			holder.bt_lujing.setVisibility(View.VISIBLE);
			holder.bt_jiajia.setVisibility(View.VISIBLE);
			
			holder.ischaoshi.setVisibility(View.GONE);
			holder.bt_qixiao.setVisibility(View.GONE);
			holder.pingjia.setVisibility(View.GONE);
			holder.bt_chongpai.setVisibility(View.GONE);
			holder.bustype.setImageResource(R.drawable.itemshz);
			break;
		// bt_chongpai and pingjia are the only actions left; the header, call and message are
		// hidden.
		case "Refounded"://已取消
			holder.bt_chongpai.setVisibility(View.VISIBLE);
			holder.pingjia.setVisibility(View.VISIBLE);
			holder.bt_call.setVisibility(View.GONE);
			holder.bt_msg.setVisibility(View.GONE);
			holder.ll_head.setVisibility(View.GONE);
			
			holder.ischaoshi.setVisibility(View.GONE);
			holder.bt_lujing.setVisibility(View.GONE);
			holder.bt_jiajia.setVisibility(View.GONE);
			holder.bt_qixiao.setVisibility(View.GONE);
			holder.bustype.setImageResource(R.drawable.typequxiao);
			break;
		default:
			holder.bt_chongpai.setVisibility(View.VISIBLE);
			holder.pingjia.setVisibility(View.VISIBLE);
			holder.bt_call.setVisibility(View.GONE);
			holder.bt_msg.setVisibility(View.GONE);
			holder.ll_head.setVisibility(View.GONE);
			
			holder.ischaoshi.setVisibility(View.GONE);
			holder.bt_lujing.setVisibility(View.GONE);
			holder.bt_jiajia.setVisibility(View.GONE);
			holder.bt_qixiao.setVisibility(View.GONE);
			holder.bustype.setImageResource(R.drawable.typequxiao);
			break;
		}

		// Tags are set on every bind, not only at inflation. Otherwise a recycled button would
		// report the position of the row it was first created for.
		holder.bt_qixiao.setTag(position);
		holder.bt_qixiao.setOnClickListener(myclick);

		holder.bt_jiajia.setTag(position);
		holder.bt_jiajia.setOnClickListener(myjiajiaclick);

		holder.bt_lujing.setTag(position);
		holder.bt_lujing.setOnClickListener(mylujing);

		holder.bt_chongpai.setTag(position);
		holder.bt_chongpai.setOnClickListener(mychongpaiclick);

		holder.pingjia.setTag(position);
		holder.pingjia.setOnClickListener(mypingjiaclick);

		// "bustype" has three outcomes, and it must be non-null because equals is called on it.
		// Empty hides rcartype. "小面包" or "三轮车" shows the fixed label "帮我送". Any other value is
		// shown as it is.
		if (DataList.get(position).get("bustype").equals("")) {
			holder.rcartype.setVisibility(View.GONE);
		}
		else if(DataList.get(position).get("bustype").equals("小面包")
				||DataList.get(position).get("bustype").equals("三轮车")){
			holder.rcartype.setVisibility(View.VISIBLE);
			holder.rcartype.setText("帮我送");
		}else{
			holder.rcartype.setVisibility(View.VISIBLE);
			holder.rcartype.setText(DataList.get(position).get("bustype"));
		}


		// A "fintmout" of exactly "1" selects listyanshi, and any other non-null value selects
		// listzhunshi.
		if(DataList.get(position).get("fintmout").equals("1")){
			holder.ischaoshi.setImageResource(R.drawable.listyanshi);
		}else{
			holder.ischaoshi.setImageResource(R.drawable.listzhunshi);
		}
		// A new listener is made on each bind so that it captures this call's final position.
		// ACTION_DIAL opens the dialer with "tel:" plus "rphone" filled in, and does not place the
		// call itself.
		holder.bt_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + DataList.get(position).get("rphone")));
				mContext.startActivity(intent);
			}
		});
		// person_nologin shows while loading and on failure, and results are cached both in memory
		// and on disk. RGB_565 decodes at two bytes per pixel with no alpha. The options are
		// rebuilt on every bind.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.person_nologin)
				.showImageOnFail(R.drawable.person_nologin)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Loads the image named by "rface" into the round view asynchronously.
		ImageLoader.getInstance().displayImage(DataList.get(position).get("rface"),
				holder.user_image, options);

        // The message icon only shows a long toast with a fixed text.
        holder.bt_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Toast.makeText(mContext, "聊天功能暂不开放", Toast.LENGTH_LONG).show();
            }
        });
		// These text fields are filled for every status, including those whose header is hidden.
		holder.tv_staraddr.setText(DataList.get(position).get("foaddr"));
		holder.tv_endaddr.setText(DataList.get(position).get("toaddr"));
		holder.tv_pic.setText(DataList.get(position).get("price"));
		holder.tv_contxt.setText(DataList.get(position).get("otype"));
		holder.yundan_id.setText(DataList.get(position).get("billnum"));
		holder.quhuodata.setText(DataList.get(position).get("timestr"));
		holder.nickname.setText(DataList.get(position).get("rnickname"));
		return convertView;
	}

	/**
	 * Caches the child views so each inflated row looks them up only once.
	 */
	class ViewHolder {
		private CircleImageView user_image;
		private TextView nickname;
		private TextView tv_staraddr;
		private TextView tv_endaddr;
		private TextView tv_pic;
		private TextView tv_contxt;
		private TextView quhuodata;
		private TextView yundan_id;
		private TextView bt_qixiao;
		private TextView bt_jiajia;
		private TextView bt_lujing;
		private TextView bt_chongpai;
		private ImageView bustype;
		private TextView rcartype;
		LinearLayout ll_head;
		private ImageView bt_call;
		private ImageView bt_msg;
		private ImageView ischaoshi;
		private TextView pingjia;
	}

	/**
	 * Counts down and writes the remaining time into the TextView given at construction, once per
	 * interval, then writes "已超时" at the end. Nothing runs until start() is called.
	 */
	class TimeCount extends CountDownTimer {
		TextView bt;

		public TimeCount(long millisInFuture, long countDownInterval,
						 TextView bt) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.bt = bt;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt.setText("已超时");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Hours use only the remainder below one day, so whole days drop out, and no part is
			// zero-padded. For example, 3,723,000 ms gives 1 h, 2 min and 3 s, shown as "1:2:3".
			long hours = (millisUntilFinished % (24 * 3600 * 1000))
					/ (1000 * 60 * 60);
			long minutes = (millisUntilFinished % (60 * 60 * 1000))
					/ (1000 * 60);
			long seconds = (millisUntilFinished % (1000 * 60)) / 1000;
			bt.setText(hours + ":" + minutes + ":" + seconds);

		}
	}

}
