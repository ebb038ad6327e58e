package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.FulfillmentWindow
import v6.m_2
import v6.o_2

/**
 * Uses FulfillmentWindow's companion invoke, which is the same entry point the list-element reader
 * relies on.
 */
public class FulfillmentWindowMapper : m_2<FulfillmentWindow> {
  public override fun map(responseReader: o_2): FulfillmentWindow? =
      FulfillmentWindow.invoke(reader = responseReader)
}
