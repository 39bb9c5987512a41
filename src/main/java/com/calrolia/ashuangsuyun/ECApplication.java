/*
 * Application subclass whose onCreate runs once per process start. It sets up the EaseUI chat
 * layer so friend invitations need confirmation, gives the image loader a default configuration,
 * and initializes the shared TTSUtils speech singleton. A separate path, initEasemob, initializes
 * EMClient directly with fuller options, but only in the process named after the package and only
 * once, tracked by isInit; getAppName supplies that process name.
 */
package com.calrolia.ashuangsuyun;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.calrolia.ashuangsuyun.utils.TTSUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Iterator;
import java.util.List;

/**
 * 环信
 */

public class ECApplication extends Application {
    private Context mContext;
    private boolean isInit = false;



    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initeaseUI();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TTSUtils.getInstance().init(this);
    }


    /**
     * This EaseUI path is the one onCreate runs; invitations are set to need confirmation before
     * EaseUI initializes with these options.
     */
    private void initeaseUI(){
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 初始化

        EaseUI.getInstance().init(this, options);

    }


    /**
     * Returns early when getAppName yields null or a name other than the package name, and when
     * isInit is already set; otherwise it initializes EMClient, turns on debug mode and marks
     * isInit.
     */
    private void initEasemob() {
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process
        // name就立即返回
        if (processAppName == null || !processAppName.equalsIgnoreCase(mContext.getPackageName())) {// 判断进程名，保证只有主进程运行
            return;
        }

        if (isInit) {
            return;
        }
        // 初始化环信SDK
        EMClient.getInstance().init(mContext, initOptions());

        // 设置开启debug模式
        EMClient.getInstance().setDebugMode(true);
        isInit = true;
    }

    /**
     * Turns on auto-login and read and delivery acks, sorts messages by local rather than server
     * time, declines group invitations automatically, keeps messages when leaving a group, and
     * lets a chatroom owner leave.
     */
    private EMOptions initOptions() {
        EMOptions options = new EMOptions();
        options.setAutoLogin(true);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(true);
        options.setSortMessageByServerTime(false);
        options.setAcceptInvitationAlways(false);
        options.setAutoAcceptGroupInvitation(false);
        options.setDeleteMessagesAsExitGroup(false);
        options.allowChatroomOwnerLeave(true);

        return options;
    }

    /**
     * Walks the running app processes and returns the name of the one whose pid matches, or null
     * when none does.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

}
