/*
 * Fetches one grouping's details asynchronously from the catalog groupings v3 endpoint. The static
 * entry point builds anonymous request headers, gets a Retrofit proxy of the private interface
 * through RetrofitServices, and passes the resulting call to async with the caller's tag and
 * listener.
 */
package com.zalnevan.inventory.api.catalog.groupings;

import com.zalnevan.core.models.Grouping;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

/**
 * V3 API for Catalog Grouping calls
 */
public class CatalogGroupingServices {

	public static final String TAG = "CatalogGroupingServices";

	private static final String API_GET_GROUPING_INFO_BASE = "/catalog/groupings/v3/";

	private static CatalogGroupingInterface getAPI() {
		return RetrofitServices.getApi( CatalogGroupingInterface.class );
	}

	/**
	 * Get grouping detail information
	 * @param groupingId - grouping id to get information for
	 */
	public static void getGroupingInfo(Object tag, String groupingId, SHApiResponseListener<Grouping> listener ) {
		// Headers are generated fresh for every request, so no header state is shared between
		// calls.
		SHNetworkCall<Grouping> call = getAPI().getGroupingInfo(new BasicAnonymousRequest().generateHeaders(), groupingId );
		call.async(tag, listener);
	}

	private interface CatalogGroupingInterface {
		/**
		 * The grouping id fills the path placeholder, so id "abc" requests
		 * /catalog/groupings/v3/abc.
		 */
		@GET(API_GET_GROUPING_INFO_BASE+"{groupingId}")
		SHNetworkCall<Grouping> getGroupingInfo(@HeaderMap Map<String, String> headers, @Path("groupingId") String groupingId );
	}
	
}
