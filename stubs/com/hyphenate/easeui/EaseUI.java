/* Stand-in for the Hyphenate EaseUI kit: its chat screens cannot be had here, and the app only
 * initialises it, which does nothing. */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
    }
}
