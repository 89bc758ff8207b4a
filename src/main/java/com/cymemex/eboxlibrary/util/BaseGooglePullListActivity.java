/*
 * Base activity for a paged pull-to-refresh list filtered by a selectable fetch type. The fetch
 * type starts from the constructor default and may be replaced by an intent extra in onCreate.
 * Later it changes through a popup that triggers a refresh. The inner BasePullRefreshHelper sends
 * page requests, fills or extends the adapter and shows an empty tip. Clicking a row stores its
 * key in package_id. On return, onResume reloads the list unless that row needs no refresh, and a
 * fetch made while package_id is set updates or removes just that row.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.IRecordRefresh;
import com.cymemex.eboxlibrary.data.OnDelayResponseListener;
import com.cymemex.eboxlibrary.data.PagedData;
import com.cymemex.eboxlibrary.data.PopItem;
import com.cymemex.eboxlibrary.data.PopupWindowHelper;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.TypeCode;
import com.cymemex.eboxlibrary.widget.ISimpleOnLoadListener;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public abstract class BaseGooglePullListActivity<Data extends DataKey<Integer> & IRecordRefresh,
        PAGEDDATA extends PagedData<Data>, FetchType extends Serializable & PopItem & TypeCode> extends BaseActivity {
    protected final int PAGE_SIZE;
    protected final int FIRST_PAGE;
    private final int showTypeRid;
    protected BasePullRefreshHelper pullRefreshHelper;
    /**
     * Key of the last clicked row, or -1 when none is pending; fetchData reads it when the request
     * is sent.
     */
    protected int package_id = -1;
    /**
     * Copied from the clicked row's needRefresh; when false, the next onResume skips reloading.
     */
    protected boolean refreshRecord;
    protected IBaseAdapter<Data> adapter;
    protected TextView typeName;
    protected FetchType fetchType;
    private StringRequest request;
    protected LinearLayout noRecordTip;


    public BaseGooglePullListActivity(int pageSize, int firstPage, FetchType defaultFetchType, int showTypeRid) {
        PAGE_SIZE = pageSize;
        FIRST_PAGE = firstPage;
        this.showTypeRid = showTypeRid;
        fetchType = defaultFetchType;
    }

    public abstract int getContentViewId();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        noRecordTip = (LinearLayout) findViewById(R.id.NoRecordLayout, true);
        pullRefreshHelper = getPullRefreshHelper();

        View view = findViewById(showTypeRid);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showType(v);
                }
            });
            typeName = (TextView) view.findViewById(R.id.textViewTypeName);
        }
        // A null extra keeps the constructor default, and the type name label is refreshed either
        // way.
        updateFetchType((FetchType) XIntent.readSerializableExtra(this, fetchType.getClass()));
    }

    protected void updateFetchType(FetchType fetchType) {
        if (fetchType != null) {
            this.fetchType = fetchType;
            // The title changes only for types whose name differs from one fixed name; that type
            // keeps the current title.
            if (!fetchType.getName().equals("全部")) {
                setTitle(fetchType.getName() + "快件");
            }
        }
        updateFetchTypeName();
    }

    protected abstract FetchType[] getAllFetchType();

    @SuppressWarnings("unchecked")
    public void showType(View v) {
        // The popup is cached in the view's tag, so it is built once and reused on later clicks.
        PopupWindowHelper<FetchType> popupWindowHelper = (PopupWindowHelper<FetchType>) v.getTag();
        if (popupWindowHelper == null) {
            popupWindowHelper = new PopupWindowHelper<FetchType>(context, getAllFetchType()) {
                @Override
                public void onItemClick(FetchType item) {
                    fetchType = item;
                    pullRefreshHelper.onRefresh();
                    updateFetchTypeName();
                }
            };

            v.setTag(popupWindowHelper);
        }
        popupWindowHelper.show(v);
        // With no type chosen, the first of getAllFetchType becomes current and is marked checked;
        // this cast requires FetchType values to implement SelectableItem.
        if(fetchType == null){
            fetchType = getAllFetchType()[0];
            ((SelectableItem) fetchType).setChecked(true);
        }
        // An unchecked current type is matched by name in the popup list and selected there.
        if (!((SelectableItem) fetchType).isChecked()) {
            List<FetchType> list = popupWindowHelper.typeAdapter.getList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(fetchType.getName())){
                    popupWindowHelper.typeAdapter.selectItem(i);
                    break;
                }
            }
        }

    }

    protected abstract BasePullRefreshHelper getPullRefreshHelper();

    protected void updateFetchTypeName(PopItem fetchType) {
        if (typeName != null && fetchType != null) {
            typeName.setText(fetchType.getName());
        }
    }

    final void updateFetchTypeName() {
        updateFetchTypeName(fetchType);
    }

    public abstract class BasePullRefreshHelper extends IPullRefreshHelper<Data, PAGEDDATA> {
        /**
         * Delay in milliseconds handed to OnDelayResponseListener for each fetch.
         */
        final long minRefresh = 1500;
        /**
         * True when the list has one header row, which shifts click positions by one.
         */
        final boolean haseHeader;


        public BasePullRefreshHelper(Class<PAGEDDATA> responseCls) {
            this(responseCls, false);
        }

        public BasePullRefreshHelper(Class<PAGEDDATA> responseCls, boolean haseHeader) {
            super(BaseGooglePullListActivity.this, BaseGooglePullListActivity.this.findViewById(R.id.swipeRefreshLayout), responseCls,
                    BaseGooglePullListActivity.this.PAGE_SIZE, BaseGooglePullListActivity.this.FIRST_PAGE);
            this.haseHeader = haseHeader;
            // The load-more listener defers to this helper's haseNextPage and onLoadMore.
            refreshLayout.setOnLoadListener(new ISimpleOnLoadListener(R.layout.loading_more_item_layout_without_top_padding) {
                @Override
                public boolean haseNextPage() {
                    return BasePullRefreshHelper.this.haseNextPage();
                }

                @Override
                public void onLoad() {
                    onLoadMore();
                }
            });
        }


        @Override
        protected void fetchData(final int page) {
            showEmptyDataTip(false);
            // Copied before sending, so the response uses the key that was pending then, even if a
            // later click changes the field.
            final int package_id = BaseGooglePullListActivity.this.package_id;
            request = sendRequest(context, getCommand(), new OnDelayResponseListener(context, minRefresh) {
                @Override
                public void onSuccess(ResponsePacket packet) {
                    // The whole raw response is parsed into the helper's paged type rather than
                    // the packet's data.
                    data = gson.fromJson(packet.rawResponse, responseCls);
                    List<Data> list = data.getDatas();
                    IBaseAdapter<Data> adapter = getAdapter();

                    // A pending row key turns this fetch into a single-row update, after which the
                    // key is cleared so the next fetch rebuilds the list.
                    if (package_id != -1) {
                        updateRecord(list);
                        restPackageId();

                    } else {
                        // The first page replaces the adapter contents; later pages are appended.
                        if (page == FIRST_PAGE) {
                            adapter.notifyDataSetChanged(list);
                        } else {
                            adapter.getList().addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    showEmptyDataTip(adapter.isEmpty());
                }

                @Override
                public void showProgress(boolean show) {
                    // Only the end of a request matters here; starting a fetch does not force the
                    // spinner on.
                    if (!show) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }, getRequestData(page));
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int position);

        @Override
        public void showEmptyDataTip(boolean show) {
            Helper.show(noRecordTip, show);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (haseHeader) {
                position--;
            }
            // Positions before 0 (the header) or at or past getCount() are rows outside the data
            // and are ignored.
            if (position >= 0 && position < adapter.getCount()) {
                // The subclass handler runs before package_id and refreshRecord are taken from the
                // clicked item.
                onItemClick(parent, view, position);
                Data item = adapter.getItem(position);
                package_id = item.getKey();
                refreshRecord = item.needRefresh();
            }
        }

        protected void updateRecord(Data record) {
            @SuppressWarnings("unchecked")
            DataKey<Integer> dataKey = record;
            // A null record, or one with a different key, means the clicked row did not come back,
            // so the row with the pending key is removed; e.g. clicking key 7 and then getting an
            // empty result deletes row 7.
            if (record == null || dataKey.getKey() != package_id) {
                if (package_id != -1) {
                    List<Data> list = adapter.getList();
                    for (int i = 0, size = list.size(); i < size; i++) {
                        Data d = list.get(i);
                        if (d.getKey().equals(package_id)) {
                            list.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                return;
            }
            List<Data> list = adapter.getList();
            // Otherwise the row with the same key is replaced in place, keeping the list order.
            for (int i = 0, size = list.size(); i < size; i++) {
                Data d = list.get(i);
                if (d.getKey().equals(dataKey.getKey())) {
                    list.set(i, record);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        protected void updateRecord(List<Data> datas) {
            // Only empty and single-item results change the list; larger results leave it as it
            // is.
            if (datas == null || datas.isEmpty()) {
                updateRecord((Data) null);
            } else if (datas.size() == 1) {
                updateRecord(datas.get(0));
            }
        }

        @Override
        protected abstract Map<String, String> getRequestData(int page);

    }

    /**
     * Returns false, and clears package_id, only when a row was clicked whose item reported no
     * refresh; e.g. package_id 7 with refreshRecord false skips the reload.
     */
    public boolean needRefresh() {
        boolean refresh = true;
        if (package_id != -1 && !refreshRecord) {
            restPackageId();
            refresh = false;
        }
        return refresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh()) {
            pullRefreshHelper.onRefresh();
        }
    }

    private void restPackageId() {
        package_id = -1;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pullRefreshHelper.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the sticky event keyed by the fetch type's class.
        EventBus.getDefault().removeStickyEvent(fetchType.getClass());
        // Only the most recent list request is held, so only that one is canceled.
        if (request != null) {
            request.cancel();
        }
    }


}
