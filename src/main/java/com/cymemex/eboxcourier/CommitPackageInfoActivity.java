/*
 * Records one package handed in at a provider and submits it, by way of a package number,
 * recipient phone, optional cash-on-delivery amount, optional photo and a custom number. The
 * provider comes from the intent. For an Ebox provider, an ApplyCabinetActivity helper handles
 * cabinet choice, and choosing a cabinet starts a three-minute countdown that clears the choice
 * when it runs out. For other providers a custom-number field is filled by incrementing the last
 * saved value. On commit the money is parsed and the photo, if any, is uploaded. Ebox stores then
 * check for merging before commitStore, while others go straight to bookDeliver. A success dialog
 * resets the form for the next package or leaves for MainActivity.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.CheckMerge;
import com.cymemex.eboxcourier.data.EboxStatus;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreCommit;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.base.ImageCaptureStarter;
import com.cymemex.eboxlibrary.base.OnUploadCompleteListener;
import com.cymemex.eboxlibrary.data.CommonImageUploadUtil;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.CountdownHelper;
import com.cymemex.eboxlibrary.util.ImageCapture;
import com.cymemex.eboxlibrary.util.ImageCaptureStatus;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;

public class CommitPackageInfoActivity extends IBaseActivity {
    EditText code, phone, money, customNum;
    ImageView photo;
    View commit;
    ISimpleProviderInfo providerInfo;
    StoreCommit storeCommit;
    TextView timeRemain;
    ApplyCabinetActivity applyCabinet;
    CountdownHelper countdownHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewOnly(R.layout.commit_package_info_layout);

        providerInfo = XIntent.readSerializableExtra(this, ISimpleProviderInfo.class);
        // Uses the StoreCommit from the intent if present, otherwise builds one from the provider.
        storeCommit = XIntent.readSerializableExtra(this, StoreCommit.class, new StoreCommit(providerInfo));

        // Assumes the intent carries a provider, since providerInfo is read here without a null
        // check.
        XCommon.setText(this, R.id.textViewProviderAddress, providerInfo.getProviderName());
        timeRemain = (TextView) findViewById(R.id.textViewTimeoutCount, true);
        code = (EditText) findViewById(R.id.editTextPackageNumber);
        phone = (EditText) findViewById(R.id.editTextPhone);
        // Both the package number and the phone re-check the commit button after every edit.
        Helper.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkCommitEnable();
            }
        }, code, phone);
        photo = (ImageView) findViewById(R.id.imageViewPhoto);
        commit = findViewById(R.id.buttonCommit);
        money = (EditText) findViewById(R.id.editTextMoney);
        customNum = (EditText) findViewById(R.id.editTextCustomNum);

        Helper.gone(findViewById(R.id.progressBar), !providerInfo.isEbox());
        Helper.gone(findViewById(R.id.cabinetTypeLayout), !providerInfo.isEbox());
        if (providerInfo.isEbox()) {
            // The anonymous subclass ties cabinet selection to startCountDown.
            applyCabinet = new ApplyCabinetActivity(this, providerInfo, this.storeCommit) {
                @Override
                public void onCabinetSelected() {
                    startCountDown();
                }
            };
            // Runs only on first creation; after recreation onRestoreInstanceState restores
            // eboxStatus and calls initCabinetType itself.
            if (isJustCreate(savedInstanceState))
                applyCabinet.initCabinetType();
        }
        Helper.gone(customNum, providerInfo.isEbox());
        // Skipped on recreation so that the restored field values are not wiped.
        if (isJustCreate(savedInstanceState))
            reset();
    }

    boolean isJustCreate(Bundle savedInstanceState) {
        return savedInstanceState == null;
    }

    /**
     * Prepares the form for the next package. It advances the custom number, clears the inputs,
     * disables commit and resets the photo status. storeCommit.image is cleared so an earlier
     * photo URL is not sent again.
     */
    void reset() {
        increaseCustomNum();
        code.setText("");
        phone.setText("");
        money.setText("");
        Helper.setInputMethod(this, code);
        commit.setEnabled(false);
        photo.setImageResource(R.drawable.express_img_choose);
        imageCaptureStarter.getStatus(photo).reset();
        storeCommit.image = "";
    }

    void startCountDown() {
        Helper.show(timeRemain);
        timeRemain.setText("");
        // 3 × 60 × 1000 = 180000 ms.
        final long totalTime = 3 * 60 * 1000;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // GMT makes a millisecond duration format as plain minutes and seconds, with no local
        // offset; for example 125000 shows "02:05".
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Cancels any running countdown so that only one updates timeRemain.
        if (countdownHelper != null) countdownHelper.cancel();

        long now = System.currentTimeMillis();
        // Time already used since the stored start is subtracted. For example, a start 60 s ago
        // leaves 120000 ms.
        long remain = totalTime - (now - applyCabinet.eboxStatus.startCountDownTime);

        checkCommitEnable();
        countdownHelper = new CountdownHelper(remain, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeRemain.setText(dateFormat.format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Shows 00:00, then unchecks the cabinet, so checkCommitEnable disables commit for
                // an Ebox store.
                onTick(0);
                applyCabinet.cabinetType.clearCheck();
                checkCommitEnable();
                Helper.showDialog(context, getString(R.string.cabinet_order_timeout));
            }
        };
        countdownHelper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHelper != null) countdownHelper.cancel();
    }

    /**
     * Although static, it casts its argument to CommitPackageInfoActivity, so only that activity
     * may be passed. A non-empty custom number is saved to settings, where getIncrease later reads
     * it. The positive button resets for the next package, and any other button opens
     * MainActivity. The countdown is stopped as soon as the dialog appears, and the dialog cannot
     * be cancelled.
     */
    public static void orderSuccessDialog(final Activity commitPackageInfoActivity, @NonNull ISimpleProviderInfo item) {
        Dialog dialog = CommonBase.showDecisionDialog(commitPackageInfoActivity, R.layout.store_package_success_layout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CommitPackageInfoActivity activity = (CommitPackageInfoActivity) commitPackageInfoActivity;
                Helper.setInputMethod(activity);
                String customValue = activity.customNum.getText().toString();
                if (!customValue.isEmpty()) Helper.updateSettings(activity, activity.customNum, customValue);
                if (which == DialogInterface.BUTTON_POSITIVE)
                    activity.reset();
                else commitPackageInfoActivity.startActivity(new Intent(commitPackageInfoActivity, MainActivity.class));
            }
        });
        CommitPackageInfoActivity activity = (CommitPackageInfoActivity) commitPackageInfoActivity;
        activity.resetCountdown();
        dialog.setCancelable(false);
    }

    void resetCountdown() {
        // Acts only once a countdown has been created, so a non-Ebox store never touches
        // applyCabinet here.
        if (countdownHelper != null) {
            Helper.gone(timeRemain);
            countdownHelper.cancel();
            applyCabinet.cabinetType.clearCheck();
        }
    }

    @Override
    public void backKey(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result;
        // Back always finishes this screen; the key is read from the event rather than from
        // keyCode.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else result = super.onKeyDown(keyCode, event);
        return result;
    }

    ImageCaptureStarter imageCaptureStarter = new ImageCaptureStarter(this);

    public void commit(View view) {
        storeCommit.fetcher_mobile = phone.getText().toString();
        storeCommit.express_no = code.getText().toString();
        // An empty amount means 0, and an amount that cannot be parsed shows a toast and stops the
        // commit before anything is uploaded; for example "12.5" becomes 12.5.
        try {
            String moneyString = money.getText().toString().trim();
            storeCommit.to_pay = moneyString.isEmpty() ? 0 : Float.parseFloat(moneyString);
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.error_carry_reward), Toast.LENGTH_SHORT).show();
            return;
        }
        final ImageCaptureStatus status = imageCaptureStarter.getStatus(photo);
        // With a photo, the commit continues only after a successful upload has set
        // storeCommit.image; without one, image stays as reset left it.
        if (status.hasImage())
            CommonImageUploadUtil.upload(imageCaptureStarter, 1, new OnUploadCompleteListener() {
                @Override
                public void onUploadCompleted(boolean upload) {
                    if (upload) {
                        storeCommit.image = status.getUploadedUrl();
                        startCommit();
                    }
                }
            });
        else startCommit();
    }

    void startCommit() {
        if (storeCommit.isEbox()) {
            sendRequest(HttpCommand.checkCombine, new OnResponseListener(context) {
                @Override
                public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                    CheckMerge checkMerge = Helper.parseResponse(packet, CheckMerge.class);
                    boolean breakEvent = true;
                    // A merge candidate opens CombinePackageActivity with the candidates instead
                    // of storing; otherwise the package is stored directly through commitStore.
                    if (checkMerge.can_merge == 1) {
                        CombinePackageActivity.start(CommitPackageInfoActivity.this, checkMerge.can_merge_list, storeCommit, providerInfo);
                        breakEvent = false;
                    } else {
                        commitStore(HttpCommand.commitStore);
                    }
                    return breakEvent;
                }
            }, storeCommit.checkCombineRequestData());
        } else {
            // A store that is not an Ebox books a delivery instead of storing into a cabinet.
            commitStore(HttpCommand.bookDeliver);
        }
    }

    void commitStore(HttpCommand commit) {
        Map<String, String> map = storeCommit.toMap();
        String custom = customNum.getText().toString();
        // The custom number must be empty or end in a digit: "A12" is sent, while "12A" only shows
        // a toast and sends no request.
        if (custom.isEmpty() || isNumber(custom.charAt(custom.length() - 1))) {
            map.put("custom_id", custom);
            sendRequest(commit, new OnResponseListener(context) {
                @Override
                public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                    orderSuccessDialog(CommitPackageInfoActivity.this, providerInfo);
                    return false;
                }
            }, map);
        } else {
            Toast.makeText(context, "自定义编号须以数字结尾", Toast.LENGTH_SHORT).show();
        }
    }

    void checkCommitEnable() {
        // Commit needs the package-number check on code and a valid mobile number; an Ebox store
        // also needs a checked cabinet, where -1 means none.
        boolean enable = !Helper.isEmpty(6, code) && Helper.isMobileNO(phone);
        if (providerInfo.isEbox()) {
            enable = enable && applyCabinet.cabinetType.getCheckedRadioButtonId() != -1;
        }
        commit.setEnabled(enable);
    }

    void increaseCustomNum() {
        if (!providerInfo.isEbox()) customNum.setText(getIncrease());
    }

    public String getIncrease() {
        // Reads the value saved by the success dialog under the customNum view; with nothing
        // saved, the field starts empty.
        String customValue = Helper.getSettings(this, customNum, null);
        if (!TextUtils.isEmpty(customValue)) {
            return getIncrease(customValue, 6);
        }
        return "";
    }

    boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }

    // Increments the trailing number of customValue, keeping leading zeros and trimming the number to fit limitLength
    public String getIncrease(String customValue, int limitLength) {
        // Scans back from the end over digits; index ends at the first trailing digit, or equals
        // the length when there is none, which returns "".
        int index = customValue.length() - 1;
        while (index >= 0 && isNumber(customValue.charAt(index))) {
            index--;
        }
        index++;
        if (index != customValue.length()) {
            String prefix = customValue.substring(0, index);
            String digits = customValue.substring(index);
            try {
                int number = Integer.parseInt(digits) + 1;
                int limit = limitLength - prefix.length();
                String newStr;
                // A leading zero keeps the old width: "AB09" gives "10" padded to 2, so "AB10",
                // and "0099" gives "0100".
                if (digits.startsWith("0")) {
                    newStr = String.format("%0" + digits.length() + "d", number);
                } else {
                    newStr = String.valueOf(number);
                }
                // Overflow keeps the rightmost digits that fit: "AB99999" with 6 gives 100000,
                // limit 4 and excess 2, so "AB0000". Digits too large for an int fail parsing and
                // return "".
                int excess = newStr.length() - limit;
                if (excess > 0) newStr = newStr.substring(excess);
                return prefix + newStr;
            } catch (Exception ignored) {
            }
        }
        return "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes this activity's request codes so ImageCapture recognises its own results;
        // anything else falls through to the switch.
        boolean captured = ImageCapture.onActivityResult(imageCaptureStarter,
                requestCode, resultCode, data, REQUEST_TAKE_PHOTO, REQUEST_PICK_IMAGE);
        if (captured) checkCommitEnable();
        else switch (requestCode) {
            case EXPRESS_INFO_UPLOAD_CODE: {
                // A scan result replaces the package number and puts the cursor at the end.
                if (resultCode == Activity.RESULT_OK) {
                    String resultString = XIntent.readSerializableExtra(data, String.class);
                    code.setText(resultString);
                    code.setSelection(code.length());
                    checkCommitEnable();
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context, "扫描取消", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Kept different from REQUEST_TAKE_PHOTO and REQUEST_PICK_IMAGE so that scan results reach the
     * switch.
     */
    private final int EXPRESS_INFO_UPLOAD_CODE = 102;

    public void toScan(View view) {
        CourierScanActivity.confirmOneCode(this, EXPRESS_INFO_UPLOAD_CODE);
    }

    public void moneyTip(View view) {
        Helper.showDialog(context, "到付件请输入到付金额\n用户取件后将自动存入您的账户\n非到付件请清空");
    }

    public final int REQUEST_TAKE_PHOTO = 1;
    public final int REQUEST_PICK_IMAGE = 2;

    public void selectImage(View view) {
        ImageCapture.capture(imageCaptureStarter, view, REQUEST_TAKE_PHOTO, REQUEST_PICK_IMAGE);
    }

    public void showEboxOnMap(View view) {
        ProviderInfoActivity.show(context, providerInfo.getProviderId(), false);
    }

    public void togglePackageImage(View view) {
        Helper.setInputMethod(this);
        CheckBox fold = (CheckBox) view;
        Helper.gone(photo, fold.isChecked());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageCaptureStarter.onRestoreInstanceState(savedInstanceState);
        XIntent intent = new XIntent(savedInstanceState);
        // Indices 0, 1 and 2 follow the order written in onSaveInstanceState, and each defaults to
        // "".
        String packageNumber = XIntent.readSerializableExtra(intent, String.class, 0, "");
        String payMoney = XIntent.readSerializableExtra(intent, String.class, 1, "");
        String tel = XIntent.readSerializableExtra(intent, String.class, 2, "");
        code.setText(packageNumber);
        money.setText(payMoney);
        phone.setText(tel);
        if (providerInfo.isEbox()) {
            // eboxStatus carries startCountDownTime, so it must be restored before initCabinetType
            // rebuilds the cabinet choice.
            applyCabinet.eboxStatus = XIntent.readSerializableExtra(intent, EboxStatus.class);
            applyCabinet.initCabinetType();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        {
            imageCaptureStarter.onSaveInstanceState(outState);
            String packageNumber = code.getText().toString();
            String payMoney = money.getText().toString();
            String tel = phone.getText().toString();
            if (providerInfo.isEbox()) {
                // The argument order fixes the indices that onRestoreInstanceState reads back.
                XIntent.putSerializableExtra(outState, packageNumber, payMoney, tel, applyCabinet.eboxStatus);
            } else {
                XIntent.putSerializableExtra(outState, packageNumber, payMoney, tel);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
