/*
 * Shows the exit layout as a plain screen. Its single button closes the screen with finish() and
 * never sets a result.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrolia.ashuangsuyun.R;

/**
 * 提示对话框（dialog主题）
 */
public class Exit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		Button btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
