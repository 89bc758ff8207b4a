/*
 * Adds load-on-scroll to the deferred pull-to-refresh layout. It binds the child ListView with id
 * listView and listens to its scrolling. When scrolling stops with the last row flush at the
 * bottom and no load is running, it sets loading, which toggles the listener's footer, jumps to
 * the last row and calls onLoad. Each layout pass hands the list to the listener's initFooter.
 */
package com.cymemex.eboxlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cymemex.eboxlibrary.R;

/**
 * Android Support v4中的下拉刷新布局添加了上拉加载更多监听器，
 * 方便开发者在下拉刷新ListView时实现加载更多功能。 使用上只需要实现该布局提供的加载更多的接口即可。
 * 横向滑动乖乖不要放在这个布局下
 */
public class RefreshLayout extends XSwipeRefreshLayout implements
        AbsListView.OnScrollListener {

    /**
     * Distance in pixels within which the last row counts as touching the list's bottom.
     */
    private int mTouchSlop;
    /**
     * ListView
     */
    private ListView listView;
    /**
     * 是否在加载中
     */
    private boolean isLoading = false;
    /**
     * 加载更多事件的接口
     */
    private OnLoadListener loadListener;


    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * 检测是否满足加载更多条件
     */

    private boolean canLoad() {
        System.out.println("canLoad");
        return loadListener != null && isBottom() && !isLoading;
    }

    /**
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        if (listView == null) {
            return false;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return false;
        }
        return isBottom(listView.getLastVisiblePosition(), adapter.getCount());
    }

    /**
     * 加载更多
     */

    private void loadData() {
        if (loadListener != null) {
            // 设置状态
            setLoading(true);
            // Jumps to the last position so the footer's loading tip comes into view.
            listView.setSelection(listView.getCount() - 1);
            loadListener.onLoad();
        }
    }

    public void cancelAutoLoading(){
        // Removes this layout as scroll listener, so scrolling no longer triggers loadData; the
        // list must have been bound.
        listView.setOnScrollListener(null);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Stopping a refresh while none runs is also how callers end a load; isRefreshing here
        // counts a refresh still deferred by the parent.
        if(!isRefreshing() && !refreshing && isLoading){
            setLoading(false);
        }
        super.setRefreshing(refreshing);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if(loadListener != null) {
            loadListener.toggleFooter(isLoading);
        }
    }

    /**
     * 设置加载更多监听器
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 滚动停止且到达底部时加载更多
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canLoad()) {
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    boolean isBottom(int lastVisibleItem, int totalItemCount) {
        // Both tests must hold: with 20 positions the last visible one must be 19, and the last
        // child's bottom must lie within the touch slop of the list's bottom edge.
        if ((lastVisibleItem + 1) == totalItemCount
                && listView.getChildCount() > 0) {
            // 判断是否滚动到底部
            View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
            if (Math.abs(listView.getBottom() - lastItemView.getBottom()) < mTouchSlop) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            listView = (ListView) findViewById(R.id.listView);
            // If no child has that id, or it is not a ListView, the exception is swallowed and
            // listView stays null, so isBottom returns false and initFooter receives null.
            listView.setOnScrollListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(loadListener != null){
            // Runs on every layout pass, which is how the listener's footer gets created and its
            // tip kept in step with the item count.
            loadListener.initFooter(listView);
        }
    }

    /**
     * 加载更多的接口
     */
    public interface OnLoadListener {
        /**
         * 加载更多
         */
        void onLoad();

        /**
         *  添加加载中的视图，显示加载中视图，隐藏加载中视图
         */
        void initFooter(ListView listView);
        void toggleFooter(boolean show);
        boolean haseNextPage();
    }

}
