/*
 * Wraps a nullable list of currency strings in a Serializable data class.
 */
package com.zalnevan.features.advisorycurrency.usecase.entities

import java.io.Serializable

data class CurrenciesModel(
    val currencies: List<String>?
) : Serializable
