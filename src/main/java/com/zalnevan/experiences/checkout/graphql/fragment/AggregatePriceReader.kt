/*
 * Exposes AggregatePrice construction as a singleton function object, so it can be handed to code
 * that expects a function from the reader to AggregatePrice, as AggregatePricesReader does.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.AggregatePrice
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object AggregatePriceReader : Function1<o_2, AggregatePrice> {
  public override fun invoke(reader: o_2): AggregatePrice = AggregatePrice.invoke(reader = reader)
}
