package com.zalnevan.experiences.checkout.graphql.fragment

import v6.ResponseReader

/**
 * Builds one Component from a reader that is positioned on the object's fields.
 */
internal object TotalPriceComponentFromReader : (@kotlin.ParameterName(name = "reader") ResponseReader) -> ShoppingCart.Component {
  override operator fun invoke(reader: ResponseReader): ShoppingCart.Component =
      ShoppingCart.Component(reader)
}
