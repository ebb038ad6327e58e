/*
 * Reads one Image list item by handing EventImageReader to reader.b and returning the result.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventImageListItemReader : (o_2.b_2) -> ShoppingCartItemView.Image {
	override fun invoke(reader: o_2.b_2): ShoppingCartItemView.Image = 
		reader.b(EventImageReader)
}
