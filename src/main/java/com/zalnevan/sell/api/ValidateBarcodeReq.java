/*
 * Builds a barcode validation request body: one Listing holding Ticket entries, plus an optional
 * venue configuration section id. The three package-private constructors differ in how they make
 * tickets. One builds a single ticket from single values, one builds paired tickets from parallel
 * barcode and seat lists, and one builds barcode-only tickets. Every ticket gets the same event
 * id, which Ticket.setEventId parses to an int.
 */
package com.zalnevan.sell.api;

import android.text.TextUtils;

import com.zalnevan.network.ZalneVanRequest;

import java.util.ArrayList;
import java.util.List;

public class ValidateBarcodeReq  extends ZalneVanRequest {
    private String section;
    private Listing listing;

     ValidateBarcodeReq(String venueConfigSectionId, String eventId, String barcode,
                        String section, String row, String seat) {
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        Ticket onlyTicket = new Ticket();
        onlyTicket.setEventId(eventId);
        onlyTicket.setBarcode(barcode);
        onlyTicket.setSection(section);
        onlyTicket.setRow(row);
        onlyTicket.setSeat(seat);
        tickets.add(onlyTicket);
        listing = new Listing();
        listing.setTickets(tickets);
        listing.setVenueConfigSectionId(venueConfigSectionId);
    }

    ValidateBarcodeReq(String venueConfigSectionId, String eventId, List<String> barcodes,
                       String section, String row, List<String> seats) {
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        // Pairs barcodes and seats by index and stops at the shorter list, dropping the extras;
        // for example, 3 barcodes and 2 seats yield 2 tickets. Section and row are shared by all
        // tickets.
        for (int i = 0; i < Math.min(barcodes.size(), seats.size()); ++i) {
            Ticket onlyTicket = new Ticket();
            onlyTicket.setEventId(eventId);
            onlyTicket.setBarcode(barcodes.get(i));
            onlyTicket.setSection(section);
            onlyTicket.setRow(row);
            onlyTicket.setSeat(seats.get(i));
            tickets.add(onlyTicket);
        }
        listing = new Listing();
        listing.setTickets(tickets);
        listing.setVenueConfigSectionId(venueConfigSectionId);
    }

    /**
     * Barcode-only variant: section, row and seat stay null on each ticket and
     * venueConfigSectionId stays null. An empty barcode list gives a listing with no tickets.
     */
    ValidateBarcodeReq(String eventId, List<String> barcodes) {
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        for (String barcode : barcodes) {
            Ticket onlyTicket = new Ticket();
            onlyTicket.setEventId(eventId);
            onlyTicket.setBarcode(barcode);
            tickets.add(onlyTicket);
        }
        listing = new Listing();
        listing.setTickets(tickets);
    }

    public class Listing {
        /**
         * Starts as an empty list, but every constructor replaces it through setTickets.
         */
        private ArrayList<Ticket> tickets = new ArrayList<Ticket>();

        private String venueConfigSectionId;

        public ArrayList<Ticket> getTickets() {
            return tickets;
        }

        public void setTickets(ArrayList<Ticket> tickets) {
            this.tickets = tickets;
        }

        public void setVenueConfigSectionId(String venueConfigSectionId) {
            this.venueConfigSectionId = venueConfigSectionId;
        }
    }

    public class Ticket {
        private int eventId;
        /**
         * Defaults to TICKET and has no setter, so every ticket built here carries that class.
         */
        private String ticketClass = "TICKET";
        private String barcode;
        private String section;
        private String row;
        private String seat;

        public String getBarcode() {
            return barcode;
        }

        public int getEventId() {
            return eventId;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        /**
         * Null or empty input leaves eventId at 0. Any other text goes through Integer.parseInt,
         * which throws NumberFormatException for non-numeric or out-of-range values such as "12a",
         * aborting the constructor that called it.
         */
        public void setEventId(String eventId) {
            if (!TextUtils.isEmpty(eventId)) {
                this.eventId = Integer.parseInt(eventId);
            }
        }

        public void setRow(String row) {
            this.row = row;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }

        public void setSection(String section) {
            this.section = section;
        }
    }
}
