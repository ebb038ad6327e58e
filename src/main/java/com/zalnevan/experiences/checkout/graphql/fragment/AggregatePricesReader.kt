/*
 * Reads one list element as an AggregatePrice by handing AggregatePriceReader to the element's b
 * and casting the result; a result that is not an AggregatePrice, null included, makes the cast
 * throw.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.AggregatePrice
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object AggregatePricesReader : Function1<o_2.b_2, AggregatePrice> {
  public override fun invoke(reader: o_2.b_2): AggregatePrice =
      reader.b(AggregatePriceReader) as AggregatePrice
}
