/*
 * Builds query maps for a Retrofit location-search endpoint and sends them with headers from
 * GetLocationReq. Coordinate lookups run asynchronously and report to a listener. Text and
 * postal-code lookups return the response directly from sync().
 */
package com.zalnevan.location.api;

import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public class LocationServices {
    public interface LocationApi {
        /**
         * Both lookups share this single GET endpoint; only the header and query maps differ
         * between them.
         */
        @GET(API_GEOCODE_BASE)
        SHNetworkCall<GetLocationResp> searchLocations(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> query);
    }

    public static final String TAG = "LocationServices";

    /**
     * Asks RetrofitServices for the API proxy on each call rather than caching it here.
     */
    private static LocationApi getApi() {
        return RetrofitServices.getApi(LocationApi.class);
    }

    private static final String API_GEOCODE_BASE = "/search/locations/v3/";
    private static final String PARAM_POINT = "point";
    private static final String PARAM_ROWS = "rows";
    private static final String PARAM_QUERY = "q";
    private static final String PARAM_SORT = "sort";
    private static final String DEFAULT_ROWS = "10";
    // Sort used when a city name query is entered.
    private static final String DEFAULT_SORT_SUGGESTION = "population desc,city asc,distance asc";
    private static final String DEFAULT_SUGGESTION_ROWS = "50";
    private static final String DEFAULT_SORT_COORDINATE = "distance asc";
    private static final String PARAM_POSTAL_CODE = "postalCode";

    public static void getLocationDataFromCoordinate(Object tag, double latitude, double longitude, SHApiResponseListener<GetLocationResp> listener) {
        Map<String, String> params = new HashMap<>();
        // For example, 37.5 and -122.1 become point=37.5,-122.1, and 10 rows are requested nearest
        // first.
        params.put(PARAM_POINT, latitude + "," + longitude);
        params.put(PARAM_ROWS, DEFAULT_ROWS);
        params.put(PARAM_SORT, DEFAULT_SORT_COORDINATE);

        getApi().searchLocations(new GetLocationReq().generateHeaders(), params).async(tag, listener);
    }

    public static GetLocationResp getLocationSync(String query) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ROWS, DEFAULT_SUGGESTION_ROWS);
        // A query that parses as an int, such as 94103, is sent only as postalCode, without q or
        // sort. Anything else, such as Paris, 10 Main or a decimal, goes as q with the
        // population-first sort. Both kinds of query ask for 50 rows.
        try {
            params.put(PARAM_POSTAL_CODE, String.valueOf(Integer.parseInt(query)));
        } catch (NumberFormatException e) {
            params.put(PARAM_QUERY, query);
            params.put(PARAM_SORT, DEFAULT_SORT_SUGGESTION);
        }

        return getApi().searchLocations(new GetLocationReq().generateHeaders(), params).sync();
    }
}
