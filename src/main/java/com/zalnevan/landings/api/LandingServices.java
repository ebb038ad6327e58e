/*
 * Requests a performer's team events from the landing-pages endpoint through Retrofit.
 * getTeamEvents builds the query and header maps, then starts an asynchronous call whose result
 * goes to the caller's listener, tagged with the caller's object.
 */
package com.zalnevan.landings.api;

import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import org.apache.commons.lang3.StringUtils;

public class LandingServices {

    private static final String ENDPOINT_LANDING_PAGES = "/bfn/v1.4/AND/landingpages";
    private static final String PATH_TEAM_EVENTS = "/teamEvents";
    private static final String QUERY_SOURCE_ID = "sourceId";
    private static final String QUERY_PERFORMER_ID = "performerId";

    interface LandingApis{
        /**
         * The path is the two constants combined: /bfn/v1.4/AND/landingpages/teamEvents.
         */
        @GET(ENDPOINT_LANDING_PAGES + PATH_TEAM_EVENTS)
        SHNetworkCall<GetTeamEventsResp> getTeamEvents(@HeaderMap Map<String, String> headerMap, @QueryMap (encoded = true) Map<String, String> queryMap);
    }


    public static void getTeamEvents(Object tag, String performerId, SHApiResponseListener<GetTeamEventsResp> listener, List<String> sourceIds){
        Map<String, String> queryMap = new HashMap<String, String>();
        // Source ids are joined with the separator " |" into a single sourceId value; for example
        // ["a", "b"] becomes "a |b". The query map is marked encoded, so Retrofit sends the values
        // without URL-encoding them.
        queryMap.put(QUERY_SOURCE_ID, StringUtils.join(sourceIds, " |"));
        queryMap.put(QUERY_PERFORMER_ID,performerId);

        BasicHawkRequest request = new BasicHawkRequest();
        Map<String, String> headerMap = request.generateHeaders();

        // The header map comes from BasicHawkRequest.generateHeaders.
        RetrofitServices.getApi(LandingApis.class).getTeamEvents(headerMap,queryMap).async(tag, listener);
    }
}
