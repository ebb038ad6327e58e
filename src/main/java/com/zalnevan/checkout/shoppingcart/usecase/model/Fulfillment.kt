/*
 * Holds one fulfillment option as plain immutable data: two optional display strings plus a
 * required delivery method and fulfillment method, each a nested holder with no behavior.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class Fulfillment(
    val deliveryMethodDisplayName: String?,
    val endTime: String?,
    val deliveryMethod: DeliveryMethod,
    val fulfillmentMethod: FulfillmentMethod
) {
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
     * Unlike DeliveryMethod, id here is non-null, so every instance must carry one.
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
