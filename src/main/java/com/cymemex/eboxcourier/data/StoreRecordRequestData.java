/*
 * Holds search parameters for the store-record list. By default it starts at page 1 with five
 * entries per page and an empty keyword.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.util.MapHelper;

/**
 * 作为数据请求json的转换类
 */
public class StoreRecordRequestData extends MapHelper {

    public String key_word = "";

    public int package_type;

    public int child_type;

    public int page = 1;
    public int page_size = 5;
}
