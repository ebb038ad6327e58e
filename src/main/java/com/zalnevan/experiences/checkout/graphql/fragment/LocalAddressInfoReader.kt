/*
 * Wraps the LocalAddressInfo companion invoke as a Function1, so a ResponseReader can be turned
 * into a LocalAddressInfo wherever a reader function is expected.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.LocalAddressInfo
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object LocalAddressInfoReader : Function1<ResponseReader, LocalAddressInfo> {
  override fun invoke(reader: ResponseReader): LocalAddressInfo = LocalAddressInfo.invoke(reader)
}
