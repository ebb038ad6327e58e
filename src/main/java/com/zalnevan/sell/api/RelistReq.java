/*
 * Request body carrying the listings to relist, fixed at construction.
 */
package com.zalnevan.sell.api;

import com.zalnevan.core.models.sell.Listing;
import com.zalnevan.network.ZalneVanRequest;

import java.util.ArrayList;

/**
 * Request wrapper for relisting listings
 *
 */
public class RelistReq extends ZalneVanRequest {

	/**
	 * Holds the list reference passed in, so later changes to that list are seen by this request.
	 */
	private final ArrayList<Listing> listings;
	
	public RelistReq(ArrayList<Listing> listings) {
		this.listings = listings;
	}
}
