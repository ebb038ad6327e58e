/*
 * Response to a relist request, listing each listing's id and resulting status, with string keys
 * naming the statuses it can report. Some keys share values with CreateListingResp, but the
 * event-not-active key here is camel-cased, so the two constants do not equal each other.
 */
package com.zalnevan.sell.api;

import java.util.ArrayList;

public class RelistResp {

	public static final String ALREADY_LISTED = "inventory.listings.alreadylisted";
	/**
	 * Differs from CreateListingResp.EVENT_NOT_ACTIVE only in case, which String.equals treats as
	 * a mismatch.
	 */
	public static final String EVENT_NOT_ACTIVE = "inventory.listings.eventNotActive";
	public static final String INCORRECT_PRICE = "inventory.listings.incorrectprice";
	public static final String INVALID_QUANTITY = "inventory.listings.invalidquantity";
	public static final String DELIVERY_OPTION_NOT_SUPPORTED = "inventory.listings.deliveryoptionnotsupported";
	public static final String INCORRECT_ORDER = "inventory.listings.invalidorderreliststatus";
	public static final String INCORRECT_SELLER = "inventory.listings.incorrectseller";
	public static final String NO_FULFILLMENT_WINDOW = "inventory.listings.nofulfillmentwindow";
	public static final String ORDER_CANCELLED = "inventory.listings.ordercancelled";


	/**
	 * Starts empty, so getListings returns an empty list rather than null when nothing was filled
	 * in.
	 */
	private ArrayList<Listing> listings = new ArrayList<RelistResp.Listing>();
	
	/**
	 * This nested Listing, not the core sell Listing that RelistReq sends, is the element type of
	 * the list here; being non-static, each instance is tied to an enclosing RelistResp.
	 */
	public class Listing {

		private String listingId;
		private String status;
		
		public String getListingId() {
			return listingId;
		}
		public String getStatus() {
			return status;
		}
		
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Listing> getListings() {
		return listings;
	}
}
