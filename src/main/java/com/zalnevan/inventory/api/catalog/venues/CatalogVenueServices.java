/*
 * Issues catalog venue requests: venue details, venue configurations for an event, configuration
 * metadata for a section, and zone metadata for a configuration. Each method builds a query map or
 * path values and creates headers from GetVenueConfigByIdReq, GetVenueConfigMetadataByIdReq or
 * BasicAnonymousRequest. It then gets a Retrofit proxy of CatalogVenueApi through
 * RetrofitServices. Most methods start the call asynchronously with the caller's tag and listener.
 * One metadata variant instead runs the call through sync and returns the result. Zones use the v2
 * root and everything else uses the v3 root.
 */
package com.zalnevan.inventory.api.catalog.venues;

import com.zalnevan.core.models.Venue;
import com.zalnevan.inventory.api.GetVenueConfigByIdReq;
import com.zalnevan.inventory.api.GetVenueConfigByIdResp;
import com.zalnevan.inventory.api.GetVenueConfigMetadataByIdReq;
import com.zalnevan.inventory.api.GetVenueConfigMetadataByIdResp;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * V3 API for Catalog Venue calls
 */
public class CatalogVenueServices {

	// Various API paths
	private static final String API_CATALOG_VENUE_BASE = "/catalog/venues/v3/";
	/**
	 * Only the zones request is built on this v2 root.
	 */
	private static final String API_CATALOG_VENUE_V2_BASE = "/catalog/venues/v2/";
	/**
	 * Each path fragment ends in a slash, so concatenating fragments in the annotations gives
	 * well-formed segments.
	 */
	private static final String PATH_CONFIGURATIONS = "venueconfigurations/";
	private static final String PATH_VENUE_CONFIG = "venueconfig/";
	private static final String PATH_METADATA = "metadata/";
	private static final String PATH_VENUE_CONFIG_METADATA = "venueConfigMetadata/";

	// Query parameter names
	private static final String QUERY_EVENT_ID = "eventId";
	private static final String QUERY_IS_SECTION_STEMMING_REQUIRED = "isSectionStemmingRequired";
	private static final String QUERY_IS_SECTION_NAME_EXACT_MATCH = "isSectionNameExactMatch";
	private static final String QUERY_VENUE_CONFIG_ID = "venueConfigId";
	private static final String QUERY_VENUE_CONFIG_VERSION = "venueConfigVersion";
	private static final String QUERY_SEARCH_MODE = "mode";
	private static final String QUERY_INCLUDE_METADATA = "includeMetas";
	private static final String QUERY_MAPTYPE = "maptype";
	private static final String QUERY_SECTION_NAME = "sectionName";
	private static final String QUERY_ROWS = "rows";

	// Query parameter values
	private static final String PARAM_MODE_INTERNAL = "internal";
	private static final String VALUE_MAPTYPE_2D = "2d";

	/**
	 * Passes a null version, so the request carries only eventId and includeMetas=true, with no
	 * venueConfigVersion or maptype.
	 */
	public static void getVenueConfigurationForEvent(final Object tag, final SHApiResponseListener<GetVenueConfigByIdResp> listener, String eventId) {
		getVenueConfigurationForEvent(tag, listener, null, eventId);
	}

	/**
	 * Get Venue configuration based on passed event, including configuration metadata.
	 * A venue config version can optionally be passed.
	 */
    public static void getVenueConfigurationForEvent(final Object tag, final SHApiResponseListener<GetVenueConfigByIdResp> listener, String venueConfigVersion, String eventId) {
		Map<String, String> queryParams = new HashMap<>();
	    queryParams.put(QUERY_EVENT_ID, eventId);
		// includeMetas is always sent as the text "true", so configuration metadata is requested
		// on every call.
		queryParams.put(QUERY_INCLUDE_METADATA, Boolean.TRUE.toString());
		// maptype=2d is only added together with an explicit version. For example, version "3" for
		// event "100" sends eventId=100, includeMetas=true, venueConfigVersion=3 and maptype=2d.
		if(venueConfigVersion != null) {
			queryParams.put(QUERY_VENUE_CONFIG_VERSION, venueConfigVersion);
			queryParams.put(QUERY_MAPTYPE, VALUE_MAPTYPE_2D);
		}
		// Headers come from GetVenueConfigByIdReq here instead of the anonymous request used for
		// details and zones.
		SHNetworkCall<GetVenueConfigByIdResp> call = getAPI().getVenueConfigurations(new GetVenueConfigByIdReq().generateHeaders(), queryParams);
		call.async(tag, listener);
    }

	private static CatalogVenueApi getAPI() {
        return RetrofitServices.getApi(CatalogVenueApi.class);
    }

	/**
	 * Get venue configuration metadata based on passed information.
	 */
	public static void getVenueConfigurationMetadata(Object tag,
                                                     String venueConfigId, String sectionName,
                                                     String rows, boolean isSectionStemmingRequired, boolean isSectionNameExactMatch,
                                                     SHApiResponseListener<GetVenueConfigMetadataByIdResp> listener) {
        // Always puts all five keys. The two booleans become "true" or "false" through
        // String.valueOf, e.g. stemming on and exact match off send isSectionStemmingRequired=true
        // and isSectionNameExactMatch=false.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(QUERY_VENUE_CONFIG_ID, venueConfigId);
        queryParams.put(QUERY_SECTION_NAME, sectionName);
        queryParams.put(QUERY_ROWS, rows);
		queryParams.put(QUERY_IS_SECTION_STEMMING_REQUIRED, String.valueOf(isSectionStemmingRequired));
        queryParams.put(QUERY_IS_SECTION_NAME_EXACT_MATCH, String.valueOf(isSectionNameExactMatch));
		SHNetworkCall<GetVenueConfigMetadataByIdResp> call = getAPI().getVenueConfigMetadata(new GetVenueConfigMetadataByIdReq().generateHeaders(), queryParams);
		call.async(tag, listener);
    }

	/**
	 * Builds the metadata request without starting it, and sends only venueConfigId and
	 * sectionName. Unlike the asynchronous variant, it sends no rows or matching flags.
	 */
	private static SHNetworkCall<GetVenueConfigMetadataByIdResp> getVenueConfigurationMetadataCall(String venueConfigId, String sectionName) {
		Map<String, String> queryParams = new HashMap<>();
		queryParams.put(QUERY_VENUE_CONFIG_ID, venueConfigId);
		queryParams.put(QUERY_SECTION_NAME, sectionName);
		SHNetworkCall<GetVenueConfigMetadataByIdResp> call = getAPI().getVenueConfigMetadata(new GetVenueConfigMetadataByIdReq().generateHeaders(), queryParams);

		return call;
	}

	/**
	 * Uses the two-parameter request from getVenueConfigurationMetadataCall and returns what sync
	 * yields directly, instead of reporting through a listener.
	 */
	public static GetVenueConfigMetadataByIdResp getVenueConfigurationMetadataSync(String venueConfigId, String sectionName) {
		SHNetworkCall<GetVenueConfigMetadataByIdResp> call = getVenueConfigurationMetadataCall(venueConfigId, sectionName);
		return call.sync();
	}

	/**
	 * Get detailed information for the passed venueId, returns information for the specific venue.
	 */
	public static void getVenueDetails(Object tag, String venueId, SHApiResponseListener<Venue> listener) {
		// mode is a single query parameter, so venue "12" requests
		// /catalog/venues/v3/12?mode=internal.
		SHNetworkCall<Venue> call = getAPI().getVenueInfo(new BasicAnonymousRequest().generateHeaders(), venueId, PARAM_MODE_INTERNAL );
		call.async(tag, listener);
	}

	/**
	 * This call returns a listing of zones for the passed venue ID and venue configuration ID.
     */
	public static void getVenueZones(Object tag, String venueId, String venueConfigId, SHApiResponseListener<String> listener) {
		// The result is typed as String rather than a model, so the listener receives text and
		// must do any parsing itself.
		SHNetworkCall<String> call = getAPI().getVenueZones(new BasicAnonymousRequest().generateHeaders(), venueId, venueConfigId);
		call.async(tag, listener);
	}


	interface CatalogVenueApi {
		@GET(API_CATALOG_VENUE_BASE+"{venueId}")
		SHNetworkCall<Venue> getVenueInfo(@HeaderMap Map<String, String> headers, @Path("venueId") String venueId, @Query(QUERY_SEARCH_MODE) String mode );

		/**
		 * Configurations are listed under the venueconfigurations/ segment, and every filter comes
		 * from the query map.
		 */
		@GET(API_CATALOG_VENUE_BASE+PATH_CONFIGURATIONS)
		SHNetworkCall<GetVenueConfigByIdResp> getVenueConfigurations(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryParams);

		/**
		 * Both metadata methods reach this endpoint; they differ only in which query keys they
		 * fill.
		 */
		@GET(API_CATALOG_VENUE_BASE + PATH_VENUE_CONFIG_METADATA)
		SHNetworkCall<GetVenueConfigMetadataByIdResp> getVenueConfigMetadata(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryParams);

		/**
		 * Resolves to the v2 root plus venue id, venueconfig/, config id and metadata/, e.g. venue
		 * 5 and config 9 give /catalog/venues/v2/5/venueconfig/9/metadata/.
		 */
		@GET(API_CATALOG_VENUE_V2_BASE + "{venueId}/" + PATH_VENUE_CONFIG + "{venueConfigId}/"+ PATH_METADATA )
		SHNetworkCall<String> getVenueZones(@HeaderMap Map<String, String> headers, @Path("venueId") String venueId, @Path("venueConfigId") String venueConfigId);
	}
}
