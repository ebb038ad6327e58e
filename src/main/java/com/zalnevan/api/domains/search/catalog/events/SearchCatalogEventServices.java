/*
 * Builds query maps for the event search endpoints and sends them through a Retrofit interface,
 * asynchronously with a caller tag and listener except for searchEventByIdSync. Most public
 * methods fill a fresh HashMap with common keys such as field list, status, sort, lang, shstore
 * and sourceId, plus their own filters. They then create a GetEventsReq for the headers and call
 * one of three GET paths on the interface returned by getSearchCatalogEventAPI. The request-object
 * entry points share prepareRequestForSearch, which turns a SearchEventsRequest into date window,
 * paging, location, genre and country parameters. Multi-valued parameters are joined with
 * OR_STRING, so ids a and b become "a |b". The class holds only constants, so no state carries
 * over between calls.
 */
package com.zalnevan.api.domains.search.catalog.events;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unused")
public class SearchCatalogEventServices {
    private static final String PARAM_GEO_EXPANSION = "geoExpansion";
    private static final String PARAM_LANG = "lang";
    private static final String PARAM_COUNTRY = "country";
    private static final String PARAM_PARKING = "parking";
    private static final String PARAM_RADIUS_UNITS = "units";
    private static final String PARAM_SEARCH_DATE = "dateLocal";
    private static final String PARAM_SEARCH_VENUE_ID = "venueId";
    private static final String PARAM_SEARCH_PERFORMER_ID = "performerId";
    private static final String PARAM_SEARCH_MIN_TICKETS = "minAvailableTickets";
    private static final String PARAM_SEARCH_LIMIT = "limit";
    private static final String PARAM_SEARCH_POINT = "point";
    private static final String PARAM_ID = "id";
    private static final String PARAM_HANDLE_NAME = "handleName";
    /**
     * PARAM_EVENT_ID and PARAM_ID are the same key "id", so both write the same map entry.
     */
    private static final String PARAM_EVENT_ID = "id";
    private static final String PARAM_SOURCE_ID = "sourceId";
    /**
     * PARAM_SORT and PARAM_SEARCH_SORT both resolve to "sort", and the methods below use the two
     * names interchangeably.
     */
    private static final String PARAM_SORT = "sort";
    private static final String PARAM_ROWS = "rows";
    /**
     * Holds the same value as DEFAULT_SORT. The public sort values can be handed to
     * SearchEventsRequest.Builder.sortPreference, and DEFAULT_SORT is that builder's default.
     */
    private static final String SORT_BY_LOCAL_DATE = "eventDateLocal asc";
    public static final String DEFAULT_SORT = "eventDateLocal asc";
    public static final String POPULARITY_SORT = "popularity desc";
    /**
     * Two sort clauses separated by a comma: local date ascending first, then distance ascending.
     */
    public static final String GROUPINGS_SORT = "eventDateLocal asc,distance asc";
    private static final String PARAM_IMAGE_RANDOMIZATION = "ir";
    /**
     * NO_MINIMUM_AVAILABLE and MIN_AVAILABLE_TICKETS are the two values sent as
     * minAvailableTickets: "0" when zero-ticket events are allowed, "1" otherwise.
     */
    private static final String NO_MINIMUM_AVAILABLE = "0";
    /**
     * The leading * is followed by the extra fields ticketInfo, performerDynamicAttributes and
     * eventType; every request built in this class sends this field list.
     */
    private static final String FIELD_LIST_WITH_TICKET_INFO = "*,ticketInfo,performerDynamicAttributes,eventType";
    private static final String PARAM_SEARCH_FIELD_LIST = "fieldList";
    private static final String PARAM_SEARCH_SORT = "sort";
    private static final String PARAM_SEARCH_START = "start";
    private static final String PARAM_SEARCH_STATUS = "status";
    private static final String PARAM_SEARCH_RADIUS = "radius";
    private static final String PARAM_SEARCH_GROUPING_ID = "groupingId";
    private static final String PARAM_SEARCH_CATEGORY_ID = "categoryId";
    private static final String PARAM_QUERY = "q";
    private static final String PARAM_SH_STORE = "shstore";
    private static final String PARAM_SEARCH_PERFORMER_ROLE = "performerRole";
    private static final String HOME_TEAM = "homeTeam";
    private static final String AWAY_TEAM = "awayTeam";

    private static final String API_SEARCH_EVENTS_BASE = "/search/catalog/events/v3";
    private static final String BFN_MY_TICKETS_EVENTS_BASE = "/bfn/v1.4/AND/mytickets/events/";
    private static final String BFN_SEARCH_EVENTS_BASE = "/bfn/v1.4/AND/browse/events/";
    private static final String NATIVE_EXPLORE = "native_app_explore";
    private static final String MIN_AVAILABLE_TICKETS = "1";
    /**
     * The two statuses are joined with the same " |" separator that OR_STRING joins produce.
     */
    private static final String EVENT_STATUS = "Active |Contingent";
    private static final String OR_STRING = " |";
    /**
     * Row count for searchEventByIdSync, which reads only the first event.
     */
    private static final int DEFAULT_ROWS = 1;
    /**
     * Number of years added to the current time to form the default end of the date window in
     * prepareRequestForSearch.
     */
    private static final int DEFAULT_DATE_END = 2;

    /**
     * Each method is a GET whose query map is marked encoded, so values go into the URL as given.
     * Any value that needs encoding must be encoded before it is put in the map, as
     * prepareRequestForSearch does for the free-text query.
     */
    public interface SearchCatalogEventInterface {
        @GET(SearchCatalogEventServices.API_SEARCH_EVENTS_BASE)
        SHNetworkCall<GetEventsResp> searchEvents(
                @HeaderMap Map<String, String> headerMap,
                @QueryMap(encoded = true) Map<String, String> queryMap);

        /**
         * Used by getEventsByVenue when getBfnEvents is true and by searchEvents when useBfnApi is
         * true.
         */
        @GET(SearchCatalogEventServices.BFN_SEARCH_EVENTS_BASE)
        SHNetworkCall<GetEventsResp> searchBFNEvents(
                @HeaderMap Map<String, String> headerMap,
                @QueryMap(encoded = true) Map<String, String> queryMap);

        /**
         * Only searchMyTicketsEvents calls this path.
         */
        @GET(SearchCatalogEventServices.BFN_MY_TICKETS_EVENTS_BASE)
        SHNetworkCall<GetEventsResp> searchMyTicketsEvents(
                @HeaderMap Map<String, String> headerMap,
                @QueryMap(encoded = true) Map<String, String> queryMap);
    }

    /**
     * Overload that always uses the catalog endpoint by passing getBfnEvents as false.
     */
    public static void getEventsByVenue(final Object tag, final String venueId,
            final int start, final int limit, final List<String> onlySourceIds,
            final SHApiResponseListener<GetEventsResp> listener) {
        getEventsByVenue(tag, listener, venueId, start, limit, false, onlySourceIds);
    }

    /**
     * Builds a venue query sorted by local date and sends it to the catalog or BFN path depending
     * on getBfnEvents. The same flag is handed to GetEventsReq before its headers are generated.
     */
    public static void getEventsByVenue(final Object tag,
            final SHApiResponseListener<GetEventsResp> listener, final String venueId,
            final int start, final int limit, final boolean getBfnEvents,
            final List<String> onlySourceIds) {
        final GetEventsReq eventsReq = new GetEventsReq(getBfnEvents);
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put(PARAM_SEARCH_VENUE_ID, venueId);
        queryMap.put(PARAM_SEARCH_START, String.valueOf(start));
        queryMap.put(PARAM_SEARCH_LIMIT, String.valueOf(limit));
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_SEARCH_STATUS, EVENT_STATUS);
        queryMap.put(PARAM_SEARCH_SORT, SORT_BY_LOCAL_DATE);
        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        // Joins the source ids with " |": ["a", "b"] becomes "a |b", an empty list becomes the
        // empty string, and a null list joins to null.
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(onlySourceIds, OR_STRING));
        if (!getBfnEvents) {
            getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                    .async(tag, listener);
        } else {
            getSearchCatalogEventAPI().searchBFNEvents(eventsReq.generateHeaders(), queryMap)
                    .async(tag, listener);
        }
    }

    /**
     * Same keys as the catalog variant of getEventsByVenue but filtered by performerId instead of
     * venueId, and always sent to the catalog endpoint.
     */
    public static void getEventsByPerformer(final Object tag, final String performerId,
            final int start, final int limit, final List<String> onlySourceIds,
            final SHApiResponseListener<GetEventsResp> listener) {
        final GetEventsReq eventsReq = new GetEventsReq();
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put(PARAM_SEARCH_PERFORMER_ID, performerId);
        queryMap.put(PARAM_SEARCH_START, String.valueOf(start));
        queryMap.put(PARAM_SEARCH_LIMIT, String.valueOf(limit));
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_SEARCH_STATUS, EVENT_STATUS);
        queryMap.put(PARAM_SEARCH_SORT, SORT_BY_LOCAL_DATE);
        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(onlySourceIds, OR_STRING));

        getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * Performer query that can also narrow results by the performer's role in the event.
     */
    public static void getEventsByTeam(final Object tag, final String performerId, final int start,
            final int limit, final String team, final List<String> onlySourceIds,
            final SHApiResponseListener<GetEventsResp> listener) {
        final GetEventsReq eventsReq = new GetEventsReq();
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put(PARAM_SEARCH_PERFORMER_ID, performerId);
        queryMap.put(PARAM_SEARCH_START, String.valueOf(start));
        queryMap.put(PARAM_SEARCH_LIMIT, String.valueOf(limit));
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_SEARCH_STATUS, EVENT_STATUS);
        queryMap.put(PARAM_SEARCH_SORT, SORT_BY_LOCAL_DATE);
        // TextUtils.equals tolerates null, so a null or unrecognised team adds no performerRole
        // and leaves the same keys as getEventsByPerformer.
        if (TextUtils.equals("home", team)) {
            queryMap.put(PARAM_SEARCH_PERFORMER_ROLE, HOME_TEAM);
        } else if (TextUtils.equals("away", team)) {
            queryMap.put(PARAM_SEARCH_PERFORMER_ROLE, AWAY_TEAM);
        }

        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(onlySourceIds, OR_STRING));
        getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * Performer query filtered by distance from latLng. geoExpansion is always false, and unlike
     * the venue and performer queries it sends no status filter.
     */
    public static void getNearbyArtistEvents(final Object tag, final String performerId,
            final LatLng latLng, final int start, final int limit, final float radius,
            final List<String> onlySourceIds,
            final SHApiResponseListener<GetEventsResp> listener) {
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put(PARAM_SEARCH_PERFORMER_ID, performerId);
        queryMap.put(PARAM_SORT, SORT_BY_LOCAL_DATE);
        queryMap.put(PARAM_SEARCH_START, String.valueOf(start));
        queryMap.put(PARAM_SEARCH_LIMIT, String.valueOf(limit));
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_GEO_EXPANSION, String.valueOf(false));
        // Point and radius are sent only when a location is given and the all-locations preference
        // is off; otherwise no geographic filter is sent. For example, 40.5 and -73.9 give the
        // point "40.5,-73.9", and a float radius of 50f is sent as "50.0".
        if (latLng != null && !LocationPreferenceManager.isAllLocationsEnabled()) {
            queryMap.put(PARAM_SEARCH_POINT, latLng.latitude + "," + latLng.longitude);
            queryMap.put(PARAM_SEARCH_RADIUS, String.valueOf(radius));
        }
        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(onlySourceIds, OR_STRING));
        final GetEventsReq eventsReq = new GetEventsReq();
        getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * prepareRequestForSearch runs with groupingEvents false, so the request's radius and point
     * are kept. The call then goes to the catalog or BFN path.
     */
    public static void searchEvents(final Object tag,
            final SHApiResponseListener<GetEventsResp> listener,
            final SearchEventsRequest request, final boolean allowZeroTickets,
            final boolean useBfnApi) {
        final GetEventsReq eventsReq = new GetEventsReq(useBfnApi);
        final Map<String, String> queryMap = new HashMap<>();
        prepareRequestForSearch(request, queryMap, allowZeroTickets, false);

        if (!useBfnApi) {
            getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                    .async(tag, listener);
        } else {
            // handleName is added only on the BFN path, after the shared parameters are in place.
            queryMap.put(PARAM_HANDLE_NAME, NATIVE_EXPLORE);
            getSearchCatalogEventAPI().searchBFNEvents(eventsReq.generateHeaders(), queryMap)
                    .async(tag, listener);
        }
    }

    /**
     * Catalog-only overload.
     */
    public static void searchEvents(final Object tag,
            final SHApiResponseListener<GetEventsResp> listener,
            final SearchEventsRequest request, final boolean allowZeroTickets) {
        searchEvents(tag, listener, request, allowZeroTickets, false);
    }

    /**
     * Allows zero-ticket events and uses the catalog endpoint.
     */
    public static void searchEvents(final Object tag,
            final SHApiResponseListener<GetEventsResp> listener,
            final SearchEventsRequest request) {
        searchEvents(tag, listener, request, true, false);
    }

    /**
     * Uses the shared search parameters with zero-ticket events allowed and location kept, and
     * sends them to the my-tickets path. GetEventsReq is always created with true here.
     */
    public static void searchMyTicketsEvents(final Object tag,
            final SHApiResponseListener<GetEventsResp> listener,
            final SearchEventsRequest request) {
        final GetEventsReq eventsReq = new GetEventsReq(true);
        final HashMap<String, String> queryMap = new HashMap<>();
        prepareRequestForSearch(request, queryMap, true, false);
        getSearchCatalogEventAPI().searchMyTicketsEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * Fills queryMap from request. allowZeroTickets picks minAvailableTickets "0" or "1", and
     * groupingEvents true leaves out radius, units and point. getStart() and getParking() must be
     * non-null and getAllowedCountryCodes() must be a list, because they are dereferenced or
     * unboxed without checks. Later puts overwrite earlier ones, so callers add their own keys
     * after this returns.
     */
    private static void prepareRequestForSearch(final SearchEventsRequest request,
            final Map<String, String> queryMap, final boolean allowZeroTickets,
            final boolean groupingEvents) {
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(request.getSourceIds(), OR_STRING));
        // One Calendar in the default time zone serves both ends of the window. The steps below
        // mutate it, so the order of getTime and add or set matters.
        final Calendar calendar = Calendar.getInstance();
        if (request.getDateRange() != null) {
            final StringBuilder sb = new StringBuilder();

            // With no start date the window runs from now to two years from now, and any end date
            // is ignored.
            if (request.getDateRange().getStartDate() == null) {
                final Date now = calendar.getTime();
                sb.append(DateTimeUtils.convertToUTCDatetime(now, "yyyy-MM-dd'T'HH:mm"));
                sb.append(" TO ");
                // add mutates calendar after now has been captured, so now keeps the earlier
                // instant.
                calendar.add(Calendar.YEAR, DEFAULT_DATE_END);
                final Date future = calendar.getTime();
                sb.append(DateTimeUtils.convertToUTCDatetime(future, "yyyy-MM-dd'T'HH:mm"));
            } else {
                sb.append(DateTimeUtils.convertToUTCDatetime(request.getDateRange().getStartDate(), "yyyy-MM-dd'T'HH:mm"));
                sb.append(" TO ");
                // The upper bound is the end date if given, otherwise the start date, which gives
                // a one-day window for a single date.
                if (request.getDateRange().getEndDate() != null) {
                    final Date fromDate = request.getDateRange().getEndDate();
                    calendar.setTime(fromDate);
                } else {
                    final Date fromDate = request.getDateRange().getStartDate();
                    calendar.setTime(fromDate);
                }
                // add a time (hour) so search includes all results for that day
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                // The bound becomes 23:59 local time before the UTC conversion. The pattern has no
                // seconds, so a local date D ends at D 23:59 before conversion.
                calendar.set(Calendar.MINUTE, 59);
                final Date highBound = calendar.getTime();
                sb.append(DateTimeUtils.convertToUTCDatetime(highBound, "yyyy-MM-dd'T'HH:mm"));
            }

            // The value has the shape "<from> TO <to>", with both ends in yyyy-MM-dd'T'HH:mm.
            queryMap.put(PARAM_SEARCH_DATE, sb.toString());
        } else {
            final StringBuilder sb = new StringBuilder();
            final Date now = calendar.getTime();
            sb.append(DateTimeUtils.convertToUTCDatetime(now, "yyyy-MM-dd'T'HH:mm")).append(" TO ");
            calendar.add(Calendar.YEAR, DEFAULT_DATE_END);
            final Date future = calendar.getTime();
            sb.append(DateTimeUtils.convertToUTCDatetime(future, "yyyy-MM-dd'T'HH:mm"));
            queryMap.put(PARAM_SEARCH_DATE, sb.toString());
        }

        // Sort comes straight from the request; the builder defaults it to DEFAULT_SORT.
        queryMap.put(PARAM_SEARCH_SORT, request.getSortPreference());
        // Without a limit, no limit key is sent.
        if (request.getLimit() != null) {
            queryMap.put(PARAM_SEARCH_LIMIT, request.getLimit().toString());
        }
        if (allowZeroTickets) {
            queryMap.put(PARAM_SEARCH_MIN_TICKETS, NO_MINIMUM_AVAILABLE);
        } else {
            queryMap.put(PARAM_SEARCH_MIN_TICKETS, MIN_AVAILABLE_TICKETS);
        }
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        // start has no builder default, so an unset start throws a NullPointerException here.
        queryMap.put(PARAM_SEARCH_START, request.getStart().toString());
        queryMap.put(PARAM_SEARCH_STATUS, EVENT_STATUS);
        queryMap.put(PARAM_IMAGE_RANDOMIZATION, "true");
        // Radius is sent only for non-grouping searches that have one. The units key "km" is added
        // only when the localization config does not use miles; otherwise no units key is sent.
        if (!groupingEvents && request.getRadius() != null) {
            queryMap.put(PARAM_SEARCH_RADIUS, request.getRadius().toString());
            if(!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance()){
                queryMap.put(PARAM_RADIUS_UNITS, "km");
            }
        }
        queryMap.put(PARAM_GEO_EXPANSION, "false");

        // The query is the only value encoded here, with Uri.encode, since the map is sent as
        // already encoded.
        if (request.getQuery() != null) {
            queryMap.put(PARAM_QUERY, Uri.encode(request.getQuery()));
        }

        // Precedence is multipleCategories, then multipleGroupings, then the single genre, so at
        // most one of these branches writes a key.
        if (request.getMultipleCategories() != null) {
            queryMap.put(PARAM_SEARCH_CATEGORY_ID, request.getMultipleCategories());
        } else if (request.getMultipleGroupings() != null) {
            queryMap.put(PARAM_SEARCH_GROUPING_ID, request.getMultipleGroupings());
        } else {
            // A genre type other than 1 or 0 adds neither id key.
            if (request.getGroupingOrCategory() != null) {
                // genre type 1 is a category, 0 a grouping
                if (request.getGroupingOrCategory().getGenreType() == 1) {
                    queryMap.put(PARAM_SEARCH_CATEGORY_ID, request.getGroupingOrCategory().getId()
                            .toString());
                } else if (request.getGroupingOrCategory().getGenreType() == 0) {
                    queryMap.put(PARAM_SEARCH_GROUPING_ID, request.getGroupingOrCategory().getId()
                            .toString());
                }
            }
        }

        // Point and radius are added independently, so either can appear without the other.
        if (!groupingEvents && request.getLatLng() != null) {
            queryMap.put(
                    PARAM_SEARCH_POINT,
                    request.getLatLng().latitude + "," + request.getLatLng().longitude);
        }

        // An empty list adds no country key; ["a", "b"] becomes "a |b".
        if (!request.getAllowedCountryCodes().isEmpty()) {
            queryMap.put(PARAM_COUNTRY, StringUtils.join(request.getAllowedCountryCodes(), OR_STRING));
        }

        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        // parking is unboxed, so a request built with parking(null) throws here; otherwise "true"
        // or "false" is sent.
        queryMap.put(PARAM_PARKING, Boolean.toString(request.getParking()));

    }

    /**
     * Blocking lookup of one event by id, with rows 1, minimum available 0 and no status filter.
     * It waits on sync() for the response and returns its first event. It returns null when the
     * response is null or holds no events.
     */
    public static Event searchEventByIdSync(String eventId) {
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put(PARAM_ID, eventId);
        queryMap.put(PARAM_SEARCH_MIN_TICKETS, NO_MINIMUM_AVAILABLE);
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_ROWS, String.valueOf(DEFAULT_ROWS));
        queryMap.put(PARAM_SORT, SORT_BY_LOCAL_DATE);
        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        GetEventsReq eventsReq = new GetEventsReq();
        final GetEventsResp response = getSearchCatalogEventAPI()
                .searchEvents(eventsReq.generateHeaders(), queryMap).sync();

        if (response != null && !response.getEvents().isEmpty()) {
            return response.getEvents().get(0);
        }
        return null;
    }

    /**
     * Runs the shared search in grouping mode: no radius, units or point, and zero-ticket events
     * allowed. It then writes the groupingId argument as categoryId if the request has a
     * categoryId, or else as groupingId if the request has a groupingId. The request's own ids
     * only choose the key.
     */
    public static void searchEventsByCategoryOrGroupingId(final Object tag,
                                                          final SearchEventsRequest request,
                                                          final String groupingId,
                                                          final SHApiResponseListener<GetEventsResp> listener) {
        final GetEventsReq eventsReq = new GetEventsReq();
        final Map<String, String> queryMap = new HashMap<>();
        prepareRequestForSearch(request, queryMap, true, true);
        if (request.getCategoryId() != null) {
            queryMap.put(PARAM_SEARCH_CATEGORY_ID, groupingId);
        } else if (request.getGroupingId() != null) {
            queryMap.put(PARAM_SEARCH_GROUPING_ID, groupingId);
        }
        getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * rows and start must be non-null, because toString is called on both. The query uses a fixed
     * date sort, minimum available 1 and the status filter.
     */
    public static void searchEventsForDeepLinkQuery(Object tag,
                                                    SHApiResponseListener<GetEventsResp> listener,
                                                    String paramName, String paramValue,
                                                    Integer rows, Integer start,
                                                    List<String> sourceIds, String excludeEventIds) {
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put(PARAM_SORT, SORT_BY_LOCAL_DATE);
        // The rows argument is sent under the limit key, not rows.
        queryMap.put(PARAM_SEARCH_LIMIT, rows.toString());
        queryMap.put(PARAM_SEARCH_MIN_TICKETS, MIN_AVAILABLE_TICKETS);
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_SEARCH_START, start.toString());
        queryMap.put(PARAM_SEARCH_STATUS, EVENT_STATUS);
        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(sourceIds, OR_STRING));
        // paramName is used as the key as given, and a null value skips it. It is added before the
        // id step below, so a paramName of "id" is replaced when excludeEventIds is non-empty.
        if (paramValue != null) {
            queryMap.put(paramName, paramValue);
        }
        // The comma-separated ids are trimmed as a whole and re-joined under the id key. "1,2,3"
        // becomes "1 |2 |3", and inner spaces stay, so "1, 2" becomes "1 | 2".
        if (!TextUtils.isEmpty(excludeEventIds)) {
            String[] eventIdArray = excludeEventIds.trim().split(",");
            queryMap.put(PARAM_ID, StringUtils.join(eventIdArray, OR_STRING));
        }
        GetEventsReq eventsReq = new GetEventsReq();
        getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * Sends the ids of the followed items as one id filter, paged with start and rows. followed
     * must be non-empty, because get(0) runs first.
     */
    public static void getMultipleEventsById(final Object tag, final List<Follow> followed,
            final int start, final int rows, final List<String> onlySourceIds,
            final SHApiResponseListener<GetEventsResp> listener) {
        // Each later id is appended after OR_STRING, so the separator sits only between ids.
        StringBuilder sb = new StringBuilder(followed.get(0).getId());

        for (int i = 1; i < followed.size(); ++i) {
            sb.append(OR_STRING).append(followed.get(i).getId());
        }
        final Map<String, String> queryMap = new HashMap<>();

        queryMap.put(PARAM_ID, sb.toString());
        queryMap.put(PARAM_SEARCH_START, String.valueOf(start));
        queryMap.put(PARAM_ROWS, String.valueOf(rows));
        queryMap.put(PARAM_SORT, SORT_BY_LOCAL_DATE);
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(onlySourceIds, OR_STRING));
        GetEventsReq eventsReq = new GetEventsReq();
        getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * The eventIds string is sent unchanged, so the caller formats it. The lookup always starts at
     * result 0 with minimum available 0, geoExpansion false and the BFN handleName, and it goes to
     * the catalog endpoint.
     */
    public static void getMultipleEventsById(final Object tag, final String eventIds,
            final SHApiResponseListener<GetEventsResp> listener, final int rows,
            final List<String> onlySourceIds, final List<String> countryCodes) {

        final Map<String, String> queryMap = new HashMap<>();

        queryMap.put(PARAM_SEARCH_STATUS, EVENT_STATUS);
        queryMap.put(PARAM_SEARCH_START, "0");
        queryMap.put(PARAM_EVENT_ID, eventIds);
        queryMap.put(PARAM_SEARCH_FIELD_LIST, FIELD_LIST_WITH_TICKET_INFO);
        queryMap.put(PARAM_LANG, LocalizationConfigurationHelper.getLangParameterForSearch());
        queryMap.put(PARAM_SEARCH_MIN_TICKETS, NO_MINIMUM_AVAILABLE);
        queryMap.put(PARAM_IMAGE_RANDOMIZATION, "true");
        queryMap.put(PARAM_SORT, SORT_BY_LOCAL_DATE);
        queryMap.put(PARAM_ROWS, String.valueOf(rows));
        queryMap.put(PARAM_GEO_EXPANSION, "false");
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        queryMap.put(PARAM_HANDLE_NAME, NATIVE_EXPLORE);
        queryMap.put(PARAM_SOURCE_ID, StringUtils.join(onlySourceIds, OR_STRING));
        // Unlike prepareRequestForSearch, this always adds the country key; an empty list joins to
        // the empty string.
        queryMap.put(PARAM_COUNTRY, StringUtils.join(countryCodes, OR_STRING));
        GetEventsReq eventsReq = new GetEventsReq();
        getSearchCatalogEventAPI().searchEvents(eventsReq.generateHeaders(), queryMap)
                .async(tag, listener);
    }

    /**
     * Every request in this class goes through this accessor, and RetrofitServices.getApi supplies
     * the interface implementation.
     */
    public static SearchCatalogEventInterface getSearchCatalogEventAPI() {
        return RetrofitServices.getApi(SearchCatalogEventInterface.class);
    }
}
