/*
 * Launches MainActivity under Robolectric against a replacement backend, waits for the order list
 * to load, prints each visible non-empty text in the view tree, and saves a 720×1280 PNG of the
 * window. The server's ports are read back through httpPort and wsPort and written into Dom and
 * AndroidTTSActivity before the activity is built, so that its requests go to that server.
 */
package com.calrolia.ashuangsuyun;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.ReplacementServer;
import com.calrolia.ashuangsuyun.asactivity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: opens the launcher as the host does, against the replacement
 * backend started beside it, prints the texts on screen and writes target/main-activity.png.
 * Run it with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void open() throws Exception {
		ReplacementServer server = ReplacementServer.start("stubs/backend/sample-data.json", 0, 0);
		Dom.ALL_Path = "http://127.0.0.1:" + server.httpPort();
		AndroidTTSActivity.IP_ADDRESS = "127.0.0.1";
		AndroidTTSActivity.PORT = server.wsPort();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView orders = activity.findViewById(R.id.lv_orders);
		// Runs up to 100 rounds of 50 ms, about 5 seconds, idling the main looper so that posted
		// results reach the views. The screenshot is taken whether or not an adapter ever arrived.
		for (int i = 0; i < 100 && orders.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at exactly 720×1280, so its size matches
		// the bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main-activity.png");
		server.stop();
	}

	/**
	 * Walks the tree depth-first in child order. Only each view's own visibility is checked, so a
	 * visible child of a hidden group is still printed. Button labels print too, since buttons are
	 * TextViews.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
