/*
 * Loads a user's contacts from ContactsDataStore off the main thread and, by default, drops the
 * ones marked deleted.
 */
package com.zalnevan.contacts.usecase

import kotlinx.coroutines.Dispatchers
import com.zalnevan.contacts.usecase.data.ContactsDataStore
import kotlinx.coroutines.withContext

class GetAllContacts(private val contactsDataStore: ContactsDataStore) {
    /**
     * Runs on Dispatchers.IO. Any exception becomes Failure.Other.
     */
    suspend operator fun invoke(userGuid: String, excludeDeleted: Boolean = true): GetAllContactsResult = withContext(Dispatchers.IO) {
        try {
            // A blank guid fails without querying the store.
            if (userGuid.isBlank()) {
                return@withContext GetAllContactsResult.Failure.Other
            }

            val contactsResult = contactsDataStore.getAllContacts(userGuid)

            // Only a Success is filtered; failures from the store pass through unchanged, and
            // excludeDeleted = false returns every contact.
            if (excludeDeleted && contactsResult is GetAllContactsResult.Success) {
                GetAllContactsResult.Success(contacts = contactsResult.contacts.filter { contact -> !contact.isDeleted })
            } else {
                contactsResult
            }
        } catch (e: Exception) {
            GetAllContactsResult.Failure.Other
        }
    }
}
