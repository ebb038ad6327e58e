/*
 * Holds a seller's listings inside a private wrapper, which the constructor creates with an empty
 * list so getListings does not return null for objects built that way.
 */
package com.zalnevan.sell.api;

import com.zalnevan.sell.models.SellerListing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSellerListingsResp implements Serializable{
	
	private ListingsWrapper listings;
	
	private class ListingsWrapper implements Serializable{
		private List<SellerListing> listing;
		
		public ListingsWrapper(){
			listing = new ArrayList<SellerListing>();
		}

		private List<SellerListing> getListings() {
			return listing;
		}
	}
	
	public GetSellerListingsResp(){
		listings = new ListingsWrapper();
	}
	
	/**
	 * Returns the wrapper's own list rather than a copy, so changes made by the caller show up in
	 * this response.
	 */
	public List<SellerListing> getListings(){
		return listings.getListings();
	}

}
