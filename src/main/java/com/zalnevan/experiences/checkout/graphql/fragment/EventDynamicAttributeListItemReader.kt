/*
 * Reads one DynamicAttribute list item by handing EventDynamicAttributeReader to reader.b and
 * returning what that call yields.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventDynamicAttributeListItemReader : (o_2.b_2) -> ShoppingCartItemView.DynamicAttribute {
	override fun invoke(reader: o_2.b_2): ShoppingCartItemView.DynamicAttribute = 
		reader.b(EventDynamicAttributeReader)
}
