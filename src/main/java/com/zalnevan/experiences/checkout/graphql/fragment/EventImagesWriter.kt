/*
 * Hands each Image's marshaller to listItemWriter.a, null for null entries, one call per element;
 * a null list produces no calls.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object EventImagesWriter : (List<ShoppingCartItemView.Image?>?, p_2.a_2) -> Unit {
	override fun invoke(__list: List<ShoppingCartItemView.Image?>?, listItemWriter: p_2.a_2) {
		__list?.forEach { __listItem ->
			listItemWriter.a(__listItem?.marshaller())
		}
	}
}
