/*
 * Wraps the fulfillment endpoints as static calls. They cover fulfillment windows and delivery
 * expectations for a listing, and shipping labels for an order. Each call builds a header map,
 * gets the Retrofit-backed FulfillmentApi and starts the call with async, passing along the tag
 * and the listener that receives the result. Window and delivery-expectation calls use
 * anonymous-request headers, while both label calls use user-request headers.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.inventory.models.GetLabelResponse;
import com.zalnevan.inventory.models.ShippingLabel;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.apache.commons.lang3.StringUtils;

public class FulfillmentServices {

    private static final String API_FULFILLMENT_LISTING_BASE = "/fulfillment/window/v1/listing/";
    private static final String API_DELIVERY_EXPECTATION_BASE = "/fulfillment/delivery/v1/listing/";
    private static final String API_SALE_LABEL_BASE = "/fulfillment/shipping/v1/labels";
    private static final String PATH_DELIVERY_EXPECTATION = "/deliveryexpectation/";

    private static FulfillmentApi getFulfillmentApi() {
        return RetrofitServices.getApi(FulfillmentApi.class);
    }

    /**
     * Without a buyer contact, the window endpoint is called with only the listing id in the path
     * and no query parameters.
     */
    public static void getFulfillmentForListing(Object tag, String listingId,
            SHApiResponseListener<GetFulfillmentResp> listener) {
        Map<String, String> headers = new BasicAnonymousRequest().generateHeaders();
        SHNetworkCall<GetFulfillmentResp> call = getFulfillmentApi().getFulfillmentWindowsForListing(headers,
                listingId);
        call.async(tag, listener);
    }

    /**
     * Uses the same GET path as the overload above and adds buyerContactGuid as a query parameter;
     * the two interface methods differ only in this parameter.
     */
    public static void getFulfillmentForListing(Object tag, String listingId, String buyerContactGuid,
            SHApiResponseListener<GetFulfillmentResp> listener) {
        Map<String, String> headers = new BasicAnonymousRequest().generateHeaders();
        SHNetworkCall<GetFulfillmentResp> call = getFulfillmentApi().getFulfillmentWindowForListing(headers, listingId,
                buyerContactGuid);
        call.async(tag, listener);
    }

    /**
     * Reads an existing label with a GET on the labels path, passing orderId as a query parameter.
     */
    public static void getPrintedLabelPdf(Object tag, String orderId,
            SHApiResponseListener<GetLabelResponse> listener) {
        Map<String, String> headers = new BasicUserRequest().generateHeaders();
        SHNetworkCall<GetLabelResponse> call = getFulfillmentApi().getPrintedLabelPdf(headers, orderId);
        call.async(tag, listener);
    }

    /**
     * POSTs to the same labels path that getPrintedLabelPdf reads, wrapping the order id in a
     * GenerateLabelPDFBody instead of sending it as a query.
     */
    public static void generateLabelPdf(Object tag, String orderId, SHApiResponseListener<ShippingLabel> listener) {
        Map<String, String> headers = new BasicUserRequest().generateHeaders();
        SHNetworkCall<ShippingLabel> call = getFulfillmentApi().generatePrintedLabelPdf(headers,
                new GenerateLabelPDFBody(orderId));
        call.async(tag, listener);
    }

    private static final String QUERY_DELIVERY_METHOD_IDS = "deliveryMethodId";

    public static void getDeliveryExpectations(Object tag, String listingId, List<String> deliveryMethodIds,
            SHApiResponseListener<GetDeliveryExpectationResp> listener) {
        Map<String, String> header = new BasicAnonymousRequest().generateHeaders();
        // The ids are joined into one comma-separated query value, so ["1", "7"] becomes "1,7"; a
        // null list joins to null, and Retrofit then leaves the parameter out.
        SHNetworkCall<GetDeliveryExpectationResp> call = getFulfillmentApi().getDeliveryExpectations(header, listingId,
                StringUtils.join(deliveryMethodIds, ","));
        call.async(tag, listener);
    }

    private static final String QUERY_FULFILLMENT_BUYER_CONTACT_GUID = "buyerContactGuid";
    private static final String QUERY_SALE_ORDER_ID = "orderId";

    interface FulfillmentApi {
        /**
         * Resolves to /fulfillment/window/v1/listing/{listingId}/, keeping the trailing slash.
         */
        @GET(API_FULFILLMENT_LISTING_BASE + "{listingId}/")
        SHNetworkCall<GetFulfillmentResp> getFulfillmentWindowsForListing(@HeaderMap Map<String, String> headers,
                @Path("listingId") String listingId);

        @GET(API_FULFILLMENT_LISTING_BASE + "{listingId}/")
        SHNetworkCall<GetFulfillmentResp> getFulfillmentWindowForListing(@HeaderMap Map<String, String> headers,
                @Path("listingId") String listingId, @Query(QUERY_FULFILLMENT_BUYER_CONTACT_GUID) String buyerGuid);

        @GET(API_SALE_LABEL_BASE)
        SHNetworkCall<GetLabelResponse> getPrintedLabelPdf(@HeaderMap Map<String, String> headers,
                @Query(QUERY_SALE_ORDER_ID) String orderId);

        @POST(API_SALE_LABEL_BASE)
        SHNetworkCall<ShippingLabel> generatePrintedLabelPdf(@HeaderMap Map<String, String> headers,
                @Body GenerateLabelPDFBody body);

        /**
         * Resolves to /fulfillment/delivery/v1/listing/{listingId}/deliveryexpectation/.
         */
        @GET(API_DELIVERY_EXPECTATION_BASE + "{listingId}" + PATH_DELIVERY_EXPECTATION)
        SHNetworkCall<GetDeliveryExpectationResp> getDeliveryExpectations(@HeaderMap Map<String, String> headers,
                @Path("listingId") String listingId, @Query(QUERY_DELIVERY_METHOD_IDS) String deliveryMethodIds);
    }
}
