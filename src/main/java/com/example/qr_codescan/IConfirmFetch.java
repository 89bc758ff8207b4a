/*
 * Checkable, serializable item that additionally returns a text label as a string.
 */
package com.example.qr_codescan;

public interface IConfirmFetch extends IConfirm {
    String getLabel();
}
