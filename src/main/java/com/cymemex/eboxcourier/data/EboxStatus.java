/*
 * Carries a cabinet's free door counts by size, its price and red envelope ratio, plus screen
 * state for the selected button and the countdown start.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

import java.io.Serializable;

/**
 * 机柜实时状态
 */
public class EboxStatus implements Serializable, KeepFiled {
    public int large;
    public int middle;
    public int small;
    public String terminal_address;
    public String terminal_num;
    float small_price;
    int red_envelopes_ratio;
    /**
     * Starts at -1 until a button id is stored.
     */
    public int checkedRadioButtonId = -1;
    public long startCountDownTime;//开始倒计时的时间

    /**
     * Returns only the small door price.
     */
    public float getPrice() {
        return small_price;
    }

    /**
     * 机柜状态
     */
    public boolean[] getCabinetStatus() {
        // Maps counts to availability in large, middle, small order, e.g. large 0, middle 2, small
        // 5 gives {false, true, true}.
        return new boolean[]{large > 0, middle > 0, small > 0};
    }

    public int getDiscount() {
        return red_envelopes_ratio;
    }
}
