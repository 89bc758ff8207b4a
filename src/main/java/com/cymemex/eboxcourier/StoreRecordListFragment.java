/*
 * Shows a paged, pull-to-refresh list of store records that can be filtered by search type and
 * keyword, and refreshes a single record after its detail screen has been opened. The fetch helper
 * builds each request from the shared requestData, the keyword box and package_id, and the update
 * methods apply the parsed reply. package_id acts as a mode switch: -1 means a normal list fetch,
 * and any other value means the next reply carries one record to update in place. Tapping an item
 * sets it, and the update methods or onNewIntent reset it to -1.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreRecord;
import com.cymemex.eboxcourier.data.StoreRecordRequestData;
import com.cymemex.eboxcourier.data.StoreRecordResponse;
import com.cymemex.eboxcourier.data.StoreRecordSearchType;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.BaseGooglePullListFragment;
import com.cymemex.eboxlibrary.util.IBaseAdapter;

import java.util.List;
import java.util.Map;

public class StoreRecordListFragment extends BaseGooglePullListFragment<StoreRecord, StoreRecordSearchType> {
    public static final String KEY_STORE_RECORD = "StoreRecord";
    /**
     * Reused for every request; getRequestData overwrites its fields before each call to toMap.
     */
    StoreRecordRequestData requestData;
    EditText editTextKey;
    /**
     * Last list reply, kept for the total count used in paging and for the free cancel count
     * passed to the detail screen.
     */
    StoreRecordResponse response;

    public StoreRecordListFragment() {
        super(10, 1, StoreRecordSearchType.all, R.id.topRightIcon);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_record_list_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData = new StoreRecordRequestData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both the keyboard search action and the search icon trigger the same refresh, so the
        // keyword is read fresh in getRequestData each time.
        editTextKey = (EditText) findViewById(R.id.editTextKey);
        editTextKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pullRefreshHelper.onRefresh();
                    handled = true;
                }

                return handled;
            }
        });

        findViewById(R.id.imageViewSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshHelper.onRefresh();
            }
        });
    }

    @Override
    protected void update(ResponsePacket responsePacket) {
        // Parses the raw packet into the typed reply and hands it to the overload below.
        StoreRecordResponse response = Helper.parseResponse(responsePacket, StoreRecordResponse.class);
        update(response);
    }

    /**
     * Branches on package_id to decide whether the reply holds one clicked record to update, or a
     * page of the list.
     */
    void update(StoreRecordResponse response) {
        if (package_id != -1) {
            // In single-record mode the first element of package_list is taken as the clicked
            // record; resetting package_id afterwards returns later fetches to list mode.
            updateRecord(response.package_list.get(0));

            package_id = -1;
        } else {
            // The first page replaces the adapter outright, so a new search or filter drops old
            // rows; later pages are appended to the existing list.
            if (requestData.page == FIRST_PAGE) {
                pullRefreshHelper.listView.setAdapter(adapter = new MyAdapter(context, response.package_list));
            } else {
                adapter.getList().addAll(response.package_list);
                adapter.notifyDataSetChanged();
            }

            // Stored only for list replies, so a single-record reply never changes the total count
            // or the free cancel count.
            this.response = response;
        }
    }

    @Override
    protected StoreRecordSearchType[] getAllFetchType() {
        return StoreRecordSearchType.values();
    }

    @Override
    protected int getFetchTypeCode(StoreRecordSearchType fetchType) {
        return fetchType.getCode();
    }

    @Override
    protected BasePullRefreshHelper getPullRefreshHelper() {
        return new MyPullRefreshHelper();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Cleared before the base class handles the intent so that any fetch it starts is a list
        // fetch.
        package_id = -1;
        super.onNewIntent(intent);
    }

    class MyPullRefreshHelper extends BasePullRefreshHelper {

        public MyPullRefreshHelper() {
            super(HttpCommand.storeRecordList);
        }

        @Override
        public int getTotalCount() {
            // Without a list reply yet the total is 0.
            return response != null ? response.package_count : 0;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StoreRecord record = adapter.getItem(position);
            // package_id and refreshRecord are set after launching the detail screen so that the
            // next refresh fetches just this record, and only if it is not finished.
            StoreRecordDetailActivity.start(context, record, response.free_cancel_count);

            package_id = record.package_id;
            refreshRecord = !record.isFinished();
        }

        @Override
        protected Map<String, String> getRequestData(int page) {
            // Type, keyword and page size are written on every request so that a change to the
            // filter or keyword takes effect on the next fetch.
            requestData.package_type = fetchType.getCode();
            requestData.key_word = editTextKey.getText().toString();
            requestData.page_size = PAGE_SIZE;

            Map<String, String> map;
            // In single-record mode the page is forced to the first in the map only, leaving
            // requestData.page untouched. The list branch in update therefore still sees the last
            // list page.
            if (package_id != -1) {
                map = requestData.toMap();
                map.put("page", String.valueOf(FIRST_PAGE));
            } else {
                requestData.page = page;
                map = requestData.toMap();
            }
            // Always sent; it is -1 for list fetches and the clicked record's id otherwise.
            map.put("package_id", String.valueOf(package_id));

            return map;
        }
    }

    class MyAdapter extends IBaseAdapter<StoreRecord> {
        /**
         * Resolved once when the adapter is built and used to turn color resource ids into colors
         * for each row.
         */
        Resources resources = getResources();

        public MyAdapter(Context context, List<StoreRecord> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getView(position, convertView, parent, R.layout.package_list_item_layout);
            StoreRecord item = getItem(position);
            XCommon.setText(view, R.id.textViewAddress, item.getAddressForItem());
            XCommon.setText(view, R.id.textViewStatusDate, item.getCreateDate());

            StoreRecord.PackageStatus packageStatus = item.getPackageStatus();
            String statusName;
            int color;
            boolean expired = item.expired();
            // An expired record overrides its package status with a fixed timeout label and the
            // default tip color. Otherwise the status supplies both the name and the color.
            if (expired) {
                statusName = "超时";
                color = R.color.default_tip;
            } else {
                statusName = packageStatus.getName();
                color = packageStatus.getColorId();
            }

            TextView textViewStatus = XCommon.setText(view, R.id.textViewStatus, statusName);
            textViewStatus.setTextColor(resources.getColor(color));

            XCommon.setText(view, R.id.textViewPhone, item.fetcher_mobile);

            return view;
        }
    }
}
