/*
 * Splash-screen base: onCreate registers the distribution channel with two analytics services and
 * then, after getDelayTime milliseconds, calls the subclass's switchTohomePage. Pressing back
 * before the delay ends sets exit, which cancels the hand-off while the default back handling
 * still runs.
 */
package com.cymemex.eboxlibrary;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.avos.avoscloud.AVAnalytics;
import com.baidu.mobstat.StatService;
import com.cymemex.eboxlibrary.util.ZipUtil;

/**
 * 启动页基类：设置统计渠道，延时后跳转主页
 */
public abstract class WelcomeBaseActivity extends BaseActivity {

    boolean exit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChannel();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                updateOrNext();
            }
        }, getDelayTime());
    }

    protected long getDelayTime(){
        // 700 ms by default; subclasses override it to change how long the splash stays.
        return 700L;
    }

    private void updateOrNext() {
        if (!exit) {
            switchTohomePage();
        }
    }

    public abstract void switchTohomePage();


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read once per process from ZipUtil.getComment and cached across launches of this activity,
     * falling back to ebox when empty.
     */
    private static String channel;

    public void setChannel() {
        if (channel == null) {
            channel = ZipUtil.getComment(this);
            if (TextUtils.isEmpty(channel)) {
                channel = "ebox";
            }
        }
        //百度统计
        StatService.setAppChannel(this, channel, true);
        //leanCloud
        AVAnalytics.setAppChannel(channel);
        AVAnalytics.onEvent(this.context, "setAppChannel", channel);
    }

}
