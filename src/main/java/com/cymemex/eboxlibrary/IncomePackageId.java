/*
 * Holds a single package id as a public field set by the constructor.
 */
package com.cymemex.eboxlibrary;

public class IncomePackageId {
    /**
     * 包裹Id
     */
    public int package_id;

    /**
     * @param package_id 包裹Id
     */
    public IncomePackageId(int package_id) {
        this.package_id = package_id;
    }
}
