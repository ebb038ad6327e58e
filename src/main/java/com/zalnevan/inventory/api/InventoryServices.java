/*
 * Offers static entry points for inventory calls: event metadata, listing details, listing updates
 * and alternate listings. Each method builds a header map, either from a request object's
 * generateHeaders or from a BasicUserRequest or BasicAnonymousRequest. It then gets the Retrofit
 * InventoryApi through getInventoryApi and starts the call with async, passing results to the
 * listener. Three PUT methods share the listing path and differ only in body type:
 * DoListingActionReq, UpdateFulfillmentArtifactReq or UpdatePurchasePriceReq.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.inventory.models.DetailedListing;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class InventoryServices {

    private static final String API_GET_EVENT_METADATA_V1 = "/inventory/metadata/v1";
    private static final String API_LISTING_DETAILS_PATH = "/inventory/listings/v2/";
    /**
     * The alternate-listings endpoint sits under a different service path than the other inventory
     * calls in this class.
     */
    private static final String API_ALTERNATE_LISTING = "/marketplacedynamics/core/v1/alternatelistings/upsell";

    private static final String QUERY_EVENT_ID = "eventId";
    private static final String QUERY_NUMBER_OF_LISTINGS = "numberOfListings";
    private static final String QUERY_ALTERNATE_ALGORITHM = "algorithmId";

    private static final String QUERY_CURRENT_PRICE = "currentPrice";
    private static final String QUERY_LISTING_ID = "listingId";
    private static final String QUERY_SEAT_QUANTITY = "seatQuantity";

    /**
     * Fixed query values that getAlternateListings always sends, alongside the caller's own
     * values.
     */
    private static final String DEFAULT_NUMBER_OF_LISTINGS = "1";
    private static final String DEFAULT_ALTERNATE_ALGORITHM = "1";

    private static final String QUERY_STATUS = "status";
    /**
     * Value of the status query, used only by getListingDetailsForSeller.
     */
    private static final String DEFAULT_STATUS = "ALL";

    public interface InventoryApi {
        @GET(API_GET_EVENT_METADATA_V1)
        SHNetworkCall<EventMetadata> getEventMetadata(@HeaderMap Map<String, String> headers,
                @Query(QUERY_EVENT_ID) String eventId);

        @GET(API_LISTING_DETAILS_PATH + "{listingId}")
        SHNetworkCall<DetailedListing> getListingDetails(@HeaderMap Map<String, String> headers,
                @Path("listingId") String listingId, @QueryMap Map<String, String> queryMap);

        @PUT(API_LISTING_DETAILS_PATH + "{listingId}")
        SHNetworkCall<DoListingActionResp> applyActionToListing(@HeaderMap Map<String, String> headers,
                @Path("listingId") String listingId, @Body DoListingActionReq request);

        @PUT(API_LISTING_DETAILS_PATH + "{listingId}")
        SHNetworkCall<Void> fulfillListing(@HeaderMap Map<String, String> headers, @Path("listingId") String listingId,
                @Body UpdateFulfillmentArtifactReq request);

        @PUT(API_LISTING_DETAILS_PATH + "{listingId}")
        SHNetworkCall<DoListingActionResp> updatePurchasePrice(@HeaderMap Map<String, String> headers,
                @Path("listingId") String listingId, @Body UpdatePurchasePriceReq request);

        @GET(API_ALTERNATE_LISTING)
        SHNetworkCall<GetAlternateListingsResp> getAlternateListings(@HeaderMap Map<String, String> headers,
                @QueryMap Map<String, String> queryMap);
    }

    /**
     * Maps the action to a DoListingActionReq that carries only that action's fields. Deactivate,
     * activate and delete send only a status, EDIT_TIH sends only tih, EDIT_PRICE sends the price,
     * products, face value and auto-pricing flag, and EDIT_BARCODES sends only products. For
     * example, ACTION_DELETE sends status DELETED with every other field null, whatever price or
     * products were passed.
     */
    public static void applyActionToListing(Object tag, ListingAction action, String listingId, String tih,
            AmountCurrency pricePerTicket, List<SellerProduct> products, AmountCurrency faceValue,
            SHApiResponseListener<DoListingActionResp> listener, Boolean autoPricingEnabledInd) {
        DoListingActionReq req = null;
        if (action == ListingAction.ACTION_DEACTIVATE) {
            req = new DoListingActionReq(SellerListingStatus.INACTIVE, null, null, null, null, null);
        } else if (action == ListingAction.ACTION_ACTIVATE) {
            req = new DoListingActionReq(SellerListingStatus.ACTIVE, null, null, null, null, null);
        } else if (action == ListingAction.ACTION_DELETE) {
            req = new DoListingActionReq(SellerListingStatus.DELETED, null, null, null, null, null);
        } else if (action == ListingAction.ACTION_EDIT_TIH) {
            req = new DoListingActionReq(null, tih, null, null, null, null);
        } else if (action == ListingAction.ACTION_EDIT_PRICE) {
            req = new DoListingActionReq(null, null, pricePerTicket, products, faceValue, autoPricingEnabledInd);
        } else if (action == ListingAction.ACTION_EDIT_BARCODES) {
            req = new DoListingActionReq(null, null, null, products, null, null);
        }

        // Every enum constant is handled above, so req is null only for a null action; in that
        // case no call is made and the listener is never invoked.
        if (req != null) {
            // The headers come from the request object itself, so the user-token requirement set
            // in DoListingActionReq applies.
            Map<String, String> headers = req.generateHeaders();
            getInventoryApi().applyActionToListing(headers, listingId, req).async(tag, listener);
        }
    }

    public static void fulfillListing(Object tag, String listingId, List<SellerProduct> products,
            SHApiResponseListener<Void> listener) {

        // Sends the status "ACTIVE" as a plain string together with the products; the response
        // body is typed Void, so the listener gets no data.
        UpdateFulfillmentArtifactReq req = new UpdateFulfillmentArtifactReq("ACTIVE", products);

        Map<String, String> headers = req.generateHeaders();
        getInventoryApi().fulfillListing(headers, listingId, req).async(tag, listener);

    }

    /**
     * Builds the query from the caller's values plus the two fixed defaults;
     * GetAlternateListingsReq asks for a user token only when userGuid is non-null.
     */
    public static void getAlternateListings(Object tag, String eventId, String listingId, BigDecimal currentPrice,
            int seatQuantity, String userGuid, SHApiResponseListener<GetAlternateListingsResp> listener) {
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put(QUERY_EVENT_ID, eventId);
        queryMap.put(QUERY_LISTING_ID, listingId);
        // BigDecimal's string form keeps its scale, so a price of 12.50 is sent as "12.50", and a
        // seatQuantity of 2 is sent as "2".
        queryMap.put(QUERY_CURRENT_PRICE, String.valueOf(currentPrice));
        queryMap.put(QUERY_SEAT_QUANTITY, String.valueOf(seatQuantity));
        queryMap.put(QUERY_NUMBER_OF_LISTINGS, DEFAULT_NUMBER_OF_LISTINGS);
        queryMap.put(QUERY_ALTERNATE_ALGORITHM, DEFAULT_ALTERNATE_ALGORITHM);
        GetAlternateListingsReq req = new GetAlternateListingsReq(userGuid);
        Map<String, String> headers = req.generateHeaders();
        getInventoryApi().getAlternateListings(headers, queryMap).async(tag, listener);
    }

    /**
     * Gets the API from RetrofitServices on every call; this class does not cache it.
     */
    public static InventoryApi getInventoryApi() {
        return RetrofitServices.getApi(InventoryApi.class);
    }

    /*
     * GET inventory metadata for an event.
     */

    public static void getInventoryMetadata(Object tag, SHApiResponseListener<EventMetadata> listener, String eventId) {
        // Metadata uses user-request headers, whereas plain listing details use anonymous ones.
        Map<String, String> headers = new BasicUserRequest().generateHeaders();
        getInventoryApi().getEventMetadata(headers, eventId).async(tag, listener);
    }

    public static void getListingDetails(Object tag, SHApiResponseListener<DetailedListing> listener, String listingId) {
        Map<String, String> headers = new BasicAnonymousRequest().generateHeaders();
        // An empty query map adds no query parameters, unlike the seller variant, which adds
        // status=ALL.
        getInventoryApi().getListingDetails(headers, listingId, new HashMap<String, String>()).async(tag, listener);
    }

    /*
     * GET listing details for seller, with any listing status.
     */

    public static void getListingDetailsForSeller(Object tag, SHApiResponseListener<DetailedListing> listener,
            String listingId) {
        // Compared with getListingDetails, this adds status=ALL to the query and switches to
        // user-request headers; the path and response type are the same.
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put(QUERY_STATUS, DEFAULT_STATUS);
        Map<String, String> headers = new BasicUserRequest().generateHeaders();
        getInventoryApi().getListingDetails(headers, listingId, queryMap).async(tag, listener);
    }
}
