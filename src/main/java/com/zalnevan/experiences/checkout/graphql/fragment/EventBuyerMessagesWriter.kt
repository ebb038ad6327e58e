/*
 * Passes each BuyerMessage's marshaller to listItemWriter.a, or null for a null element, making
 * one call per element; a null list makes no calls.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object EventBuyerMessagesWriter : (List<ShoppingCartItemView.BuyerMessage?>?, p_2.a_2) -> Unit {
	override fun invoke(__list: List<ShoppingCartItemView.BuyerMessage?>?, listItemWriter: p_2.a_2) {
		__list?.forEach { __listItem ->
			listItemWriter.a(__listItem?.marshaller())
		}
	}
}
