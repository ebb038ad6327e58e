/*
 * Lists payment method kinds; the names are lowercase, so name returns values such as
 * "creditcard".
 */
package com.zalnevan.payments.usecase.entities

enum class PaymentType {

    creditcard,
    btpaypal,
    btapplepay,
    btandroidpay,
    adideal,
    addotpay,
    adsofort,
    adtrustly,
    adinicis,
    paypal,
    affirmxo
}
