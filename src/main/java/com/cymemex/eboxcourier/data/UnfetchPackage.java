package com.cymemex.eboxcourier.data;

import com.example.qr_codescan.IConfirmFetch;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.util.SelectableItem;

import java.util.List;

/**
 * 待揽收快件: one sender parcel waiting to be collected at a terminal (expressTake's list).
 * label is the code on the parcel that a scan is matched against.
 */
public class UnfetchPackage implements IConfirmFetch, SelectableItem {
    public String package_id;
    public String city_name;
    public String label;
    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public static class Data implements KeepFiled {
        public List<UnfetchPackage> list;
    }
}
