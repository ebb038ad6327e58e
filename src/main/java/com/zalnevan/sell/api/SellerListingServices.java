/*
 * Wraps three account-side listing lookups behind one Retrofit interface obtained from
 * RetrofitServices. Listing details go to a BFN path with Hawk headers, while the seller-listings
 * and single-listing calls use user-request headers. getSellerListings fills the path with the
 * current User's guid and turns a SellerListingStatus into a filters query, relaying results
 * through a listener that tolerates a null caller listener.
 */
package com.zalnevan.sell.api;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class SellerListingServices {

    private static final String QUERY_FILTERS = "filters";
    /**
     * Prefix for the filters query value; a status string s is sent as "STATUS:s".
     */
    private static final String PREFIX_STATUS_FILTER = "STATUS:";
    private static final String API_SELLER_LISTINGS = "/accountmanagement/listings/v1/";
    private static final String LISTING_DETAILS_PATH_SUFFIX = "listing/details/";

    public static BFNListingDetailsInterface getListingDetailsApi() {
        return RetrofitServices.getApi(BFNListingDetailsInterface.class);
    }

    public interface BFNListingDetailsInterface {

        /**
         * Resolves to "/bfn/v1.4/AND/listing/details/{listingId}/{eventId}", so both ids are path
         * segments in that order.
         */
        @GET("/bfn/v1.4/AND/" + SellerListingServices.LISTING_DETAILS_PATH_SUFFIX + "{listingId}/{eventId}")
        SHNetworkCall<GetSellerListingDetailsResp> getListingDetails(@HeaderMap Map<String, String> headers, @Path("listingId") String listingId,
                                                                     @Path("eventId") String eventId);

        /**
         * The status filter travels as the filters query parameter next to the user guid path
         * segment.
         */
        @GET(SellerListingServices.API_SELLER_LISTINGS + "seller/{userGuid}")
        SHNetworkCall<GetSellerListingsResp> getSellerListings(@HeaderMap Map<String, String> headers, @Path("userGuid") String userGuid,
                                                               @Query(QUERY_FILTERS) String status);

        @GET(SellerListingServices.API_SELLER_LISTINGS + "{listingId}")
        SHNetworkCall<GetSingleListingResp> getSingleListing(@HeaderMap Map<String, String> headers, @Path("listingId") String listingId);
    }

    public static void getSellerListingDetails(final Object tag, SHApiResponseListener<GetSellerListingDetailsResp> apiResponseListener, String listingId, String eventId) {
        ZalneVanRequest request = new BasicHawkRequest();
        getListingDetailsApi().getListingDetails(request.generateHeaders(), listingId, eventId).async(tag, apiResponseListener);
    }

    /**
     * The status must be non-null because getStatus is called on it; the user guid is read from
     * the User singleton when the call is built.
     */
    public static void getSellerListings(final Object tag, final SHApiResponseListener<GetSellerListingsResp> apiResponseListener,
                                         final SellerListingStatus status) {

        ZalneVanRequest request = new BasicUserRequest();
        // Forwards success, failure and onResponse to the caller only when a listener was given,
        // so passing null still fires the request and drops its outcome.
        SHApiResponseListener<GetSellerListingsResp> getSellerListingsListener = new SHApiResponseListener<GetSellerListingsResp>() {
            @Override
            public void onSuccess(GetSellerListingsResp getSellerListingsResp) {
                if (apiResponseListener != null) {
                    apiResponseListener.onSuccess(getSellerListingsResp);
                }
            }

            @Override
            public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                if (apiResponseListener != null) {
                    apiResponseListener.onFailure(shApiErrorResponse);
                }
            }

            @Override
            public void onResponse() {
                if (apiResponseListener != null) {
                    apiResponseListener.onResponse();
                }
            }
        };
        getListingDetailsApi().getSellerListings(request.generateHeaders(),
                User.getInstance().getUserGuid(), PREFIX_STATUS_FILTER + status.getStatus()).async(tag, getSellerListingsListener);
    }

    /**
     * Fetches one listing by id under the accountmanagement listings path with user-request
     * headers.
     */
    public static void getSingleSellerListing(final Object tag, final SHApiResponseListener<GetSingleListingResp> apiResponseListener,
                                              String listingId) {
        ZalneVanRequest request = new BasicUserRequest();
        getListingDetailsApi().getSingleListing(request.generateHeaders(), listingId).async(tag, apiResponseListener);
    }


}
