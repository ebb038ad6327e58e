/*
 * Holds the seat map tile image and the venue config metadata as LiveData and runs the use cases
 * that load, save and delete them. Fetches run in viewModelScope and write their results to the
 * private mutable backing fields. Deletes run in GlobalScope, so they are not cancelled when the
 * ViewModel is cleared. Metadata can be loaded right after the tile image, or replaced locally by
 * updateVenueConfigMetaData. getSectionCenterPoints adds section center points read from map
 * features to the metadata.
 */
package com.zalnevan.seatmap.views

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.sources.VectorSource
import com.zalnevan.feature.seatmap.usecase.DeleteMetaData
import com.zalnevan.feature.seatmap.usecase.GetVenueConfigMetaData
import com.zalnevan.feature.seatmap.usecase.MetaDataResult
import com.zalnevan.feature.seatmap.usecase.SaveMetaData
import com.zalnevan.feature.seatmap.usecase.SectionMetaDataParser
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData
import com.zalnevan.seatmap.models.SeatMapImageConfig
import com.zalnevan.seatmap.usecase.DeleteTileImage
import com.zalnevan.seatmap.usecase.GetTileImage
import com.zalnevan.seatmap.usecase.ImageResult

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SeatMapViewModel(
    private val getTileImage: GetTileImage,
    private val deleteTileImage: DeleteTileImage,
    private val getMetaData: GetVenueConfigMetaData,
    private val deleteMetaData: DeleteMetaData,
    private val saveMetaData: SaveMetaData
) : ViewModel() {
    /**
     * Only this class writes these fields; observers see them through the read-only LiveData
     * properties below.
     */
    private val mutableTileImageResult = MutableLiveData<ImageResult>()
    private val mutableVenueConfigMetaData = MutableLiveData<MetaDataResult>()

    val tileImageResult: LiveData<ImageResult>
        get() = mutableTileImageResult

    val venueConfigMetaData: LiveData<MetaDataResult>
        get() = mutableVenueConfigMetaData

    /**
     * Property keys read from vector source features; ZONE_ID is the key as the map data stores
     * it.
     */
    companion object {
        const val SECTION_ID = "sectionId"
        const val SECTION_CENTER_X = "sectionCenterX"
        const val SECTION_CENTER_Y = "sectionCenterY"
        const val ZONE_ID = "zi"
    }

    fun fetchSeatMapTileImage(
        imageConfig: SeatMapImageConfig,
        loadMetaData: Boolean,
        eventId: String
    ) {
        // Set synchronously before the launch, so observers see Loading at once. Because setValue
        // is used, the caller must be on the main thread.
        mutableTileImageResult.value = ImageResult.Loading
        viewModelScope.launch {
            val result = getTileImage(imageConfig)
            mutableTileImageResult.value = result
            // The metadata fetch starts only after the image result has been published, inside the
            // same coroutine.
            if (loadMetaData) {
                fetchVenueConfigMetaData(
                    imageConfig.venueId,
                    imageConfig.venueConfigId,
                    imageConfig.venueConfigVersion,
                    eventId
                )
            }
        }
    }

    fun deleteSeatMapTileImage(
        venueId: String,
        venueConfigId: String
    ) {
        // The launch is not tied to viewModelScope, so the delete runs to completion even after
        // the ViewModel is cleared.
        GlobalScope.launch {
            deleteTileImage(venueId, venueConfigId)
        }
    }

    fun fetchVenueConfigMetaData(
        venueId: String,
        configId: String,
        configVersion: String,
        eventId: String
    ) {
        viewModelScope.launch {
            val result = getMetaData(venueId, configId, configVersion, eventId)
            mutableVenueConfigMetaData.value = result
        }
    }

    fun deleteSeatMapMetaData(
        venueId: String,
        venueConfigId: String
        ) {
        GlobalScope.launch {
            deleteMetaData(venueId, venueConfigId)
        }
    }

    fun saveSeatMapMetaData(venueId: String,
                            venueConfigId: String,
                            metaData: JsonObject) {
        // Unlike the deletes, this save is cancelled if the ViewModel is cleared before it
        // finishes.
        viewModelScope.launch {
            saveMetaData(venueId, venueConfigId, metaData)
        }
    }

    fun updateVenueConfigMetaData(metaData: JsonObject) {
        // Parses the metadata on the calling thread and publishes a Success that replaces any
        // fetched result.
        val sectionMetaDataParser = SectionMetaDataParser()
        val data = sectionMetaDataParser.parseSectionMetaData(metaData)
        mutableVenueConfigMetaData.value = MetaDataResult.Success(data)
    }

    /**
     * Merges the given section metadata with the sections found in the source layer
     * and fills in each section's center point from the feature properties.
     */
    fun getSectionCenterPoints(source: VectorSource?,
                               sourceLayerId: String, sectionMetaData: Map<String, SectionMetaData>): Map<String, SectionMetaData> {
        // The map itself is copied, but the SectionMetaData objects are shared, so the center
        // values set below also change the caller's entries.
        val sectionIdMetaData = mutableMapOf<String, SectionMetaData>()
        sectionIdMetaData.putAll(sectionMetaData)
        // A null source, or a query with no features, leaves the copy unchanged and it is returned
        // as is.
        val features = source?.querySourceFeatures(arrayOf(sourceLayerId), null)
        if (!features.isNullOrEmpty()) {
            for (feature in features) {
                if (feature.hasProperty(SECTION_ID)) {
                    // A section found only on the map gets a new entry that holds just its id and
                    // zone id.
                    if (!sectionIdMetaData.containsKey(feature.getStringProperty(SECTION_ID))) {
                        sectionIdMetaData[feature.getStringProperty(SECTION_ID)] =
                            SectionMetaData(
                                feature.getStringProperty(SECTION_ID),
                                null, null, null,
                                feature.getStringProperty(ZONE_ID),
                                null,
                                null
                            )
                    }

                    // Centers are written for every feature with a section id, so when several
                    // features share an id the last one wins. A missing center property writes
                    // null over an earlier value: if one feature gives 12.5 and a later one has no
                    // center, the result is null.
                    sectionIdMetaData[feature.getStringProperty(SECTION_ID)]?.sectionCenterX =
                        getSectionCenterX(feature)
                    sectionIdMetaData[feature.getStringProperty(SECTION_ID)]?.sectionCenterY =
                        getSectionCenterY(feature)
                }
            }
        }

        return sectionIdMetaData

    }

    /**
     * Returns null when the feature has no center X property; getSectionCenterY follows the same
     * rule for Y.
     */
    private fun getSectionCenterX(feature: Feature): Double? {
        var centerX: Double? = null
        if (feature.hasProperty(SECTION_CENTER_X)) {
            centerX = feature.getNumberProperty(SECTION_CENTER_X)?.toDouble()
        }
        return centerX
    }

    private fun getSectionCenterY(feature: Feature): Double? {
        var centerY: Double? = null
        if (feature.hasProperty(SECTION_CENTER_Y)) {
            centerY = feature.getNumberProperty(SECTION_CENTER_Y)?.toDouble()
        }
        return centerY
    }
}
