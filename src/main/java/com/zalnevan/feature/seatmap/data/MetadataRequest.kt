/*
 * Builds the venue-configuration metadata query. The constructor prepares a JSON header carrying
 * the app token, and chainable setters add event, venue, config and map-type parameters to the
 * inherited form map. Each setter overwrites its key, so the last call wins. NetworkMetaDataStore
 * sends the header and form to MetaDataService.
 */
package com.zalnevan.feature.seatmap.data

import com.zalnevan.network.headers.RequestHeader

class MetadataRequest : BaseRequest(RequestHeader()) {

    /**
     * Runs after BaseRequest's constructor, so the header already exists when the token and the
     * JSON accept and content types are set.
     */
    init {
        this.header.appendAppToken()
        this.header.accept("application/json")
        this.header.contentType("application/json")
    }

    /**
     * These setters return MetadataRequest, but inherited ones such as lang return BaseRequest, so
     * calls to these setters must come before any inherited call in a chain.
     */
    fun eventId(eventId: String): MetadataRequest {
        this.form[MetadataRequest.Companion.PARAM_EVENT_ID] = eventId
        return this
    }

    /**
     * Stored as the text "true" or "false".
     */
    fun includeMetas(includeMetas: Boolean): MetadataRequest {
        this.form[MetadataRequest.Companion.PARAM_INCLUDE_METADATA] = includeMetas.toString()
        return this
    }

    fun mapType(mapType: String): MetadataRequest {
        this.form[MetadataRequest.Companion.PARAM_MAP_TYPE] = mapType
        return this
    }

    fun venueConfigId(venueConfigId: String): MetadataRequest {
        this.form[MetadataRequest.Companion.PARAM_VENUE_CONFIG_ID] = venueConfigId
        return this
    }

    fun venueConfigVersion(venueConfigVersion: String): MetadataRequest {
        this.form[MetadataRequest.Companion.PARAM_VENUE_CONFIG_VERSION] = venueConfigVersion
        return this
    }

    fun venueId(venueId: String): MetadataRequest {
        this.form[MetadataRequest.Companion.PARAM_VENUE_ID] = venueId
        return this
    }

    companion object {
        private const val PARAM_EVENT_ID = "eventId"
        private const val PARAM_INCLUDE_METADATA = "includeMetas"
        private const val PARAM_MAP_TYPE = "mapType"
        private const val PARAM_VENUE_CONFIG_ID = "venueConfigId"
        private const val PARAM_VENUE_CONFIG_VERSION = "venueConfigVersion"
        private const val PARAM_VENUE_ID = "venueId"
    }
}
