/*
 * Fixed service base URLs returned by plain getters. The api, bfn and three bfe entries share one
 * host, while iam and the tokenization URL each point elsewhere.
 */
package com.zalnevan.library.environment.data

import com.zalnevan.library.environment.usecase.data.UrlsDataStore

class BuildTypeUrlsDataStore : UrlsDataStore {
    override val api: String get() = "https://app.primary-api.example"
    override val bfn: String get() = "https://app.primary-api.example"
    override val iam: String get() = "https://app.marketplace.example/iam"
    override val paymetricTokenization: String get() = "https://xiecomm.paymetric.com/DieComm/Processing/XiSecure.ashx"

    override val bfeCheckout: String get() = "https://app.primary-api.example"
    override val bfeIdentity: String get() = "https://app.primary-api.example"
    override val bfeMya: String get() = "https://app.primary-api.example"
}
