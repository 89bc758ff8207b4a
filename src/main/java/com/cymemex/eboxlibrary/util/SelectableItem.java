package com.cymemex.eboxlibrary.util;

/**
 * An item of a single-choice list.
 */
public interface SelectableItem {
    boolean isChecked();

    void setChecked(boolean checked);
}
