/*
 * Builds a ShoppingCartItemView.FulfillmentWindow by forwarding the reader unchanged to
 * FulfillmentWindow.invoke, adding no logic of its own.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object FulfillmentWindowReader : (o_2) -> ShoppingCartItemView.FulfillmentWindow {
	override fun invoke(reader: o_2): ShoppingCartItemView.FulfillmentWindow = 
		ShoppingCartItemView.FulfillmentWindow.invoke(reader)
}
