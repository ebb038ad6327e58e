/*
 * Abstracts contact loading: one suspending call maps a user GUID to a GetAllContactsResult.
 */
package com.zalnevan.contacts.usecase.data

import com.zalnevan.contacts.usecase.GetAllContactsResult

interface ContactsDataStore {
     suspend fun getAllContacts(userGuid: String): GetAllContactsResult
}
