/*
 * Builds a ShoppingCartItemView.Venue by forwarding the reader unchanged to Venue.invoke, with
 * nothing added.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventVenueReader : (o_2) -> ShoppingCartItemView.Venue {
	override fun invoke(reader: o_2): ShoppingCartItemView.Venue = 
		ShoppingCartItemView.Venue.invoke(reader)
}
