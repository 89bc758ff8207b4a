/*
 * Models a cabinet door with a name, its size values and selection and enabled flags; disabling a
 * door also clears its selection.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.util.SelectableItem;

/**
 * 柜门
 */
public class Door implements SelectableItem {
    public String name;
    public int[] size;
    boolean check;
    public boolean enable = false;

    /**
     * Delegates with check false, so doors built this way start unselected.
     */
    public Door(String name, int... size) {
        this(name, false, size);
    }

    public Door(String name, boolean check, int... size) {
        this.name = name;
        this.check = check;
        this.size = size;
    }

    /**
     * Only 1 enables the door; any other value disables it and drops its selection, e.g.
     * setEnable(2) leaves both enable and check false.
     */
    public void setEnable(int i) {
        enable = i == 1;
        if (!enable) check = false;
    }

    @Override
    public boolean isChecked() {
        return check;
    }

    @Override
    public void setChecked(boolean checked) {
        this.check = checked;
    }
}
