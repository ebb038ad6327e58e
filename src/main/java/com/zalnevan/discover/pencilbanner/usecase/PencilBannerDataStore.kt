/*
 * Defines where pencil banners come from. Lookups by filter id or by position emit a banner or
 * null over time, and clicks are logged by id.
 */
package com.zalnevan.discover.pencilbanner.usecase

import com.zalnevan.discover.pencilbanner.usecase.model.PencilBanner
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBannerPosition
import kotlinx.coroutines.flow.Flow

interface PencilBannerDataStore {

    fun getPencilBanner(filterId: String): Flow<PencilBanner?>

    fun getPencilBanner(position: PencilBannerPosition): Flow<PencilBanner?>

    fun logClickPencilBanner(id: String)
}
