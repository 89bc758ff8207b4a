/*
 * Lets a courier submit or, in edit mode, revise an identity application made of several photos
 * and an express company. onCreate gathers the layout's RoundedImageViews into a list and, when
 * the intent carries a VerifyInfo, shows the rejection reasons and preloads the earlier images.
 * Photo results arrive through onActivityResult, and the company arrives as an EventBus event;
 * each of these re-runs checkCommitEnable. Commit uploads the images first and then sends the
 * applyCourier request. On success the action layout is replaced by the tip layout, and the picked
 * photos and company survive recreation through the saved state.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cymemex.eboxcourier.data.ExpressCompany;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.AdActivity;
import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.SimpleWebPage;
import com.cymemex.eboxlibrary.base.ImageCaptureStarter;
import com.cymemex.eboxlibrary.base.OnUploadCompleteListener;
import com.cymemex.eboxlibrary.data.CommonImageUploadUtil;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.VerifyInfo;
import com.cymemex.eboxlibrary.util.ImageCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CommitIdCardActivity extends IBaseActivity {
    public static final String TAG_CHOOSE_COMPANY = "choose_company";
    /**
     * Holds a capture status per image view, which selection, upload, restore and getCommitData
     * all read, so every step must use the same view objects.
     */
    ImageCaptureStarter imageCaptureStarter = new ImageCaptureStarter(this);
    TextView company;
    /**
     * Filled in depth-first layout order, and showVerifyInfo pairs index i with the i-th id,
     * reason and VerifyInfo image, so the layout order has to match that order.
     */
    List<RoundedImageView> list;
    View commit, actionLayout, tipLayout;
    boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_info_upload);
        // Defaults to false when the intent carries no such extra.
        this.editMode = XIntent.readSerializableExtra(this, Boolean.class, false);
        if (editMode) {
            findViewById(R.id.stepLayout, true);
            setTitle("修改认证资料");
        }
        company = (TextView) findViewById(R.id.textViewCompany);
        commit = findViewById(R.id.buttonCommit);
        actionLayout = findViewById(R.id.actionLayout);
        tipLayout = findViewById(R.id.tipLayout);

        list = new ArrayList<>();
        // Must run before showVerifyInfo, because setImage indexes into this list.
        initRoundedImageView((ViewGroup) findViewById(R.id.contentLayout));
        // Registration lets updateCompany receive the company event; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        showVerifyInfo();
    }

    VerifyInfo verifyInfo;

    /**
     * A slot with no reason keeps its old URL marked as uploaded, which already counts as an image
     * for checkCommitEnable; a slot with a reason shows the old picture but leaves it unmarked, so
     * a new photo is needed before commit can be enabled.
     */
    void showVerifyInfo() {
        int[] ids = new int[]{
                R.id.textViewErrorMsgCard,
                R.id.textViewErrorMsgHoldCar,
                R.id.textViewErrorMsgExpress,
        };
        // Without VerifyInfo (a first application) every reason view is handled in the else branch
        // and no image is preloaded.
        this.verifyInfo = XIntent.readSerializableExtra(this, VerifyInfo.class);
        if (verifyInfo != null) {
            Handler handler = new Handler();
            String[] tips = {
                    verifyInfo.reason_id,
                    verifyInfo.reason_image,
                    verifyInfo.reason_express,
            };
            for (int i = 0; i < ids.length; i++) {
                if (TextUtils.isEmpty(tips[i])) {
                    findViewById(ids[i], true);
                    setImage(handler, "", i, false);
                } else {
                    XCommon.setText(this, ids[i], tips[i]);
                    setImage(handler, "", i, true);
                }
            }

        } else for (int id : ids) findViewById(id, true);
    }

    /**
     * urlAddon only changes the displayed address; the uploaded URL is recorded without it, and
     * only when cleanFileData is false.
     */
    void setImage(Handler handler, String urlAddon, int index, boolean cleanFileData) {
        String url = verifyInfo.getImages().get(index);
        RoundedImageView imageView = list.get(index);
        FrescoConfig.setImageBitmap(handler, imageView, url + urlAddon);
        if (!cleanFileData) imageCaptureStarter.getStatus(imageView).setUploadedUrl(url);
    }

    /**
     * Recurses into nested groups so that image views at any depth are collected.
     */
    void initRoundedImageView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) initRoundedImageView((ViewGroup) view);
            else if (view instanceof RoundedImageView) list.add((RoundedImageView) view);
        }
    }

    /**
     * Returns early while any image is missing (neither picked nor kept as uploaded), leaving the
     * button state as it was; otherwise the button is enabled only when a company is shown.
     */
    protected void checkCommitEnable() {
        for (RoundedImageView view : list)
            if (!imageCaptureStarter.getStatus(view).hasImage() && !imageCaptureStarter.getStatus(view).isUploaded())
                return;
        boolean enable = !Helper.isEmpty(company);
        commit.setEnabled(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are passed to ImageCapture, while super still gets every result.
        if (resultCode == Activity.RESULT_OK) {
            boolean isGet = ImageCapture.onActivityResult(imageCaptureStarter, requestCode, resultCode, data);
            if (isGet) checkCommitEnable();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every image view and the company view need a tag, which becomes the request key. The values
     * are uploaded URLs, so this is only called after the upload callback reports success.
     */
    Map<String, String> getCommitData() {
        Map<String, String> map = new HashMap<>();
        for (RoundedImageView imageView : list) {
            String key = imageView.getTag().toString();
            String value = imageCaptureStarter.getStatus(imageView).getUploadedUrl();
            map.put(key, value);
        }
        String key = company.getTag().toString();
        String value = companyItem.getCompanyNo();
        map.put(key, value);
        return map;
    }

    public void commit(View view) {
        Helper.showProgressDialog(context);
        // uploadApplyInfo runs only when the callback reports done; otherwise nothing more happens
        // here.
        CommonImageUploadUtil.upload(imageCaptureStarter, 3, new OnUploadCompleteListener() {
            @Override
            public void onUploadCompleted(boolean done) {
                if (done) uploadApplyInfo();
            }
        });
    }

    void uploadApplyInfo() {
        sendRequest(HttpCommand.applyCourier, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                // After a successful request the form is hidden and the tip is shown; in edit mode
                // the tip text inside it is hidden too.
                Helper.gone(actionLayout);
                Helper.show(tipLayout);
                if (editMode)
                    tipLayout.findViewById(R.id.textViewTip).setVisibility(View.GONE);
                return false;
            }
        }, getCommitData());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the tip layout is showing, Back opens LoginActivity and the key is consumed instead
        // of taking the default action.
        if (keyCode == KeyEvent.KEYCODE_BACK && tipLayout.isShown()) {
            startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ExpressCompany companyItem;

    public void chooseCompany(View view) {
        startActivity(new Intent(context, ExpressCompanyChooseActivity.class));
    }

    @Subscriber(tag = TAG_CHOOSE_COMPANY)
    void updateCompany(ExpressCompany item) {
        // A null item is ignored, which covers restoring a state that was saved before any company
        // was chosen.
        if (item != null) {
            this.companyItem = item;
            company.setText(item.getName());
            checkCommitEnable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void selectImage(View view) {
        ImageCapture.capture(imageCaptureStarter, view);
    }

    public void showEboxCourierBook(View view) {
        AdActivity.start(context, new SimpleWebPage(getString(R.string.courier_book_title), HttpCommand.courierBook.getUrl()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageCaptureStarter.onRestoreInstanceState(savedInstanceState);
        // Reads the company that onSaveInstanceState wrote and routes it through updateCompany so
        // the label and button state are rebuilt.
        this.companyItem = XIntent.readSerializableExtra(new XIntent(savedInstanceState), ExpressCompany.class);
        updateCompany(companyItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        imageCaptureStarter.onSaveInstanceState(outState);
        XIntent.putSerializableExtra(outState, companyItem);
        super.onSaveInstanceState(outState);
    }
}
