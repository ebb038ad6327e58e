/*
 * Reads one Grouping list item by passing EventGroupingReader to reader.b and returning its
 * result.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventGroupingListItemReader : (o_2.b_2) -> ShoppingCartItemView.Grouping {
	override fun invoke(reader: o_2.b_2): ShoppingCartItemView.Grouping = 
		reader.b(EventGroupingReader)
}
