/* Stand-in for the Hyphenate chat SDK's EMChatManager: there are no stored conversations here,
 * so loading them does nothing. */
package com.hyphenate.chat;

public class EMChatManager {

    EMChatManager() {
    }

    public void loadAllConversations() {
    }
}
