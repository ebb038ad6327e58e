/*
 * Provides Listing parsing as a singleton Function1 object that forwards its reader argument
 * unchanged to Listing.invoke and returns the result.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Listing
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object ListingReader : Function1<o_2, Listing> {
  public override fun invoke(reader: o_2): Listing = Listing.invoke(reader = reader)
}
