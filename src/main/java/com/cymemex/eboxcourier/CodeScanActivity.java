/*
 * Exposes the MipcaActivityCapture scanner screen unchanged under this package.
 */
package com.cymemex.eboxcourier;

import com.example.qr_codescan.MipcaActivityCapture;

public class CodeScanActivity extends MipcaActivityCapture {
}
