/*
 * Wraps the AttendeeTypeInfo companion invoke as a Function1: a ResponseReader goes in and the
 * AttendeeTypeInfo parsed from its current object comes out.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.AttendeeTypeInfo
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object AttendeeTypeInfoReader: Function1<ResponseReader, AttendeeTypeInfo> {
  override fun invoke(reader: ResponseReader): AttendeeTypeInfo = AttendeeTypeInfo.invoke(reader)
}
