/*
 * Koin module binding FormValidator to FormValidation.
 */
package com.zalnevan.contacts.di

import com.zalnevan.contacts.architecture.AddressMetadataManager
import com.zalnevan.contacts.util.FormValidation
import com.zalnevan.contacts.util.FormValidator
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val contactsModule = module {
    // Koin runs a factory block on every injection, so each request builds a new FormValidation
    // and calls load() again.
    factory<FormValidator> {
        FormValidation(
            androidContext(),
            AddressMetadataManager.getInstance().load()
        )
    }
}
