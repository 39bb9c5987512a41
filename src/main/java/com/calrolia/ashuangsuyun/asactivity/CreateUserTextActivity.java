/*
 * Shows the user agreement layout. The back image button only finishes the activity, which returns
 * to whichever screen started it, with no result set.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrolia.ashuangsuyun.R;

/**
 * 用户协议
 */
public class CreateUserTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createuser_text);
		ImageView btnBack = (ImageView) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
