/*
 * Shows a bottom share sheet for a title, text, optional image and target link. Each show call
 * sets the WeChat, QQ and Sina Weibo app keys from string resources. It then puts share_layout
 * into a dialog pinned to the bottom at full width and gives every leaf view of it one click
 * handler. That handler maps the clicked view id to a Umeng platform and starts a ShareAction, or
 * for the sms id copies the text to the clipboard. Every click then closes the dialog.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class Share {

    /**
     * 添加分享
     */
    public static Dialog show(Activity activity, String title, String text, int imageResId, String targetUrl) {
        return show(activity, title, text, new UMImage(activity, imageResId), targetUrl);
    }

    /**
     * 添加分享
     */
    public static Dialog show(Activity activity, String title, String text, String imageUrl, String targetUrl) {
        // A null or empty image URL means the share carries no image.
        return show(activity, title, text, TextUtils.isEmpty(imageUrl) ? null : new UMImage(activity, imageUrl), targetUrl);
    }

    private static Dialog show(final Activity activity, final String title, final String text, final UMImage image, final String targetUrl) {
        // Keys are applied on every show, just before the dialog opens.
        PlatformConfig.setWeixin(activity.getString(R.string.wechat_pay_app_id), activity.getString(R.string.wechat_pay_api_key));
        PlatformConfig.setQQZone(activity.getString(R.string.qq_app_id), activity.getString(R.string.qq_api_key));
        PlatformConfig.setSinaWeibo(activity.getString(R.string.sina_wei_bo_app_id), activity.getString(R.string.sina_wei_bo_api_key));

        // Only errors are shown to the user; results and cancels do nothing.
        final UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };

        // The dialog is shown first and then given share_layout as its content; the listener walk
        // at the end needs that content in the decor view.
        final Dialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).show();

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareAction shareAction = new ShareAction(activity);
                int id = v.getId();
                if (id == R.id.app_share_sina) {
                    shareAction.setPlatform(SHARE_MEDIA.SINA);
                } else if (id == R.id.app_share_wx) {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                } else if (id == R.id.app_share_wx_circle) {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (id == R.id.app_share_qq) {
                    shareAction.setPlatform(SHARE_MEDIA.QQ);
                } else if (id == R.id.app_share_qzone) {
                    shareAction.setPlatform(SHARE_MEDIA.QZONE);
                } else if (id == R.id.app_share_sms) {
                    // Setting null skips the share block. The clipboard text joins the parts
                    // directly: title A, text B and url C give "「A」BC".
                    shareAction = null;
                    ClipboardManager mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("share", "「" + title + "」" + text + targetUrl);
                    mClipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
                if (shareAction != null) {
                    shareAction
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(text)
                            .withTargetUrl(targetUrl);
                    if (image != null) {
                        shareAction.withMedia(image);
                    }
                    // A progress dialog is stored in Umeng's Config.dialog right before share() is
                    // called.
                    Config.dialog = Helper.showProgressDialog(activity);
                    shareAction.share();
                }
                dialog.dismiss();
            }
        };

        dialog.setContentView(R.layout.share_layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes(); // 获取对话框当前的参数值
        // Bottom gravity together with MATCH_PARENT width makes the sheet span the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        setOnClickListener((ViewGroup) dialog.getWindow().getDecorView(), onClickListener);

        return dialog;
    }

    /**
     * 给所有控件添加一个相同的点击事件
     */
    private static void setOnClickListener(ViewGroup viewGroup, View.OnClickListener onClickListener) {
        // Recurses into nested groups and sets the listener only on leaf views, so containers get
        // no click handler of their own.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                setOnClickListener((ViewGroup) childView, onClickListener);
            } else {
                childView.setOnClickListener(onClickListener);
            }
        }
    }
}
