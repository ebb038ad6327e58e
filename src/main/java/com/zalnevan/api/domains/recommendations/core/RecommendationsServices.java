/*
 * Sends one GET to the BFN browse endpoint for recommended performers. getBFNRecommendations fills
 * a query map with paging, the id under a grouping or category key, the store id and two filters
 * fixed at zero. It takes headers from a throwaway ZalneVanRequest flagged for Hawk credentials
 * and passes both to the Retrofit interface. The answer reaches the listener asynchronously under
 * the given tag.
 */
package com.zalnevan.api.domains.recommendations.core;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Recommended performers of a category or grouping, from the BFN browse endpoint (Hawk signed).
 */
public class RecommendationsServices {
    private static final String BFN_SEARCH_PERFORMERS_BASE = "/bfn/v1.4/AND/browse/details/getBrowseRecoEventGroup";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_START = "start";
    private static final String PARAM_CATEGORY_ID = "categoryId";
    private static final String PARAM_GROUPING_ID = "groupingId";
    private static final String PARAM_SH_STORE = "shstore";
    private static final String PARAM_MAX_EVENTS_PER_PERFORMER = "maxEventsPerPerformer";
    private static final String PARAM_MIN_AVAILABLE_TICKETS = "minAvailableTickets";

    public interface RecommendationsInterface {
        @GET(BFN_SEARCH_PERFORMERS_BASE)
        SHNetworkCall<GetPerformersRecommendationsResp> getPerformersRecommendation(
                @HeaderMap Map<String, String> headerMap,
                @QueryMap(encoded = true) Map<String, String> queryMap);
    }

    /**
     * genreType says whether id is a category (1) or a grouping (0).
     */
    public static void getBFNRecommendations(final Object tag, final int rows, final int start,
            final SHApiResponseListener<GetPerformersRecommendationsResp> listener,
            final String id, final Integer genreType) {
        // The anonymous request only produces headers. Its flag is set before generateHeaders() is
        // called below, so the headers are built with it.
        final ZalneVanRequest request = new ZalneVanRequest() { };
        request.requires_hawk_credentials = true;
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put(PARAM_LIMIT, String.valueOf(rows));
        queryMap.put(PARAM_START, String.valueOf(start));
        // Only an explicit 0 selects the grouping key. Null, 1 or any other value sends id as
        // categoryId. For example, genreType 0 with id "42" adds groupingId=42, and genreType 1
        // with the same id adds categoryId=42.
        queryMap.put(genreType != null && genreType == 0 ? PARAM_GROUPING_ID : PARAM_CATEGORY_ID, id);
        queryMap.put(PARAM_SH_STORE, LocalizationConfigurationHelper.getSHStoreId());
        // Both filters are fixed at "0" on every call, whatever the caller passes.
        queryMap.put(PARAM_MAX_EVENTS_PER_PERFORMER, "0");
        queryMap.put(PARAM_MIN_AVAILABLE_TICKETS, "0");
        // The query map is declared encoded, so Retrofit sends its values as given. The id and the
        // store id are not percent-encoded on the way out.
        RetrofitServices.getApi(RecommendationsInterface.class)
                .getPerformersRecommendation(request.generateHeaders(), queryMap)
                .async(tag, listener);
    }
}
