/*
 * Builds a ShoppingCartItemView.Grouping by forwarding the reader unchanged to Grouping.invoke,
 * adding no logic of its own.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventGroupingReader : (o_2) -> ShoppingCartItemView.Grouping {
	override fun invoke(reader: o_2): ShoppingCartItemView.Grouping = 
		ShoppingCartItemView.Grouping.invoke(reader)
}
