/*
 * Holds a card's type code, expiry, last four digits and flag values, all kept as strings, and
 * turns the type code into a CardType.
 */
package com.zalnevan.payments.usecase.entities

data class CardDetails(val cardType: String, val expirationDate: ExpirationDate, val lastFourDigits: String, val lockedFlag: String, val psd2Valid: String) {

    // Maps the numeric card type code to its CardType
    fun getCardType(): CardType {
        when (cardType) {
            "1" -> return CardType.VISA
            "2" -> return CardType.MASTERCARD
            "3" -> return CardType.AMERICAN_EXPRESS
            "4" -> return CardType.DISCOVER
        }
        // Any code other than "1" to "4", such as "5", falls through to NONE.
        return CardType.NONE
    }

}
