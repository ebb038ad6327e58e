/*
 * Holds a listing's splitVector, section name, seats and traits; every trait field is nullable.
 */
package com.zalnevan.checkout.cart.usecase.model

class Listing(val splitVector: List<String>, val localizedSectionName: String, val seats: List<Seat>, val traits: List<Trait>) {
    class Trait(val id: String?, val name: String?, val type: String?)
}
