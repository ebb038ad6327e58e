/*
 * Serializable price entry with a category code, description and cost, whose components list nests
 * further Pricing entries into a tree.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class Pricing(val id: String,
                   val categoryId: Int,
                   val categoryDescription: String,
                   val cost: AmountCurrency,
                   val components: List<Pricing> ) : Serializable
