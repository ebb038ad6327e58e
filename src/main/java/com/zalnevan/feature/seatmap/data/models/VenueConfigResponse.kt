/*
 * Wraps a venue configuration response as a list of raw Gson JSON objects.
 */
package com.zalnevan.feature.seatmap.data.models

import com.google.gson.JsonObject

class VenueConfigResponse(val venueConfiguration: List<JsonObject>)
