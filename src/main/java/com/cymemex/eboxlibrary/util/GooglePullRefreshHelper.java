/*
 * Pull-to-refresh and paging over a SwipeRefreshLayout and a ListView. A pull loads firstPage, and
 * onLoadMore loads the page after the items already held; fetchData, supplied by a subclass, does
 * the loading. The subclass reports getCount and getTotalCount, from which nextPageIndex and
 * hasMore are derived. When loading ends, postRefreshComplete hides the indicator and then calls
 * the onRefreshCompleteByPost hook.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * PullRefreshHelper on a SwipeRefreshLayout: a pull reloads the first page; the list's item
 * clicks go to onItemClick.
 */
public abstract class GooglePullRefreshHelper implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private final int pageSize;
    private final int firstPage;
    protected Context context;
    protected SwipeRefreshLayout swipeRefreshLayout;
    public ListView listView;
    private Handler handler;

    /**
     * Both views are cast, so they must be a SwipeRefreshLayout and a ListView; the helper
     * registers itself as their refresh and item-click listener.
     */
    public GooglePullRefreshHelper(Context context, View swipeRefreshLayoutView, View listView, int pageSize, int firstPage) {
        this.context = context;
        this.pageSize = pageSize;
        this.firstPage = firstPage;
        swipeRefreshLayout = (SwipeRefreshLayout) swipeRefreshLayoutView;
        swipeRefreshLayout.setOnRefreshListener(this);
        this.listView = (ListView) listView;
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Next page after the loaded items, counted from the first page index.
     */
    public int nextPageIndex() {
        int page = getCount() == 0 ? 1 : (int) Math.ceil(getCount() / (float) pageSize);
        // This equals page + firstPage. For example, 25 items at pageSize 10 give page ceil(2.5) =
        // 3, so the next page is 4 when firstPage is 1 and 3 when it is 0.
        return page + 1 - (1 - firstPage);
    }

    public abstract int getCount();

    public abstract int getTotalCount();

    public boolean hasMore() {
        return getTotalCount() > getCount();
    }

    @Override
    public void onRefresh() {
        fetchData(firstPage);
    }

    public void onLoadMore() {
        fetchData(nextPageIndex());
    }

    protected abstract void fetchData(int page);

    /**
     * After delay ms the refresh indicator stops, then onRefreshCompleteByPost runs.
     */
    public void postRefreshComplete(long delay) {
        // The handler is made once, on the main looper, so the runnable updates the views on the
        // UI thread whichever thread calls this.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                onRefreshCompleteByPost();
            }
        }, delay);
    }

    public void onRefreshCompleteByPost() {
    }
}
