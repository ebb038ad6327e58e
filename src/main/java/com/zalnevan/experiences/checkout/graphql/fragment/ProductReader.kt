/*
 * Delegates to Product.invoke with the given reader, wrapped as a singleton Function1 object so
 * Product parsing can be passed around as a function value.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Product
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object ProductReader : Function1<o_2, Product> {
  public override fun invoke(reader: o_2): Product = Product.invoke(reader = reader)
}
