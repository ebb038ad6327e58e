/*
 * Plain value holder for a postal address; all six parts are non-null strings.
 */
package com.zalnevan.contacts.usecase.model

data class Address(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val country: String,
    val zipOrPostalCode: String,
)
