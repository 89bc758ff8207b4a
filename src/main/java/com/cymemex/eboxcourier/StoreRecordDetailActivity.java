/*
 * Shows the detail screen for one stored package record passed in the launching intent: status,
 * timeline, image, tracking numbers, pickup phone and fees. While the package is in the to-store
 * state, a countdown runs and the screen switches to a timeout tip when it ends. Each action sends
 * an HTTP command through sendRequest: cancel, hide expired, resend notices, change the pickup
 * phone, or deliver. Most success handlers show a confirmation dialog, and closing it posts
 * StorePackageId(-1) on the default EventBus. storeRecord is set in onCreate before init and read
 * by every handler; countdownHelper is shared with onDestroy so the timer stops with the screen.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreRecord;
import com.cymemex.eboxcourier.data.StoreRecordRequestData;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.PackageBigImagesActivity;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.PacakgeStatusDate;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.StorePackageId;
import com.cymemex.eboxlibrary.util.CountdownHelper;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.simple.eventbus.EventBus;

public class StoreRecordDetailActivity extends IBaseActivity {
    private StoreRecord storeRecord;
    /**
     * Free cancellations left this month, shown in the cancel confirmation; it is 0 when the
     * intent carries no Integer extra.
     */
    int freeCount;
    /**
     * Its checked state means the tracking numbers are folded to a single line.
     */
    CheckBox packageNumberFold;
    TextView packageNumber;
    View statusInfoLayout;
    /**
     * Kept as a field so a running timer can be cancelled before a new one starts and again in
     * onDestroy.
     */
    CountdownHelper countdownHelper;

    /**
     * Passes the record and count as intent extras; onCreate reads them back by type, so both must
     * keep these types.
     */
    public static void start(Context context, StoreRecord sr, int freeCount) {
        XIntent.startActivity(context, StoreRecordDetailActivity.class, sr, freeCount);
    }

    /**
     * Re-fetches one record by querying page 1 with page size 1, filtered by terminal and package
     * id, so the list should hold only that package.
     */
    private static void start(Context context, String terminal_id, int package_id, final int freeCount) {
        StoreRecordRequestData data = new StoreRecordRequestData();
        data.package_type = 1;
        data.child_type = 0;
        data.key_word = "";
        data.page_size = 1;
        data.page = 1;
        Map<String, String> params = data.toMap();
        params.put("terminal_id", terminal_id);
        params.put("package_id", String.valueOf(package_id));
        sendRequest(context, HttpCommand.storeRecordList, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                StoreRecord.DataResponse response = Helper.parseResponse(packet, StoreRecord.DataResponse.class);
                // A new detail screen opens only when exactly one record comes back; with zero or
                // several, none opens.
                if (response.package_list.size() == 1)
                    start(context, response.package_list.get(0), freeCount);
                // The calling detail screen is finished whether or not a replacement opened, so an
                // empty result simply closes it.
                if (context instanceof StoreRecordDetailActivity) {
                    Activity activity=(Activity)context;
                    activity.finish();
                }
                return false;
            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_record_detail_layout);
        // Both reads must precede init, because every init step dereferences storeRecord.
        storeRecord = XIntent.readSerializableExtra(this, StoreRecord.class);
        freeCount = XIntent.readSerializableExtra(this, Integer.class, 0);
        init();
    }

    void init() {
        // The status bar is built first because the countdown needs its TextView to append the
        // timeout tip later.
        startCountDown(initPackageStatusBar(), storeRecord.getPackageStatus());
        XCommon.setText(this, R.id.textViewProviderAddress, storeRecord.getProviderName());
        initPackageImages();
        // The flag passed here is true only for a non-empty custom id on a record that is not an
        // ebox one.
        XCommon.setTextWithFormat(this, R.id.textViewCustomNum, storeRecord.custom_id,
                !TextUtils.isEmpty(storeRecord.custom_id) && !storeRecord.isEbox()
        );
        initPackageNumbers();
        XCommon.setTextWithFormat(this, R.id.textViewPhone, storeRecord.fetcher_mobile);
        // The flag is true only when to_pay is positive.
        XCommon.setTextWithFormat(this, R.id.textViewReward, storeRecord.to_pay, storeRecord.to_pay > 0);
        XCommon.setTextWithFormat(this, R.id.textViewMoney, storeRecord.pay_money);
        initCommitButton(storeRecord.getPackageStatus());
    }

    void initPackageImages() {
        String url = storeRecord.getOneImage();
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.imageView);
        // isEmpty is called directly, so getOneImage has to return a non-null string.
        if (url.isEmpty()) {
            FrescoConfig.setPlaceHolder(context, draweeView, storeRecord.isCombinePackage()
                    ? R.drawable.default_package_icon_multiple
                    : R.drawable.default_package_icon);
            // Clearing the click handler means tapping the placeholder opens no image viewer.
            draweeView.setOnClickListener(null);
        } else {
            // Appends a crop suffix sized from the detail photo dimension, so the server returns
            // an image fitted to the view.
            String tail = FrescoConfig.cropImageTail(context, R.dimen.pacakge_detail_photo_size);
            draweeView.setImageURI(Uri.parse(url + tail));
        }
        Helper.show(findViewById(R.id.imageViewStatusTimeout), storeRecord.expired());
        Helper.show(findViewById(R.id.imageViewStatusCarriageForward), storeRecord.isCarriageForward());
        Helper.show(findViewById(R.id.imageViewStatusCombine), storeRecord.isCombinePackage());
    }

    void initPackageNumbers() {
        // Commas become line breaks, so "A,B" shows as two lines, one tracking number per line.
        packageNumber = XCommon.setText(this, R.id.textViewPackageNumber,
                storeRecord.express_no.replaceAll(",", "\n"));
        packageNumberFold = (CheckBox) findViewById(R.id.packageNumberFold);
        // The count and fold toggle are shown only for combined packages; otherwise both are
        // removed from layout.
        if (storeRecord.isCombinePackage()) {
            XCommon.setText(this, R.id.textViewCount, storeRecord.getPackageCount());
        } else {
            Helper.gone(findViewById(R.id.textViewCount), packageNumberFold);
        }
    }

    /**
     * Only the to-store status gets timer handling. A live record shows a ticking countdown, and
     * an expired one gets the timeout tip immediately.
     */
    void startCountDown(final TextView textViewStatus, final StoreRecord.PackageStatus status) {
        final TextView timeRemain = (TextView) findViewById(R.id.textViewTimeoutCount, true);
        if (status.isToStore()) {
            final boolean showCountdown = !storeRecord.expired();
            Helper.show(timeRemain, showCountdown);
            if (showCountdown) {
                // The formatter covers only minutes and seconds, and GMT stops a local offset from
                // shifting the duration. Hours are computed separately so values over 24 h do not
                // wrap.
                final SimpleDateFormat f = new SimpleDateFormat(":mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                if (countdownHelper != null)
                    countdownHelper.cancel();
                countdownHelper = new CountdownHelper(storeRecord.getRemainedTime(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 3,723,000 ms gives h = 1, printed " 1" plus ":02:03", so "
                        // 1:02:03".
                        long h = millisUntilFinished / 3600000;
                        timeRemain.setText(String.format("%2d", h) + f.format(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // Forces the display to " 0:00:00" before the timeout dialog appears and
                        // the countdown view is hidden.
                        onTick(0);
                        Helper.showDialog(StoreRecordDetailActivity.this.context, getString(R.string.cabinet_order_timeout));
                        setTimeoutTip(textViewStatus, timeRemain);
                    }
                };
                countdownHelper.start();
            } else if (storeRecord.expired()) {
                setTimeoutTip(textViewStatus, timeRemain);
            }
        }
    }

    /**
     * Appends the timeout tip to the current status text and styles only the appended range. It
     * also removes the countdown view.
     */
    void setTimeoutTip(TextView textView, TextView timeRemain) {
        Helper.gone(timeRemain);
        String tip = getString(R.string.cabinet_order_timeout_status);
        String head = textView.getText().toString();
        // Example: a two-character status and a four-character tip give a span from 2 to 6.
        int start = head.length();
        int end = start + tip.length();
        ForegroundColorSpan theme = new ForegroundColorSpan(this.getIColor(R.color.default_content_light));
        SpannableString sp = new SpannableString(head + tip);
        sp.setSpan(theme, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 12 with dip set to true means 12dp, so the tip scales with screen density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        sp.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(sp);
    }

    TextView initPackageStatusBar() {
        final StoreRecord.PackageStatus status = storeRecord.getPackageStatus();
        // While the record is still applying, a fixed storing label replaces the status name.
        TextView textViewStatus = XCommon.setText(this, R.id.textViewStatus, StoreRecord.PackageStatus.isApplying(storeRecord.status) ? "存入中" : status.getName());
        statusInfoLayout = findViewById(R.id.statusInfoLayout, true);
        PacakgeStatusDate.prepare(statusInfoLayout, new PacakgeStatusDate.InitItemListener(){

            @Override
            public void init(View statusInfoLayout) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                List<PacakgeStatusDate> list = new ArrayList<>();
                // The fetch or withdrawal entry is added only when fetch_time is set; back status
                // labels it as a withdrawal. Store and booking entries always follow in that
                // order.
                if (storeRecord.fetch_time > 0)
                    list.add(new PacakgeStatusDate(status.isBack() ? "撤回" : "取走", storeRecord.fetch_time * 1000L, f));
                // Times are in seconds; multiplying by 1000L keeps the product in long arithmetic
                // so large second counts cannot overflow int.
                list.add(new PacakgeStatusDate("存入", storeRecord.store_time * 1000L, f));
                list.add(new PacakgeStatusDate("录单", storeRecord.book_store_time * 1000L, f));
                PacakgeStatusDate.initItem(context, list, statusInfoLayout);
            }
        });
        return textViewStatus;
    }

    /**
     * Flips the checkbox and then sets the line limit from it: unchecked expands to 100 lines,
     * checked folds to 1.
     */
    public void togglePackageNumbers(View view) {
        packageNumberFold.setChecked(!packageNumberFold.isChecked());
        packageNumber.setMaxLines(!packageNumberFold.isChecked() ? 100 : 1);
    }

    public void toggleStatusInfoView(View view) {
        PacakgeStatusDate.toogle(statusInfoLayout);
    }

    /**
     * Only the to-store status keeps the button. It is hidden while applying; for an expired
     * record it hides the record with cancelBook type 2; otherwise it cancels through cancelStore.
     * Every other status hides it.
     */
    void initCommitButton(StoreRecord.PackageStatus status) {
        Button commit = (Button) findViewById(R.id.buttonCommit, false);
        switch (status) {
            case toStore: {
                if (StoreRecord.PackageStatus.isApplying(storeRecord.status)) Helper.gone(commit);
                else if (storeRecord.expired()) {
                    commit.setText("不再显示");
                    commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendRequest(HttpCommand.cancelBook, new OnResponseListener(context) {
                                @Override
                                public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                                    return tipThenFinish(dialog);
                                }
                            }, "package_id", storeRecord.package_id, "type", 2);
                        }
                    });
                } else {
                    commit.setText("取消");
                    commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelStore(v);
                        }
                    });
                }
                break;
            }
            default: {
                Helper.gone(commit);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish cannot raise a dialog or touch views after the screen is
        // gone.
        if (countdownHelper != null)
            countdownHelper.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child result of RESULT_OK closes this screen; requestCode is not checked.
        if (resultCode == Activity.RESULT_OK)
            finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the confirmation from freeCount and, when a fee was paid, the refund to two decimals.
     * For example, 3 and 5.5 show "3" and "5.50". cancelBook type 1 is sent only when the positive
     * button is chosen.
     */
    public void cancelStore(View view) {
        String msg;
        if (storeRecord.pay_money == 0) {
            msg = "本月免费取消次数还有%1$d次\n确认取消？";
            msg = String.format(msg, freeCount);
        } else {
            msg = "本月免费取消次数还有%1$d次\n本次取消退还存件费用%2$.2f\n确认取消？";
            msg = String.format(msg, freeCount, storeRecord.pay_money);
        }
        CommonBase.showDecisionDialog(context, msg, "否", "是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    sendRequest(HttpCommand.cancelBook, new OnResponseListener(context) {
                        @Override
                        public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                            return tipThenFinish(dialog);
                        }
                    }, "package_id", storeRecord.package_id, "type", 1);
                }
            }
        });
    }

    /**
     * Shared success path for both cancel types. It dismisses the progress dialog itself and
     * returns true. The success dialog ignores outside taps, so the user must close it explicitly;
     * closing it posts the refresh event and finishes the screen.
     */
    boolean tipThenFinish(Dialog progressDialog) {
        progressDialog.dismiss();
        Dialog d = Helper.showDialog(context, "操作成功");
        d.setCanceledOnTouchOutside(false);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new StorePackageId(-1));
                finish();
            }
        });
        return true;
    }

    public void dial(View view) {
        Helper.startCall(context, storeRecord.fetcher_mobile);
    }

    public void appStoreIn(View view) {
        // Sends deliver for this package and terminal; the response opens the main screen and then
        // the message list for this record.
        sendRequest(context, HttpCommand.deliver, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                MainActivity.start(context);
                MessageListActivity.start(context, storeRecord);
                return false;
            }
        }, "terminal_id", storeRecord.getProviderId(), "package_ids", storeRecord.package_id);
    }

    public void showEboxOnMap(View view) {
        ProviderInfoActivity.show(context, storeRecord.getProviderId());
    }

    public void showImages(View view) {
        PackageBigImagesActivity.start(context, storeRecord);
    }

    /**
     * Holds the bottom option sheet so the item listener can dismiss it. It is assigned after the
     * listener is built, but before any item can be tapped.
     */
    Dialog dialog;

    public void userPhoneNumber(View view) {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Dispatch is by the tapped item's text, so these case labels must match the
                // strings in the item arrays exactly.
                switch (((TextView) view).getText().toString()) {
                    case "重发短信通知": {
                        sendRequest(HttpCommand.reNotice, new OnResponseListener(context) {
                            @Override
                            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                                dialog.dismiss();
                                Helper.showDialog(context,"短信通知发送成功");
                                return true;
                            }
                        }, "package_id", storeRecord.package_id, "notice_type", 1);
                        break;
                    }
                    case "重发语音通知": {
                        sendRequest(HttpCommand.reNotice, new OnResponseListener(context) {
                            @Override
                            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                                dialog.dismiss();
                                Helper.showDialog(context,"语音通知发送成功");
                                return true;
                            }
                        }, "package_id", storeRecord.package_id, "notice_type", 2);
                        break;
                    }
                    case "修改取件手机": {
                        showChangePhoneNumberDialog(view);
                        break;
                    }
                    case "拨打": {
                        Helper.startCall(context, storeRecord.fetcher_mobile);
                        break;
                    }
                }
            }
        };
        StoreRecord.PackageStatus status = storeRecord.getPackageStatus();
        String[] items = null;
        // Items depend on status: an expired to-store record offers only calling, a live one also
        // offers changing the phone, and unreceived adds both resend options. Other statuses leave
        // items null.
        switch (status) {
            case toStore: {
                if (storeRecord.expired())
                    items = new String[]{"拨打"};
                else
                    items = new String[]{"修改取件手机", "拨打"};
                break;
            }
            case unreceive: {
                items = new String[]{"修改取件手机", "重发短信通知", "重发语音通知", "拨打"};
                break;
            }
            case received:
            case back: {
                items = new String[]{"拨打"};
                break;
            }
            default:
                break;
        }
        dialog = CommonBase.bottomVerticalDecisionDialog(this, listener, items);
    }

    public void showChangePhoneNumberDialog(View view) {
        // This local dialog shadows the option-sheet field.
        final Dialog dialog = CommonBase.showDialog(context, R.layout.change_phone_number_layout);
        Helper.bottomDialog(dialog);
        final EditText phone = (EditText) dialog.findViewById(R.id.editTextPhone);
        final View commit = dialog.findViewById(R.id.buttonCommit);
        // The commit button tracks the validity check on every edit; its state before any typing
        // comes from the layout.
        phone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                commit.setEnabled(Helper.isMobileNO(phone));
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String tel = phone.getText().toString();
                sendRequest(HttpCommand.changeMobile, new OnResponseListener(context) {
                    @Override
                    public boolean onResponse(ResponsePacket packet, Dialog dlg) {
                        dlg.dismiss();
                        Dialog d = Helper.showDialog(context, "修改取件手机成功");
                        d.setCanceledOnTouchOutside(false);
                        // The response's package_id drives the reload, and the refresh event is
                        // posted before the user closes the dialog.
                        final int package_id = Helper.parse2int(packet, "package_id");
                        EventBus.getDefault().post(new StorePackageId(-1));
                        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Reloads through the private start, which opens a fresh detail
                                // screen for that id and finishes this one because context is this
                                // activity.
                                start(context, storeRecord.terminal_id, package_id, freeCount);
                            }
                        });
                        return true;
                    }
                }, "package_id", storeRecord.package_id, "new_mobile", tel);
            }
        });
        Helper.setInputMethodEnable(dialog);
    }
}
