/*
 * Pairs a card's expiry month and year, both stored as plain strings.
 */
package com.zalnevan.payments.usecase.entities

data class ExpirationDate(val month: String, val year: String)
