/*
 * Describes one seat; row, seat and section may be null, ga never.
 */
package com.zalnevan.checkout.cart.usecase.model

class Seat(val row: String?, val seat: String?, val section: String?, val ga: Boolean)
