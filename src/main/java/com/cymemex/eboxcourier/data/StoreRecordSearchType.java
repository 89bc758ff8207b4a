/*
 * Lists the filter choices for the store-record list, each pairing a label, a background drawable
 * and a server code returned by getCode. checked is mutable state on a shared enum constant, so a
 * selection set in one place is seen everywhere that constant is used.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxcourier.R;
import com.cymemex.eboxlibrary.data.PopItem;
import com.cymemex.eboxlibrary.data.TypeCode;
import com.cymemex.eboxlibrary.util.BaseListFragment;

public enum StoreRecordSearchType implements PopItem, BaseListFragment.Background, TypeCode {
    /**
     * all has no drawable (-1) and is left out of the visible filter layout.
     */
    all("全部", -1, 1),

    todo("待存入", R.drawable.filter_type_1, 4),

    unfetch("待取", R.drawable.filter_type_2, 2),

    back("撤回", R.drawable.filter_type_3, 6),

    timeout("超时", R.drawable.filter_type_6, 0),

    fetched("已取", R.drawable.filter_type_5, 3);

    final int icon;

    final String name;

    private boolean checked;

    @Override
    public int getBackgroundResourceId() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    StoreRecordSearchType(String name, int icon, int code) {
        this.name = name;
        this.icon = icon;
        this.code = code;
    }

    private final int code;

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Builds a new array on each call, holding every constant except all, in declaration order.
     */
    public static StoreRecordSearchType[] getAllForVisibleFilterLayout() {
        return new StoreRecordSearchType[]{todo, unfetch, back, timeout, fetched};
    }

}
