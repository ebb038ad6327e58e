package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.UrlsDataStore
import com.zalnevan.library.environment.usecase.model.Environment

class GetCurrentEnvironment(private val urlsDataStore: UrlsDataStore) {

    /**
     * Every URL is read once per call, so the returned Environment will not reflect later URL
     * changes.
     */
    operator fun invoke(): Environment {
        return Environment(
            apiUrl = urlsDataStore.api,
            bfeIdentityBaseUrl = urlsDataStore.bfeIdentity,
            bfeCheckoutBaseUrl = urlsDataStore.bfeCheckout,
            bfeMyaBaseUrl = urlsDataStore.bfeMya,
            bfnBaseUrl = urlsDataStore.bfn,
            iamBaseUrl = urlsDataStore.iam,
            paymetricTokenizationUrl = urlsDataStore.paymetricTokenization
        )
    }
}
