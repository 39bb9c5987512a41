package com.calrolia.ashuangsuyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calrolia.ashuangsuyun.asactivity.CreateUserActivity;
import com.calrolia.ashuangsuyun.asactivity.MainActivity;
import com.calrolia.ashuangsuyun.asactivity.ManageAddrsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends BackendTestBase {

	@Test
	public void startOpensTheLauncherWithItsButtons() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView orders = activity.findViewById(R.id.lv_orders);
		waitFor(() -> orders.getAdapter() != null);

		activity.findViewById(R.id.bt_tingdan).performClick();
		assertEquals(AndroidTTSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.bt_zhuce).performClick();
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateUserActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("0", register.getStringExtra("ZC_Type"));
		activity.findViewById(R.id.bt_dizhi).performClick();
		assertEquals(ManageAddrsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
