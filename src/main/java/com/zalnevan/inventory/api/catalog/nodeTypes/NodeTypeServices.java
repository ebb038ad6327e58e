/*
 * Looks up node types for a genre. It sends an anonymous GET to the node types v1 endpoint and
 * delivers the parsed GetTypeByGenreIdResp to a listener asynchronously.
 */
package com.zalnevan.inventory.api.catalog.nodeTypes;

import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public class NodeTypeServices {
    private static final String NODE_TYPE_API_ROOT = "/catalog/nodeTypes/v1";

    private static final String GENRE_ID = "genreId";

    interface NodeTypeApi {
        /**
         * The genre id travels as a query parameter, so genreId "7" requests
         * /catalog/nodeTypes/v1?genreId=7.
         */
        @GET(NODE_TYPE_API_ROOT)
        SHNetworkCall<GetTypeByGenreIdResp> getTypeByGenreId(@HeaderMap Map<String, String> headers, @Query(GENRE_ID) String genreId);
    }

    private static NodeTypeApi getApi() {
        return RetrofitServices.getApi(NodeTypeApi.class);
    }

    /**
     * Builds new anonymous headers on each call, then starts the request with the caller's tag and
     * listener; the method returns before any response arrives.
     */
    public static void getTypeByGenreId(Object tag, String genreId, SHApiResponseListener<GetTypeByGenreIdResp> listener) {
        SHNetworkCall<GetTypeByGenreIdResp> call = getApi().getTypeByGenreId(new BasicAnonymousRequest().generateHeaders(), genreId);
        call.async(tag, listener);
    }
}
