package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.util.SelectableItem;

/**
 * 可合并存放的格子: a cabinet that already holds parcels for the same recipient (checkCombine's
 * can_merge_list). cabinet_size indexes R.string.cabinet_type (0 small, 1 middle, 2 large).
 */
public class Cabinet implements SelectableItem, KeepFiled {
    public int cabinet_id;
    public int cabinet_size;
    public int package_count;
    public int package_id;
    private transient boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
