package com.zalnevan.explore

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each result's value downstream, or null when the result is a failure. */
class PencilBannerMappedFlowCollector<T>(private val downstream: FlowCollector<T?>) : FlowCollector<Result<T?>> {
    /**
     * A failure and a successful null both reach downstream as null.
     */
    override suspend fun emit(value: Result<T?>): Unit = downstream.emit(value.getOrNull())
}
