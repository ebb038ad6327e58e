/*
 * Builds query parameters for venue lookups and sends them asynchronously through a Retrofit
 * interface from RetrofitServices, delivering results to the caller's listener under the caller's
 * tag. searchVenues composes sort, location, keyword, paging and locale parameters from its flags.
 * It then calls either the catalog search or the BFN browse endpoint, choosing by whether inactive
 * venues are allowed. getVenues looks up followed venues by a joined id list, sorted by name. The
 * class holds only constants.
 */
package com.zalnevan.api.domains.search.catalog.venues;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.network.request.BasicAnonymousRequest;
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

public class SearchCatalogVenueServices {

    /**
     * Used only when inactive venues are allowed, together with hawk headers.
     */
    private static final String BFN_CATALOG_VENUE = "/bfn/v1.4/AND/browse/venues/";
    private static final String API_SEARCH_CATALOG_VENUES = "/search/catalog/venues/v3/";

    private static final String PARAM_KEYWORD = "q";
    private static final String PARAM_SORT = "sort";
    private static final String PARAM_START = "start";
    private static final String PARAM_ROWS = "rows";
    private static final String PARAM_STATUS = "status";

    private static final String PARAM_POINT = "point";
    private static final String PARAM_RADIUS = "radius";
    private static final String PARAM_UNITS = "units";
    private static final String DEFAULT_UNITS = "mi";

    /**
     * Separator between joined venue ids, so "5" and "9" become "5 |9".
     */
    private static final String OR_STRING = " |";
    private static final String PARAM_ID = "id";
    private static final String PARAM_FIELDLIST = "fieldList";
    private static final String PARAM_SH_STORE = "shstore";

    private static final String PARAM_LANG = "lang";

    private static final String DEFAULT_ROWS = "500";
    private static final String DEFAULT_SORT = "name asc";
    private static final String DEFAULT_VENUES_FIELDLIST = "*,eventCount";
    private static final String SORT_VALUE_BY_POPULARITY = "popularity desc";
    private static final String SORT_VALUE_BY_DISTANCE = "distance asc";


    /**
     * The query maps are declared encoded, so Retrofit passes their values through unchanged,
     * which is why the keyword is encoded before it is added.
     */
    interface SearchCatalogVenuesInterface {
        @GET(API_SEARCH_CATALOG_VENUES)
        SHNetworkCall<GetAllVenuesResp> searchVenues(
                @HeaderMap Map<String, String> params,
                @QueryMap(encoded = true) Map<String, String> queryParams);

        @GET(API_SEARCH_CATALOG_VENUES)
        SHNetworkCall<GetAllVenuesResp> getVenues(
                @HeaderMap Map<String, String> params,
                @QueryMap(encoded = true) Map<String, String> queryParams);

        @GET(BFN_CATALOG_VENUE)
        SHNetworkCall<GetAllVenuesResp> searchBFNVenues(
                @HeaderMap Map<String, String> params,
                @QueryMap(encoded = true) Map<String, String> queryParams);
    }

    private static SearchCatalogVenuesInterface getSearchCatalogVenuesAPI() {
        return RetrofitServices.getApi(SearchCatalogVenuesInterface.class);
    }

    /**
     * Same as the full overload with allowNotActiveVenues set to false, so it always uses
     * anonymous headers and the catalog search path.
     */
    public static void searchVenues(Object tag,
                                    SHApiResponseListener<GetAllVenuesResp> callback,
                                    String keyword,
                                    LatLng location,
                                    double radius,
                                    boolean showDistantEvents,
                                    boolean sortByPopularity,
                                    String fieldList,
                                    int startResult,
                                    boolean paged,
                                    boolean sortByDistance,
                                    int rows) {
        searchVenues(tag, callback, keyword, location, radius, showDistantEvents, sortByPopularity, fieldList, startResult, paged, sortByDistance, rows, false);
    }

    public static void searchVenues(Object tag,
                                    SHApiResponseListener<GetAllVenuesResp> callback,
                                    String keyword,
                                    LatLng location,
                                    double radius,
                                    boolean showDistantEvents,
                                    boolean sortByPopularity,
                                    String fieldList,
                                    int startResult,
                                    boolean paged,
                                    boolean sortByDistance,
                                    int rows,
                                    boolean allowNotActiveVenues) {

        // The same flag selects both the header type here and the endpoint at the end of the
        // method, keeping the two in step.
        ZalneVanRequest request = allowNotActiveVenues ? new BasicHawkRequest() : new BasicAnonymousRequest();
        Map<String, String> params = new HashMap<>();
        // Without either sort flag, the sort is "name asc". Popularity alone gives "popularity
        // desc", distance alone gives "distance asc", and both give "popularity desc,distance
        // asc". The comma is added only when text is already present.
        String sortValue = DEFAULT_SORT;
        if (sortByPopularity || sortByDistance) {
            sortValue = "";
            if (sortByPopularity) {
                sortValue += SORT_VALUE_BY_POPULARITY;
            }
            if (sortByDistance) {
                sortValue += (sortValue.isEmpty() ? "" : ",") + SORT_VALUE_BY_DISTANCE;
            }
        }
        params.put(PARAM_SORT, sortValue);

        // The point and radius go together and only when distant events are requested and a
        // location exists. A radius of 25 is sent as "25.0".
        if (location != null && showDistantEvents) {
            String pointString = location.latitude + "," + location.longitude;
            params.put(PARAM_POINT, pointString);
            params.put(PARAM_RADIUS, String.valueOf(radius));
        }

        // Encoded here because the map bypasses Retrofit's encoding. For example, a space in the
        // keyword becomes "%20".
        if (keyword != null) {
            params.put(PARAM_KEYWORD, Uri.encode(keyword));
        }

        // Units and rows are sent only with distant events. Otherwise no rows parameter goes out
        // and the server's default page size applies.
        if (showDistantEvents) {
            params.put(PARAM_UNITS, DEFAULT_UNITS);
            // Zero or a negative value falls back to 500.
            if (rows > 0) {
                params.put(PARAM_ROWS, String.valueOf(rows));
            } else {
                params.put(PARAM_ROWS, DEFAULT_ROWS);
            }
        }

        // A null fieldList leaves the server's default fields, unlike getVenues, which always
        // sends "*,eventCount".
        if (fieldList != null) {
            params.put(PARAM_FIELDLIST, fieldList);
        }

        // Paging also filters to active venues; without paging, neither start nor status is sent.
        if (paged) {
            params.put(PARAM_START, String.valueOf(startResult));
            params.put(PARAM_STATUS, "Active");
        }

        params.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        params.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());

        if (!allowNotActiveVenues) {
            getSearchCatalogVenuesAPI().searchVenues(request.generateHeaders(), params).async(tag, callback);
        } else {
            getSearchCatalogVenuesAPI().searchBFNVenues(request.generateHeaders(), params).async(tag, callback);
        }
    }

    /**
     * Looks up followed venues by id, one page at a time, sorted by name with the event count
     * included. follow must hold at least one entry, because an empty list throws at get(0).
     */
    public static void getVenues(Object tag,
                                 List<Follow> follow,
                                 int start,
                                 int rows,
                                 SHApiResponseListener<GetAllVenuesResp> callback) {
        StringBuilder sb = new StringBuilder(follow.get(0).getId());
        for (int i = 1; i < follow.size(); i++) {
            Follow venue = follow.get(i);
            sb . append(OR_STRING).append(venue.getId());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_ID, sb.toString());
        params.put(PARAM_START, String.valueOf(start));
        params.put(PARAM_ROWS, String.valueOf(rows));
        params.put(PARAM_SORT, DEFAULT_SORT);
        params.put(PARAM_FIELDLIST, DEFAULT_VENUES_FIELDLIST);
        params.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        params.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());

        getSearchCatalogVenuesAPI().getVenues(new BasicAnonymousRequest().generateHeaders(), params).async(tag, callback);
    }
}
