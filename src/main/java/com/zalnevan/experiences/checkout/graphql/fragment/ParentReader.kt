/*
 * Passes the reader straight to Parent.invoke from a singleton Function1, so Parent parsing can be
 * supplied as a function value.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Parent
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object ParentReader : Function1<o_2, Parent> {
  public override fun invoke(reader: o_2): Parent = Parent.invoke(reader = reader)
}
