package com.zalnevan.sell.api;

/**
 * Response to attaching barcodes to a listing: the listing's id and status.
 */
public class AddBarcodeResp {
	String id;
	String status;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}
}
