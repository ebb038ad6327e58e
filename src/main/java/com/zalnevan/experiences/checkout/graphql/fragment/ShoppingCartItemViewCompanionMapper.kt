package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Root mapper that forwards responseReader to the ShoppingCartItemView companion invoke.
 */
public class ShoppingCartItemViewCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView? =
      ShoppingCartItemView.invoke(responseReader)
}
