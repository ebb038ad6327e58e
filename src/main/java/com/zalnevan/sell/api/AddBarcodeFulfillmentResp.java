package com.zalnevan.sell.api;

/**
 * Response holding the order id and status returned for a barcode fulfillment.
 */
public class AddBarcodeFulfillmentResp {
	class FulfillmentBarcode {
		String orderId;
		String status;
	}

	FulfillmentBarcode fulfillmentBarcode;
}
