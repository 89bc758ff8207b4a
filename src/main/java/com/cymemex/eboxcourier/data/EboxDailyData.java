/*
 * Holds one day's cabinet counts, a ratio and an hourly map; each number starts at a non-zero
 * default until a parsed value replaces it.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

import java.util.Map;

public class EboxDailyData implements KeepFiled {
    public int fetch = 101;
    public int unfetch = 101;
    public int store = 201;
    public int outtime = 31;
    public float ratio = 0.8888F;
    public Map<String, Integer> hourly;
}
