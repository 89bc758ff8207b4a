/*
 * Supplies the footer side of RefreshLayout.OnLoadListener and leaves onLoad and haseNextPage to
 * subclasses. RefreshLayout calls initFooter on every layout pass. The first call inflates and
 * adds the footer, and later calls refresh the tip when the item count changes. toggleFooter,
 * reached through RefreshLayout.setLoading, needs that first call to have run.
 */
package com.cymemex.eboxlibrary.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymemex.eboxlibrary.R;

public abstract class ISimpleOnLoadListener implements RefreshLayout.OnLoadListener {
    private final int footerLayoutId;
    protected View footer;
    protected View imageLoading;
    protected TextView tip;
    /**
     * Indexed by meaning: 0 is the idle prompt, 1 the loading text and 2 the no-more-data text.
     */
    protected String[] tips = new String[3];
    protected boolean loading;
    /**
     * Item count at the last tip update, starting at 0; an unchanged count skips the update.
     */
    int lastCount;
    public ISimpleOnLoadListener(int footerLayoutId){
        this.footerLayoutId = footerLayoutId;
    }
    public ISimpleOnLoadListener(){
        this(R.layout.loading_more_item_layout);
    }
    @Override
    public void initFooter(ListView listView) {
        if (listView == null) return; // a RefreshLayout without its list has no footer
        if (footer != null) {
            if(loading || listView.getCount() == lastCount){
                return;
            }
            lastCount = listView.getCount();
            updateTip(listView);
            return;
        }
        footer = LayoutInflater.from(listView.getContext()).inflate(footerLayoutId, null);
        tip = (TextView) footer.findViewById(R.id.textViewFooterTip);
        imageLoading = footer.findViewById(R.id.imageViewLoading);
        imageLoading.setVisibility(View.GONE);
        // The animation starts once here; toggleFooter only switches the image's visibility.
        AnimationDrawable drawable = (AnimationDrawable) imageLoading.getBackground();
        drawable.start();
        listView.addFooterView(footer);
        tips[0] = listView.getResources().getString(R.string.loading_more_data_default);
        tips[1] = listView.getResources().getString(R.string.loading_more_data);
        tips[2] = listView.getResources().getString(R.string.no_more_data);
        tip.setText("");
    }

    protected void updateTip(ListView listView){
        String s;
        if(isMoreThanOnePage(listView)){
            s = tips[0];
        }else{
            s = "";
        }
        if(!tip.getText().toString().equals(s)) {
            tip.setText(s);
        }
    }

    /**
     * True when the rows do not all fit on screen. With 20 rows showing 0 to 9 it is true; with 5
     * rows showing 0 to 4 it is false, so a short list gets an empty tip.
     */
    boolean isMoreThanOnePage(ListView listView){
        return listView.getCount() != 0 && (listView.getFirstVisiblePosition() > 0 || listView.getLastVisiblePosition() != listView.getCount() -1);
    }
    @Override
    public void toggleFooter(boolean show) {
        imageLoading.setVisibility(show ? View.VISIBLE
                : View.GONE);
        if(show){
            tip.setText(tips[1]);
        }else {
            // When loading ends, the no-more-data tip shows if the subclass reports no further
            // page.
            tip.setText(tips[haseNextPage() ?  0 : 2]);
        }
        loading = show;
    }
}
