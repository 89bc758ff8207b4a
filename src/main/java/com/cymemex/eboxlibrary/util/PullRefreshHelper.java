/*
 * Paging logic over a PullToRefreshListView: pulling down reloads the first page and pulling up
 * loads the next one. Page numbers come from getCount(), getTotalCount() and PAGE_SIZE, shifted so
 * the first page index is FIRST_PAGE. Subclasses supply the counts and fetchData().
 * postRefreshComplete ends the indicator after a delay through a Handler and then calls the
 * onRefreshCompleteByPost hook.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class PullRefreshHelper implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    final int PAGE_SIZE;
    final int FIRST_PAGE;
    protected Context context;
    public PullToRefreshListView refreshListView;
    public ListView listView;
    /**
     * Created lazily without a Looper, so it binds to the looper of the thread that first calls
     * postRefreshComplete.
     */
    private Handler handler;

    public PullRefreshHelper(Context context, View refreshListView, int pageSize, int firstPage) {
        this.context = context;
        PAGE_SIZE = pageSize;
        FIRST_PAGE = firstPage;
        this.refreshListView = (PullToRefreshListView) refreshListView;
        this.refreshListView.setOnRefreshListener(this);
        listView = this.refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(false);
    }

    public void updateMode(boolean pullUp) {
        // BOTH enables pull-up loading as well as pull-down. The alternative allows only the
        // pull-down refresh.
        refreshListView.setMode(pullUp ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Example with PAGE_SIZE 10, 20 items shown, 40 in total and FIRST_PAGE 0: the current page is
     * 2 and the total is 4. The next page is 3, which is returned as 3 - 1 = 2.
     */
    public int nextPageIndex() {
        int currentPage = getPage(getCount(), PAGE_SIZE);
        int totalPage = getPage(getTotalCount(), PAGE_SIZE);
        ++currentPage;
        // -1 when there is no further page; otherwise shifted by the first page index
        return currentPage > totalPage ? -1 : currentPage - (1 - FIRST_PAGE);
    }

    public int getCurrentPage() {
        return getPage(getCount(), PAGE_SIZE) - (1 - FIRST_PAGE);
    }

    public int getPage(float count, int pageSize) {
        // An empty list counts as page 1. The float count makes the division fractional, so 25
        // items of 10 give ceil(2.5) = 3.
        return count == 0 ? 1 : (int) Math.ceil(count / pageSize);
    }

    public abstract int getCount();

    public abstract int getTotalCount();

    public boolean hasMore() {
        return getTotalCount() > getCount();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefresh();
    }

    public void onRefresh() {
        // Every full reload, including those the fragment triggers, restarts at FIRST_PAGE.
        fetchData(FIRST_PAGE);
    }

    public void onLoadMore() {
        fetchData(nextPageIndex());
    }

    protected abstract void fetchData(int pageIndex);

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // An empty list reloads from the start, and a list with more to load fetches the next
        // page. Otherwise a toast is shown and the indicator closes after 100 ms.
        if (getCount() == 0) {
            onRefresh();
        } else if (hasMore()) {
            onLoadMore();
        } else {
            Toast.makeText(context, "已是最后一页", Toast.LENGTH_SHORT).show();
            postRefreshComplete();
        }
    }

    public void postRefreshComplete() {
        postRefreshComplete(100L);
    }

    public void postRefreshComplete(long delay) {
        if (handler == null) handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
                onRefreshCompleteByPost();
            }
        }, delay);
    }

    public void onRefreshCompleteByPost() {
    }
}
