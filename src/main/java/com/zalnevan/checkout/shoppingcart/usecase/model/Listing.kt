/*
 * Groups section name, seats and traits; the lists are required, while every Trait field is
 * nullable.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class Listing(
    val splitVector: List<String>,
    val localizedSectionName: String,
    val seats: List<Seat>,
    val traits: List<Trait>
) {
    class Trait(
        val id: String?,
        val name: String?,
        val type: String?
    )

}
