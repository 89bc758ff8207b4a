/*
 * Holds back refresh requests until the view is first drawn. onDraw then marks it ready and, if a
 * refresh is pending, calls the refresh listener and starts the spinner.
 */
package com.cymemex.eboxlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * setRefreshing is deferred until this view is first drawn.
 * If tag = REFRESH_LATER, a refresh is started after this view is drawn.
 */

public class XSwipeRefreshLayout extends SwipeRefreshLayout {
    boolean init;
    /**
     * Pending refresh request kept until the first draw; isRefreshing reports it as already
     * running.
     */
    private boolean refreshing;
    private OnRefreshListener mListener;
    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object tag = getTag();
        if(tag != null && tag.equals("REFRESH_LATER")){
            refreshing = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refresh();
    }

    void refresh(){
        init = true;
        // Clearing the flag first stops later draws from refreshing again. The listener is called
        // here because setRefreshing(true) only shows the spinner.
        if(refreshing){
            refreshing = false;
            if(mListener != null) {
                mListener.onRefresh();
            }
            setRefreshing(true);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if(init) {
            super.setRefreshing(refreshing);
        }else{
            this.refreshing = refreshing;
        }
    }

    @Override
    public boolean isRefreshing() {
        return refreshing || super.isRefreshing();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(listener);
    }
}
