package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2

/**
 * A stateless singleton function value; Image.invoke holds the actual parsing.
 */
internal object EventImageReader : (o_2) -> ShoppingCartItemView.Image {
	override fun invoke(reader: o_2): ShoppingCartItemView.Image = 
		ShoppingCartItemView.Image.invoke(reader)
}
