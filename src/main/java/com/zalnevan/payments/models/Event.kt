/*
 * Plain holder for an event; only currencyCode and id are non-nullable.
 */
package com.zalnevan.payments.models

class Event(
    val country: String?,
    val currencyCode: String,
    val id: String,
    val name: String?,
    val mainPerformerName: String?,
    val mainPerformerId: String?
)
