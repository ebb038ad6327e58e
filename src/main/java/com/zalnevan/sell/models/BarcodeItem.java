/*
 * Mutable, serializable holder for one ticket's seat location (section, row, seat, plus a ga
 * value) and its barcode string. The constructor sets all five fields, and each field has a plain
 * getter and setter.
 */
package com.zalnevan.sell.models;

import java.io.Serializable;

public class BarcodeItem implements Serializable {

    private String section;
    private String row;
    private String seat;
    private String ga;
    private String barcode;

    /**
     * Arguments are stored as given, with no null or empty checks, so any field may be null.
     */
    public BarcodeItem(String section, String row, String seat, String ga, String barcode) {
        this.section = section;
        this.row = row;
        this.seat = seat;
        this.ga = ga;
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getGa() {
        return ga;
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

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setGa(String ga) {
        this.ga = ga;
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
