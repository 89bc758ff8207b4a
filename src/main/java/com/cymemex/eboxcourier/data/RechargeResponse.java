/*
 * Gson-style holder for the prepay and trade identifiers, money, balance and notify URL, read
 * field by field.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

/**
 * 充值接口返回数据
 */
public class RechargeResponse implements KeepFiled {

    public String prepay_id;
    public String trade_no;
    public float money;
    public float balance;
    public String notify_url;

}
