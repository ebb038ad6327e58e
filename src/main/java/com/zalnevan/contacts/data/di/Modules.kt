/*
 * Koin module that provides a new network contacts data store on each lookup, built on the
 * Retrofit instance registered as BFE_AUTH_RETROFIT.
 */
package com.zalnevan.contacts.data.di

import com.zalnevan.clients.di.BFE_AUTH_RETROFIT
import com.zalnevan.contacts.data.ContactsApi
import com.zalnevan.contacts.data.NetworkContactsDataStore
import com.zalnevan.contacts.usecase.data.ContactsDataStore

import org.koin.dsl.module

import retrofit2.Retrofit

val contactsDataModule = module {
    factory {
        val api: ContactsApi = get<Retrofit>(BFE_AUTH_RETROFIT).create(ContactsApi::class.java)
        // The cast makes Koin register this under the ContactsDataStore type.
        NetworkContactsDataStore(api) as ContactsDataStore
    }
}
