/*
 * Builds a ShoppingCartItemView.DynamicAttribute by forwarding the reader unchanged to
 * DynamicAttribute.invoke, adding no logic of its own.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventDynamicAttributeReader : (o_2) -> ShoppingCartItemView.DynamicAttribute {
	override fun invoke(reader: o_2): ShoppingCartItemView.DynamicAttribute = 
		ShoppingCartItemView.DynamicAttribute.invoke(reader)
}
