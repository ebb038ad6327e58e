/*
 * Outcome of Accertify initialization: a singleton Success, or a Failure carrying the exception
 * and optional JSON.
 */
package com.zalnevan.accertify.usecase

/** Initialize Accertify result. */
sealed class InitializeAccertifyResult {
  object Success : InitializeAccertifyResult()
  class Failure(val exception: Exception, val json: String? = null) : InitializeAccertifyResult()
}
