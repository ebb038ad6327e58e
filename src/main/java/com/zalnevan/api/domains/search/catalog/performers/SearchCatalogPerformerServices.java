/*
 * Builds query parameters for performer lookups in the search catalog and sends each request
 * asynchronously through a Retrofit interface from RetrofitServices. Results go to the caller's
 * SHApiResponseListener under the caller's tag. Id lookups join follow or performer ids with
 * OR_STRING into one id parameter. Popular-performer lookups add fixed grouping defaults and fall
 * back to a default category list. Keyword search adds an optional sort, point and radius, and the
 * match call posts a SearchPerformersBFFNReq body built from saved track counts. Every call builds
 * its own headers and parameters, and the class holds only constants.
 */
package com.zalnevan.api.domains.search.catalog.performers;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.buy.event.domain.Performer;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.favorites.models.PerformerType;
import com.zalnevan.favorites.models.SavedTrackCount;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class SearchCatalogPerformerServices {

    public static final String TAG = "SearchCatalogPerformerServices";
    /**
     * Separator placed between ids or category ids to form one multi-value parameter, so ids "12"
     * and "34" become "12 |34".
     */
    private static final String OR_STRING = " |";

    /**
     * The keyword search and the id lookup both go to this path and differ only in the parameters
     * they send.
     */
    private static final String API_SEARCH_CATALOG_PERFORMERS = "/search/catalog/performers/v3/";
    private static final String API_MATCH_PERFORMERS_BASE = "/bfn/v1.4/AND/match/performers";

    private static final String PARAM_QUERY = "q";
    private static final String PARAM_SORT = "sort";
    private static final String PARAM_START = "start";
    private static final String PARAM_ROWS = "rows";
    private static final String PARAM_ID = "id";
    private static final String DEFAULT_SORT = "name asc";
    private static final String DEFAULT_PERFORMERS_FIELD_LIST = "id,name,categories,images,eventCount,ancestors";
    private static final String PARAM_POINT = "point";
    private static final String PARAM_RADIUS = "radius";
    private static final String PARAM_UNITS = "units";
    private static final String PARAM_FIELD_LIST = "fieldList";
    private static final String PARAM_LANG = "lang";
    private static final String PARAM_SH_STORE = "shstore";
    private static final String DEFAULT_UNITS = "mi";
    /**
     * Sent as text because all query values are strings, and added only when distant events are
     * requested.
     */
    private static final String DEFAULT_RADIUS = "50";
    /**
     * Fixed page size for keyword search, which sends no start offset.
     */
    private static final String DEFAULT_ROWS = "500";
    private static final String PARAM_CATEGORY_ID = "categoryId";

    private static final String API_SEARCH_PERFORMERS_BASE = "/search/catalog/events/v3/eventGroupings/";
    private static final String PARAM_GROUP_TYPE = "groupType";
    private static final String PARAM_PARKING = "parking";
    private static final String PARAM_EVENT_ROWS = "eventRows";
    private static final String PARAM_HIGH_VALUE_PROFILE_INDICATOR = "highValueProfileIndicator";
    private static final String PARAM_GEO_EXPANSION = "geoExpansion";
    private static final String POPULARITY_DISTANCE_SORT = "popularity desc,distance asc";
    /**
     * Integer-plus-string concatenation runs left to right, giving the text "174 |1 |28". It is
     * used when no single category is requested.
     */
    private static final String DEFAULT_CATEGORY_ID = 174 + OR_STRING + 1 + OR_STRING + 28;
    private static final String DEFAULT_GROUP_TYPE = "P";
    private static final String DEFAULT_PARKING = "false";
    private static final String DEFAULT_EVENT_ROWS = "0";
    private static final String DEFAULT_HIGH_VALUE_PROFILE_INDICATOR = "false";
    private static final String DEFAULT_GEO_EXPANSION = "true";



    /**
     * Posts the saved artists to the match endpoint; the request object supplies both its own
     * headers and the body.
     */
    public static void getPerformers(Object tag,
                                     List<SavedTrackCount> savedSearches,
                                     SHApiResponseListener<SearchPerformersBFFNResp> callback) {

        SearchPerformersBFFNReq req = new SearchPerformersBFFNReq(savedSearches);
        getSearchCatalogPerformerAPI().getMatchedPerformers(req.generateHeaders(), req).async(tag, callback);
    }

    /**
     * Looks up followed performers by id, one page at a time, sorted by name. The follows list
     * must hold at least one entry, because an empty list throws at get(0) before any request is
     * made.
     */
    public static void getPerformers(Object tag,
                                     List<Follow> follows,
                                     int start,
                                     int rows,
                                     PerformerType performerType,
                                     SHApiResponseListener<GetPerformersResp> callback) {
        // Seeds the builder with the first id so the separator goes only between ids, never before
        // the first.
        StringBuilder sb = new StringBuilder(follows.get(0).getId());
        for (int i = 1; i < follows.size(); i++) {
            Follow follow = follows.get(i);
            sb.append(OR_STRING).append(follow.getId());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_ID, sb.toString());
        params.put(PARAM_START, String.valueOf(start));
        params.put(PARAM_ROWS, String.valueOf(rows));
        params.put(PARAM_SORT, DEFAULT_SORT);
        params.put(PARAM_FIELD_LIST, DEFAULT_PERFORMERS_FIELD_LIST);

        // performerType must not be null. Only TEAMS and ARTISTS narrow the lookup by category;
        // any other type sends no categoryId.
        if (performerType.equals(PerformerType.TEAMS)) {
            params.put(PARAM_CATEGORY_ID, PerformerType.TEAMS.getPerformerCategoryId());
        } else if (performerType.equals(PerformerType.ARTISTS)) {
            params.put(PARAM_CATEGORY_ID, PerformerType.ARTISTS.getPerformerCategoryId());
        }

        params.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        params.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        getSearchCatalogPerformerAPI().getPerformers(new BasicAnonymousRequest().generateHeaders(), params)
                .async(tag, callback);
    }

    /**
     * Fetches details for the given performers by id alone, with no paging, sort, field list or
     * locale parameters.
     */
    public static void getPerformerInfos(Object tag,
                                         SHApiResponseListener<GetPerformersResp> callback,
                                         List<Performer> performers) {

        // A null or empty list returns at once, so no request is made and the callback is never
        // invoked.
        if (performers == null || performers.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder(performers.get(0).getId());
        for (int i = 1; i < performers.size(); i++) {
            Performer performer = performers.get(i);
            sb.append(OR_STRING).append(performer.getId());
        }


        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_ID, sb.toString());
        getSearchCatalogPerformerAPI().getPerformers(new BasicAnonymousRequest().generateHeaders(), params)
                .async(tag, callback);
    }

    /**
     * Passes -1 as the category, which getPopularPerformersCategory reads as "use the default
     * category list".
     */
    public static void getPopularPerformers(Object tag,
                                            int start,
                                            int rows,
                                            LatLng location,
                                            boolean showDistantEvents,
                                            SHApiResponseListener<SearchPopularPerformersResp> callback) {
        getPopularPerformersCategory(tag, start, rows, -1, location, showDistantEvents, callback);
    }

    /**
     * Requests performer groupings sorted by popularity and then distance, with fixed defaults for
     * group type, parking, event rows, profile indicator and geo expansion. Unlike the other
     * lookups, it sends no lang parameter.
     */
    public static void getPopularPerformersCategory(Object tag,
                                                    int start,
                                                    int rows,
                                                    int performerCategoryId,
                                                    LatLng location,
                                                    boolean showDistantEvents,
                                                    SHApiResponseListener<SearchPopularPerformersResp> callback) {

        Map<String, String> params = new HashMap<>();
        params.put(PARAM_SORT, POPULARITY_DISTANCE_SORT);
        params.put(PARAM_START, String.valueOf(start));
        params.put(PARAM_ROWS, String.valueOf(rows));

        params.put(PARAM_GROUP_TYPE, DEFAULT_GROUP_TYPE);
        params.put(PARAM_PARKING, DEFAULT_PARKING);
        params.put(PARAM_EVENT_ROWS, DEFAULT_EVENT_ROWS);
        params.put(PARAM_HIGH_VALUE_PROFILE_INDICATOR, DEFAULT_HIGH_VALUE_PROFILE_INDICATOR);
        params.put(PARAM_GEO_EXPANSION, DEFAULT_GEO_EXPANSION);

        // -1 is the only sentinel value; any other id, including 0, is sent as given.
        if (performerCategoryId == -1) {
            params.put(PARAM_CATEGORY_ID, DEFAULT_CATEGORY_ID);
        } else {
            params.put(PARAM_CATEGORY_ID, String.valueOf(performerCategoryId));
        }

        // The point is added only when distant events are requested and a location exists. For
        // example, latitude 37.5 and longitude -122.25 become "37.5,-122.25".
        if (location != null && showDistantEvents) {
            String pointString = location.latitude + "," + location.longitude;
            params.put(PARAM_POINT, pointString);
        }

        // The radius depends only on the flag, so it is sent even when there is no location to
        // centre it on, and no units parameter goes with it.
        if (showDistantEvents) {
            params.put(PARAM_RADIUS, DEFAULT_RADIUS);
        }

        params.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        getSearchCatalogPerformerAPI().getPopularPerformers(new BasicAnonymousRequest().generateHeaders(), params)
                .async(tag, callback);
    }

    /**
     * Returns the interface implementation from RetrofitServices on each call rather than caching
     * it here.
     */
    private static SearchCatalogPerformerInterface getSearchCatalogPerformerAPI() {
        return RetrofitServices.getApi(SearchCatalogPerformerInterface.class);
    }

    /**
     * Keyword search for performers, returning at most DEFAULT_ROWS results with the default field
     * list.
     */
    public static void searchPerformers(Object tag,
                                        String keyword,
                                        LatLng location,
                                        boolean showDistantEvents,
                                        boolean sortByPopularity,
                                        SHApiResponseListener<GetPerformersResp> callback) {
        Map<String, String> params = new HashMap<>();
        // Without this flag no sort parameter is sent, and the server's default order applies.
        if (sortByPopularity) {
            params.put(PARAM_SORT, "popularity");
        }

        if (location != null && showDistantEvents) {
            String pointString = location.latitude + "," + location.longitude;
            params.put(PARAM_POINT, pointString);
        }

        // The keyword is added as given. The query map is marked encoded, so Retrofit does not
        // percent-encode it.
        if (keyword != null) {
            params.put(PARAM_QUERY, keyword);
        }

        // Unlike the popular lookup, this sends units along with the radius, giving 50 miles.
        if (showDistantEvents) {
            params.put(PARAM_RADIUS, DEFAULT_RADIUS);
            params.put(PARAM_UNITS, DEFAULT_UNITS);
        }

        params.put(PARAM_ROWS, DEFAULT_ROWS);
        params.put(PARAM_FIELD_LIST, DEFAULT_PERFORMERS_FIELD_LIST);
        params.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        params.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        // Headers here come from a new GetPerformersReq, while the other GET lookups use
        // BasicAnonymousRequest.
        getSearchCatalogPerformerAPI().searchPerformers(new GetPerformersReq().generateHeaders(), params)
                .async(tag, callback);
    }

    /**
     * Because each query map is declared with encoded = true, Retrofit sends its values without
     * further encoding, so callers must supply them ready for the URL.
     */
    interface SearchCatalogPerformerInterface {
        @GET(API_SEARCH_CATALOG_PERFORMERS)
        SHNetworkCall<GetPerformersResp> searchPerformers(
                @HeaderMap Map<String, String> params,
                @QueryMap(encoded = true) Map<String, String> queryParams);

        @GET(API_SEARCH_CATALOG_PERFORMERS)
        SHNetworkCall<GetPerformersResp> getPerformers(
                @HeaderMap Map<String, String> params,
                @QueryMap(encoded = true) Map<String, String> queryParams);

        @GET(API_SEARCH_PERFORMERS_BASE)
        SHNetworkCall<SearchPopularPerformersResp> getPopularPerformers(
                @HeaderMap Map<String, String> params,
                @QueryMap(encoded = true) Map<String, String> queryParams);

        /**
         * The only POST. Its body is a SearchPerformersBFFNReq, serialized by the configured
         * converter.
         */
        @POST(API_MATCH_PERFORMERS_BASE)
        SHNetworkCall<SearchPerformersBFFNResp> getMatchedPerformers(
                @HeaderMap Map<String, String> params,
                @Body SearchPerformersBFFNReq body);
    }
}
