package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Item
import v6.m_2
import v6.o_2

/**
 * Shares the Item companion invoke with ItemReader, so both give the same Item for a reader.
 */
public class ItemMapper : m_2<Item> {
  public override fun map(responseReader: o_2): Item? = Item.invoke(reader = responseReader)
}
