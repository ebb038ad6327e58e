/*
 * Carries the id and status of a created listing as public fields, alongside string keys that all
 * share the inventory.listings prefix and name the outcomes a listing creation can report. Neither
 * the fields nor the constants have behaviour; any comparison of a returned code against these
 * keys with String.equals is exact and case-sensitive.
 */
package com.zalnevan.sell.api;

public class CreateListingResp {
    /**
     * Public and unassigned here, so both fields stay null until set directly by a caller or by
     * whatever fills the object.
     */
    public String id;
    public String status;

    public static final String INVALID_PRICE = "inventory.listings.invalidpriceperticket";
    public static final String INVALID_QUANTITY = "inventory.listings.invalidquantity";
    public static final String INVALID_SECTION_WORDS = "inventory.listings.invalidsectionwords";
    public static final String INVALID_SECTION = "inventory.listings.invalidsection";
    public static final String INVALID_ROW_WORDS = "inventory.listings.invalidrowwords";
    public static final String INVALID_ROW = "inventory.listings.invalidrow";
    public static final String DUPLICATE_SECTION_ROW_SEAT = "inventory.listings.duplicatesectionrowseat";
    /**
     * The value ends in a capital I, so it matches only a code written with that exact casing.
     */
    public static final String INVALID_EVENT_ID = "inventory.listings.invalideventId";
    public static final String INVALID_TICKET_TRAIT_COMBINATION = "inventory.listings.invalidsplittickettraitcombination";
    public static final String INVALID_CURRENCY = "inventory.listings.invalidcurrency";
    public static final String INVALID_IN_HAND_DATE = "inventory.listings.invalidinhanddate";
    public static final String INVALID_SPLIT_VALUE = "inventory.listings.invalidsplitvalue";
    public static final String CREDIT_CARD_NOT_FOUND = "inventory.listings.sellercreditcardnotfound";
    public static final String DEFAULT_CONTACT_NOT_FOUND = "inventory.listings.sellerdefaultcontactnotfound";
    public static final String DEFAULT_PAYMENT_TYPE_NOT_FOUND = "inventory.listings.sellerdefaultpaymenttypenotfound";
    /**
     * The name differs from the key, which reads deliveryoptionnotsupported;
     * RelistResp.DELIVERY_OPTION_NOT_SUPPORTED holds the same string.
     */
    public static final String INVALID_DELIVERY_OPTION = "inventory.listings.deliveryoptionnotsupported";
    public static final String ACTION_NOT_ALLOWED = "inventory.listings.listingactionnotallowed";
    public static final String INVALID_SEAT_QUANTITY = "inventory.listings.invalidseatnumbers";
    public static final String DUPLICATE_EXTERNAL_LISTING_ID = "inventory.listings.duplicateexternallistingid";
    public static final String DEFAULT_INVALID_PAYMENT_TYPE = "inventory.listings.invalidpaymenttype";
    public static final String PRICE_EXCEEDED = "inventory.listings.listpriceexceededmaxlimit";
    public static final String INVALID_PIGGYBACK_ROW = "inventory.listings.invalidpiggybackrow";
    /**
     * The key is the generic maxlengthexceeded rather than anything section- or row-specific.
     */
    public static final String SECTION_ROW_TOO_LONG = "inventory.listings.maxlengthexceeded";
    public static final String MAX_ALLOWED_EXCEEDED = "inventory.listings.maxallowedexceeded";
    public static final String EVENT_NOT_ACTIVE = "inventory.listings.eventnotactive";
    public static final String NO_FULFILLMENT_WINDOW = "inventory.listings.nofulfillmentwindow";

    /**
     * Kept apart from the validation keys above as the catch-all system failure code.
     */
    public static final String SYSTEM_ERROR = "inventory.listings.systemerror";

}
