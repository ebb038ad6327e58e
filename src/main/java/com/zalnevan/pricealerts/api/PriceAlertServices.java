/*
 * Sends the price alert calls through one Retrofit interface. Most static helpers read the current
 * user's guid from User, build headers from a request object, fill path, query or body values, and
 * start the call with async, passing on the tag and listener. Create, update and delete go under
 * the customers path, keyed by guid and alert id. The alert reads use the BFN path, and the
 * listings search needs no guid.
 */
package com.zalnevan.pricealerts.api;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.pricealerts.models.ListingsResponse;
import com.zalnevan.pricealerts.models.PriceAlertZone;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This class contains methods to create and remove price alerts.
 */
public class PriceAlertServices {

    public static final String TAG = PriceAlertServices.class.getSimpleName();

    /**
     * Retrofit annotation values must be compile-time constants, so the endpoint paths are static
     * final strings joined with + in the annotations below.
     */
    private static final String API_PRICE_ALERTS_BASE = "/user/customers/v1/";
    private static final String API_PRICE_ALERTS_BFN_BASE = "/bfn/v1.4/AND/priceAlerts/";
    private static final String API_PRICE_ALERTS_PATH = "/pricealerts/";
    private static final String API_INVENTORY_BLENDED_PATH = "/search/inventory/v2/listings";

    public interface PriceAlertApi {
        /**
         * Uses the same URL as getAllPriceAlerts plus an eventId query, for example
         * ".../priceAlerts/{userGuid}?eventId=...". Retrofit leaves out a query parameter whose
         * value is null.
         */
        @GET(API_PRICE_ALERTS_BFN_BASE + "{userGuid}")
        SHNetworkCall<GetPriceAlertForEventsResp> getPriceAlertForEvent(@HeaderMap Map<String, String> headers, @Path("userGuid") String userGuid, @Query("eventId") String eventId);

        @GET(API_PRICE_ALERTS_BFN_BASE + "{userGuid}")
        SHNetworkCall<GetBFNPriceAlertsResp> getAllPriceAlerts(@HeaderMap Map<String, String> headers, @Path("userGuid") String userGuid);

        /**
         * Resolves to "/user/customers/v1/{userGuid}/pricealerts/", and the request object is sent
         * as the body.
         */
        @POST(API_PRICE_ALERTS_BASE + "{userGuid}" + API_PRICE_ALERTS_PATH)
        SHNetworkCall<CreatePriceAlertResp> setPriceAlertForEvent(@HeaderMap Map<String, String> headers, @Path("userGuid") String userGuid, @Body CreatePriceAlertReq body);

        /**
         * Update and delete add the alert id after the same prefix, as in
         * "/user/customers/v1/{userGuid}/pricealerts/{priceAlertId}".
         */
        @PUT(API_PRICE_ALERTS_BASE + "{userGuid}" + API_PRICE_ALERTS_PATH + "{priceAlertId}")
        SHNetworkCall<UpdatePriceAlertResp> updatePriceAlertForEvent(@HeaderMap Map<String, String> headers, @Path("userGuid") String userGuid, @Path("priceAlertId") String priceAlertId, @Body UpdatePriceAlertReq body);

        @DELETE(API_PRICE_ALERTS_BASE + "{userGuid}" + API_PRICE_ALERTS_PATH + "{priceAlertId}")
        SHNetworkCall<DeletePriceAlertResp> deletePriceAlertForEvent(@HeaderMap Map<String, String> headers, @Path("userGuid") String userGuid, @Path("priceAlertId") String priceAlertId);

        /**
         * Each map entry becomes one query parameter on the listings search, and no user guid is
         * involved.
         */
        @GET(API_INVENTORY_BLENDED_PATH)
        SHNetworkCall<ListingsResponse> getListings(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
    }

    /**
     * Each helper below fetches the interface through this method instead of keeping it in a
     * field.
     */
    public static PriceAlertApi getPriceAlertApi() {
        return RetrofitServices.getApi(PriceAlertApi.class);
    }

    /**
     * Set a simple PriceAlert for an event based on the EventID and a target price for any ticket
     *
     * @param eventId     id of event
     * @param maxPrice    max ticket price
     * @param qty         required quantity for price alert
     */
    public static void setPriceAlertForEvent(Object tag, String eventId, AmountCurrency maxPrice, int qty, SHApiResponseListener<CreatePriceAlertResp> responseListener) {
        // A null or whitespace-only guid becomes "", which leaves an empty path segment, as in
        // "/user/customers/v1//pricealerts/". A guid with text plus surrounding spaces is kept
        // untrimmed.
        String userGuid = User.getInstance().getUserGuid() == null ? "" : User.getInstance().getUserGuid();
        userGuid = userGuid.trim().length() == 0 ? "" : userGuid;
        CreatePriceAlertReq requestBody = new CreatePriceAlertReq(eventId, maxPrice, qty);
        PriceAlertApi api = getPriceAlertApi();
        // Headers come from the body object itself. The call is queued with async, and the result
        // reaches responseListener with tag passed along.
        api.setPriceAlertForEvent(requestBody.generateHeaders(), userGuid, requestBody).async(tag, responseListener);
    }

    /**
     * In this zoned variant, an empty zones list turns into the all-zones flag. Zones must not be
     * null, because the request constructor calls size() on it.
     */
    public static void setPriceAlertForEvent(Object tag, String eventId, BigDecimal maxPrice, String currency, int qty, List<PriceAlertZone> zones, SHApiResponseListener<CreatePriceAlertResp> responseListener) {
        String userGuid = User.getInstance().getUserGuid() == null ? "" : User.getInstance().getUserGuid();
        userGuid = userGuid.trim().length() == 0 ? "" : userGuid;
        CreatePriceAlertReq requestBody = new CreatePriceAlertReq(eventId, maxPrice, currency, qty, zones);
        PriceAlertApi api = getPriceAlertApi();
        api.setPriceAlertForEvent(requestBody.generateHeaders(), userGuid, requestBody).async(tag, responseListener);
    }

    /**
     * All PriceAlerts are tied to an account based on EventID, remove the PriceAlert for an event given the PriceAlertID
     *
     * @param priceAlertId price alert id given when price alert is created
     */
    public static void deletePriceAlert(Object tag, String priceAlertId, SHApiResponseListener<DeletePriceAlertResp> responseListener) {
        String userGuid = User.getInstance().getUserGuid() == null ? "" : User.getInstance().getUserGuid();
        userGuid = userGuid.trim().length() == 0 ? "" : userGuid;
        PriceAlertApi api = getPriceAlertApi();
        // Delete sends no body, so its headers come from a plain BasicUserRequest.
        api.deletePriceAlertForEvent(new BasicUserRequest().generateHeaders(), userGuid, priceAlertId).async(tag, responseListener);
    }

    public static void getAllBFNPriceAlerts(Object tag, SHApiResponseListener<GetBFNPriceAlertsResp> responseListener) {
        String userGuid = User.getInstance().getUserGuid() == null ? "" : User.getInstance().getUserGuid();
        userGuid = userGuid.trim().length() == 0 ? "" : userGuid;
        PriceAlertApi api = getPriceAlertApi();
        // The all-alerts read takes its headers from BasicHawkRequest rather than from a user
        // request.
        api.getAllPriceAlerts(new BasicHawkRequest().generateHeaders(), userGuid).async(tag, responseListener);
    }

    /**
     * Listings use anonymous headers and pass params unchanged as the query string, so no user
     * guid is read.
     */
    public static void getListings(Object tag, SHApiResponseListener<ListingsResponse> responseListener, Map<String, String> params) {
        PriceAlertApi api = getPriceAlertApi();
        api.getListings(new BasicAnonymousRequest().generateHeaders(), params).async(tag, responseListener);
    }

    public static void updatePriceAlert(Object tag, String priceAlertId, String eventId, BigDecimal maxTicketPrice,
                                        String currencyCode, int quantity, boolean paused, List<PriceAlertZone> zones,
                                        SHApiResponseListener<UpdatePriceAlertResp> responseListener) {
        // The body is built before the guid is read. Paused goes into the body, while priceAlertId
        // only fills the URL path.
        UpdatePriceAlertReq body = new UpdatePriceAlertReq(eventId, maxTicketPrice, currencyCode, quantity, zones, paused);
        String userGuid = User.getInstance().getUserGuid() == null ? "" : User.getInstance().getUserGuid();
        userGuid = userGuid.trim().length() == 0 ? "" : userGuid;
        PriceAlertApi api = getPriceAlertApi();
        api.updatePriceAlertForEvent(body.generateHeaders(), userGuid, priceAlertId, body).async(tag, responseListener);
    }
}
