/*
 * Links a RadioGroup of tabs to fragment pages through BaseFragmentAdapter. Each checked change is
 * forwarded to onSelectedChanged. showPage(index) fetches the page, then clicks the index-th child
 * of the group, so the switch runs through the same checked-change path as a user tap.
 */
package com.cymemex.eboxlibrary.util;

import android.app.FragmentManager;
import android.widget.RadioGroup;

import com.cymemex.eboxlibrary.BaseFragment;

public abstract class RadioGroupTabFragmentAdapter extends BaseFragmentAdapter<BaseFragment, RadioGroup> implements RadioGroup.OnCheckedChangeListener {

    public RadioGroupTabFragmentAdapter(FragmentManager fragmentManager, int tableSize, int fragmentContentId, RadioGroup radioGroup) {
        super(fragmentManager, tableSize, fragmentContentId, radioGroup, true);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        onSelectedChanged(radioGroup, checkedId);
    }

    @Override
    public BaseFragment showPage(int index) {
        BaseFragment baseFragment = getItem(index);
        performClick(index);
        return baseFragment;
    }

    @Override
    protected void performClick(int index) {
        // The index must match a child position in the group; an index past the child count makes
        // getChildAt return null and this line throw.
        container.getChildAt(index).performClick();
    }
}
