package com.zalnevan.inventory.models

import java.io.Serializable

/**
 * The business details of a professional seller, as a listing carries them.
 */
data class ProSellerInfo(
    val sellerName: String?,
    val address: Address?,
    val sellerType: String? = null
) : Serializable {

    data class Address(
        val lineAddress1: String?,
        val lineAddress2: String?,
        val city: String?,
        val state: String?,
        val postCode: String?,
        val country: String?
    ) : Serializable
}
