/*
 * Reads one Performer list item: reader.b is given EventPerformerReader, and its result is
 * returned as the Performer.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventPerformerListItemReader : (o_2.b_2) -> ShoppingCartItemView.Performer {
	override fun invoke(reader: o_2.b_2): ShoppingCartItemView.Performer = 
		reader.b(EventPerformerReader)
}
