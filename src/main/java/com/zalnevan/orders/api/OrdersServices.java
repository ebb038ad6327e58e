/*
 * Builds and issues the order REST calls through a Retrofit interface, and pages the buyer's
 * ongoing orders into one sorted, cached response. getOrdersIncludingDetails either answers from
 * ResponseCache or requests pages from the offline-orders v2 endpoint. One stateful listener
 * chains each follow-up request until a short page arrives. Query maps come from
 * getQueryForMyTickets and getQueryForTicketsDetail, and the first page also carries pending order
 * ids from the injected PendingOrderService. A static flag set by setLoadTickets is consumed once
 * when paging finishes, handing the result to the ticket loading listener on a new thread.
 */
package com.zalnevan.orders.api;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.library.experiments.usecase.ExperimentsDataStore;
import com.zalnevan.network.ResponseCache;
import com.zalnevan.network.request.BasicHawkGuestRequest;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.persistentdata.OrdersPrefs;
import com.zalnevan.orders.persistentdata.PendingOrderService;
import com.zalnevan.orders.util.OrderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

@SuppressWarnings("unused")
public class OrdersServices {

    /**
     * Past orders come newest first, while ongoing ones use DEFAULT_SORT, ordered by earliest
     * event and then earliest order.
     */
    private static final String SORT_PAST = "eventTime desc";
    private static final String DEFAULT_SORT = "eventTime asc, orderDate asc";
    private static final String QUERY_FILTERS = "filters";
    private static final String PARAM_STATUS = "status:";
    /**
     * Value of the filters parameter, e.g. "status:ongoing".
     */
    private static final String PARAM_ONGOING = PARAM_STATUS + "ongoing";
    private static final String PARAM_PAST = PARAM_STATUS + "past";
    private static final String PARAM_SORT = "sort";
    private static final String PARAM_ROWS = "rows";
    private static final String PARAM_START = "start";

    /**
     * Value of maxFetch meaning no cap, so pages keep coming until one is short.
     */
    private static final int NO_MAX_FETCH = -1;

    private static final String QUERY_INCLUDE = "includeTickets";
    private static final String QUERY_INCLUDE_MORE = "includeMore";
    private static final String QUERY_IS_PAST = "isPast";

    private static final String API_MY_TICKETS_DETAILS_BASE = "mytickets/orderdetails/";

    private static final String API_MY_TICKETS_BASE = "mytickets/";

    private static final String API_MY_TICKETS_USER = API_MY_TICKETS_BASE + "users/";

    private static final String ORDERS_PATH_SUFFIX_1 = "orders/";

    private static final String ORDERS_PATH_SUFFIX_2 = "orders/v2";

    private static final String ORDERS_OFFLINE_SUFFIX = "offlineorders/";

    /**
     * Page size; a page with exactly this many orders triggers a request for the next one.
     */
    private static final int CURRENTS_QUERY_NUM_ROWS = 10;

    /**
     * Koin lazies resolve their instance on the first getValue call, not when the class loads.
     */
    private static Lazy<PendingOrderService> pendingOrderServiceLazy = KoinJavaComponent.inject(PendingOrderService.class);
    private static Lazy<ExperimentsDataStore> experimentsDataStoreLazy = KoinJavaComponent.inject(ExperimentsDataStore.class);

    private static final String PARAM_PENDING_ORDER = "orderIds";

    /**
     * Static, so all callers share it; setLoadTickets sets it, and a finished paged fetch clears
     * it.
     */
    private static boolean mLoadTickets = false;

    public interface MyTicketsApi {

        @GET("/bfn/v1.4/AND/" + API_MY_TICKETS_USER + "{userGuid}/" + ORDERS_PATH_SUFFIX_1)
        SHNetworkCall<GetCurrentOrdersResp> getMyTickets(@HeaderMap Map<String, String> headers,
                                                         @Path(value = "userGuid") String userId,
                                                         @QueryMap Map<String, String> occurrenceIds);


        @GET("/bfn/v1.4/AND/" + API_MY_TICKETS_USER + "{userGuid}/" + ORDERS_PATH_SUFFIX_2)
        SHNetworkCall<GetCurrentOrdersResp> getMyTicketsV2(@HeaderMap Map<String, String> headers,
                                                           @Path(value = "userGuid") String userId,
                                                           @QueryMap Map<String, String> params);

        /**
         * Offline orders endpoints; in this class only the v2 one is called, by the paging fetch.
         */
        @GET("/bfn/v1.4/AND/" + API_MY_TICKETS_USER + "{userGuid}/" + ORDERS_OFFLINE_SUFFIX)
        SHNetworkCall<GetCurrentOrdersResp> getTicketsCache(@HeaderMap Map<String, String> headers,
                                                            @Path(value = "userGuid") String userId,
                                                            @QueryMap Map<String, String> params);

        @GET("/bfn/v1.4/AND/" + API_MY_TICKETS_USER + "{userGuid}/" + ORDERS_OFFLINE_SUFFIX + "v2")
        SHNetworkCall<GetCurrentOrdersResp> getTicketsCacheV2(@HeaderMap Map<String, String> headers,
                                                              @Path(value = "userGuid") String userId,
                                                              @QueryMap Map<String, String> params);

        @GET("/bfn/v1.4/AND/" + API_MY_TICKETS_DETAILS_BASE + "{orderId}/{saleId}")
        SHNetworkCall<BuyerOrder> getTicketsDetailV2(@HeaderMap Map<String, String> headers,
                                       @Path(value = "orderId") String orderId,
                                       @Path(value = "saleId") String saleId,
                                       @QueryMap Map<String, String> params);

        /**
         * POST that sends the request object as JSON body; the path placeholder is named orderId.
         */
        @POST("/bfn/v1.4/AND/" + API_MY_TICKETS_DETAILS_BASE + "{orderId}")
        SHNetworkCall<Void> updateOrderWithLocalAddressContact(@HeaderMap Map<String, String> headers,
                                                               @Path(value = "orderId") String saleId,
                                                               @Body UpdateOrderWithLocalAddressContactReq body);
    }

    /**
     * Passes true for useCache, which skips the cache check and always hits the network, with no
     * listener.
     */
    public static void getOrdersIncludingDetails(Object tag) {
        getOrdersIncludingDetails(tag, null, true, NO_MAX_FETCH);
    }

    /**
     * Passes false, so an existing cached GetCurrentOrdersResp is handed back without a request.
     */
    public static void getOrdersIncludingDetails(Object tag, SHApiResponseListener<GetCurrentOrdersResp> listener) {
        getOrdersIncludingDetails(tag, listener, false, NO_MAX_FETCH);
    }

    /**
     * When useCache is false and a cached response exists, the listener gets onResponse and then
     * onSuccess, and nothing is fetched. Otherwise the first page is requested at start 0 with 10
     * rows, or maxFetch rows when capped, and ordersListener handles the rest.
     */
    public static void getOrdersIncludingDetails(Object tag, SHApiResponseListener<GetCurrentOrdersResp> listener, boolean useCache, int maxFetch) {
        if(!useCache) {
            GetCurrentOrdersResp cachedResp = ResponseCache.retrieveResponse(GetCurrentOrdersResp.class);

            if (cachedResp != null) {
                if (listener != null) {
                    listener.onResponse();
                    listener.onSuccess(cachedResp);
                }

                return;
            }
        }

        final int maxFetchNum = maxFetch;
        SHApiResponseListener ordersListener = new SHApiResponseListener<GetCurrentOrdersResp>() {

            // State lives in the listener because the same instance serves every page request.
            // results accumulates, rowStart advances by ten, and onResponseCalled limits the
            // caller's onResponse to one call.
            private final List<GetCurrentOrdersResp.Order> results = new ArrayList<>();
            private int rowStart = 0;
            private boolean onResponseCalled = false;

            @Override
            public void onFailure(SHApiErrorResponse error) {
                // A failed page drops everything gathered so far; the caller sees only the error.
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(GetCurrentOrdersResp resp) {
                // Raw page size, taken before incomplete orders are removed, so a full page of ten
                // still leads to the next request even if some orders are dropped.
                int size = resp.getOrders().size();

                resp = OrderUtils.removeIncompleteOrders(resp);
                // After filtering this is the remaining list's size, not a server total, because
                // getNumFound counts the list when one is present.
                int numFound = resp.getNumFound();

                OrderUtils.mergeRelevantOrderDetailsFromItems((resp.getOrders()));

                // a full page means more orders may follow, so fetch the next page
                if (size == CURRENTS_QUERY_NUM_ROWS &&
                        ((maxFetchNum == NO_MAX_FETCH) || rowStart + CURRENTS_QUERY_NUM_ROWS != maxFetchNum) ){
                    // Trace with no cap and 23 orders: pages of 10 and 10 are kept here as
                    // rowStart goes to 10 and then 20, and the page of 3 ends the loop in the else
                    // branch. With maxFetch 10, a full first page stops at once because 0 + 10
                    // equals the cap.
                    results.addAll(resp.getOrders());
                    rowStart += CURRENTS_QUERY_NUM_ROWS;
                    // Requests again with this same listener; rows is the cap itself when one is
                    // set.
                    getMyTicketsApi().getTicketsCacheV2(new BasicHawkRequest().generateHeaders(),
                                                        User.getInstance().getUserGuid(),
                                                        getQueryForMyTickets(
                                                                true, maxFetchNum == NO_MAX_FETCH ? CURRENTS_QUERY_NUM_ROWS : maxFetchNum, rowStart)).
                            async(tag, this);
                }
                else {
                    // Adds the last page only if it still holds orders after filtering, or
                    // whenever a cap is set.
                    if(numFound > 0 || maxFetchNum != NO_MAX_FETCH) {
                        results.addAll(resp.getOrders());
                    }

                    // The constructor sorts results by local event date, so index 0 is the
                    // earliest event.
                    final GetCurrentOrdersResp result = new GetCurrentOrdersResp(results);
                    // The old cache is cleared even when the new result is empty, so later
                    // cache-first calls go back to the network instead of serving stale orders.
                    ResponseCache.clearResponse(GetCurrentOrdersResp.class);

                    if (result.getNumFound() > 0) {
                        ResponseCache.storeResponse(result);

                        // Saves the earliest order's event time in milliseconds.
                        OrdersPrefs.setEarliestEventAt(
                                DateTimeUtils.getMyAccountDateObj(
                                        result.getOrders().get(0).getDetails().getEventDateLocal()
                                ).getTime());
                    }

                    if (listener != null) {
                        listener.onSuccess(result);
                    }

                    // The flag is cleared before the thread starts, so one setLoadTickets call
                    // triggers at most one ticket load.
                    if(getLoadTickets()){
                        setLoadTicketsFlag(false);

                        // Runs off the calling thread and shares the same result object already
                        // given to the listener.
                        new Thread(){
                            @Override
                            public void run() {
                                OrderUtils.getTicketLoadingListener().onSuccess(result);
                            }
                        }.start();
                    }
                }
            }

            @Override
            public void onResponse() {
                // Keeps the caller's onResponse to a single call even if one arrives for each
                // page.
                if (!onResponseCalled) {
                    onResponseCalled = true;
                    if (listener != null) {
                        listener.onResponse();
                    }
                }
            }
        };

        // Uncapped first query: filters=status:ongoing, sort=eventTime asc, orderDate asc,
        // rows=10, start=0, plus orderIds.
        Map<String, String> params = getQueryForMyTickets(true, maxFetch == NO_MAX_FETCH ? CURRENTS_QUERY_NUM_ROWS : maxFetch, 0);

        getMyTicketsApi().getTicketsCacheV2(new BasicHawkRequest().generateHeaders(),
                                            User.getInstance().getUserGuid(), params).
                                             async(tag, ordersListener);
    }

    static boolean getLoadTickets() {
        return mLoadTickets;
    }

    static void setLoadTicketsFlag(boolean loadTickets) {
        mLoadTickets = loadTickets;
    }

    /**
     * fetch the user's orders
     */
    public static void getBFNMyTicketsV2(Object tag,
                                         SHApiResponseListener<GetCurrentOrdersResp> listener,
                                         boolean showOngoingOrders,
                                         int rows, int start) {
        // Single request with no paging or caching; showOngoingOrders picks both the filter and
        // the sort.
        getMyTicketsApi().getMyTicketsV2(new BasicHawkRequest().generateHeaders(),
                User.getInstance().getUserGuid(),
                getQueryForMyTickets(showOngoingOrders, rows, start))
                .async(tag, listener);
    }

    /**
     * Blocking variant that returns the decoded response from sync().
     */
    public static GetCurrentOrdersResp getBFNMyTicketsV2Sync(boolean showOngoingOrders,
                                                             int rows, int start) {
        return getMyTicketsApi().getMyTicketsV2(new BasicHawkRequest().generateHeaders(),
                User.getInstance().getUserGuid(),
                getQueryForMyTickets(showOngoingOrders, rows, start)).sync();
    }

    /**
     * get a single order detail info
     *
     * @param includeTickets if include tickets in response
     * @param isPastEvent is past event
     */
    public static void getBFNTicketDetailV2(Object tag,
                                          SHApiResponseListener<BuyerOrder> listener,
                                          String orderId, String saleId,
                                          boolean includeTickets, boolean includeMore,
                                          boolean isPastEvent) {
        // Detail calls take their headers from BasicHawkGuestRequest rather than BasicHawkRequest.
        getMyTicketsApi().getTicketsDetailV2(new BasicHawkGuestRequest().generateHeaders(), orderId, saleId,
                getQueryForTicketsDetail(includeTickets, includeMore, isPastEvent))
                .async(tag, listener);
    }

    public static BuyerOrder getBFNTicketDetailV2Sync(String orderId, String saleId,
                                                    boolean includeTickets, boolean includeMore,
                                                    boolean isPastEvent) {
        return getMyTicketsApi().getTicketsDetailV2(new BasicHawkGuestRequest().generateHeaders(),
                orderId, saleId, getQueryForTicketsDetail(includeTickets, includeMore, isPastEvent)).sync();
    }

    public static MyTicketsApi getMyTicketsApi() {
        return RetrofitServices.getApi(MyTicketsApi.class);
    }

    /**
     * rows is sent only when positive and start only when non-negative, so -1 leaves either out.
     * Pending order ids go only with start 0, the first page, so later pages do not repeat them.
     */
    public static Map<String, String> getQueryForMyTickets(boolean ongoingOrders, int rows, int start) {
        Map<String, String> params = new HashMap<>();
        params.put(QUERY_FILTERS, ongoingOrders ? PARAM_ONGOING : PARAM_PAST);
        params.put(PARAM_SORT, ongoingOrders ? DEFAULT_SORT : SORT_PAST);
        if (rows > 0) {
            params.put(PARAM_ROWS, String.valueOf(rows));
        }
        if (start >= 0) {
            params.put(PARAM_START, String.valueOf(start));
        }

        if(start == 0) {
            //add the pending order ids
            params.put(PARAM_PENDING_ORDER, pendingOrderServiceLazy.getValue().getPendingOrderIds());
        }

        return params;
    }

    /**
     * includeTickets is sent as "true" or "false", while the other two are sent as "1" or "0".
     */
    private static Map<String, String> getQueryForTicketsDetail(boolean includeTickets, boolean includeMoreInfo, boolean isPastEvent) {
        Map<String, String> params = new HashMap<>();
        params.put(QUERY_INCLUDE, String.valueOf(includeTickets));
        params.put(QUERY_INCLUDE_MORE, includeMoreInfo ? "1" : "0");
        params.put(QUERY_IS_PAST, isPastEvent ? "1" : "0");
        return params;
    }

    /**
     * Sets the one-shot flag that is read when getOrdersIncludingDetails finishes paging.
     */
    public static void setLoadTickets(){
        mLoadTickets = true;
    }

    /**
     * update order address contact
     *
     * @param buyerContactGuid buyer contact guid
     */
    public static void updateOrderWithLocalAddressContact(Object tag,
                                            SHApiResponseListener<Void> listener,
                                            String orderId, String buyerContactGuid) {
        // Headers come from the request object itself, whose constructor sets check_guest_token.
        UpdateOrderWithLocalAddressContactReq body = new UpdateOrderWithLocalAddressContactReq(buyerContactGuid);
        getMyTicketsApi().updateOrderWithLocalAddressContact(body.generateHeaders(), orderId, body)
                .async(tag, listener);
    }
}
