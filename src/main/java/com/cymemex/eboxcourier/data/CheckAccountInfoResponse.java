/*
 * Holds an account's balance and red envelope amount as floats.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

public class CheckAccountInfoResponse implements KeepFiled {
    public float balance;
    public float red_envelope;
}
