package com.zalnevan.myaddressesusecase.data

import com.zalnevan.myaddressesusecase.GetAllContactsResult

/**
 * The contract for accessing the data source for addresses.
 */
interface MyAddressesDataStore {

  /**
   * Fetch all contacts for the given user.
   *
   * @param userGuid of the user.
   * @return [GetAllContactsResult] object.
   */
  suspend fun getAllContacts(userGuid: String): GetAllContactsResult

}
