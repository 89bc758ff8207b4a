/*
 * Reply body for a store record list request: the records, their total count and a free cancel
 * count.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

import java.util.List;

public class StoreRecordResponse implements KeepFiled{
    public List<StoreRecord> package_list;
    public int package_count;
    public int free_cancel_count;
}
