/*
 * Builds the query map for the search suggest endpoint and sends it as an asynchronous Retrofit
 * GET. Every public overload passes into the private getSearchSuggestions with fixed row counts, a
 * sort order, an entity-list flag, optional location and dates, and a flag that chooses whether
 * the response gets the sent query map attached. The private method fills the map, encodes the
 * term, and then issues the call with anonymous request headers. Results reach the caller's
 * listener either directly or through a wrapper. The only shared state is the lazily injected
 * error reporter, used when the term cannot be encoded.
 */
package com.zalnevan.inventory.api;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.inventory.models.LocationRequestData;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * This class is used to call the search suggest
 * api to get search suggestions
 */
public class SearchSuggestServices {
    /**
     * Default row counts per entity type; overloads pass 0 for a type they want no rows of.
     */
    public static final int EVENT_ROWS_VALUE = 10;
    public static final int PERFORMER_ROWS_VALUE = 3;
    public static final int VENUE_ROWS_VALUE = 3;
    /**
     * Public popularity sort used by the popularity overloads and getPerformers; DEFAULT_SORT
     * below orders by local event date ascending instead.
     */
    public static final String SORT_BY_POPULARITY_DESC = "popularity desc";
    private static final String PARAM_DATE = "date";
    /**
     * Placed between the formatted start and end dates to build a range value of the form "start
     * TO end".
     */
    private static final String PARAM_DATE_RANGE_INFIX = " TO ";
    private static final String PARAM_TERM = "term";
    private static final String PARAM_LANG = "lang";
    private static final String PARAM_POINT = "point";
    private static final String PARAM_GEOEXPANSION = "geoexpansion";
    private static final String PARAM_EVENT_ROWS = "eventRows";
    private static final String PARAM_PERF_ROWS = "perfRows";
    private static final String PARAM_WITH_EVENT_COUNT = "withEventCount";
    private static final String PARAM_VENUE_ROWS = "venueRows";
    private static final String PARAM_RADIUS = "radius";
    private static final String PARAM_UNITS = "units";
    private static final String PARAM_ENTITY_LIST = "entityList";
    private static final String PARAM_MIN_AVAILABLE_TICKETS = "minAvailableTickets";
    private static final String PARAM_SORT = "sort";
    private static final String PARAM_SH_STORE = "shstore";
    private static final String API_PATH_SEARCH_SUGGESTIONS = "/search/suggest/v3";
    private static final String DEFAULT_SORT = "eventDateLocal asc";

    /**
     * Koin resolves the reporter on the first getValue call, so it is only looked up if encoding
     * the term fails.
     */
    private static Lazy<ErrorReporter> errorReporter = KoinJavaComponent.inject(ErrorReporter.class);

    /**
     * Passes hasEntityList true, so no entityList parameter is sent, and includeQueryParams true,
     * so the response carries the query map.
     */
    public static void getCategoriesAndGroupings(Object tag, String query, String sort,
            LocationRequestData locationData, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, sort, true, locationData, null, callBack, true);
    }

    public static void getCategoriesAndGroupings(Object tag, String query, String sort, LocationRequestData locationData, Date[] dateArr, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, sort, true, locationData, dateArr, callBack, true);
    }

    /**
     * Along with getPerformers, this passes includeQueryParams false, so the caller's listener
     * gets the raw response without the query map attached.
     */
    public static void getSearchSuggestionsNoLogging(Object tag, String query,  String sort, SHApiResponseListener<GetSearchSuggestionResp> callBack)
    {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, sort, false, null, null, callBack, false);
    }

    public static void getSearchSuggestions(Object tag, String query, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, DEFAULT_SORT, false, null, null, callBack, true);
    }

    public static void getSearchSuggestions(Object tag, String query, String sort, LocationRequestData locationData, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, sort, false, locationData, null, callBack, true);
    }

    public static void getSearchSuggestions(Object tag, String query, String sort, LocationRequestData locationData, Date[] dateArr, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, sort, false, locationData, dateArr, callBack, true);
    }

    /**
     * Events only: performer and venue rows are both 0.
     */
    public static void getSearchSuggestionsEvents(Object tag, String query, String sort, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, 0, 0, sort, false, null, null, callBack, true);
    }

    /**
     * Venue rows are set to EVENT_ROWS_VALUE, which is 10, while event and performer rows are 0.
     */
    public static void getSearchSuggestionsVenues(Object tag, String query, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, 0, 0, EVENT_ROWS_VALUE, DEFAULT_SORT, false, null, null, callBack, true);
    }

    /**
     * The date array comes before the location here, which tells this overload apart from the one
     * taking location first; results sort by popularity.
     */
    public static void getSearchSuggestions(Object tag, String query, Date[] dateArr, LocationRequestData locationData, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, SORT_BY_POPULARITY_DESC, false, locationData, dateArr, callBack, true);
    }

    public static void getSearchSuggestions(Object tag, String query, Date[] dateArr, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, EVENT_ROWS_VALUE, PERFORMER_ROWS_VALUE, VENUE_ROWS_VALUE, DEFAULT_SORT, false, null, dateArr, callBack, true);
    }

    /**
     * Requests only performers, numberOfPerfs rows sorted by popularity. It sends no entityList
     * parameter and attaches no query map.
     */
    public static void getPerformers(Object tag, String query, int numberOfPerfs, SHApiResponseListener<GetSearchSuggestionResp> callBack) {
        getSearchSuggestions(tag, query, 0, numberOfPerfs, 0, SORT_BY_POPULARITY_DESC, true, null, null, callBack, false);
    }

    /**
     * hasEntityList true leaves out the entityList parameter. A null sort leaves out the sort
     * parameter. includeQueryParams true wraps callBack so the response holds the exact map that
     * was sent.
     */
    private static void getSearchSuggestions(Object tag, String query, int numberOfEvents, int numberOfPerfs, int numberOfVenues, String sort, boolean hasEntityList, LocationRequestData locationData, Date[] dateArr, SHApiResponseListener<GetSearchSuggestionResp> callBack, boolean includeQueryParams) {

        // All parameters being passed to the call
        final Map<String, String> queries = new HashMap<>();

        //Add the geoloc data to query map if exists
        if (locationData != null) {
            // Point, radius and units are always sent together, and only when location data is
            // given.
            queries.put(PARAM_POINT, locationData.getLatLongString());
            queries.put(PARAM_RADIUS, locationData.getRadius());
            queries.put(PARAM_UNITS, locationData.getUnit());
        }

        String encodedQuery = null;
        String decodedQuery = query;
        try {
            // The map is marked encoded on the interface, so Retrofit does not encode its values
            // again; the term is encoded here instead, e.g. "rock & roll" becomes "rock+%26+roll".
            encodedQuery = URLEncoder.encode(decodedQuery, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The failure is logged and the request is still sent, with encodedQuery left null.
            errorReporter.getValue().logHandledException(e, null);
        }

        queries.put(PARAM_TERM, encodedQuery);
        queries.put(PARAM_GEOEXPANSION, "false"); // Don't expand the search
        queries.put(PARAM_EVENT_ROWS, String.valueOf(numberOfEvents));
        queries.put(PARAM_PERF_ROWS, String.valueOf(numberOfPerfs));
        queries.put(PARAM_VENUE_ROWS, String.valueOf(numberOfVenues));
        queries.put(PARAM_MIN_AVAILABLE_TICKETS, "0");
        // When hasEntityList is false, the three entity types are listed explicitly; when it is
        // true, the parameter is left out.
        if (!hasEntityList) {
            queries.put(PARAM_ENTITY_LIST, "event,performer,venue");
        }
        queries.put(PARAM_WITH_EVENT_COUNT, "true");
        if (sort != null) {
            queries.put(PARAM_SORT, sort);
        }
        // Language and store id are read from the current localization settings on every call.
        queries.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queries.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());

        //Add the dates to query map
        if (dateArr != null) {
            String dateString = "";
            // One date sends a single value formatted as yyyy-MM-dd'T'HH:mm; two dates send "start
            // TO end". Any other length, including an empty array, sends no date parameter.
            if (dateArr.length == 1) {
                dateString = DateTimeUtils.convertToUTCDatetime(dateArr[0], "yyyy-MM-dd'T'HH:mm");
                queries.put(PARAM_DATE, dateString);
            } else if (dateArr.length == 2) {
                dateString = DateTimeUtils.convertToUTCDatetime(dateArr[0], "yyyy-MM-dd'T'HH:mm");
                dateString += PARAM_DATE_RANGE_INFIX;
                dateString += DateTimeUtils.convertToUTCDatetime(dateArr[1], "yyyy-MM-dd'T'HH:mm");
                queries.put(PARAM_DATE, dateString);
            }
        }

        if (includeQueryParams) {
            // Sets the query map on the response before passing it on, so the caller can see which
            // parameters produced these results; failures pass through unchanged.
            SHApiResponseListener<GetSearchSuggestionResp> listener = new SHApiResponseListener<GetSearchSuggestionResp>() {
                @Override
                public void onSuccess(GetSearchSuggestionResp getSearchSuggestionResp) {
                    getSearchSuggestionResp.setQueryParams(queries);
                    callBack.onSuccess(getSearchSuggestionResp);
                }

                @Override
                public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                    callBack.onFailure(shApiErrorResponse);
                }
            };

            // Each call gets fresh headers from a new BasicAnonymousRequest; tag is handed to
            // async along with the listener.
            getSearchSuggestAPI().getSuggestions(new BasicAnonymousRequest().generateHeaders(), queries).async(tag, listener);
        } else {
            getSearchSuggestAPI().getSuggestions(new BasicAnonymousRequest().generateHeaders(), queries).async(tag, callBack);
        }
    }

    private static SearchSuggestInterface getSearchSuggestAPI() {
        // Asks RetrofitServices for the interface implementation on every call.
        return RetrofitServices.getApi(SearchSuggestInterface.class);
    }

    /**
     * A GET on the v3 suggest path, with headers taken from the map and query values sent as
     * already encoded.
     */
    interface SearchSuggestInterface {
        @GET(API_PATH_SEARCH_SUGGESTIONS)
        SHNetworkCall<GetSearchSuggestionResp> getSuggestions(
                @HeaderMap Map<String, String> header, @QueryMap(encoded = true) Map<String, String> queries);
    }
}
