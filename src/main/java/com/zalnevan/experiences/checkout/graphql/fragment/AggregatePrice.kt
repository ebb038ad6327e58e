/*
 * Holds one aggregate price read from a GraphQL fragment and converts it to and from Apollo
 * responses. The companion's invoke builds the object by reading RESPONSE_FIELDS in order,
 * marshaller writes the same fields back, and Mapper wraps invoke for Apollo's parser.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.zalnevan.experiences.checkout.graphql.type.AggregatePriceType

data class AggregatePrice(
  val __typename: String = "AggregatePrice",
  val type: AggregatePriceType,
  val amount: Double?,
  val quantity: Int?,
  val formattedPrice: String
) {
  fun marshaller() = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The enum goes out as its rawValue string, the same form invoke reads back through
    // safeValueOf.
    writer.writeString(RESPONSE_FIELDS[1], type.rawValue)
    writer.writeDouble(RESPONSE_FIELDS[2], amount)
    writer.writeInt(RESPONSE_FIELDS[3], quantity)
    writer.writeString(RESPONSE_FIELDS[4], formattedPrice)
  }

  companion object {
    /**
     * Indexes 0 to 4 here are shared by marshaller and invoke, so reordering this array shifts
     * every read and write; the fourth argument makes only amount and quantity optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forEnum("type", "type", null, false, null),
      ResponseField.forDouble("amount", "amount", null, true, null),
      ResponseField.forInt("quantity", "quantity", null, true, null),
      ResponseField.forString("formattedPrice", "formattedPrice", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = """
        |fragment aggregatePrice on AggregatePrice {
        |  __typename
        |  type
        |  amount
        |  quantity
        |  formattedPrice
        |}
    """.trimMargin()

    /**
     * The !! reads throw NullPointerException if __typename, type or formattedPrice is absent,
     * while a missing amount or quantity stays null.
     */
    operator fun invoke(reader: ResponseReader): AggregatePrice = AggregatePrice(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        type = reader.readString(RESPONSE_FIELDS[1])!!.let{ AggregatePriceType.safeValueOf(it) },
        amount = reader.readDouble(RESPONSE_FIELDS[2]),
        quantity = reader.readInt(RESPONSE_FIELDS[3]),
        formattedPrice = reader.readString(RESPONSE_FIELDS[4])!!
    )

    fun Mapper() = ResponseFieldMapper { reader -> AggregatePrice(reader) }
  }
}
