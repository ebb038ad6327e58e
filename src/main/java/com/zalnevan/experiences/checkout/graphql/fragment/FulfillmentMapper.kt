/*
 * Maps a response reader to a ShoppingCartItemView.Fulfillment by forwarding it to
 * Fulfillment.invoke; as a class, callers must create an instance first.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class FulfillmentMapper : m_2<ShoppingCartItemView.Fulfillment> {
	override fun map(responseReader: o_2): ShoppingCartItemView.Fulfillment = 
		ShoppingCartItemView.Fulfillment.invoke(responseReader)
}
