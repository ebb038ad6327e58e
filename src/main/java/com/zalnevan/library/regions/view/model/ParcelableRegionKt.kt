/*
 * Converts between Region and ParcelableRegion field by field, passing code, name, calling code
 * and flag resource by position.
 */
@file:JvmName("ParcelableRegionKt")

package com.zalnevan.library.regions.view.model

import com.zalnevan.library.regions.usecase.model.Region

val Region.toParcelableRegion: ParcelableRegion
    get() = ParcelableRegion(
        code,
        name,
        callingCode,
        flagRes
    )

val ParcelableRegion.toRegion: Region
    get() = Region(
        code,
        name,
        callingCode,
        flagRes
    )
