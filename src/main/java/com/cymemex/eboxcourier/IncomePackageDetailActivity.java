/*
 * Shows one incoming package, read from a serializable intent extra: its status timeline,
 * addresses, images, money, reject reason and a commit button. update() redraws every view from
 * the incomePackage field. refresh() fetches the same package again by id with the incomePackage
 * command; only when exactly one record comes back does it replace the field, write it back into
 * the intent and call update(). onResume refreshes on every return except the first resume and
 * except when the status is finished. The commit button opens a weight and express-number dialog,
 * posts recordPackage, then refreshes.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.IncomePackage;
import com.cymemex.eboxcourier.data.IncomePackageResponse;
import com.cymemex.eboxcourier.data.IncomePackageStatus;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.base.Callback;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.PacakgeStatusDate;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomePackageDetailActivity extends IBaseActivity {

    IncomePackage incomePackage;
    View statusInfoLayout;
    /**
     * Stays true until the first onResume, which always follows the update() in onCreate, so the
     * first display does not trigger a second fetch.
     */
    boolean first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_package_detail_layout);
        // The package extra must be present; every method below dereferences incomePackage.
        incomePackage = XIntent.readSerializableExtra(this,IncomePackage.class);
        update();

	}

    @Override
    protected void onResume() {
        super.onResume();
        if (first || incomePackage.getPackageStatus().isFinished()) {
            first = false;
        } else {
            refresh();
        }
    }

    void refresh() {
        sendRequest(HttpCommand.incomePackage, new OnResponseListener(context) {

            @Override
            public boolean onResponse(ResponsePacket body, Dialog progressDialog) {
                IncomePackageResponse response = Helper.parseResponse(body, IncomePackageResponse.class);
                // A count of 0 or more than 1 leaves the displayed package unchanged.
                if (response.collect_count == 1) {
                    incomePackage = response.collect_list.get(0);
                    // Writing the new package back into the intent means a recreated activity
                    // reads the latest copy in onCreate.
                    XIntent.putSerializableExtra(getIntent(), incomePackage);
                    update();
                }
                return false;
            }
        }, IncomePackageListActivity.getDetailRequestData(incomePackage.package_id));
    }

    void initPackageStatus(IncomePackageStatus status) {
        XCommon.setText(this, R.id.textViewStatus, status.getName());
        statusInfoLayout = findViewById(R.id.statusInfoLayout, true);

        PacakgeStatusDate.prepare(statusInfoLayout, new PacakgeStatusDate.InitItemListener() {
            @Override
            public void init(View statusInfoLayout) {
                // Server times are multiplied by 1000L to turn seconds into milliseconds in long
                // arithmetic, so they cannot overflow int. For example, 1500000000 becomes
                // 1500000000000. The items are listed from reject_fetch_time down to create_time,
                // and that order is the one passed to initItem.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                List<PacakgeStatusDate> list = new ArrayList<PacakgeStatusDate>();

                list.add(new PacakgeStatusDate("取回", incomePackage.reject_fetch_time * 1000L, f));
                list.add(new PacakgeStatusDate("拒收", incomePackage.reject_time * 1000L, f));
                list.add(new PacakgeStatusDate("支付", incomePackage.pay_time * 1000L, f));
                list.add(new PacakgeStatusDate("录单", incomePackage.complte_time * 1000L, f));
                list.add(new PacakgeStatusDate("揽收", incomePackage.fetch_time * 1000L, f));
                list.add(new PacakgeStatusDate("存入", incomePackage.store_time * 1000L, f));
                list.add(new PacakgeStatusDate("下单", incomePackage.create_time * 1000L, f));

                PacakgeStatusDate.initItem(context, list, statusInfoLayout);
            }
        });
    }

    void update() {
        IncomePackageStatus status = incomePackage.getPackageStatus();
        initPackageStatus(status);

        XCommon.setText(this, R.id.textViewProviderAddress, incomePackage.terminal_name);
        // The trailing flag is true only when packageNum is non-empty.
        XCommon.setTextWithFormat(this, R.id.textViewPackageNumber, incomePackage.packageNum, !TextUtils.isEmpty(incomePackage.packageNum));
        XCommon.setTextWithFormat(this, R.id.textViewPackageId, incomePackage.getOrderNumber());

        CommonBase.initPackageDetailIamges(context, (ViewGroup) findViewById(R.id.imageLayout), incomePackage.images, R.dimen.pacakge_detail_photo_size);

        XCommon.setTextWithFormat(this, R.id.textViewPhone, incomePackage.send_mobile);

        setAddressInfo(R.id.fromLayout, incomePackage.send_name, incomePackage.send_mobile, incomePackage.collect_addr_from);
        setAddressInfo(R.id.toLayout, incomePackage.receiver_name, incomePackage.receiver_mobile, incomePackage.collect_addr);
        if (!TextUtils.isEmpty(incomePackage.rejection))
            XCommon.setTextWithFormat(this, R.id.textViewRejectReason, incomePackage.rejection);
        else findViewById(R.id.textViewRejectReason,true);
        // The trailing flag is true only when the total money is not zero.
        XCommon.setTextWithFormat(this, R.id.textViewMoney, incomePackage.postage, incomePackage.getTotalMoney() != 0);

        // The flag passed with the button id is false only in the waitingExpressCode status.
        findViewById(R.id.buttonCommit, status != IncomePackageStatus.waitingExpressCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the current weight. data[0] is the entered weight and
                // data[1] the express number, as the request keys below show.
                ExpressDealTakeActivity.showInputWeightDialog(v, incomePackage.weight, true, new Callback() {
                    @Override
                    public void onCallback(Object... data) {
                        BaseActivity.sendRequest(context, HttpCommand.recordPackage, new OnResponseListener(context) {
                            @Override
                            public boolean onResponse(ResponsePacket body, Dialog progressDialog) {
                                // This handler dismisses the progress dialog itself, shows the
                                // success message, then reloads the package so the new status
                                // appears.
                                progressDialog.dismiss();
                                Helper.showDialog(context, "操作成功");
                                refresh();
                                return true;
                            }
                        }, "package_id",incomePackage.package_id, "weight", data[0], "express_no", data[1]);
                    }
                });
            }
        });
    }

    /**
     * Name and phone share one text view, joined by a space. A null name prints as "null" through
     * Java string concatenation.
     */
    void setAddressInfo(int resId, String name, String phone,String address) {
        View v = findViewById(resId);
        XCommon.setText(v, R.id.textViewName, name + " " + phone);
        XCommon.setText(v, R.id.textViewAddress, address);
    }
    
    /**
     * Calls the sender's mobile number, not the receiver's.
     */
    public void dial(View v) {
    	Helper.startCall(context, incomePackage.send_mobile);
    }

    /**
     * statusInfoLayout is assigned in initPackageStatus, which onCreate reaches through update(),
     * so it is set before any click.
     */
    public void toggleStatusInfoView(View v) {
        PacakgeStatusDate.toogle(statusInfoLayout);
    }

    public void showEboxOnMap(View v) {
        ProviderInfoActivity.show(context,incomePackage.terminal_id);
    }

    public void showMoneyDetail(View v) {
        IncomePackageMoneyDetailActivity.start(context,incomePackage);
    }
}
