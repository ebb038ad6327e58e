/*
 * Builds a PDF fulfillment request by wrapping an inner object that holds the order id and one
 * ticket-seat entry per seller product. Each entry takes the product's fulfillment artifact as its
 * file info id, plus its row and seat, with seat type "Ticket".
 */
package com.zalnevan.sell.api;

import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.network.ZalneVanRequest;

import java.util.ArrayList;
import java.util.List;

public class AddPdfFulfillmentReq extends ZalneVanRequest {

    private AddPDFToOrderRequest AddPDFToOrderRequest;

    public AddPdfFulfillmentReq(List<SellerProduct> products, String orderId) {
        AddPDFToOrderRequest = new AddPDFToOrderRequest();
        AddPDFToOrderRequest.setTicketSeats(products);
        AddPDFToOrderRequest.orderId = orderId;
    }

    class AddPDFToOrderRequest {
        private String orderId;
        private List<TicketSeats> ticketSeat;

        /**
         * Replaces the list with a fresh one sized to the products, keeping their order.
         */
        public void setTicketSeats(List<SellerProduct> products) {
            this.ticketSeat = new ArrayList<TicketSeats>(products.size());
            for (SellerProduct product: products) {
                TicketSeats t = new TicketSeats(product.getFulfillmentArtifact(),
                        product.getRow(), product.getSeat(), "Ticket");
                this.ticketSeat.add(t);
            }
        }

        class TicketSeats {
            final String fileInfoId;
            final String row;
            final String seat;
            final String seatType;
            /**
             * The barcode argument is stored as fileInfoId.
             */
            public TicketSeats(String barcode, String row, String seat, String type) {
                this.fileInfoId = barcode;
                this.row = row;
                this.seat = seat;
                this.seatType = type;
            }
        }
    }
}
