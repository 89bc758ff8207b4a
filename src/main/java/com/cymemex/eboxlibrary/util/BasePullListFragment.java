/*
 * A base fragment for a paged pull-to-refresh list that can be filtered by a category picked from
 * a popup. The subclass supplies the categories, their codes, the refresh helper and update().
 * onActivityCreated wires the "show all" button, the category selector and its label, and creates
 * pullRefreshHelper. It must therefore run before onResume, onNewIntent or a category pick,
 * because each of those calls pullRefreshHelper.onRefresh(). The inner BasePullRefreshHelper posts
 * the request for a page and keeps the refresh indicator up for a minimum time. It then parses the
 * reply, hands a successful packet to update() and reads the adapter count for the no-record tip.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

/**
 * 带分类筛选的PullToRefreshFragment
 *
 * @param <Data>      数据类型
 * @param <FetchType> 分类类型
 */
public abstract class BasePullListFragment<Data, FetchType extends Serializable & PopItem> extends BaseFragment {
    /**
     * Passed to the helper's constructor. FIRST_PAGE is the index sent for the first page, so the
     * paging maths shifts by it.
     */
    protected final int PAGE_SIZE;
    protected final int FIRST_PAGE;
    private final int showTypeRid;
    protected PullRefreshHelper pullRefreshHelper;
    protected IBaseAdapter<Data> adapter;
    protected FetchType fetchType;
    protected PopupWindowHelper<FetchType> popupWindowHelper;
    /**
     * Looked up in onActivityCreated and null before then, so code that sets the label must not
     * run earlier.
     */
    TextView typeName;
    private LinearLayout noRecordTip;
    /**
     * Overwritten by every fetchData call, so onDestroy can cancel only the most recent request.
     */
    private RequestHandle requestHandle;

    /**
     * fetchType may start null. showType() then falls back to the first type; until then the type
     * name stays empty.
     */
    public BasePullListFragment(int pageSize, int firstPage, FetchType defaultFetchType, int showTypeRid) {
        PAGE_SIZE = pageSize;
        FIRST_PAGE = firstPage;
        this.showTypeRid = showTypeRid;
        fetchType = defaultFetchType;
    }

    public void setFetchType(FetchType fetchType) {
        setFetchType(fetchType, false);
    }

    /**
     * With isRefresh false only the field changes: nothing reloads and the label text is not
     * updated.
     */
    public void setFetchType(FetchType fetchType, boolean isRefresh) {
        this.fetchType = fetchType;
        if (isRefresh && pullRefreshHelper != null) pullRefreshHelper.onRefresh();
    }

    protected abstract int getFetchTypeCode(FetchType type);

    protected abstract FetchType[] getAllFetchType();

    /**
     * The popup is built once and reused. Each FetchType is also cast to SelectableItem, so any
     * type that does not implement it throws a ClassCastException here.
     */
    public void showType(View v) {
        if (popupWindowHelper == null) {
            popupWindowHelper = new PopupWindowHelper<FetchType>(context, getAllFetchType()) {
                @Override
                public void onItemClick(PopItem item) {
                    onItemClick((Serializable) item);
                }

                // The PopItem overload delegates here. The list reloads from the first page before
                // the label takes the new name.
                public void onItemClick(Serializable item) {
                    fetchType = (FetchType) item;
                    pullRefreshHelper.onRefresh();
                    typeName.setText(fetchType.getName());
                }
            };
        }
        popupWindowHelper.show(v);
        // This fallback runs after the popup is shown, so the first type becomes the default only
        // on the first open while fetchType is null.
        if (fetchType == null) {
            fetchType = getAllFetchType()[0];
            ((SelectableItem) fetchType).setChecked(true);
        }
        // Matching is by name against the adapter's list, and the first match is selected. If no
        // name matches, the popup selection is left as it was.
        if (!((SelectableItem) fetchType).isChecked()) {
            List<FetchType> fetchTypes = popupWindowHelper.typeAdapter.getList();
            for (int i = 0; i < fetchTypes.size(); i++) {
                if (fetchTypes.get(i).getName().equals(fetchType.getName())) {
                    popupWindowHelper.typeAdapter.selectItem(i);
                    break;
                }
            }
        }
    }

    protected abstract void update(ResponsePacket packet);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inflated layout must contain NoRecordLayout with a buttonShowAll inside it, or this
        // line throws.
        noRecordTip = (LinearLayout) findViewById(R.id.NoRecordLayout);
        noRecordTip.findViewById(R.id.buttonShowAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Show all" treats the first entry of getAllFetchType() as the unfiltered
                // category.
                fetchType = getAllFetchType()[0];
                typeName.setText(fetchType.getName());
                pullRefreshHelper.onRefresh();
            }
        });
        h.gone(noRecordTip);
        // Created only here, so onResume, onNewIntent and the click handlers all rely on this
        // having run.
        pullRefreshHelper = getPullRefreshHelper();
        View showType = findViewById(showTypeRid);
        showType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(v);
            }
        });
        typeName = (TextView) showType.findViewById(R.id.textViewTypeName);
        // While fetchType is null the label stays empty until showType() picks a default.
        if (fetchType != null) typeName.setText(fetchType.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh() returns true unless overridden, so every resume reloads the first page.
        if (needRefresh()) pullRefreshHelper.onRefresh();
    }

    public boolean needRefresh() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pullRefreshHelper.onRefresh();
    }

    protected abstract PullRefreshHelper getPullRefreshHelper();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an unfinished request is cancelled, which stops its callbacks from touching the
        // destroyed views.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
    }

    public abstract class BasePullRefreshHelper extends PullRefreshHelper {
        private final IHttpCommand command;
        /**
         * Holds the start timestamp in fetchData, then is reused in onSuccess to hold the elapsed
         * milliseconds.
         */
        long time;
        long minRefresh;
        /**
         * A reply held back until the delayed refresh-complete runs. It is null when nothing is
         * pending.
         */
        private String stringResponse;

        public BasePullRefreshHelper(IHttpCommand command, View container, long minRefresh) {
            super(getActivity(), container, BasePullListFragment.this.PAGE_SIZE, BasePullListFragment.this.FIRST_PAGE);
            this.command = command;
            this.minRefresh = minRefresh;
            // This adapter is empty, so getView is never called and its 0 layout id is never
            // inflated.
            listView.setAdapter(new ArrayAdapter(context, 0, new String[0]));
        }

        public BasePullRefreshHelper(IHttpCommand command, View container) {
            this(command, container, 1000);
        }

        @Override
        public int getCount() {
            // Returns 0 while the fragment has no adapter, so the paging maths treats the list as
            // empty.
            return adapter != null ? adapter.getCount() : 0;
        }

        protected abstract Map<String, String> getRequestData(int pageIndex);

        @Override
        protected void fetchData(int pageIndex) {
            h.gone(noRecordTip);
            if (!refreshListView.isRefreshing()) {
                // Forces pull-down-only mode for the request. A subclass that wants pull-up paging
                // must call updateMode(true) again afterwards.
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshListView.setRefreshing();
            }
            // Cleared so that a delayed post still pending from a previous request finds no stale
            // reply to parse.
            stringResponse = null;
            time = System.currentTimeMillis();
            RequestParams params = BaseActivity.getAsyncHttpClientParams(command, getRequestData(pageIndex));
            requestHandle = BaseActivity.getAsyncHttpClient().post(context, command.getUrl(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decoded with the platform default charset.
                    String response = new String(responseBody);
                    if (refreshListView.isRefreshing()) {
                        time = System.currentTimeMillis() - time;
                        // For example, with minRefresh 1000 and a reply after 300 ms, the reply is
                        // stored and completion is posted after 700 ms. onRefreshCompleteByPost
                        // then parses it.
                        if (time >= minRefresh) {
                            refreshListView.onRefreshComplete();
                            parseData(response);
                        } else {
                            // keep the refresh indicator visible for at least minRefresh ms
                            stringResponse = response;
                            postRefreshComplete(minRefresh - time);
                        }
                    } else {
                        // When the list is not showing the refresh indicator, the reply is parsed
                        // at once with no minimum delay.
                        h.dismissProgressDialog(context);
                        parseData(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    if (refreshListView.isRefreshing()) refreshListView.onRefreshComplete();
                    else h.dismissProgressDialog(context);
                    // A failure leaves the list contents as they were and only shows the toast.
                    Toast.makeText(context, getString(R.string.request_failed_tip), Toast.LENGTH_LONG).show();
                }
            });
        }

        void parseData(String response) {
            // A packet that is not a success goes to BaseActivity.onRequestFaied, and neither
            // update() nor the tip is touched.
            ResponsePacket packet = h.parseResponse(response);
            if (packet.isSuccess()) {
                update(packet);
                // The count is read after update() so that it reflects the newly loaded data.
                h.gone(getCount() != 0, noRecordTip);
            } else BaseActivity.onRequestFaied(context, packet);
        }

        @Override
        public void onRefreshCompleteByPost() {
            // The field is cleared after parsing so a later post does not parse the same reply
            // twice. A post that did not defer a reply finds null and does nothing.
            if (stringResponse != null) {
                parseData(stringResponse);
                stringResponse = null;
            }
        }
    }
}
