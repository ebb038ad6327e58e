/*
 * A plain holder for the list of read barcodes and a flag for whether they were parsed; both are
 * set by the sender and read by the receiver.
 */
package com.zalnevan.sell.views.barcode.events;

import com.zalnevan.sell.views.barcode.BarcodeWrapper;

import java.util.ArrayList;

/** Carries the barcodes read by the scanner to manual entry. */
public class BarcodeScanEvent {
    /**
     * Null until setBarcode is called; the list itself is stored and returned, not copied.
     */
    private ArrayList<BarcodeWrapper> barcode;
    private boolean successfullyParsed;

    public ArrayList<BarcodeWrapper> getBarcode() {
        return barcode;
    }

    public void setBarcode(ArrayList<BarcodeWrapper> barcode) {
        this.barcode = barcode;
    }

    public boolean isSuccessfullyParsed() {
        return successfullyParsed;
    }

    public void setSuccessfullyParsed(boolean successfullyParsed) {
        this.successfullyParsed = successfullyParsed;
    }
}
