/*
 * User center screen: shows the stored mobile number and account amounts that are re-fetched each
 * time onShown runs. All text entries share one onClick switch that opens the matching screen or
 * action, or logs out. Photo changes go through UserPhotoUtil, which uploads with uploadPhoto and
 * mirrors the new photo into the host activity's main avatar. A version panel lets the server host
 * be switched and saved. The image-capture starter's state is saved and restored with the
 * fragment's instance state.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseFragment;
import com.cymemex.eboxlibrary.AdActivity;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.ServiceAgreementActivity;
import com.cymemex.eboxlibrary.SimpleWebPage;
import com.cymemex.eboxlibrary.base.ImageCaptureStarter;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.Share;
import com.cymemex.eboxlibrary.util.UserPhotoUtil;
import com.cymemex.eboxlibrary.util.VersionInfoPanel;

public class UserFragment extends IBaseFragment implements View.OnClickListener {
    /**
     * Created along with the fragment; onActivityResult and the state callbacks below all go
     * through this same instance.
     */
    ImageCaptureStarter imageCaptureStarter = new ImageCaptureStarter(this, false);
    UserPhotoUtil userPhotoUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_us_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The anonymous subclass's field calls getActivity() when the object is constructed, so
        // this runs in onActivityCreated. onPhotoChanged then shows each new photo in that main
        // view.
        userPhotoUtil = new UserPhotoUtil(imageCaptureStarter, R.id.imageViewPhotoUserCenter, HttpCommand.uploadPhoto, "avatar_img") {
            SimpleDraweeView view = (SimpleDraweeView) UserFragment.this.getActivity().findViewById(R.id.imageViewPhotoMain);

            @Override
            public void onPhotoChanged(String photo) {
                showPhoto(view, photo);
            }
        };
        XCommon.setText(contentView, R.id.textViewPhone, Common.getMobile(context));
        // When isBanding() is false, the branch entry is hidden and the verify button gets another
        // background.
        if (!Common.getSettings(context).getLoginResponse().isBanding()) {
            findViewById(R.id.textViewBranch, true);
            findViewById(R.id.textViewVerify).setBackgroundResource(R.drawable.selector_main_button_rectangle_user_center_two);
        }

        // Every TextView descendant gets this listener; ids missing from the switch in onClick do
        // nothing. It runs before the version panel is inflated, so the panel keeps its own
        // listener.
        initOnClickEvent((ViewGroup) contentView);
        VersionInfoPanel.show(context, HttpCommand.login, findViewById(R.id.viewStubVersion), HttpCommand.HOST_LIST, new VersionInfoPanel.HostSetter() {
            @Override
            public void setHost(String host) {
                // The chosen host is applied to HttpCommand immediately and also saved to
                // settings.
                HttpCommand.setHost(host);
                Common.getSettings(context).save(host);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to userPhotoUtil together with the starter that launched the
        // capture.
        userPhotoUtil.onActivityResult(imageCaptureStarter, requestCode, resultCode, data);
    }

    /**
     * Walks the view tree depth-first. A TextView gets the listener and is not searched further;
     * any other ViewGroup is searched recursively. Buttons and EditTexts are TextView subclasses,
     * so they get the listener as well.
     */
    void initOnClickEvent(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(this);
            } else if (view instanceof ViewGroup) {
                initOnClickEvent((ViewGroup) view);
            }
        }
    }

    /**
     * Shape of the account response. Helper.parseResponse fills these amounts, and onShown writes
     * them into three text views.
     */
    class Data implements KeepFiled {
        public float balance;
        public float red_envelope;
        public float store_money;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Sent every time the fragment is shown, so the amounts refresh on each visit.
        BaseActivity.sendRequest(context, HttpCommand.account, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                Data data = Helper.parseResponse(packet, Data.class);
                XCommon.setTextWithFormat(contentView, R.id.user_center_middle_balance_tv, data.balance);
                XCommon.setTextWithFormat(contentView, R.id.textViewStoreMoney, data.store_money);
                XCommon.setTextWithFormat(contentView, R.id.user_center_middle_wallet_tv, data.red_envelope);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewRecharge://充值
                startActivity(new Intent(context, RechargeActivity.class));
                break;
            case R.id.textViewMoneyOut://提现
                WithdrawDepositActivity.start(context);
                break;
            case R.id.textViewVerify://认证
                startActivity(new Intent(context, CourierApplyInfoActivity.class));
                break;
            case R.id.textViewBranch://加盟
                startActivity(new Intent(context, BranchInfoActivity.class));
                break;
            case R.id.textViewEboxCourierBook://快递员手册
                AdActivity.start(context, new SimpleWebPage(getString(R.string.courier_book_title), HttpCommand.courierBook.getUrl()));
                break;
            case R.id.textViewMarket://应用市场好评
                CommonBase.evaluateFroApp(getActivity(), getString(R.string.app_name));
                break;
            case R.id.textViewShare://与好友分享
                Share.show(getActivity(), getString(R.string.app_name),
                        "快件投递不用愁，下载“易泊快递员”APP吧！预约EBOX随时投！", R.drawable.ic_launcher, "http://share.example/a");
                break;
            case R.id.textViewAboutVersion://关于版本信息
                startActivity(new Intent(context, AboutVersionActivity.class));
                break;
            case R.id.textViewServiceAgreement://服务协议
                startActivity(new Intent(context, ServiceAgreementActivity.class));
                break;
            case R.id.textViewLogout://注销
                // The dialog closes for either button. Only the positive button logs out, opens
                // LoginActivity and finishes the host activity, so back does not return to the
                // user center.
                CommonBase.showDecisionDialog(context, getString(R.string.confirm_logout_message),
                        "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Common.getSettings(context).logout();
                            startActivity(new Intent(context, LoginActivity.class));
                            getActivity().finish();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The starter's state is written before super saves the rest. onViewStateRestored reads it
        // back after the views have been restored.
        imageCaptureStarter.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        imageCaptureStarter.onRestoreInstanceState(savedInstanceState);
    }
}
