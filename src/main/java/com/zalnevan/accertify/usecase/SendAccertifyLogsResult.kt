/*
 * Models the four outcomes of sending logs: a failure with an optional JSON payload, success with
 * a ref id, cached, or triggered.
 */
package com.zalnevan.accertify.usecase

sealed class SendAccertifyLogsResult {
    class Failure(val exception: Exception, val json: String? = null) : SendAccertifyLogsResult()
    data class Success(val refId: String) : SendAccertifyLogsResult()
    object Cached : SendAccertifyLogsResult()
    object Triggered : SendAccertifyLogsResult()
}
