package com.zalnevan.sell.api;

import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.sell.models.SellerListing;

import java.util.ArrayList;
import java.util.List;

/**
 * Request that attaches barcodes to an existing listing, pairing each barcode with one seat of
 * the listing (by index; surplus entries of the longer list are dropped).
 */
public class AddBarcodeReq extends ZalneVanRequest {
	private final List<Product> products;

	public AddBarcodeReq(List<String> barcodes, SellerListing listing) {
		requires_app_token = false;
		requires_user_token = true;
		List<String> seats = listing.getSeatsList() != null ? listing.getSeatsList() : new ArrayList<>();
		int size = Math.min(barcodes.size(), seats.size());
		this.products = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			this.products.add(new Product(listing.getRow(), seats.get(i), barcodes.get(i)));
		}
	}

	static class Product {
		final String operation = "UPDATE";
		final String productType = "TICKET";
		final String row;
		final String seat;
		final String fulfillmentArtifact;

		Product(String row, String seat, String fulfillmentArtifact) {
			this.row = row;
			this.seat = seat;
			this.fulfillmentArtifact = fulfillmentArtifact;
		}
	}
}
