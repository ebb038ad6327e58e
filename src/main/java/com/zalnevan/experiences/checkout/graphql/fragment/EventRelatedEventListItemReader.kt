/*
 * Reads one RelatedEvent list item by giving EventRelatedEventReader to reader.b and returning
 * that call's result.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventRelatedEventListItemReader : (o_2.b_2) -> ShoppingCartItemView.RelatedEvent {
	override fun invoke(reader: o_2.b_2): ShoppingCartItemView.RelatedEvent = 
		reader.b(EventRelatedEventReader)
}
