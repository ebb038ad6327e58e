/*
 * Wraps two anonymous GET requests about performers: details for one performer, and recommended
 * similar performers. Each public method fills a fresh query map and builds headers from
 * BasicAnonymousRequest. It then gets a Retrofit proxy of the package-private interface through
 * RetrofitServices and starts the call asynchronously with the caller's tag and listener. Detail
 * lookups go to the catalog root, and similar-artist lookups go to a separate recommendations
 * root.
 */
package com.zalnevan.inventory.api.catalog.performers;

import com.zalnevan.core.models.Performer;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * V3 API for Catalog Performer calls
 */
public class CatalogPerformerServices {

	// Various API paths
	private static final String API_GET_PERFORMER_INFO_BASE = "/catalog/performers/v3/";
	private static final String API_RECOMMENDATIONS_BASE = "/recommendations/core/v2/performers";

	// Query parameter names
	private static final String PARAM_SEARCH_MODE = "mode";
	private static final String PARAM_PERFORMER_IDS = "performerIds";
	private static final String PARAM_SEARCH_LIMIT = "limit";

	// Query parameter values
	private static final String INTERNAL_MODE = "internal";
	private static final String SIMILAR_ARTISTS_LIMIT = "5";

	private static CatalogPerformerInterface getAPI() {
		return RetrofitServices.getApi(CatalogPerformerInterface.class);
	}

	/**
	 * Get performer detail information
	 * @param performerId - performer id to get information for
	 */
	public static void getPerformerInfo( Object tag, SHApiResponseListener<Performer> listener, String performerId ) {
		Map<String, String> queryParams = new HashMap<>();
		// Detail requests always carry mode=internal next to the performer id in the path.
		queryParams.put(PARAM_SEARCH_MODE, INTERNAL_MODE);
		SHNetworkCall<Performer> call = getAPI().getPerformerInfo(new BasicAnonymousRequest().generateHeaders(), performerId, queryParams );
		call.async( tag, listener);
	}

	/**
	 * Get similar artists
	 */
	public static void getSimilarArtists( Object tag, SHApiResponseListener<GetSimilarArtistsResp> listener, String performerIds ) {
		Map<String, String> queryParams = new HashMap<>();
		// performerIds is forwarded exactly as the caller gives it, without being split or
		// checked. The request always carries limit=5, e.g. performerIds "12" becomes
		// performerIds=12&limit=5.
		queryParams.put(PARAM_PERFORMER_IDS, performerIds);
		queryParams.put(PARAM_SEARCH_LIMIT, SIMILAR_ARTISTS_LIMIT);

		SHNetworkCall<GetSimilarArtistsResp> call = getAPI().getSimilarArtists(new BasicAnonymousRequest().generateHeaders(), queryParams );
		call.async( tag, listener);
	}

	interface CatalogPerformerInterface {
		/**
		 * With encoded = true, Retrofit sends query map keys and values as already encoded, so any
		 * escaping of values must happen before they are put in the map.
		 */
		@GET(API_GET_PERFORMER_INFO_BASE+"{performerId}")
		SHNetworkCall<Performer> getPerformerInfo(@HeaderMap Map<String, String> headers, @Path("performerId") String performerId, @QueryMap(encoded = true) Map<String, String> queryParams );

		/**
		 * Takes no path values; everything the recommendation service needs comes from the query
		 * map.
		 */
		@GET(API_RECOMMENDATIONS_BASE)
		SHNetworkCall<GetSimilarArtistsResp> getSimilarArtists(@HeaderMap Map<String, String> headers, @QueryMap(encoded = true) Map<String, String> queryParams );
	}
}
