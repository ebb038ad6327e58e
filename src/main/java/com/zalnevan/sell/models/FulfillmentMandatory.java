/*
 * Mutable, serializable set of flags for one matchup. Three flags tell which delivery modes are
 * allowed (hand delivery, LMS, shipping), and four control barcode and PDF upload. Each flag has a
 * plain getter and setter, and no flag depends on another inside this class.
 */
package com.zalnevan.sell.models;

import java.io.Serializable;

/**
 * Canonical class holding information about whether a delivery type can be used on a particular matchup.
 */
public class FulfillmentMandatory implements Serializable {

    /**
     * Every flag is false until a setter or deserialization sets it.
     */
    private boolean canHandDelivery;
    private boolean canLMS;
    private boolean canShip;
    /**
     * The check flags are stored apart from the has-to-upload flags below. This class does not
     * link them, so callers decide how each pair is read.
     */
    private boolean checkHasToUploadBarcode;
    private boolean checkHasToUploadPDF;
    private boolean hasToUploadBarcode;
    private boolean hasToUploadPDF;

    public boolean isCanLMS() {
        return canLMS;
    }

    public boolean isCanHandDelivery() {
        return canHandDelivery;
    }

    public boolean isCanShip() {
        return canShip;
    }

    public boolean isCheckHasToUploadBarcode() {
        return checkHasToUploadBarcode;
    }

    public boolean isCheckHasToUploadPDF() {
        return checkHasToUploadPDF;
    }

    public boolean isHasToUploadBarcode() {
        return hasToUploadBarcode;
    }

    public boolean isHasToUploadPDF() {
        return hasToUploadPDF;
    }

    public void setCanHandDelivery(boolean canHandDelivery) {
        this.canHandDelivery = canHandDelivery;
    }

    public void setCanLMS(boolean canLMS) {
        this.canLMS = canLMS;
    }

    public void setCanShip(boolean canShip) {
        this.canShip = canShip;
    }

    public void setCheckHasToUploadBarcode(boolean checkHasToUploadBarcode) {
        this.checkHasToUploadBarcode = checkHasToUploadBarcode;
    }

    public void setCheckHasToUploadPDF(boolean checkHasToUploadPDF) {
        this.checkHasToUploadPDF = checkHasToUploadPDF;
    }

    public void setHasToUploadBarcode(boolean hasToUploadBarcode) {
        this.hasToUploadBarcode = hasToUploadBarcode;
    }

    public void setHasToUploadPDF(boolean hasToUploadPDF) {
        this.hasToUploadPDF = hasToUploadPDF;
    }

}
