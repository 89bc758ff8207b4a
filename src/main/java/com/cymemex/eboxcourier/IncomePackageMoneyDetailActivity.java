/*
 * Shows the postage breakdown of one incoming package. start() first requests the breakdown for
 * the package id and opens this activity only once the response arrives, passing the package and
 * the parsed MoneyDetail as extras. onCreate reads both back: the total comes from the package and
 * the parts come from MoneyDetail.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.IncomePackage;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.io.Serializable;

public class IncomePackageMoneyDetailActivity extends IBaseActivity {

    public static void start(Context context,final IncomePackage incomePackage) {
        sendRequest(context,HttpCommand.postage, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket body, Dialog progressDialog) {
                // this.context is the context held by the listener, which is used here to open the
                // activity.
                XIntent.startActivity(this.context,IncomePackageMoneyDetailActivity.class,incomePackage, Helper.parseResponse(body,MoneyDetail.class));
                return false;
            }
        },"send_package_id",incomePackage.package_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_package_money_detail_layout);
        MoneyDetail moneyDetail = XIntent.readSerializableExtra(this,MoneyDetail.class);
        IncomePackage incomePackage = XIntent.readSerializableExtra(this,IncomePackage.class);
        XCommon.setTextWithFormat(this,R.id.textViewMoney,incomePackage.getTotalMoney());
        XCommon.setTextWithFormat(this,R.id.textViewWeight,moneyDetail.weight);
        XCommon.setTextWithFormat(this,R.id.textViewDefaultPrice,moneyDetail.first_pay);
        XCommon.setTextWithFormat(this,R.id.textViewIncreasePrice,moneyDetail.expand_pay);
        XCommon.setTextWithFormat(this,R.id.textViewPackagePrice,moneyDetail.package_charge);
        // The promotion is negated so it reads as a deduction; for example, 5 is shown as -5.
        XCommon.setTextWithFormat(this,R.id.textViewCoupon,-moneyDetail.promotion);
    }

    /**
     * Its field names are the keys read from the postage response, and it is Serializable so it
     * can travel as an intent extra.
     */
    class MoneyDetail implements Serializable,KeepFiled{
        public float weight;
        public float first_pay;
        public float expand_pay;
        public float package_charge;
        public float promotion;
    }
}
