/*
 * Generic form of the RadioGroup tab adapter. It handles each checked change of the group by
 * calling onSelectedChanged and then an optional outside listener, and it shows page 0 as soon as
 * it is built. The adapter registers itself as the group's only checked-change listener, so
 * outside code must register through setOnCheckedChangeListener here; setting one on the
 * RadioGroup directly would replace the adapter.
 */
package com.cymemex.eboxlibrary.util;

import android.app.FragmentManager;
import android.widget.RadioGroup;

import com.cymemex.eboxlibrary.BaseFragment;

public abstract class TabFragmentAdapter<IFragment extends BaseFragment> extends BaseFragmentAdapter<IFragment,RadioGroup> implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    public TabFragmentAdapter(FragmentManager fragmentManager, int tableSize, int fragmentContentId, RadioGroup container) {
        super(fragmentManager, tableSize, fragmentContentId, container, true);
        container.setOnCheckedChangeListener(this);
        // Runs inside the constructor, so showPage executes before any subclass constructor body
        // and cannot rely on subclass fields.
        showPage(0);
    }

    @Override
    public synchronized void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        onSelectedChanged(radioGroup, checkedId);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(radioGroup,checkedId);
        }
    }

    /**
     * <p>Sets the listener to be called when the tab checked changes.</p>
     *
     * @param onCheckedChangeListener the callback to call on checked state change
     *
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
