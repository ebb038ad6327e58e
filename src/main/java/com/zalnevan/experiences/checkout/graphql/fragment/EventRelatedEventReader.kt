/*
 * Builds a ShoppingCartItemView.RelatedEvent by forwarding the reader unchanged to
 * RelatedEvent.invoke, adding no logic.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventRelatedEventReader : (o_2) -> ShoppingCartItemView.RelatedEvent {
	override fun invoke(reader: o_2): ShoppingCartItemView.RelatedEvent = 
		ShoppingCartItemView.RelatedEvent.invoke(reader)
}
