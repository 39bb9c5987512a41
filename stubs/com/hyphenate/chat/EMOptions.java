/* Stand-in for the Hyphenate chat SDK's EMOptions: chat settings. The stand-in EMClient has no
 * chat service to configure, so every setting is accepted and ignored. */
package com.hyphenate.chat;

public class EMOptions {

    public EMOptions() {
    }

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoLogin(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setSortMessageByServerTime(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }
}
