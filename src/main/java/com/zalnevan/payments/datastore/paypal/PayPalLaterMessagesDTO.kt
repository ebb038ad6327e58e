package com.zalnevan.payments.datastore.paypal

/**
 * Without SerializedName, Gson matches the JSON field "messages" by property name.
 */
data class PayPalLaterMessagesDTO(val messages: List<PayPalMessage>)
