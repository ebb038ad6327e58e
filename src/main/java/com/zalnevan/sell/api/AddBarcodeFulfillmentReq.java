/*
 * Builds a barcode fulfillment request for a sale: each barcode is paired by index with a seat id
 * from the sale's seats, carrying the sale's rows and type "R", and the sale id becomes the order
 * id.
 */
package com.zalnevan.sell.api;

import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.sell.models.Sale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddBarcodeFulfillmentReq extends ZalneVanRequest {
	private List<TicketSeats> ticketSeat;
	private String orderId;
	
	public AddBarcodeFulfillmentReq(List<String> barcodes, Sale sale) {
		
		this.ticketSeat = new ArrayList<TicketSeats>(barcodes.size());
		ArrayList<String> seatIds;
		// Seats are split on commas without trimming; a value with no comma is a single seat id.
		boolean seatIdsCommaSeparated = sale.getSeats().contains(",");
		if (seatIdsCommaSeparated) {
			seatIds = new ArrayList<String>(Arrays.asList(sale.getSeats().split(",")));
		} else {
			seatIds = new ArrayList<String>(Arrays.asList(sale.getSeats()));
		}
		// Only as many entries as the shorter list; e.g. three barcodes and seats "4,5" give two
		// entries.
		int size = Math.min(barcodes.size(), seatIds.size());
		for (int i = 0; i < size; i++) {
			this.ticketSeat.add(new TicketSeats(barcodes.get(i), sale.getRows(), seatIds.get(i), "R"));
		}
		this.orderId = sale.getSaleId();
	}
	
	class TicketSeats {
		final String barcode;
		final String row;
		final String seat;
		final String type;
		public TicketSeats(String barcode, String row, String seat, String type) {
			this.barcode = barcode;
			this.row = row;
			this.seat = seat;
			this.type = type;
		}
	}
}
