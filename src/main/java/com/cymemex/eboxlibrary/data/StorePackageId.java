package com.cymemex.eboxlibrary.data;

/**
 * EventBus event: a stored package changed (-1: any).
 */
public class StorePackageId {
    public int package_id;

    public StorePackageId(int package_id) {
        this.package_id = package_id;
    }
}
