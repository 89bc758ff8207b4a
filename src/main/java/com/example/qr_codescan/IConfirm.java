/*
 * Serializable contract for an item whose checked state can be read and set.
 */
package com.example.qr_codescan;

import java.io.Serializable;

public interface IConfirm extends Serializable {
    boolean isChecked();
    void setChecked(boolean checked);
}
