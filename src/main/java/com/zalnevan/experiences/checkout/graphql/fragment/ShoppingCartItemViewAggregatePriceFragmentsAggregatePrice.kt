/*
 * Same work as the AggregatePrice1 variant: a Function1 object whose invoke passes the reader to
 * AggregatePrice.invoke unchanged.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewAggregatePriceFragmentsAggregatePrice :
    Function1<o_2, AggregatePrice> {
  public override fun invoke(reader: o_2): AggregatePrice = AggregatePrice.invoke(reader)
}
