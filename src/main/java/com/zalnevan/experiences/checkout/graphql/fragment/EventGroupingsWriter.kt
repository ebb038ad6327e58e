/*
 * Hands each Grouping's marshaller to listItemWriter.a, null for null entries, and makes no call
 * at all for a null list.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object EventGroupingsWriter : (List<ShoppingCartItemView.Grouping?>?, p_2.a_2) -> Unit {
	override fun invoke(__list: List<ShoppingCartItemView.Grouping?>?, listItemWriter: p_2.a_2) {
		__list?.forEach { __listItem ->
			listItemWriter.a(__listItem?.marshaller())
		}
	}
}
