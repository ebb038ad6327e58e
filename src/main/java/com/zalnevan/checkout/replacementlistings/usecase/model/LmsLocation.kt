/*
 * Holds one location's region, address, contact details and buyer and seller instructions as a
 * value object that Java serialization can write.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

/**
 * Only lmsRegion is non-null, so every location needs a region.
 */
data class LmsLocation(
    val id: String?,
    val name: String?,
    val lmsRegion: LmsRegion,
    val buyerInstruction: String?,
    val sellerInstruction: String?,
    val address1: String?,
    val address2: String?,
    val address3: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val country: String?,
    val email: String?,
    val operationHours: String?,
    val addressMapLink: String?,
    val direction: String?
) : Serializable
