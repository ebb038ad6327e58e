package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless adapter exposing Fulfillment.invoke through m_2; any instance behaves identically.
 */
class FulfillmentMapper : m_2<ShoppingCartItemView.Fulfillment> {
	override fun map(responseReader: o_2): ShoppingCartItemView.Fulfillment = 
		ShoppingCartItemView.Fulfillment.invoke(responseReader)
}
