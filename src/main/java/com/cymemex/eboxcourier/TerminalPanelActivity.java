/*
 * Panel for one terminal. The ISimpleProviderInfo from the launching intent sets the title, and
 * each button hands it on to the terminal info, appointment, store-record or took-record screen.
 */
package com.cymemex.eboxcourier;

import android.os.Bundle;
import android.view.View;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.IncomePackageSearchType;
import com.cymemex.eboxcourier.data.StoreRecordSearchType;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;

public class TerminalPanelActivity extends IBaseActivity {

    ISimpleProviderInfo providerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_panel_layout);
        // The intent must carry the provider info, because getProviderName is called on it right
        // away.
        providerInfo = XIntent.readSerializableExtra(this, ISimpleProviderInfo.class);
        setTitle(providerInfo.getProviderName());
    }

    public void showEboxInfo(View view) {
        ProviderInfoActivity.show(context, providerInfo.getProviderId(), false);
    }

    public void makeAppointmentOrder(View view) {
        XIntent.startActivity(context, CommitPackageInfoActivity.class, providerInfo);
    }

    public void showStoreRecords(View view) {
        // Opens the store-record list on unfetch and passes the provider along, so that list's
        // requests add terminal_id.
        XIntent.startActivity(context, StoreRecordListActivity.class, StoreRecordSearchType.unfetch, providerInfo);
    }

    public void showTookRecords(View view) {
        XIntent.startActivity(context, IncomePackageListActivity.class, IncomePackageSearchType.wait, providerInfo);
    }

}
