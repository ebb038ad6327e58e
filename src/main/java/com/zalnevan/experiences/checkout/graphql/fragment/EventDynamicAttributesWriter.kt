/*
 * Calls listItemWriter.a with each DynamicAttribute's marshaller; the element type is non-null
 * here, so null is never passed, and a null list is skipped.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object EventDynamicAttributesWriter : (List<ShoppingCartItemView.DynamicAttribute>?, p_2.a_2) -> Unit {
	override fun invoke(__list: List<ShoppingCartItemView.DynamicAttribute>?, listItemWriter: p_2.a_2) {
		__list?.forEach { __listItem ->
			listItemWriter.a(__listItem.marshaller())
		}
	}
}
