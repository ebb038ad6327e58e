package com.zalnevan.experiences.checkout.graphql.fragment

import t6.p_2
import v6.m_2
import v6.n_2
import v6.o_2

/**
 * Holds only __typename; the nested Cost, Cost1 and DeliveryMethod types below are separate data
 * classes with their own field tables.
 */
data class ShoppingCartItemView(
    val __typename: String
) {
  data class Cost(
    val __typename: String = "Cost",
    val amount: Double?,
    val currency: String?
  ) {
    companion object {
      /**
       * invoke and marshaller both address fields by index, so reordering this array changes which
       * value is read or written for each name.
       */
      private val RESPONSE_FIELDS = arrayOf(
          p_2.g.h("__typename", "__typename", null, false, null),
          p_2.g.b("amount", "amount", null, true, null),
          p_2.g.h("currency", "currency", null, true, null)
      )

      operator fun invoke(reader: o_2): Cost {
        // __typename is the only non-nullable property here; the !! throws NullPointerException if
        // the reader yields null for it.
        val __typename = reader.f(RESPONSE_FIELDS[0])!!
        val amount = reader.e(RESPONSE_FIELDS[1])
        val currency = reader.f(RESPONSE_FIELDS[2])
        return Cost(
            __typename = __typename,
            amount = amount,
            currency = currency
        )
      }

      /**
       * Each call returns a new mapper that only delegates to invoke.
       */
      fun Mapper(): m_2<Cost> {
        return object : m_2<Cost> {
          override fun map(responseReader: o_2): Cost = Cost.invoke(responseReader)
        }
      }
    }

    /**
     * The writer receives the values this instance holds at call time; all properties are val, so
     * later calls write the same values.
     */
    fun marshaller(): n_2 {
      return object : n_2 {
        override fun marshal(writer: v6.p_2) {
          writer.b(RESPONSE_FIELDS[0], __typename)
          writer.e(RESPONSE_FIELDS[1], amount)
          writer.b(RESPONSE_FIELDS[2], currency)
        }
      }
    }
  }

  /**
   * Same fields and default __typename "Cost" as Cost, but data class equality checks the class,
   * so a Cost never equals a Cost1 with identical values.
   */
  data class Cost1(
    val __typename: String = "Cost",
    val amount: Double?,
    val currency: String?
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          p_2.g.h("__typename", "__typename", null, false, null),
          p_2.g.b("amount", "amount", null, true, null),
          p_2.g.h("currency", "currency", null, true, null)
      )

      operator fun invoke(reader: o_2): Cost1 {
        val __typename = reader.f(RESPONSE_FIELDS[0])!!
        val amount = reader.e(RESPONSE_FIELDS[1])
        val currency = reader.f(RESPONSE_FIELDS[2])
        return Cost1(
            __typename = __typename,
            amount = amount,
            currency = currency
        )
      }

      fun Mapper(): m_2<Cost1> {
        return object : m_2<Cost1> {
          override fun map(responseReader: o_2): Cost1 = Cost1.invoke(responseReader)
        }
      }
    }

    fun marshaller(): n_2 {
      return object : n_2 {
        override fun marshal(writer: v6.p_2) {
          writer.b(RESPONSE_FIELDS[0], __typename)
          writer.e(RESPONSE_FIELDS[1], amount)
          writer.b(RESPONSE_FIELDS[2], currency)
        }
      }
    }
  }

  data class DeliveryMethod(
    val __typename: String = "DeliveryMethod",
    val id: Int?,
    val name: String?,
    val deliveryTypeId: Int?,
    val deliveryTypeName: String?,
    val shortInstruction: String?,
    val shortAppInstruction: String?,
    val iconKey: String?,
    val estimatedDeliveryDateTime: String?
  ) {
    companion object {
      /**
       * Indexes 1 and 3 are the Int fields and go through j and c rather than f and b, so moving
       * them would pair an Int field with the String calls.
       */
      private val RESPONSE_FIELDS = arrayOf(
          p_2.g.h("__typename", "__typename", null, false, null),
          p_2.g.e("id", "id", null, true, null),
          p_2.g.h("name", "name", null, true, null),
          p_2.g.e("deliveryTypeId", "deliveryTypeId", null, true, null),
          p_2.g.h("deliveryTypeName", "deliveryTypeName", null, true, null),
          p_2.g.h("shortInstruction", "shortInstruction", null, true, null),
          p_2.g.h("shortAppInstruction", "shortAppInstruction", null, true, null),
          p_2.g.h("iconKey", "iconKey", null, true, null),
          p_2.g.h("estimatedDeliveryDateTime", "estimatedDeliveryDateTime", null, true, null)
      )

      operator fun invoke(reader: o_2): DeliveryMethod {
        val __typename = reader.f(RESPONSE_FIELDS[0])!!
        val id = reader.j(RESPONSE_FIELDS[1])
        val name = reader.f(RESPONSE_FIELDS[2])
        val deliveryTypeId = reader.j(RESPONSE_FIELDS[3])
        val deliveryTypeName = reader.f(RESPONSE_FIELDS[4])
        val shortInstruction = reader.f(RESPONSE_FIELDS[5])
        val shortAppInstruction = reader.f(RESPONSE_FIELDS[6])
        val iconKey = reader.f(RESPONSE_FIELDS[7])
        // Kept as the raw String; nothing in this class parses it.
        val estimatedDeliveryDateTime = reader.f(RESPONSE_FIELDS[8])
        return DeliveryMethod(
            __typename = __typename,
            id = id,
            name = name,
            deliveryTypeId = deliveryTypeId,
            deliveryTypeName = deliveryTypeName,
            shortInstruction = shortInstruction,
            shortAppInstruction = shortAppInstruction,
            iconKey = iconKey,
            estimatedDeliveryDateTime = estimatedDeliveryDateTime
        )
      }

      fun Mapper(): m_2<DeliveryMethod> {
        return object : m_2<DeliveryMethod> {
          override fun map(responseReader: o_2): DeliveryMethod = DeliveryMethod.invoke(responseReader)
        }
      }
    }

    fun marshaller(): n_2 {
      return object : n_2 {
        override fun marshal(writer: v6.p_2) {
          writer.b(RESPONSE_FIELDS[0], __typename)
          writer.c(RESPONSE_FIELDS[1], id)
          writer.b(RESPONSE_FIELDS[2], name)
          writer.c(RESPONSE_FIELDS[3], deliveryTypeId)
          writer.b(RESPONSE_FIELDS[4], deliveryTypeName)
          writer.b(RESPONSE_FIELDS[5], shortInstruction)
          writer.b(RESPONSE_FIELDS[6], shortAppInstruction)
          writer.b(RESPONSE_FIELDS[7], iconKey)
          writer.b(RESPONSE_FIELDS[8], estimatedDeliveryDateTime)
        }
      }
    }
  }
}
