/*
 * Builds a ShoppingCartItemView.Image by forwarding the reader unchanged to Image.invoke, with
 * nothing added.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventImageReader : (o_2) -> ShoppingCartItemView.Image {
	override fun invoke(reader: o_2): ShoppingCartItemView.Image = 
		ShoppingCartItemView.Image.invoke(reader)
}
