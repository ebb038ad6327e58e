package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "periodic_payment" becomes periodicAmount here and periodicPaymentsAmount in
 * PayPalPayLaterInfo, which never receives totalPayments or totalCost.
 */
data class PayPalVariables(
    @field: SerializedName("qualifying")
    val qualifying: Boolean,

    @field: SerializedName("minimum_amount")
    val minimumAmount: PayPalAmount,

    @field: SerializedName("maximum_amount")
    val maximumAmount: PayPalAmount,

    @field: SerializedName("periodic_payment")
    val periodicAmount: PayPalAmount,

    @field: SerializedName("total_payments")
    val totalPayments: Int,

    @field: SerializedName("total_cost")
    val totalCost: PayPalAmount
)
