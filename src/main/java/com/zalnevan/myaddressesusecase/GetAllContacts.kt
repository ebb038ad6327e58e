package com.zalnevan.myaddressesusecase

import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Use case to get all contacts for a user.
 *
 * @param myAddressesDataStore data store to interact with.
 */
class GetAllContacts(
  private val myAddressesDataStore: MyAddressesDataStore
) {

  /**
   * Invoke the use case to get all contacts for a user.
   *
   * @param userGuid to fetch contacts for.
   * @param excludeDeleted whether to exclude deleted contacts (default is true).
   * @return [GetAllContactsResult] object.
   */
  suspend operator fun invoke(
    userGuid: String,
    excludeDeleted: Boolean = true
  ): GetAllContactsResult {
    return withContext(Dispatchers.IO) {
      return@withContext when {
        // A blank userGuid fails at once, without calling the data store.
        userGuid.isBlank() -> GetAllContactsResult.Failure.Other
        else -> {
          try {
            var result = myAddressesDataStore.getAllContacts(userGuid = userGuid)

            // Filter out deleted contacts if requested
            if (excludeDeleted && result is GetAllContactsResult.Success) {
              // Only Success is filtered; failures from the data store pass through unchanged.
              result = GetAllContactsResult.Success(
                contacts = result.contacts.filter { !it.isDeleted }
              )
            }

            result
          } catch (exception: Exception) {
            // Any exception thrown by the data store is returned as Failure.Other instead of
            // reaching the caller.
            GetAllContactsResult.Failure.Other
          }
        }
      }
    }
  }
}
