/*
 * Wraps the fulfillment options returned for a sell flow, read through one getter.
 */
package com.zalnevan.sell.api;

import com.zalnevan.sell.models.FulfillmentOptions;

/**
 * Response wrapper for fulfillment options
 *
 */
public class SellFulfillmentResp {

	private FulfillmentOptions results;
	
	public FulfillmentOptions getResults() {
		return results;
	}
}
