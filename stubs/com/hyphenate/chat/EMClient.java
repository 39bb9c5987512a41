/* Stand-in for the Hyphenate chat SDK's EMClient: the sign-in service cannot be had here. Sign-in
 * succeeds for any non-empty name and password (an empty name fails with INVALID_USER_NAME, an
 * empty password with INVALID_PASSWORD); the client then counts as logged in until logout, which
 * always succeeds. Callbacks come from another thread, as from the real service. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private volatile boolean loggedIn;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debug) {
    }

    public boolean isLoggedInBefore() {
        return loggedIn;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(final String name, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (name == null || name.isEmpty()) {
                    callback.onError(EMError.INVALID_USER_NAME, "username is empty");
                } else if (password == null || password.isEmpty()) {
                    callback.onError(EMError.INVALID_PASSWORD, "password is empty");
                } else {
                    loggedIn = true;
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loggedIn = false;
                callback.onSuccess();
            }
        }).start();
    }
}
