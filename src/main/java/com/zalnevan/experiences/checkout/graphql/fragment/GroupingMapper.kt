/*
 * Overrides map by forwarding the supplied reader unchanged to Grouping.invoke; because it is
 * stateless, one GroupingMapper instance can be reused across any number of responses.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Grouping
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GroupingMapper : m_2<Grouping> {
  public override fun map(responseReader: o_2): Grouping? =
      Grouping.invoke(reader = responseReader)
}
