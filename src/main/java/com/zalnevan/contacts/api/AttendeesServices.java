/*
 * Declares the Retrofit endpoints for attendee reads, attendee creation and the legal buyer
 * lookup. It also offers static helpers that build headers and start each call asynchronously,
 * delivering the response to the listener for the given requester. Paths are assembled from the
 * constants below under the "/bfn/v1.4/AND/" prefix. The helpers differ in header source: guest
 * Hawk headers for order and legal buyer reads, plain Hawk headers for sale reads, and the
 * request's own headers for adding attendees.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.AttendeesInfo;
import com.zalnevan.network.request.BasicHawkGuestRequest;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class AttendeesServices {
    private final static String API_ATTENDEES_BASE = "attendees/";
    private final static String API_ATTENDEES_ORDERS = "orders/";
    private final static String API_ATTENDEES_SALES = "sales/";
    private final static String API_ATTENDEES_ORDER = "order/";

    /**
     * Resolves to "legalbuyer/attendees/".
     */
    private final static String API_LEGAL_BUYER_BASE = "legalbuyer/" + API_ATTENDEES_BASE;

    public interface AttendeesApi {

        /**
         * Resolves to "/bfn/v1.4/AND/attendees/orders/{orderId}".
         */
        @GET("/bfn/v1.4/AND/" + API_ATTENDEES_BASE + API_ATTENDEES_ORDERS + "{orderId}")
        SHNetworkCall<AttendeesResp> getAttendeesByOrderId(@HeaderMap Map<String, String> headers,
                @Path("orderId") String orderId);

        @GET("/bfn/v1.4/AND/" + API_ATTENDEES_BASE + API_ATTENDEES_SALES + "{saleId}")
        SHNetworkCall<AttendeesResp> getAttendeesBySaleId(@HeaderMap Map<String, String> headers,
                @Path("saleId") String saleId);

        /**
         * Uses the singular "order/" segment, giving "/bfn/v1.4/AND/attendees/order/{orderId}",
         * unlike the plural one used for reads.
         */
        @POST("/bfn/v1.4/AND/" + API_ATTENDEES_BASE + API_ATTENDEES_ORDER + "{orderId}")
        SHNetworkCall<Void> addAttendees(@HeaderMap Map<String, String> headers,
                @Path("orderId") String orderId, @Body AddAttendeesReq request);

        /**
         * eventId goes as a query parameter, not a path segment.
         */
        @GET("/bfn/v1.4/AND/" + API_LEGAL_BUYER_BASE)
        SHNetworkCall<LegalBuyerResp> getLegalBuyer(@HeaderMap Map<String, String> headers, @Query("eventId") String eventId);
    }

    /**
     * Fetches the implementation from RetrofitServices on each call rather than holding it in a
     * field.
     */
    public static AttendeesApi getAttendeesApi() {
        return RetrofitServices.getApi(AttendeesApi.class);
    }

    public static void getAttendeesByOrderId(Object requester, SHApiResponseListener<AttendeesResp> listener,
                                             String orderId){
        getAttendeesApi().getAttendeesByOrderId(new BasicHawkGuestRequest().generateHeaders(), orderId)
                .async(requester, listener);
    }

    public static void getAttendeesBySaleId(Object requester, SHApiResponseListener<AttendeesResp> listener,
                                             String saleId){
        // Unlike the order lookup, this uses BasicHawkRequest headers rather than the guest
        // variant.
        getAttendeesApi().getAttendeesBySaleId(new BasicHawkRequest().generateHeaders(), saleId)
                .async(requester, listener);
    }

    public static void getLegalBuyer(Object requester, SHApiResponseListener<LegalBuyerResp> listener,
            String eventId) {
        getAttendeesApi().getLegalBuyer(new BasicHawkGuestRequest().generateHeaders(), eventId)
                .async(requester, listener);
    }

    public static void addAttendees(Object requester, AttendeesInfo attendeesInfo,
            SHApiResponseListener<Void> listener) {

        // The same request object supplies both the headers and the body, so its constructor's
        // settings apply to both.
        final AddAttendeesReq request = new AddAttendeesReq(attendeesInfo.getAttendees());

        getAttendeesApi().addAttendees(request.generateHeaders(), attendeesInfo.getOrderId(), request)
                .async(requester, listener);
    }
}
