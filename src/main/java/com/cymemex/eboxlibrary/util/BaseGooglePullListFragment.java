/*
 * Provides a paged, pull-to-refresh list that is filtered by a selectable fetch type. Subclasses
 * supply the fetch types, the refresh helper, per-page request data and the update step that fills
 * the adapter. Each fetch posts the command's URL with that page's data. A successful packet goes
 * to update and the no-record tip follows the adapter's emptiness, while a failed request shows a
 * toast. The helper is created in onActivityCreated, so onResume, onNewIntent and type selection
 * must come after it.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.BaseFragment;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.PopItem;
import com.cymemex.eboxlibrary.data.PopupWindowHelper;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public abstract class BaseGooglePullListFragment<Data extends DataKey<Integer>, FetchType extends Serializable & PopItem>
        extends BaseFragment {

    protected IBaseAdapter<Data> adapter;
    /**
     * -1 means unset; needRefresh uses it together with refreshRecord to skip one refresh.
     */
    protected int package_id = -1;
    /**
     * Boxed Boolean that needRefresh unboxes whenever package_id is not -1, so it must be set by
     * then.
     */
    protected Boolean refreshRecord;
    protected final int PAGE_SIZE;
    protected final int FIRST_PAGE;
    protected FetchType fetchType;
    protected PopupWindowHelper<FetchType> popupWindowHelper;
    protected BasePullRefreshHelper pullRefreshHelper;
    /**
     * View id of the clickable type selector; that view must contain textViewTypeName.
     */
    private final int showTypeRid;
    private LinearLayout noRecordTip;
    private RequestHandle requestHandle;
    private TextView typeName;

    public void setFetchType(FetchType fetchType) {
        setFetchType(fetchType, false);
    }

    /**
     * With refresh true the list is refetched now; otherwise only the label changes and the next
     * refresh uses the new type.
     */
    public void setFetchType(FetchType fetchType, boolean refresh) {
        this.fetchType = fetchType;
        updateFetchTypeName();
        if (refresh && pullRefreshHelper != null)
            pullRefreshHelper.onRefresh();
    }

    public BaseGooglePullListFragment(int PAGE_SIZE, int FIRST_PAGE,
                                      FetchType defaultFetchType, int showTypeRid) {
        this.PAGE_SIZE = PAGE_SIZE;
        this.FIRST_PAGE = FIRST_PAGE;
        this.showTypeRid = showTypeRid;
        this.fetchType = defaultFetchType;
    }

    /**
     * The popup is built on first use and reused afterwards. Fetch types are cast to
     * SelectableItem here, so they must implement it.
     */
    public void showType(View v) {
        if (popupWindowHelper == null)
            popupWindowHelper = new PopupWindowHelper<FetchType>(context,
                    getAllFetchType()) {
                @Override
                public void onItemClick(FetchType item) {
                    BaseGooglePullListFragment.this.fetchType = item;
                    pullRefreshHelper.onRefresh();
                    updateFetchTypeName();
                }
            };
        popupWindowHelper.show(v);
        // A null type falls back to the first entry of getAllFetchType and is marked checked.
        if (this.fetchType == null) {
            this.fetchType = getAllFetchType()[0];
            ((SelectableItem) this.fetchType).setChecked(true);
        }
        // If the current type object is not checked, for example because setFetchType was given
        // another instance, the popup entry with the same name is selected instead.
        if (!((SelectableItem) this.fetchType).isChecked()) {
            List<FetchType> list = popupWindowHelper.typeAdapter.getList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(this.fetchType.getName())) {
                    popupWindowHelper.typeAdapter.selectItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        noRecordTip = (LinearLayout) findViewById(R.id.NoRecordLayout);
        noRecordTip.findViewById(R.id.buttonShowAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first entry of getAllFetchType serves as the show-all type.
                BaseGooglePullListFragment.this.fetchType = getAllFetchType()[0];
                updateFetchTypeName();
                pullRefreshHelper.onRefresh();
            }
        });
        // Hidden until a fetch finishes with an empty adapter.
        h.gone(noRecordTip);

        // Created here, after the view exists, because the default helper constructor looks up
        // swipeRefreshLayout and listView.
        pullRefreshHelper = getPullRefreshHelper();

        View view = findViewById(showTypeRid);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(v);
            }
        });
        typeName = (TextView) view.findViewById(R.id.textViewTypeName);
        updateFetchTypeName();
    }

    /**
     * typeName is null before onActivityCreated, so an earlier setFetchType only stores the type.
     * fetchType must be non-null at this point.
     */
    void updateFetchTypeName() {
        if (typeName != null) typeName.setText(fetchType.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && needRefresh()) {
            pullRefreshHelper.onRefresh();
        }
    }

    /**
     * Skips exactly one refresh. With package_id 5 and refreshRecord false, it returns false and
     * resets package_id to -1, so the next call returns true.
     */
    public boolean needRefresh() {
        boolean refresh = true;
        if (package_id != -1 && !refreshRecord) {
            package_id = -1;
            refresh = false;
        }
        return refresh;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pullRefreshHelper.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request is tracked, because fetchData overwrites requestHandle on each
        // fetch.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
    }

    /**
     * Replaces the first entry whose key equals the record's key and redraws the list; a record
     * with no match is ignored.
     */
    @SuppressWarnings("unchecked")
    protected void updateRecord(Data record) {
        List<Data> list = adapter.getList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Data d = list.get(i);
            if (d.getKey().equals(record.getKey())) {
                list.set(i, record);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    protected abstract FetchType[] getAllFetchType();

    protected abstract void update(ResponsePacket packet);

    protected abstract BasePullRefreshHelper getPullRefreshHelper();

    protected abstract int getFetchTypeCode(FetchType v);

    public abstract class BasePullRefreshHelper extends
            GooglePullRefreshHelper {
        private final IHttpCommand command;
        /**
         * Holds a response that arrived before minRefresh ms had passed, until
         * onRefreshCompleteByPost parses it.
         */
        private String stringResponse;
        /**
         * Holds the fetch start time, which onSuccess turns into elapsed milliseconds.
         */
        long time;
        long minRefresh;

        public BasePullRefreshHelper(IHttpCommand command,
                                     View swipeRefreshLayoutView, View listView, long minRefresh) {
            super(BaseGooglePullListFragment.this.getActivity(),
                    swipeRefreshLayoutView, listView, PAGE_SIZE, FIRST_PAGE);
            this.command = command;
            this.minRefresh = minRefresh;
            // The list view starts with an empty, zero-row adapter.
            this.listView.setAdapter(new ArrayAdapter(context, 0, new String[0]));
        }

        /**
         * Defaults to the swipeRefreshLayout and listView views with a 1000 ms minimum spinner
         * time.
         */
        public BasePullRefreshHelper(IHttpCommand command) {
            this(command, BaseGooglePullListFragment.this
                    .findViewById(R.id.swipeRefreshLayout), BaseGooglePullListFragment.this
                    .findViewById(R.id.listView), 1000);
        }

        @Override
        public int getCount() {
            // Counts rows through the fragment's adapter; returns 0 before a subclass sets it.
            return adapter != null ? adapter.getCount() : 0;
        }

        @Override
        protected void fetchData(int page) {
            h.gone(noRecordTip);
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);

            // Drops any response held from an earlier fetch, so a pending post cannot parse it as
            // this page.
            stringResponse = null;

            time = System.currentTimeMillis();

            RequestParams params = BaseActivity.getAsyncHttpClientParams(
                    command, getRequestData(page));
            requestHandle = BaseActivity.getAsyncHttpClient().post(context,
                    command.getUrl(), params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Decodes the bytes with the platform's default charset.
                            String response = new String(responseBody);
                            // A response that arrives after the spinner has already stopped is
                            // dropped.
                            if (swipeRefreshLayout.isRefreshing()) {
                                time = System.currentTimeMillis() - time;
                                // Keeps the spinner up for at least minRefresh ms. With 1000 ms
                                // and a reply after 300 ms, the response is stored and completion
                                // is posted 700 ms later, when onRefreshCompleteByPost parses it.
                                if (time >= minRefresh) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    parseData(response);
                                } else {
                                    stringResponse = response;
                                    postRefreshComplete(minRefresh - time);
                                }
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // On failure the list keeps its previous rows; only the spinner stops
                            // and a toast appears.
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(BasePullRefreshHelper.this.context,
                                    getString(R.string.request_failed_tip),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }

        protected abstract Map<String, String> getRequestData(int page);

        void parseData(String response) {
            ResponsePacket packet = h.parseResponse(response);
            // After update, the no-record tip's visibility follows whether the adapter is empty; a
            // failed packet is handed to BaseActivity.onRequestFailed instead.
            if (packet.isSuccess()) {
                update(packet);
                h.gone(getCount() != 0, noRecordTip);
            } else {
                BaseActivity.onRequestFailed(context, packet);
            }
        }

        @Override
        public void onRefreshCompleteByPost() {
            // Parses the held early response once, then clears it so a repeated post does not
            // parse it twice.
            if (stringResponse != null) {
                parseData(stringResponse);
                stringResponse = null;
            }
        }
    }
}
