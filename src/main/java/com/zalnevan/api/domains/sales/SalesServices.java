/*
 * Offers static entry points for sales calls. Each one builds headers from a request object, gets
 * a SalesApi implementation from RetrofitServices and runs an SHNetworkCall. Most calls run
 * asynchronously with the caller's tag and listener, while getTargetSaleSync blocks on the calling
 * thread. SalesApi maps each call to an HTTP path, with sale or user IDs as path segments and
 * paging and sorting passed as query parameters. Courier calls take headers from BasicHawkRequest,
 * whereas the sales listing and details calls use BasicUserRequest, and the listing also uses the
 * current user's GUID.
 */
package com.zalnevan.api.domains.sales;

import android.text.TextUtils;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.sell.models.Sale;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class SalesServices {
    private static final String API_SALES_BASE = "/accountmanagement/sales/v1/";

    private static final String API_SALES_DETAILS_BASE = "/accountmanagement/saledetails/v3/";
    /**
     * These have no leading slash; the interface annotations prefix them with a fixed
     * "/bfn/v1.4/AND/" segment.
     */
    private static final String API_COURIER_OPTIONS_BASE = "international/courier/courierOptions";
    private static final String API_COURIER_SHIPPING_BASE = "international/courier/courierInfo";

    private static final String PATH_SELLER = "seller/";

    private static final String COURIER_PREFIX_PATH = "international/courier/";
    private static final String QUERY_START = "start";
    private static final String QUERY_SORT = "sort";
    private static final String QUERY_NO_CONFIRM_BTN = "noConfirmBtn";

    private static final String PARAM_START_0 = "0";
    /**
     * Sort value sent unchanged by both listing calls, asking for sale-date descending order.
     */
    private static final String PARAM_SORT_SALE_DATE = "SALEDATE desc";

    public static void getCourierOptions(
            Object tag,
            String saleId,
            final SHApiResponseListener<CourierOptionsResp> apiListener) {
        BasicHawkRequest request = new BasicHawkRequest();

        SalesServices.SalesApi api = getSalesApi();

        // saleId is substituted into the path as given, with no parsing, unlike sendCourierInfo.
        SHNetworkCall<CourierOptionsResp> call = api.getCourierOptions(request.generateHeaders(), saleId);
        call.async(tag, apiListener);
    }

    /**
     * start is converted to a string for the start query parameter. noConfirmBtn is always sent as
     * "true" here, whereas getTargetSaleSync leaves it out.
     */
    public static void getMySales(
            Object tag,
            int start,
            final SHApiResponseListener<GetMySalesResp> apiListener) {
        Map<String, String> query = new HashMap<>();
        query.put(QUERY_START, String.valueOf(start));
        query.put(QUERY_SORT, PARAM_SORT_SALE_DATE);
        query.put(QUERY_NO_CONFIRM_BTN, String.valueOf(true));
        BasicUserRequest hawkRequest = new BasicUserRequest();
        final SHNetworkCall<GetMySalesResp> call = getSalesApi().getMySales(
                hawkRequest.generateHeaders(), 
                User.getInstance().getUserGuid(), query);

        // Forwards each of the three callbacks only when apiListener is non-null, so callers may
        // pass null here. The other methods hand their listener straight to call.async.
        SHApiResponseListener<GetMySalesResp> listenerWrapper = new SHApiResponseListener<GetMySalesResp>() {
            @Override
            public void onSuccess(GetMySalesResp response) {
                if (apiListener != null) {
                    apiListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                if (apiListener != null) {
                    apiListener.onFailure(errorResponse);
                }
            }

            @Override
            public void onResponse() {
                if (apiListener != null) {
                    apiListener.onResponse();
                }
            }
        };
        call.async(tag, listenerWrapper);
    }

    public static void getSaleDetails(Object tag, String saleId, final SHApiResponseListener<SaleDetails> apiListener) {
        BasicUserRequest request = new BasicUserRequest();

        SalesApi api = getSalesApi();

        SHNetworkCall<SaleDetails> call = api.getSaleDetails(request.generateHeaders(), saleId);
        call.async(tag, apiListener);
    }

    private static SalesApi getSalesApi() {
        return RetrofitServices.getApi(SalesApi.class);
    }

    /**
     * Blocks the calling thread on call.sync(). Only the first page, at start 0, is searched, so a
     * sale outside that page returns null, the same result as a null response.
     */
    public static Sale getTargetSaleSync(String saleId) {
        Map<String, String> query = new HashMap<>();
        query.put(QUERY_START, PARAM_START_0);
        query.put(QUERY_SORT, PARAM_SORT_SALE_DATE);
        final SHNetworkCall<GetMySalesResp> call = getSalesApi().getMySales(
                new BasicUserRequest().generateHeaders(), 
                User.getInstance().getUserGuid(), query);
        GetMySalesResp res = call.sync();
        if (res != null) {
            for (Sale sale: res.getSales().getSale()) {
                // TextUtils.equals accepts null on either side and treats two nulls as equal.
                if (TextUtils.equals(sale.getSaleId(), saleId)) {
                    return sale;
                }
            }
        }
        return null;
    }

    public static void sendCourierInfo(Object tag,
                                       String saleId,
                                       long courierAccountId,
                                       String trackingNumber,
                                       SHApiResponseListener<Void> apiListener) {
        // saleId must be a decimal number, since Long.parseLong throws NumberFormatException
        // before any request is sent.
        CourierShipmentsReq body = new CourierShipmentsReq(Long.parseLong(saleId), courierAccountId, trackingNumber);

        SalesApi api = getSalesApi();
        // The body object also provides the headers, because CourierShipmentsReq extends
        // BasicHawkRequest.
        SHNetworkCall<Void> call = api.sendCourierInfo(body.generateHeaders(), body);
        call.async(tag, apiListener);
    }

    /**
     * Retrofit interface implemented through RetrofitServices.getApi. Paths that start with a
     * slash resolve from the host root of the base URL, not from any path within it.
     */
    interface SalesApi {
        @GET("/bfn/v1.4/AND/" + API_COURIER_OPTIONS_BASE + "/{saleId}")
        SHNetworkCall<CourierOptionsResp> getCourierOptions(@HeaderMap Map<String, String> header,
                                                            @Path("saleId") String saleId);


        // Sells by the current user with accountmanagement api
        @GET(API_SALES_BASE + PATH_SELLER + "{userGuid}/")
        SHNetworkCall<GetMySalesResp> getMySales(@HeaderMap Map<String, String> header,
                                                 @Path("userGuid") String userGuid,
                                                 @QueryMap(encoded = true) Map<String, String> query);


        /**
         * Fetches one sale from the v3 details path, with no query parameters.
         */
        @GET(API_SALES_DETAILS_BASE + "{saleId}")
        SHNetworkCall<SaleDetails> getSaleDetails(@HeaderMap Map<String, String> header,
                                                  @Path("saleId") String saleId);

        // submits courier shipment info for a sale
        @POST("/bfn/v1.4/AND/" + API_COURIER_SHIPPING_BASE)
        SHNetworkCall<Void> sendCourierInfo(@HeaderMap Map<String, String> header, @Body CourierShipmentsReq body);
    }
}
