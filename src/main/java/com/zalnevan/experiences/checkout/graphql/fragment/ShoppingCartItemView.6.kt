package com.zalnevan.experiences.checkout.graphql.fragment

import t6.p_2
import v6.m_2
import v6.n_2
import v6.o_2

/**
 * The __typename defaults let callers build instances without naming the type. invoke always
 * passes the value read from the response.
 */
data class ShoppingCartItemView(
    val __typename: String = "ShoppingCartItemView",
    val channelTypePosCode: String?
) {
  data class Fulfillment(
    val __typename: String = "Fulfillment",
    val listingId: String?,
    val fulfillmentWindows: List<FulfillmentWindow>?
  ) {
    fun marshaller(): n_2 {
      val `$fields` = n_2.a
      return object : n_2 {
        /**
         * In the item lambda, a null window list adds no items, and a null entry is passed to d as
         * null rather than skipped.
         */
        override fun marshal(writer: v6.p_2) {
          writer.b(RESPONSE_FIELDS[0], this@Fulfillment.__typename)
          writer.b(RESPONSE_FIELDS[1], this@Fulfillment.listingId)
          // Each window is written as a nested object
          writer.a(RESPONSE_FIELDS[2], this@Fulfillment.fulfillmentWindows) { value, listItemWriter ->
            value?.forEach { listItemWriter.d(it?.marshaller()) }
          }
        }
      }
    }

    companion object {
      operator fun invoke(reader: o_2): Fulfillment {
        // __typename is forced non-null with !!, so a payload without it throws here instead of
        // building a partial object.
        val __typename = reader.f(RESPONSE_FIELDS[0]!!)!!
        val listingId = reader.f(RESPONSE_FIELDS[1]!!)
        // The inner reader is the one scoped to each list item, and each item is built through
        // FulfillmentWindow's own invoke.
        val fulfillmentWindows = reader.h(RESPONSE_FIELDS[2]!!) { reader ->
          FulfillmentWindow(reader)
        }
        return Fulfillment(
          __typename = __typename, listingId = listingId, fulfillmentWindows =
              fulfillmentWindows
        )
      }

      /**
       * Mapper only delegates to invoke, so parsing rules stay in one place.
       */
      fun Mapper(): m_2 {
        val `$fields` = m_2.a
        return object : m_2 {
          override fun map(reader: o_2): Fulfillment = invoke(reader)
        }
      }

      /**
       * Positions in this array are the indices used by marshal and invoke. Adding or reordering
       * entries must keep all three in step, or fields are read and written under the wrong names.
       */
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h("__typename","__typename", null, false, null),
        p_2.g.h("listingId","listingId", null, true, null),
        p_2.g.f("fulfillmentWindows","fulfillmentWindows", null, true, null)
      )
    }
  }

  data class FulfillmentMethod(
    val __typename: String = "FulfillmentMethod",
    val id: Int?,
    val name: String?,
    val fulfillmentTypeId: Int?,
    val fulfillmentTypeName: String?,
    val shortInstruction: String?,
    val ticketMedium: String?
  ) {
    fun marshaller(): n_2 {
      val `$fields` = n_2.a
      return object : n_2 {
        override fun marshal(writer: v6.p_2) {
          writer.b(RESPONSE_FIELDS[0], this@FulfillmentMethod.__typename)
          writer.c(RESPONSE_FIELDS[1], this@FulfillmentMethod.id)
          writer.b(RESPONSE_FIELDS[2], this@FulfillmentMethod.name)
          writer.c(RESPONSE_FIELDS[3], this@FulfillmentMethod.fulfillmentTypeId)
          writer.b(RESPONSE_FIELDS[4], this@FulfillmentMethod.fulfillmentTypeName)
          writer.b(RESPONSE_FIELDS[5], this@FulfillmentMethod.shortInstruction)
          writer.b(RESPONSE_FIELDS[6], this@FulfillmentMethod.ticketMedium)
        }
      }
    }

    companion object {
      operator fun invoke(reader: o_2): FulfillmentMethod {
        val __typename = reader.f(RESPONSE_FIELDS[0]!!)!!
        val id = reader.j(RESPONSE_FIELDS[1]!!)
        val name = reader.f(RESPONSE_FIELDS[2]!!)
        val fulfillmentTypeId = reader.j(RESPONSE_FIELDS[3]!!)
        val fulfillmentTypeName = reader.f(RESPONSE_FIELDS[4]!!)
        val shortInstruction = reader.f(RESPONSE_FIELDS[5]!!)
        val ticketMedium = reader.f(RESPONSE_FIELDS[6]!!)
        return FulfillmentMethod(
          __typename = __typename, id = id, name = name, fulfillmentTypeId =
              fulfillmentTypeId, fulfillmentTypeName = fulfillmentTypeName, shortInstruction =
              shortInstruction, ticketMedium = ticketMedium
        )
      }

      fun Mapper(): m_2 {
        val `$fields` = m_2.a
        return object : m_2 {
          override fun map(reader: o_2): FulfillmentMethod = invoke(reader)
        }
      }

      /**
       * Order must match the indices in marshal and invoke. Entries built with e pair with
       * reader.j and writer.c (the Int fields), and those built with h pair with reader.f and
       * writer.b.
       */
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h("__typename","__typename", null, false, null),
        p_2.g.e("id","id", null, true, null),
        p_2.g.h("name","name", null, true, null),
        p_2.g.e("fulfillmentTypeId","fulfillmentTypeId", null, true, null),
        p_2.g.h("fulfillmentTypeName","fulfillmentTypeName", null, true, null),
        p_2.g.h("shortInstruction","shortInstruction", null, true, null),
        p_2.g.h("ticketMedium","ticketMedium", null, true, null)
      )
    }
  }

  data class FulfillmentWindow(
    val __typename: String = "FulfillmentWindow",
    val deliveryMethodDisplayName: String?,
    val endTime: String?,
    val deliveryMethod: DeliveryMethod?,
    val fulfillmentMethod: FulfillmentMethod?
  ) {
    fun marshaller(): n_2 {
      val `$fields` = n_2.a
      return object : n_2 {
        override fun marshal(writer: v6.p_2) {
          writer.b(RESPONSE_FIELDS[0], this@FulfillmentWindow.__typename)
          writer.b(RESPONSE_FIELDS[1], this@FulfillmentWindow.deliveryMethodDisplayName)
          writer.b(RESPONSE_FIELDS[2], this@FulfillmentWindow.endTime)
          // A null deliveryMethod or fulfillmentMethod hands null to d instead of a marshaller.
          writer.d(RESPONSE_FIELDS[3], this@FulfillmentWindow.deliveryMethod?.marshaller())
          writer.d(RESPONSE_FIELDS[4], this@FulfillmentWindow.fulfillmentMethod?.marshaller())
        }
      }
    }

    companion object {
      operator fun invoke(reader: o_2): FulfillmentWindow {
        val __typename = reader.f(RESPONSE_FIELDS[0]!!)!!
        val deliveryMethodDisplayName = reader.f(RESPONSE_FIELDS[1]!!)
        val endTime = reader.f(RESPONSE_FIELDS[2]!!)
        val deliveryMethod = reader.a(RESPONSE_FIELDS[3]!!) { reader ->
          DeliveryMethod(reader)
        }

        val fulfillmentMethod = reader.a(RESPONSE_FIELDS[4]!!) { reader ->
          FulfillmentMethod(reader)
        }

        return FulfillmentWindow(
          __typename = __typename, deliveryMethodDisplayName = deliveryMethodDisplayName,
              endTime = endTime, deliveryMethod = deliveryMethod, fulfillmentMethod =
          fulfillmentMethod
        )
      }

      fun Mapper(): m_2 {
        val `$fields` = m_2.a
        return object : m_2 {
          override fun map(reader: o_2): FulfillmentWindow = invoke(reader)
        }
      }

      /**
       * Entries built with g pair with reader.a and writer.d, so the two nested objects are read
       * and written through their own invoke and marshaller.
       */
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h("__typename","__typename", null, false, null),
        p_2.g.h("deliveryMethodDisplayName","deliveryMethodDisplayName", null, true, null),
        p_2.g.h("endTime","endTime", null, true, null),
        p_2.g.g("deliveryMethod","deliveryMethod", null, true, null),
        p_2.g.g("fulfillmentMethod","fulfillmentMethod", null, true, null)
      )
    }
  }

}
