/*
 * Value holder that ties a BFE name to an environment and a host, with equality by all three
 * fields.
 */
package com.zalnevan.library.environment.usecase.model

data class BfeItem(
    val name: String,
    val env: String,
    val host: String
)
