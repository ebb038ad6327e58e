/*
 * The card networks a type code can map to, with NONE for unmatched codes.
 */
package com.zalnevan.payments.usecase.entities

enum class CardType {

    VISA, MASTERCARD, AMERICAN_EXPRESS, DISCOVER, NONE

}
