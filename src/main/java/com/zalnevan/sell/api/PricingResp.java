package com.zalnevan.sell.api;

import com.zalnevan.sell.models.PricingOptions;

/**
 * Response wrapper for Pricing options response.
 *
 */
public class PricingResp {

	private PricingOptions results;
	
	/**
	 * Returns null until results is set.
	 */
	public PricingOptions getResults() {
		return results;
	}
}
