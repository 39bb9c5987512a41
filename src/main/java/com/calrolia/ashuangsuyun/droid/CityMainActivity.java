/*
 * Lists the names from the cities string array and returns the tapped one as the string extra
 * "result" with RESULT_OK. The back button finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.calrolia.ashuangsuyun.droid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrolia.ashuangsuyun.R;

/**
 * 选择城市，结果放在 "result" 中返回
 */
public class CityMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citymain);
		ImageView btnBack = (ImageView) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Declared final so the click listener below can read it.
		final String[] cities = getResources().getStringArray(R.array.cities);
		ListView lvCity = (ListView) findViewById(R.id.lv_city);
		lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same array the adapter shows, so the returned name is
				// the tapped row's text. In the address tests, position 2 comes back as 广州.
				setResult(RESULT_OK, new Intent().putExtra("result", cities[position]));
				finish();
			}
		});
	}
}
