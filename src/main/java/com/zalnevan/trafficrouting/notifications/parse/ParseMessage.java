/*
 * Holds a push payload as nested objects: an APS block with the alert text, a DeepLink block with
 * a link and a tracking id, and an Ebay block of many optional fields. Nothing in these classes
 * assigns the fields, so every value arrives from outside and any of them may be null. In the Ebay
 * block, several spellings of one key stand for the same parameter. Its two scanning methods walk
 * the same groups of fields in the same group order, so a caller can pair the canonical name from
 * getNonNullParameterName with the value from getNonNullParameterValue.
 */
package com.zalnevan.trafficrouting.notifications.parse;

/**
 * Notification payload sent by Parse as json.
 * <p/>
 * aps:         Parse structure.
 * alert:   Simple string.
 * <p/>
 * deeplink:    Extra properties.
 * link:       Deep link.
 * GCID:       Tracking id.
 * <p/>
 * ebay:        Extra properties.
 * url:   Url.
 */
public class ParseMessage {

    /**
     * Has no getter in this class, so nothing in the shown class reads it.
     */
    private String action;
    /**
     * Any of the three blocks is null when the payload leaves it out, so callers must check each
     * getter's result.
     */
    private APS aps;
    private DeepLink deeplink;
    private Ebay ebay;

    public APS getAPS() {
        return this.aps;
    }

    public DeepLink getDeepLink() {
        return this.deeplink;
    }

    public Ebay getEbay() {
        return this.ebay;
    }

    /**
     * The only field is the alert text; getAlert returns null when the payload has none.
     */
    public class APS {
        private String alert;

        public String getAlert() {
            return alert;
        }
    }

    /**
     * Holds the deep-link target and its tracking id; each may be null on its own.
     */
    public class DeepLink {
        private String link;
        private String GCID;

        public String getLink() {
            return link;
        }

        public String getGCID() {
            return GCID;
        }
    }

    /**
     * The mixed spellings exist so that one parameter is found however the sender wrote its key;
     * both scanning methods fold each group of spellings into one answer.
     */
    public class Ebay {
        private static final String PARAMETER_ACTIVE_LISTINGS = "activeListings";
        private static final String PARAMETER_GEO_ID = "geoId";
        private static final String PARAMETER_GEO_ID_2 = "geoID";
        private static final String PARAMETER_HOME_PAGE = "homePage";
        private static final String PARAMETER_RECENTLYVIEWED_CATEGORY_PAGE = "recentlyViewedCategoryPage";
        private static final String PARAMETER_SALES = "sales";
        private static final String PARAMETER_SALE_ID = "saleId";
        private static final String PARAMETER_SETTINGS = "settings";
        private static final String PARAMETER_TOPEVENTS_CATEGORY_PAGE = "topEventsCategoryPage";
        private static final String PARAMETER_VENUES_CATEGORY_PAGE = "venuesCategoryPage";

        /**
         * Only type, quantity, maxPrice, zones, geoId, geoID and GCID have direct getters; the
         * other fields are reached only through the two scanning methods.
         */
        private String type;
        private String categoryID;
        private String category_id;
        private String categoryId;
        private String grouping_id;
        private String groupingid;
        private String groupingId;
        private String groupingID;
        private String performerID;
        private String performerId;
        private String performerid;
        private String performer_id;
        private String venueId;
        private String venueID;
        /**
         * eId, eventId, event_id, eventid and eventID (declared lower down) all report the single
         * name "event_id".
         */
        private String eId;
        private String eventId;
        private String event_id;
        private String eventid;
        /**
         * ticketID, tId and ticketId are folded into the name "ticket_id".
         */
        private String ticketID;
        private String tId;
        private String ticketId;
        /**
         * Four spellings of the order id; any of them makes the scan report "order_id".
         */
        private String orderId;
        private String orderid;
        private String orderID;
        private String order_id;
        /**
         * Three spellings of the listing id, all reported as "listing_id".
         */
        private String listingId;
        private String listing_id;
        private String listingid;
        private String quantity;
        private String maxPrice;
        private String zones;
        /**
         * eventID heads both scans, so when it is set it wins over every other field in the
         * payload.
         */
        private String eventID;
        private String genreID;
        private String genreId;
        /**
         * Four spellings of a list of event ids, reported as "event_ids", unlike the single-id
         * group.
         */
        private String eventIDS;
        private String event_ids;
        private String eventIds;
        private String eventids;
        /**
         * Unlike the other groups, the two geo spellings keep separate names, "geoId" and "geoID",
         * and getGeoId and getGeoID read them separately.
         */
        private String geoId;
        private String geoID;
        private String myAccountPage;
        private String GCID;
        private String url;
        private String link;
        private String sellPage;
        private String currentOrders;
        private String activeListings;
        private String sales;
        private String settings;
        private String open_account;
        private String open_document;
        private String happening_today;

        private String saleId;

        /**
         * The page fields act as flags whose value is handed back by getNonNullParameterValue;
         * they come after every id group, so any set id takes priority over them.
         */
        private String sportCategoryPage;
        private String musicCategoryPage;
        private String theaterCategoryPage;
        private String happeningTodayCategoryPage;
        private String topEventsCategoryPage;
        private String recentlyViewedCategoryPage;
        private String venuesCategoryPage;

        private String homePage;
        private String explorePage;
        private String favoritesPage;
        private String favorites;

        /**
         * @return the name of the first non-null parameter (event_id/venue_id/order_id/Page etc)
         * */
        public String getNonNullParameterName() {
            // Returns the name of the first group in a fixed priority order that has a non-null
            // field: event id, quantity, maxPrice, zones, event ids, ticket, geo, venue, genre,
            // category, grouping, performer, order, listing, sale, then the page flags. For
            // example, with orderId "7" and listingId "9" both set, the result is "order_id"
            // because the order group is checked first.
            if (eventID != null) {
                return "event_id";
            }
            if (eventid != null) {
                return "event_id";
            }
            if (eId != null) {
                return "event_id";
            }
            if (eventId != null) {
                return "event_id";
            }
            if (event_id != null) {
                return "event_id";
            }
            
            // quantity, maxPrice and zones keep their own names and come before every id group
            // except the single event id.
            if (quantity != null) {
                return "quantity";
            }
            if (maxPrice != null) {
                return "maxPrice";
            }
            if (zones != null) {
                return "zones";
            }

            if (eventIDS != null) {
                return "event_ids";
            }
            if (eventIds != null) {
                return "event_ids";
            }
            if (eventids != null) {
                return "event_ids";
            }
            if (event_ids != null) {
                return "event_ids";
            }

            if (ticketID != null) {
                return "ticket_id";
            }
            if (tId != null) {
                return "ticket_id";
            }
            if (ticketId != null) {
                return "ticket_id";
            }

            // Either geo field, when set, stops the scan before the venue and later groups are
            // looked at.
            if (geoId != null) {
                return "geoId";
            }
            if (geoID != null) {
                return "geoID";
            }

            if (venueId != null) {
                return "venue_id";
            }
            if (venueID != null) {
                return "venue_id";
            }

            if (genreID != null) {
                return "genre_id";
            }
            if (genreId != null) {
                return "genre_id";
            }

            if (categoryID != null) {
                return "category_id";
            }
            if (category_id != null) {
                return "category_id";
            }
            if (categoryId != null) {
                return "category_id";
            }


            if (groupingID != null) {
                return "grouping_id";
            }
            if (groupingId != null) {
                return "grouping_id";
            }
            if (groupingid != null) {
                return "grouping_id";
            }
            if (grouping_id != null) {
                return "grouping_id";
            }


            if (performerID != null) {
                return "performer_id";
            }
            if (performerId != null) {
                return "performer_id";
            }
            if (performerid != null) {
                return "performer_id";
            }
            if (performer_id != null) {
                return "performer_id";
            }

            if (orderId != null) {
                return "order_id";
            }
            if (orderid != null) {
                return "order_id";
            }
            if (orderID != null) {
                return "order_id";
            }
            if (order_id != null) {
                return "order_id";
            }

            if (listing_id != null) {
                return "listing_id";
            }
            if (listingId != null) {
                return "listing_id";
            }
            if (listingid != null) {
                return "listing_id";
            }

            // saleId is the last id-like field; past this point only page and screen flags remain.
            if (saleId != null) {
                return "saleId";
            }


            if (sportCategoryPage != null) {
                return "sportCategoryPage";
            }
            if (musicCategoryPage != null) {
                return "musicCategoryPage";
            }
            if (theaterCategoryPage != null) {
                return "theaterCategoryPage";
            }
            // happeningTodayCategoryPage reports "happening_today", the same name as the
            // happening_today field checked last, so a caller can't tell the two apart by name.
            if (happeningTodayCategoryPage != null) {
                return "happening_today";
            }
            if (topEventsCategoryPage != null) {
                return "topEventsCategoryPage";
            }
            if (recentlyViewedCategoryPage != null) {
                return "recentlyViewedCategoryPage";
            }
            if (venuesCategoryPage != null) {
                return "venuesCategoryPage";
            }

            if (homePage != null) {
                return "homePage";
            }
            // Some returned names differ from the field names: explorePage gives "explore",
            // sellPage gives "sell", currentOrders gives "current_order_page" and myAccountPage
            // gives "open_account".
            if (explorePage != null) {
                return "explore";
            }
            if (favoritesPage != null) {
                return "favorites";
            }
            // favoritesPage and favorites both report "favorites"; favoritesPage is checked first.
            if (favorites != null) {
                return "favorites";
            }
            // myAccountPage and the later open_account field both report "open_account";
            // myAccountPage wins when both are set.
            if (myAccountPage != null) {
                return "open_account";
            }
            if (sellPage != null) {
                return "sell";
            }
            if (currentOrders != null) {
                return "current_order_page";
            }
            if (activeListings != null) {
                return "activeListings";
            }
            if (sales != null) {
                return "sales";
            }
            if (settings != null) {
                return "settings";
            }

            if (open_document != null) {
                return "open_document";
            }

            if (open_account != null) {
                return "open_account";
            }

            if (happening_today != null) {
                return "happening_today";
            }
            
            // Null means no recognised field is set, for example when the Ebay block held only
            // type, url or GCID.
            return null;
        }

        /**
         * Counterpart of {@link #getNonNullParameterName()}
         * 
         * @return the non null String representing eventID/venueID/orderId/Page etc
         * */
        public String getNonNullParameterValue() {
            // Returns the raw value from the first non-null field, walking the groups in the same
            // order as getNonNullParameterName. With orderId "7" and listingId "9", the result is
            // "7". Within the single-event-id, event-ids and listing groups, the order of
            // spellings differs from the name method, but each of those groups still maps to one
            // name.
            if (eventID != null) {
                return eventID;
            }
            if (eId != null) {
                return eId;
            }
            if (eventId != null) {
                return eventId;
            }
            if (event_id != null) {
                return event_id;
            }
            if (eventid != null) {
                return eventid;
            }

            // The value is returned as the sender sent it, with no parsing or trimming; a quantity
            // of "2" comes back as the string "2".
            if (quantity != null) {
                return quantity;
            }
            if (maxPrice != null) {
                return maxPrice;
            }
            if (zones != null) {
                return zones;
            }

            if (eventIDS != null) {
                return eventIDS;
            }
            if (event_ids != null) {
                return event_ids;
            }
            if (eventIds != null) {
                return eventIds;
            }
            if (eventids != null) {
                return eventids;
            }

            if (ticketID != null) {
                return ticketID;
            }
            if (tId != null) {
                return tId;
            }
            if (ticketId != null) {
                return ticketId;
            }

            if (geoId != null) {
                return geoId;
            }
            if (geoID != null) {
                return geoID;
            }

            if (venueId != null) {
                return venueId;
            }
            if (venueID != null) {
                return venueID;
            }

            if (genreID != null) {
                return genreID;
            }
            if (genreId != null) {
                return genreId;
            }

            if (categoryID != null) {
                return categoryID;
            }
            if (category_id != null) {
                return category_id;
            }
            if (categoryId != null) {
                return categoryId;
            }


            if (groupingID != null) {
                return groupingID;
            }
            if (groupingId != null) {
                return groupingId;
            }
            if (groupingid != null) {
                return groupingid;
            }
            if (grouping_id != null) {
                return grouping_id;
            }


            if (performerID != null) {
                return performerID;
            }
            if (performerId != null) {
                return performerId;
            }
            if (performerid != null) {
                return performerid;
            }
            if (performer_id != null) {
                return performer_id;
            }

            if (orderId != null) {
                return orderId;
            }
            if (orderid != null) {
                return orderid;
            }
            if (orderID != null) {
                return orderID;
            }
            if (order_id != null) {
                return order_id;
            }

            if (listingId != null) {
                return listingId;
            }
            if (listing_id != null) {
                return listing_id;
            }
            if (listingid != null) {
                return listingid;
            }

            if (saleId != null) {
                return saleId;
            }


            if (sportCategoryPage != null) {
                return sportCategoryPage;
            }
            if (musicCategoryPage != null) {
                return musicCategoryPage;
            }
            if (theaterCategoryPage != null) {
                return theaterCategoryPage;
            }
            if (happeningTodayCategoryPage != null) {
                return happeningTodayCategoryPage;
            }
            if (topEventsCategoryPage != null) {
                return topEventsCategoryPage;
            }
            if (recentlyViewedCategoryPage != null) {
                return recentlyViewedCategoryPage;
            }
            if (venuesCategoryPage != null) {
                return venuesCategoryPage;
            }

            // For page flags, the value returned is whatever string the sender put in the flag
            // field, not the page name.
            if (homePage != null) {
                return homePage;
            }
            if (explorePage != null) {
                return explorePage;
            }
            if (favoritesPage != null) {
                return favoritesPage;
            }
            if (favorites != null) {
                return favorites;
            }
            if (myAccountPage != null) {
                return myAccountPage;
            }
            if (sellPage != null) {
                return sellPage;
            }
            if (currentOrders != null) {
                return currentOrders;
            }
            if (activeListings != null) {
                return activeListings;
            }
            if (sales != null) {
                return sales;
            }
            if (settings != null) {
                return settings;
            }

            if (open_document != null) {
                return open_document;
            }

            if (open_account != null) {
                return open_account;
            }

            if (happening_today != null) {
                return happening_today;
            }

            // Null here matches a null result from getNonNullParameterName, since both scans cover
            // the same set of fields.
            return null;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getType() {
            return type;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getZones() {
            return zones;
        }

        /**
         * geoId and geoID are separate fields, so a payload that uses the other spelling returns
         * null here; check getGeoID as well.
         */
        public String getGeoId() {
            return geoId;
        }

        public String getGeoID() {
            return geoID;
        }

        /**
         * Tracking id carried in the Ebay block, separate from the GCID in the DeepLink block;
         * each is read from its own block.
         */
        public String getGCID() {
            return GCID;
        }


    }
}
