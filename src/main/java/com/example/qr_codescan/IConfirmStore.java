/*
 * Checkable, serializable item that additionally returns a string via getPackageNum.
 */
package com.example.qr_codescan;

public interface IConfirmStore extends IConfirm {
    String getPackageNum();
}
