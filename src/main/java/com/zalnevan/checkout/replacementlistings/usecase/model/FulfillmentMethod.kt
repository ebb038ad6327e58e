/*
 * Describes one fulfillment method by its ids, names and instruction texts.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class FulfillmentMethod(
        val id: String,
        val name: String,
        val fulfillmentTypeId: Int,
        val fulfillmentTypeName: String,
        val shortInstruction: String,
        val longInstruction: String,
        val ticketMedium: String

):Serializable{

    /**
     * Looks up fulfillmentTypeId in FulfillmentTypeMapping, so an id missing from its table gives
     * UNKNOWN.
     */
    fun getMapping(): FulfillmentTypeMapping {
        return FulfillmentTypeMapping.getMappingById(fulfillmentTypeId)
    }

}
