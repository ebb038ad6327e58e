/*
 * Fetches catalog event data: one event, either asynchronously or blocking, several events by id,
 * and extended details from a separate blended endpoint. Both single-event calls go through
 * getEventRequestCall, which adds the fixed mode and seat-traits query values from
 * getDefaultQueries. The multi-event call builds its own map of ids and lang. Extended details are
 * requested with Hawk request headers, all other calls with anonymous headers. Errors in the
 * blocking call are logged through the lazily injected reporter.
 */
package com.zalnevan.inventory.api.catalog.events;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.api.GetCatalogEventsResp;
import com.zalnevan.inventory.api.GetExtendedEventDetailsResp;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is used to call the catalog events
 * api
 */
public class CatalogEventServices {
    private static final String API_CATALOG_EVENT_BASE = "/catalog/events/v3/";
    private static final String API_BFN_EVENT_DETAILS = "/bfn/v1.4/AND/events/blended/";
    private static final String QUERY_SEARCH_MODE = "mode";
    private static final String PARAM_MODE_INTERNAL = "internal";
    private static final String QUERY_SEAT_TRAITS_REQUIRED = "isSeatTraitsRequired";
    /**
     * Holds "true", sent as the value of the seat-traits query parameter.
     */
    private static final String PARAM_SEAT_TRAITS_REQUIRED = String.valueOf(true);
    private static final String PARAM_IDS = "ids";
    private static final String PARAM_LANG = "lang";

    private static Lazy<ErrorReporter> errorReporter = KoinJavaComponent.inject(ErrorReporter.class);

    public static void getEventDetails(Object tag, SHApiResponseListener<Event> listener, String eventId) {
        getEventRequestCall(eventId).async(tag, listener);
    }

    /**
     * Blocks until the call finishes, then copies the event's timezone onto its venue when a
     * response arrives. Any exception from the call or from that copy is logged and turns into a
     * null result, so callers get null both when there is no response and when the call fails.
     */
    public static Event getEventDetailsSync(String eventId) {
        try {
            Event response = getEventRequestCall(eventId).sync();
            if (response != null) {
                response.getVenue().setTimezone(response.getTimezone());
            }
            return response;
        } catch (Exception e) {
            errorReporter.getValue().logHandledException(e, null);
            return null;
        }
    }

    /**
     * Builds the call without running it; getEventDetails runs it with async and
     * getEventDetailsSync with sync.
     */
    private static SHNetworkCall<Event> getEventRequestCall(String eventId) {
        return getCatalogEventAPI().getEvent(new BasicAnonymousRequest().generateHeaders(), eventId, getDefaultQueries());
    }

    /**
     * Uses Hawk headers, unlike the other calls here, and sends the id as the eventID query
     * parameter rather than in the path.
     */
    public static void getExtendedEventDetails(Object tag, SHApiResponseListener<GetExtendedEventDetailsResp> listener, String eventId) {
        getCatalogEventAPI().getExtendedEventDetails(new BasicHawkRequest().generateHeaders(), eventId).async(tag, listener);
    }

    public static void getMultipleEventsById(Object tag, Iterable<String> eventIds, SHApiResponseListener<GetCatalogEventsResp> listener) {
        Map<String, String> queries = new HashMap<>();
        // Ids are joined with commas, e.g. "101" and "202" give "101,202"; because the map is
        // marked encoded, the joined value is sent as is.
        queries.put(PARAM_IDS, StringUtils.join(eventIds, ","));
        queries.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());

        getCatalogEventAPI().getEventsById(new BasicAnonymousRequest().generateHeaders(), queries).async(tag, listener);
    }

    public interface CatalogEventInterface {
        @GET(API_CATALOG_EVENT_BASE + "{eventId}")
        SHNetworkCall<Event> getEvent(@HeaderMap Map<String, String> header, @Path("eventId") String id, @QueryMap(encoded = true) Map<String, String> queries);

        @GET(API_CATALOG_EVENT_BASE)
        SHNetworkCall<GetCatalogEventsResp> getEventsById(@HeaderMap Map<String, String> header, @QueryMap(encoded = true) Map<String, String> queries);

        @GET(API_BFN_EVENT_DETAILS)
        SHNetworkCall<GetExtendedEventDetailsResp> getExtendedEventDetails(@HeaderMap Map<String, String> header, @Query("eventID") String id);
    }

    /**
     * Builds a new map on each call, so one request's parameters cannot carry over into another.
     */
    private static Map<String, String> getDefaultQueries() {
        Map<String, String> queries = new HashMap<>();
        queries.put(QUERY_SEARCH_MODE, PARAM_MODE_INTERNAL);
        queries.put(QUERY_SEAT_TRAITS_REQUIRED, PARAM_SEAT_TRAITS_REQUIRED);
        return queries;
    }

    /**
     * Public, so other code can build calls on the interface directly; each call asks
     * RetrofitServices for it again.
     */
    public static CatalogEventInterface getCatalogEventAPI() {
        return RetrofitServices.getApi(CatalogEventInterface.class);
    }
}
