/*
 * Hands each Performer's marshaller to listItemWriter.a, passing null for null entries, in list
 * order; a null list is skipped.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object EventPerformersWriter : (List<ShoppingCartItemView.Performer?>?, p_2.a_2) -> Unit {
	override fun invoke(__list: List<ShoppingCartItemView.Performer?>?, listItemWriter: p_2.a_2) {
		__list?.forEach { __listItem ->
			listItemWriter.a(__listItem?.marshaller())
		}
	}
}
