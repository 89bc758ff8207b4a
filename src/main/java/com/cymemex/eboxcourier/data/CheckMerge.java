/*
 * Holds a merge flag and the list of Cabinet entries returned with it.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

import java.util.List;

public class CheckMerge implements KeepFiled {
    public int can_merge;
    public List<Cabinet> can_merge_list;
}
