/*
 * Bundles one URL string per service; unlike BfeItem it is not a data class, so equality is by
 * reference.
 */
package com.zalnevan.library.environment.usecase.model

class Environment(
    val api: String,
    val bfeCheckout: String,
    val bfeIdentity: String,
    val bfeMya: String,
    val bfn: String,
    val iam: String,
    val paymetricTokenization: String
)
