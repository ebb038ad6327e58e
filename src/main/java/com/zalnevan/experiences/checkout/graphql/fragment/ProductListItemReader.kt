package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Product1
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Each list element is read as a nested object, and its fields are parsed by Product1Reader.
 */
object ProductListItemReader : Function1<ResponseReader.ListItemReader, Product1> {
  override fun invoke(reader: ResponseReader.ListItemReader): Product1 = reader.readObject(Product1Reader)
}
