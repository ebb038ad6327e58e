/*
 * Enumerates vendors, each pairing an id with a name; toString returns only the id, so TDC prints
 * as "1".
 */
package com.zalnevan.orders.ticket;

public enum MOTVendor {
    TDC("1", "TDC"),
    PAC("2", "PAC"),
    TM("3", "TM"),
    AEG("6", "AEG");

    private final String vendorId;
    private final String vendorName;

    MOTVendor(String vendorId, String vendorName) {
        this.vendorId = vendorId;
        this.vendorName = vendorName;
    }

    @Override
    public String toString() {
        return vendorId;
    }
}
