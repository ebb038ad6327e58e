/*
 * Wraps the Product1 companion invoke as a Function1, used as the object parser when list elements
 * are read as Product1.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Product1
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object Product1Reader : Function1<ResponseReader, Product1> {
  override fun invoke(reader: ResponseReader): Product1 = Product1.invoke(reader)
}
