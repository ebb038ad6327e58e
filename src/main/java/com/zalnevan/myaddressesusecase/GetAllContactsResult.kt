package com.zalnevan.myaddressesusecase

import com.zalnevan.myaddressesusecase.model.Contact

/**
 * Sealed, so a when over results must cover Success, Failure.Other and Failure.Server.
 */
sealed class GetAllContactsResult {

  sealed class Failure : GetAllContactsResult() {
    /**
     * Indicates a non-specific, unknown, or unexpected failure.
     */
    object Other : Failure()

    /**
     * Indicates a server side failure.
     */
    object Server : Failure()
  }

  class Success(val contacts: List<Contact>) : GetAllContactsResult()
}
