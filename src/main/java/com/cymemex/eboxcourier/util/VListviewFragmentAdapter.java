/*
 * Binds a vertical list of menu items to a set of fragment pages. The adapter handles the list's
 * clicks itself, updates the selection, then passes each click on to an optional outside listener.
 * Page 0 is shown on creation.
 */
package com.cymemex.eboxcourier.util;

import android.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.cymemex.eboxlibrary.BaseFragment;
import com.cymemex.eboxlibrary.util.BaseFragmentAdapter;
import com.cymemex.eboxlibrary.widget.VListView;

public abstract class VListviewFragmentAdapter extends BaseFragmentAdapter<BaseFragment,VListView> implements AdapterView.OnItemClickListener {

    public VListviewFragmentAdapter(FragmentManager fragmentManager, int menuSize, int fragmentContentId, VListView container) {
        super(fragmentManager, menuSize, fragmentContentId, container, false);
        container.setOnItemClickListener(this);
        showPage(0);
    }

    AdapterView.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onSelectedChanged(container, position);
        if(mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    protected void performClick(int index) {
        // Simulates a tap with id 0, so programmatic selection runs through the same onItemClick
        // path.
        container.performItemClick(container.getChildAt(index), index, 0);
    }

}
