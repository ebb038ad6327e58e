/*
 * Read-only model of a barcode validation reply, shaped like the request: a Listing of Ticket
 * entries, with an error string on the listing and on each ticket. Nothing here assigns the
 * fields. Unless they are filled from outside, tickets is an empty list, eventId is 0, ticketClass
 * is TICKET and the strings are null.
 */
package com.zalnevan.sell.api;

import java.util.ArrayList;

public class ValidateBarcodeResp{

    private Listing listing;

    public Listing getListing() {
        return listing;
    }

    public class Listing {
        private ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        private String error;

        public String getError(){ return error; }

        public ArrayList<Ticket> getTickets() {
            return tickets;
        }
    }

    public class Ticket {
        private int eventId;
        private String ticketClass = "TICKET";
        private String section;
        private String seat;
        private String barcode;
        private String row;
        private String ga;
        private String error;

        public String getBarcode() {
            return barcode;
        }

        public String getError(){
            return error;
        }

        public int getEventId() {
            return eventId;
        }

        public String getGa() {
            return ga;
        }

        public String getRow() {
            return row;
        }
        public String getSeat() {return seat;}
        public String getSection() {
            return section;
        }
        public String getTicketClass() {
            return ticketClass;
        }


    }
}
