package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Grouping
import v6.m_2
import v6.o_2

/**
 * Delegates to the Grouping companion invoke. Any change to the Grouping parse belongs there.
 */
public class GroupingMapper : m_2<Grouping> {
  public override fun map(responseReader: o_2): Grouping? =
      Grouping.invoke(reader = responseReader)
}
