/* Stand-in for the Android support library's AppCompatActivity: the library cannot be had here,
 * and the app uses nothing of it beyond being an Activity. */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
