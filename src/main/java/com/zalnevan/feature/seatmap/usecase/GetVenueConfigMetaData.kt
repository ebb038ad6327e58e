/*
 * Returns section metadata for a venue configuration, reading the local store first and falling
 * back to the remote store. A local hit is parsed directly. On a remote hit only its
 * sectionZoneMetas object is saved locally, keyed by venue and config id alone, not version or
 * event, and then parsed. A null remote response or a missing sectionZoneMetas yields a Failure.
 */
package com.zalnevan.feature.seatmap.usecase

class GetVenueConfigMetaData(
    private val networkDataStore: RemoteMetaDataStore,
    private val localDataStore: LocalMetaDataStore,
    private val metaDataParser: SectionMetaDataParser
) {

    suspend operator fun invoke(
        venueId: String?,
        configId: String?,
        configVersion: String?,
        eventId: String?
    ): MetaDataResult {
        // check if we have it cached
        val localVenueConfigMap = localDataStore.getMetaData(venueId, configId, configVersion, eventId)
        if (localVenueConfigMap != null) {
            return MetaDataResult.Success(metaDataParser.parseSectionMetaData(localVenueConfigMap))
        }

        // get remote and cache it if no local
        val remoteVenueConfigMap = networkDataStore.getMetaData(venueId, configId, configVersion, eventId)

        if (remoteVenueConfigMap == null) return MetaDataResult.Failure(Exception("No Data available"))
        val sectionZoneMetas = remoteVenueConfigMap.get("sectionZoneMetas")?.asJsonObject

        if (sectionZoneMetas == null) return MetaDataResult.Failure(Exception("No Data available"))

        localDataStore.saveMetadata(venueId, configId, sectionZoneMetas)

        return MetaDataResult.Success(metaDataParser.parseSectionMetaData(sectionZoneMetas))
    }

}
