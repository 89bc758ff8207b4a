/*
 * A paged, pull-to-refresh list of incoming packages, filtered by search type, by the keyword box
 * and, when a provider extra is given, by terminal. MyPullRefreshHelper supplies the command, the
 * per-page request map from getExRequestData and a lazily built adapter. Tapping a row opens
 * IncomePackageDetailActivity with that package. getDetailRequestData builds the same query shape
 * for a single package id, which the detail screen uses to refresh one record.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.IncomePackage;
import com.cymemex.eboxcourier.data.IncomePackageSearchType;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.util.BaseGooglePullListActivity;
import com.cymemex.eboxlibrary.util.IBaseAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IncomePackageListActivity extends BaseGooglePullListActivity<IncomePackage, IncomePackage.Data, IncomePackageSearchType> {

    EditText editTextKey;
    String terminal_id;

    public IncomePackageListActivity() {
        super(10, 1,IncomePackageSearchType.all,-1);
    }

    @Override
    public int getContentViewId() {
        return R.layout.income_package_record_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editTextKey = (EditText) findViewById(R.id.editTextKey);
        editTextKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action starts a refresh, so the request map picks up the
                // current keyword. Any other action returns false and keeps its default handling.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    pullRefreshHelper.onRefresh();
                    return true;
                }
                return false;
            }
        });

        ISimpleProviderInfo providerInfo = XIntent.readSerializableExtra(this,ISimpleProviderInfo.class);
        // terminal_id stays null without a provider extra, and requests are then not limited to a
        // terminal.
        if (providerInfo!=null) terminal_id = providerInfo.getProviderId();
    }

    @Override
    protected IncomePackageSearchType[] getAllFetchType() {
        return IncomePackageSearchType.values();
    }

    @Override
    protected BasePullRefreshHelper getPullRefreshHelper() {
        return new MyPullRefreshHelper();
    }

    /**
     * Records the last requested page only in list mode, that is, when package_id is -1.
     */
    protected int currentPage;

    protected Map<String, String> getExRequestData(int page) {
        if (package_id==-1)currentPage = page;
        Map<String, String> map = BaseActivity.keyValueMap("collect_type", fetchType.getCode(), "page", page, "page_size", PAGE_SIZE, "key_word", editTextKey);
        // package_id and terminal_id are added only when set. For example, package_id 42 adds
        // "package_id" = "42".
        if (package_id!=-1)map.put("package_id", String.valueOf(package_id));
        if (terminal_id!=null)map.put("terminal_id", terminal_id);
        return map;
    }

    class MyPullRefreshHelper extends BaseGooglePullListActivity<IncomePackage, IncomePackage.Data, IncomePackageSearchType>.BasePullRefreshHelper {

        public MyPullRefreshHelper() {
            super(IncomePackage.Data.class);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            // The row's package goes in as a serializable extra, which the detail activity reads
            // back with readSerializableExtra.
            XIntent.startActivity(context, IncomePackageDetailActivity.class, (Serializable) adapter.getItem(position));
        }

        @Override
        public IHttpCommand getCommand() {
	        return HttpCommand.incomePackage;
        }

        @Override
        protected Map<String, String> getRequestData(int page) {
            return getExRequestData(page);
        }

        @Override
        protected IBaseAdapter<IncomePackage> getAdapter() {
            // The adapter is built once with a null list and attached to listView on the first
            // call; later calls return the same instance.
            if (adapter==null){
                adapter = new MyAdapter(context,null);
                listView.setAdapter(adapter);
            }
            return adapter;
        }
    }

    public static Map<String, String> getDetailRequestData(int package_id) {
        // Fixed to the "all" type, page 1, page size 10 and an empty keyword, so the only filter
        // is the package id. The detail screen accepts the result only when it holds exactly one
        // record.
        return BaseActivity.keyValueMap("collect_type", IncomePackageSearchType.all.getCode(), "page", 1, "page_size", 10, "key_word", "", "package_id",package_id);
    }

    class MyAdapter extends IBaseAdapter<IncomePackage>{

        public MyAdapter(Context context,List<IncomePackage> list) {
	        super(context,list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base getView inflates or reuses the row layout before the fields are filled.
            convertView = getView(position,convertView,parent,R.layout.income_record_list_item_layout);
            IncomePackage item = getItem(position);
            XCommon.setText(convertView, R.id.textViewCreateDate, item.getCreateDateString());
            XCommon.setText(convertView, R.id.textViewStatus, item.getPackageStatus().getName());
            XCommon.setTextWithFormat(convertView, R.id.textViewToCity, item.collect_to);
            XCommon.setTextWithFormat(convertView, R.id.textViewAddress, item.terminal_name);
            XCommon.setTextWithFormat(convertView, R.id.textViewPhone, item.send_mobile);
            return convertView;
        }
    }

}
