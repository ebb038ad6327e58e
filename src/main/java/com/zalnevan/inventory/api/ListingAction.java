/*
 * Lists the listing update actions that InventoryServices.applyActionToListing handles, each
 * tagged with a string code from "0" to "5"; that method compares the constants directly and does
 * not use the codes.
 */
package com.zalnevan.inventory.api;

public enum ListingAction {
    ACTION_EDIT_TIH("0"), ACTION_EDIT_PRICE("1"), ACTION_DEACTIVATE("2"), ACTION_DELETE(
            "3"), ACTION_ACTIVATE("4"), ACTION_EDIT_BARCODES("5");

    final String value;

    ListingAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
