/*
 * A plain holder for the date text and the fulfilment item that the choice applies to; both stay
 * null until set.
 */
package com.zalnevan.sell.views.barcode.events;

import com.zalnevan.sell.models.FulfillmentItem;

/** Posted when the seller chooses to enter the barcodes later. */
public class BarcodeUploadLaterEvent {
    private String date;
    private FulfillmentItem fulfillmentItem;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public FulfillmentItem getFulfillmentItem() {
        return fulfillmentItem;
    }

    public void setFulfillmentItem(FulfillmentItem fulfillmentItem) {
        this.fulfillmentItem = fulfillmentItem;
    }
}
