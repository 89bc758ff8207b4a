/*
 * Recharge channel entry for a selectable list. The name and image id are public fields, while the
 * checked flag goes through the SelectableItem methods, so selection code can toggle it. It starts
 * unchecked unless a flag is given.
 */
package com.cymemex.eboxlibrary.data;

import com.cymemex.eboxlibrary.util.SelectableItem;

/**
 * One recharge channel: label, icon and whether it is the chosen one.
 */
public class MoneyFrom implements SelectableItem {
    public String name;
    public int image;
    private boolean checked;

    public MoneyFrom(String name, int image) {
        this(name, image, false);
    }

    public MoneyFrom(String name, int image, boolean checked) {
        this.name = name;
        this.image = image;
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
