/*
 * Holds a collected package count and one page of IncomePackage records.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

import java.util.List;

public class IncomePackageResponse implements KeepFiled {
    public int collect_count;
    public List<IncomePackage> collect_list;
}
