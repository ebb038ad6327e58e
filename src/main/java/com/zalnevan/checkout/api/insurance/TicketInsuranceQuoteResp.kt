package com.zalnevan.checkout.api.insurance

import java.math.BigDecimal

/**
 * The insurer's quote: its status, the transaction it opened, the priced products and the offer
 * texts to show, by location.
 */
data class TicketInsuranceQuoteResp(
    val status: Status,
    val transactionDetails: TransactionDetails,
    val products: List<Product>,
    val locations: List<Location>
) {
    data class Status(val code: String)

    data class TransactionDetails(val transactionId: String)

    data class Product(
        val externalCode: String,
        val productName: String,
        val totalPrice: BigDecimal,
        val prices: List<Price>
    )

    data class Price(val price: BigDecimal)

    data class Location(val offers: List<Offer>)

    data class Offer(val contentType: String, val messages: List<Message>)

    data class Message(
        val messageTag: String,
        val compiledMessage: String?,
        val messageComponents: List<MessageComponent>
    )

    data class MessageComponent(val style: String, val text: String, val imageURL: String?)
}
