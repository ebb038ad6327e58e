/*
 * Holds a fulfillment result: an order id and its status.
 */
package com.zalnevan.sell.api;

public class AddPdfFulfillmentResp {
	class FulfillmentBarcode {
		String orderId;
		String status;
	}

	FulfillmentBarcode fulfillmentBarcode;
}
