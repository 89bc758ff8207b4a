/*
 * Describes one package awaiting store confirmation. It can be selected in a list, reports its
 * express number as the package number, and gives its package_id as its Impload string.
 */
package com.cymemex.eboxcourier.data;

import com.dhy.xintent.Impload;
import com.example.qr_codescan.IConfirmStore;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.util.SelectableItem;

import java.util.List;

public class ConfirmStorePackage implements IConfirmStore, SelectableItem,Impload.Imploadable {
    public String custom_id;
    public String express_no;
    public String package_id;
    public String fetcher_mobile;
    public String image_url;
    /**
     * Selection state is kept only on this object and changes only through setChecked.
     */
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
    public String getImoploadString() {
        return package_id;
    }

    @Override
    public String getPackageNum() {
        return express_no;
    }

    /**
     * Inner, non-static wrapper for a parsed list of these packages.
     */
    public class Data implements KeepFiled {
        public List<ConfirmStorePackage> list;
    }
}
