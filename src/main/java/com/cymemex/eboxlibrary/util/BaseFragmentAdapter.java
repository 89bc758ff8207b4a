/*
 * Tab switcher that builds fragments lazily and shows one at a time in a single container view.
 * The list starts as tableSize null slots, and getItem fills a slot through initFragment on its
 * first request. onSelectedChanged walks every slot: it adds or shows the selected fragment and
 * pauses and hides the others, each in its own committed transaction. currentTab records the
 * selected index for onResume, getCurrentFragment and onNewIntent.
 */
package com.cymemex.eboxlibrary.util;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.ViewGroup;

import com.cymemex.eboxlibrary.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentAdapter<IFragment extends BaseFragment,Container extends ViewGroup> {
    protected Container container;
    protected final boolean checkedId;
    private FragmentManager fragmentManager;
    private int fragmentContentId;
    public List<IFragment> fragments;
    private int currentTab;

    /**
     * @param checkedId true: a tab is matched by the id of the container's child view;
     *                  false: a tab is matched by its index
     */
    public BaseFragmentAdapter(FragmentManager fragmentManager, int tableSize, int fragmentContentId, Container container, boolean checkedId) {
        this.container = container;
        this.checkedId = checkedId;
        this.fragmentManager = fragmentManager;
        this.fragmentContentId = fragmentContentId;
        // Null placeholders let set(index, ...) store a lazily built fragment; on an empty list,
        // set would throw.
        fragments = new ArrayList<>(tableSize);
        for (int n = 0; n < tableSize; n++) {
            fragments.add(null);
        }
    }

    public synchronized void onSelectedChanged(Container container, int checked) {
        onSelectedChanged(container, checkedId, checked);
    }

    /**
     * Each tab gets its own transaction, from obtainFragmentTransaction or a new one, committed
     * only if that tab is touched; if the selected fragment cannot be built, the loop stops and
     * later tabs stay as they were.
     */
    private synchronized void onSelectedChanged(Container container, boolean checkedId, int checked) {
        int size = fragments.size();
        for (int n = 0; n < size; n++) {
            FragmentTransaction ft = obtainFragmentTransaction(n);
            if(ft == null){
                ft = fragmentManager.beginTransaction();
            }
            if (isSelectedItem(container, checkedId, n, checked)) {
                IFragment fragment = getItem(n);
                if (fragment == null) {
                    return;
                }
                fragment.setOnShownTag();
                currentTab = n;
                // An already added fragment only gets onResume; a new one is first added into
                // fragmentContentId and then shown.
                if (fragment.isAdded()) {
                    fragment.onResume();
                } else {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
                ft.commit();
            } else {
                // Passing false avoids building fragments for tabs never opened, so only existing
                // ones are paused and hidden.
                IFragment fragment = getItem(n, false);
                if (fragment != null) {
                    fragment.onPause();
                    ft.hide(fragment);
                    ft.commit();
                }
            }
        }
    }

    /**
     * Marks the current fragment as shown again; call from the host's onResume.
     */
    public void onResume() {
        IFragment fragment = getItem(currentTab, false);
        if (fragment != null) {
            fragment.setOnShownTag();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private boolean isSelectedItem(Container container, boolean checkedId, int n, int checked) {
        if (checkedId) {
            // With id matching, child n of the container must belong to tab n, because its id is
            // compared with the checked value.
            return container.getChildAt(n).getId() == checked;
        } else {
            return n == checked;
        }
    }

    public IFragment showPage(int index) {
        IFragment fragment = getItem(index);
        // If clicking the child throws, for example when no child exists at that index, the tab is
        // selected by index directly, ignoring checkedId.
        try {
           performClick(index);
        }catch (Exception e){
            onSelectedChanged(container, false, index);
        }
        return fragment;
    }

    protected void performClick(int index){
        container.getChildAt(index).performClick();
    }

    public IFragment getItem(int index) {
        return getItem(index, true);
    }

    private IFragment getItem(int index, boolean init) {
        IFragment fragment;
        // Any exception, such as an index outside the list, yields null instead of propagating.
        try {
            fragment = fragments.get(index);
            if (fragment == null && init) {
                fragment = initFragment(index);
                fragments.set(index, fragment);
            }
        } catch (Exception e) {
            fragment = null;
        }
        return fragment;
    }

    public IFragment getCurrentFragment(){
       return getItem(currentTab);
    }

    public abstract IFragment initFragment(int position);

    /**
     * @return a transaction to use for the tab, or null to begin a new one
     */
    protected FragmentTransaction obtainFragmentTransaction(int position){
        return null;
    }


    public void onNewIntent(Intent intent) {
        getItem(getCurrentTab()).onNewIntent(intent);
    }
}
