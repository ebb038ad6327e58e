/*
 * Pairs one delivery method with one fulfillment method, plus an optional display name and end
 * time.
 */
package com.zalnevan.checkout.cart.usecase.model

class Fulfillment(
    val deliveryMethodDisplayName: String?,
    val endTime: String?,
    val deliveryMethod: DeliveryMethod,
    val fulfillmentMethod: FulfillmentMethod
) {
    /**
     * The delivery type id and name are required; the other text fields may be null.
     */
    class DeliveryMethod(
        val id: String?,
        val deliveryTypeId: Int,
        val deliveryTypeName: String,
        val name: String?,
        val shortInstruction: String?,
        val shortAppInstruction: String?,
        val iconKey: String?,
        val estimatedDeliveryDateTime: String?
    )

    /**
     * Here id is non-null, unlike the nullable id in DeliveryMethod.
     */
    class FulfillmentMethod(
        val id: String,
        val name: String?,
        val fulfillmentTypeId: Int,
        val fulfillmentTypeName: String?,
        val shortInstruction: String?,
        val ticketMedium: String?
    )
}
