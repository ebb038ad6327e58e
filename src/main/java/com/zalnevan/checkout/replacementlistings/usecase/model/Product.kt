/*
 * Serializable ticket seat record holding row, seat, seat id, the ga flag, face value and a unique
 * ticket number, none nullable.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class Product(val row: String,
                   val seat: String,
                   val seatId: String,
                   val ga: Boolean,
                   val faceValue: AmountCurrency,
                   val uniqueTicketNumber: String) : Serializable
