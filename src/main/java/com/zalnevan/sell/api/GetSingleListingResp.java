/*
 * Response holding one SellerListing, read-only through its getter.
 */
package com.zalnevan.sell.api;

import com.zalnevan.sell.models.SellerListing;

public class GetSingleListingResp {
	
	private SellerListing listing;

	public SellerListing getListing() {
		return listing;
	}

}
