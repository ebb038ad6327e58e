/*
 * Hands each RelatedEvent's marshaller to listItemWriter.a, null for null entries, one call per
 * element in order; a null list writes nothing.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object EventRelatedEventsWriter : (List<ShoppingCartItemView.RelatedEvent?>?, p_2.a_2) -> Unit {
	override fun invoke(__list: List<ShoppingCartItemView.RelatedEvent?>?, listItemWriter: p_2.a_2) {
		__list?.forEach { __listItem ->
			listItemWriter.a(__listItem?.marshaller())
		}
	}
}
