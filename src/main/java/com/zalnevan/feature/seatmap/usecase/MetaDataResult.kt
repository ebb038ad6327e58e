/*
 * Outcome of a metadata lookup: parsed sections keyed by section id, or a throwable.
 */
package com.zalnevan.feature.seatmap.usecase

import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData

sealed class MetaDataResult {
    open class Success(val data: Map<String, SectionMetaData>) : MetaDataResult()
    data class Failure(val exception: Throwable) : MetaDataResult()
}
