/*
 * The outcome of a list update is either one shared success object, or a failure with its
 * exception and optional JSON.
 */
package com.zalnevan.accertify.usecase

sealed class UpdateAccertifyListResult {
    class Failure(val exception: Exception, val json: String? = null) : UpdateAccertifyListResult()
    object Success : UpdateAccertifyListResult()
}
