/*
 * Wraps a flow of results, passing each success value downstream and turning every failure into
 * null.
 */
package com.zalnevan.explore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ZatcaBannerMappedFlow<T>(private val upstream: Flow<Result<T?>>) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) = upstream.collect(
        ZatcaBannerMappedFlowCollector(collector)
    )
}
