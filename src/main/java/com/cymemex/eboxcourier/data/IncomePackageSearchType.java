/*
 * Defines the filters for the collected package list, each with a label, a query code and a
 * background drawable, plus a checked flag for the pop-up selection.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxcourier.R;
import com.cymemex.eboxlibrary.data.PopItem;
import com.cymemex.eboxlibrary.data.TypeCode;
import com.cymemex.eboxlibrary.util.BaseListFragment;

public enum IncomePackageSearchType implements PopItem, BaseListFragment.Background, TypeCode {
    /**
     * The all filter has no drawable, marked with -1.
     */
    all("全部", 1, -1),
    wait("待揽收", 2, R.drawable.filter_type_1),
    waitExpressCode("待录单", 3, R.drawable.filter_type_2),
    toPay("待支付", 4, R.drawable.filter_type_3),
    rejection("用户待取回", 6, R.drawable.filter_type_6),
    back("用户已取回", 7, R.drawable.filter_type_4),
    finish("已完成", 5, R.drawable.filter_type_5);

    final String name;
    private final int code;
    final int icon;
    /**
     * Lives on the enum constant, so a check made in one place is seen wherever that constant is
     * used.
     */
    private boolean checked;

    IncomePackageSearchType(String name, int code, int icon) {
        this.name = name;
        this.code = code;
        this.icon = icon;
    }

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

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Returns every filter except all, in display order; finish (code 5) comes last, after back
     * (code 7).
     */
    public static IncomePackageSearchType[] get4filter() {
        return new IncomePackageSearchType[]{wait, waitExpressCode, toPay, rejection, back, finish};
    }
}
