/*
 * Holds one ticket's barcode number, flags saying whether it has been set and whether it is valid,
 * and the section, row and seat it belongs to, as a Serializable value.
 */
package com.zalnevan.sell.views.barcode;

import java.io.Serializable;

public class BarcodeWrapper implements Serializable {

    private String mBarcodeNumber;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean hasBarcodeBeenSet = false;
    private boolean isBarcodeValid = false;
    /**
     * Package-private, so classes in this package can set these fields directly, bypassing the
     * setters.
     */
    String section;
    String row;
    String seat;

    public String getBarcodeNumber() {
        return mBarcodeNumber;
    }

    public boolean hasBarcodeValueBeenSet() {
        return hasBarcodeBeenSet;
    }

    public String getRow() {
        return row;
    }

    public String getSeat() {
        return seat;
    }

    public String getSection() {
        return section;
    }

    public boolean isBarcodeValid() {
        return isBarcodeValid;
    }

    public void setBarcodeNumber(String barcodeNumber) {
        mBarcodeNumber = barcodeNumber;
    }

    /**
     * The boxed Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException; the same holds for setHasBarcodeBeenSet.
     */
    public void setBarcodeValid(Boolean barcodeValid) {
        isBarcodeValid = barcodeValid;
    }

    public void setHasBarcodeBeenSet(Boolean barcodeHasBeenSet) {
        hasBarcodeBeenSet = barcodeHasBeenSet;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
