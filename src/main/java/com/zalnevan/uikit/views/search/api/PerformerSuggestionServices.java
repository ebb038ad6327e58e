/*
 * Fetches performer suggestions for a typed search term from the search-suggest endpoint.
 * getSuggestedPerformersSync builds fixed query parameters around the user's text and gets
 * anonymous request headers. It obtains the Retrofit interface PerformerSuggestionApi through
 * RetrofitServices, then waits on sync() for the parsed PerformerSuggestionsResp and returns its
 * performer list.
 */
package com.zalnevan.uikit.views.search.api;

import com.zalnevan.core.models.Performer;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public class PerformerSuggestionServices {

    /**
     * Sent as eventRows, and kept as a string because the query map holds only String values.
     */
    private static final String DEFAULT_SUGGESTED_ROWS = "10";

    private static final String QUERY_TERM = "term";
    private static final String QUERY_ENTITY_LIST = "entityList";
    private static final String QUERY_EVENT_ROWS = "eventRows";

    private static final String DEFAULT_PERFORMER = "performer";

    private static final String API_PATH_SEARCH_SUGGESTIONS = "/search/suggest/v3";

    private static PerformerSuggestionApi getSearchSuggestAPI() {
        return RetrofitServices.getApi(PerformerSuggestionApi.class);
    }

    public static List<Performer> getSuggestedPerformersSync(String userInput) {

        Map<String, String> queryParams = new HashMap<>();
        // The raw user input becomes the term parameter.
        queryParams.put(QUERY_TERM, userInput);
        queryParams.put(QUERY_ENTITY_LIST, DEFAULT_PERFORMER);
        queryParams.put(QUERY_EVENT_ROWS, DEFAULT_SUGGESTED_ROWS);
        Map<String, String> headerMap = new BasicAnonymousRequest().generateHeaders();

        final PerformerSuggestionsResp sjResponse = getSearchSuggestAPI().getSuggestions(headerMap, queryParams).sync();

        // A null response yields a fresh empty list, so this path never hands the caller null.
        if(sjResponse != null) {
            return sjResponse.getPerformers();
        }
        return new ArrayList<>();
    }

    interface PerformerSuggestionApi {
        /**
         * Query values are marked as already encoded, so Retrofit puts them in the URL as given
         * and does not percent-encode userInput.
         */
        @GET(API_PATH_SEARCH_SUGGESTIONS)
        SHNetworkCall<PerformerSuggestionsResp> getSuggestions(
                @HeaderMap Map<String, String> headers,
                @QueryMap(encoded = true) Map<String, String> queryParams
        );
    }
}
