/*
 * Passes each Category's marshaller to listItemWriter.a, or null for a null entry, in list order;
 * a null list writes nothing.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object EventCategoriesWriter : (List<ShoppingCartItemView.Category?>?, p_2.a_2) -> Unit {
	override fun invoke(__list: List<ShoppingCartItemView.Category?>?, listItemWriter: p_2.a_2) {
		__list?.forEach { __listItem ->
			listItemWriter.a(__listItem?.marshaller())
		}
	}
}
