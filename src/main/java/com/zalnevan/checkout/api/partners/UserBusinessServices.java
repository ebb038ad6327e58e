/*
 * Fetches a user's business seller info. getBusinessInfo builds anonymous headers, gets the
 * Retrofit interface from RetrofitServices and runs the GET with async, passing the tag and
 * listener. The listener then receives a GetBusinessResp.
 */
package com.zalnevan.checkout.api.partners;

import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

public class UserBusinessServices {

    private static final String API_BUSINESS_INFO_BASE = "/user/business/v1/";

    /**
     * The userGuid fills the {businessGuid} path segment, so a GUID of "abc" requests
     * /user/business/v1/abc.
     */
    public static void getBusinessInfo(Object tag, String userGuid, SHApiResponseListener<GetBusinessResp> responseListener) {
        getApi().getBusinessInfo(new BasicAnonymousRequest().generateHeaders(), userGuid).async(tag, responseListener);
    }

    private static UserBusinessApi getApi() {
        return RetrofitServices.getApi(UserBusinessApi.class);
    }

    interface UserBusinessApi {

        /**
         * Retrofit URL-encodes the path value before substituting it into the template.
         */
        @GET(API_BUSINESS_INFO_BASE + "{businessGuid}")
        SHNetworkCall<GetBusinessResp> getBusinessInfo(@HeaderMap Map<String, String> headers, @Path("businessGuid") String accountId);
    }
}
