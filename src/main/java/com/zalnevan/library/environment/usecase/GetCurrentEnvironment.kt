/*
 * Builds an Environment snapshot from UrlsDataStore, which environmentDataModule binds to
 * UserOverrideUrlsDataStore around BuildTypeUrlsDataStore.
 */
package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.UrlsDataStore
import com.zalnevan.library.environment.usecase.model.Environment

class GetCurrentEnvironment(private val urlsDataStore: UrlsDataStore) {

    operator fun invoke(): Environment {
        // Values are read when this is called, so later changes in the store show only in
        // Environment objects built afterwards.
        return Environment(
            api = urlsDataStore.api,
            bfeIdentity = urlsDataStore.bfeIdentity,
            bfeCheckout = urlsDataStore.bfeCheckout,
            bfeMya = urlsDataStore.bfeMya,
            bfn = urlsDataStore.bfn,
            iam = urlsDataStore.iam,
            paymetricTokenization = urlsDataStore.paymetricTokenization
        )
    }
}
