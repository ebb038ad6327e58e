/*
 * Wraps a Results holder whose two getters expose price information and event details; nothing
 * here assigns either field, so both return null until filled from outside.
 */
package com.zalnevan.sell.api;

import com.zalnevan.core.models.Event;

public class GetSellerListingDetailsResp {


    public Results results;

    public static class Results{
        /**
         * Despite the List in its name, this holds a single PriceInfoResp.
         */
        private UpdateListingPriceResp.PriceInfoResp priceResponseList;
        private Event eventDetails;


        public Event getEventDetails() {
            return eventDetails;
        }

        public UpdateListingPriceResp.PriceInfoResp getPriceResponseList() {
            return priceResponseList;
        }

    }

}
