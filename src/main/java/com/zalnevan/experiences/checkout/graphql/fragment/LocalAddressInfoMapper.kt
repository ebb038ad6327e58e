/*
 * Field mapper that parses a LocalAddressInfo from the response reader through its companion
 * invoke. Callers receive the instance typed as Any, not LocalAddressInfo.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.LocalAddressInfo
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class LocalAddressInfoMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = LocalAddressInfo.invoke(responseReader)
}
