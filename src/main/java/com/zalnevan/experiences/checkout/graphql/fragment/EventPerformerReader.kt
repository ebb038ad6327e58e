/*
 * Builds a ShoppingCartItemView.Performer by forwarding the reader unchanged to Performer.invoke,
 * with nothing added.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventPerformerReader : (o_2) -> ShoppingCartItemView.Performer {
	override fun invoke(reader: o_2): ShoppingCartItemView.Performer = 
		ShoppingCartItemView.Performer.invoke(reader)
}
