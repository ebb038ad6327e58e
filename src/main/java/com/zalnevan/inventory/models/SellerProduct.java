/*
 * Mutable holder for one seller product, filled through setters. Only the fulfillment artifact,
 * row and seat have getters; operation and face value can be set but not read back through this
 * class.
 */
package com.zalnevan.inventory.models;

import com.zalnevan.core.models.AmountCurrency;

import java.io.Serializable;

public class SellerProduct implements Serializable {
    private String operation;
    private String fulfillmentArtifact;
    private String row;
    private String seat;
    private AmountCurrency faceValue;

    /**
     * Calls Object's constructor, so every field starts as null.
     */
    public SellerProduct() {
        super();
    }

    public String getFulfillmentArtifact() {
        return fulfillmentArtifact;
    }

    public String getRow() {
        return row;
    }

    public String getSeat() {
        return seat;
    }

    /**
     * Stores the given amount object itself, so later changes to it show through this product.
     */
    public void setFaceValue(AmountCurrency faceValue) {
        this.faceValue = faceValue;
    }

    public void setFulfillmentArtifact(String fulfillmentArtifact) {
        this.fulfillmentArtifact = fulfillmentArtifact;
    }

    public void setOperation(String op) {
        operation = op;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }
}
