package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2

/**
 * A stateless singleton function value; Venue.invoke holds the actual parsing.
 */
internal object EventVenueReader : (o_2) -> ShoppingCartItemView.Venue {
	override fun invoke(reader: o_2): ShoppingCartItemView.Venue = 
		ShoppingCartItemView.Venue.invoke(reader)
}
