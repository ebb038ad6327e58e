/*
 * Closed result of contact loading: a Success with a list, or an Other or Server failure.
 */
package com.zalnevan.contacts.usecase

import com.zalnevan.contacts.usecase.model.Contact

sealed class GetAllContactsResult {
    sealed class Failure : GetAllContactsResult() {
        object Other : Failure()
        object Server : Failure()
    }

    class Success(val contacts: List<Contact>) : GetAllContactsResult()
}
