/*
 * Holds one delivery option for a listing: its methods, location and delivery expectation, with
 * start and end times kept as unparsed strings.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class FulfillmentWindow(
    val deliveryMethodDisplayName: String,
    val fulfillmentMethod: FulfillmentMethod,
    val deliveryMethod: DeliveryMethod,
    val lmsLocation: LmsLocation,
    val startTime: String,
    val endTime: String,
    val mDeliveryExpectation: DeliveryExpectation,
) : Serializable
