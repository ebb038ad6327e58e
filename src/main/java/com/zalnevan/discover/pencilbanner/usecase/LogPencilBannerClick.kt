/*
 * Forwards a click on the banner with the given id to the data store for logging.
 */
package com.zalnevan.discover.pencilbanner.usecase

class LogPencilBannerClick(private val pencilBannerDataStore: PencilBannerDataStore) {
    operator fun invoke(
        id: String
    ) {
        pencilBannerDataStore.logClickPencilBanner(id)
    }
}
