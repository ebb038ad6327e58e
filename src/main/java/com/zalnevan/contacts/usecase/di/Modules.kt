/*
 * Koin module that builds a fresh GetAllContacts on each request, resolving its data store with
 * get().
 */
package com.zalnevan.contacts.usecase.di

import com.zalnevan.contacts.usecase.GetAllContacts
import org.koin.dsl.module

val contactsUsecaseModule = module {
    factory<GetAllContacts> {
        GetAllContacts(
            contactsDataStore = get()
        )
    }
}
