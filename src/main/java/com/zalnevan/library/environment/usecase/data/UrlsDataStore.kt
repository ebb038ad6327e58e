/*
 * Exposes one read-only URL string per named service; nothing here allows writing them.
 */
package com.zalnevan.library.environment.usecase.data

interface UrlsDataStore {
    val api: String
    val bfeMya: String
    val bfeCheckout: String
    val bfeIdentity: String
    val iam: String
    val paymetricTokenization: String
    val bfn: String
}
