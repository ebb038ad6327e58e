package com.zalnevan.experiences.checkout.graphql.fragment

import t6.ResponseField
import v6.ResponseFieldMapper
import v6.ResponseFieldMarshaller
import v6.ResponseReader
import v6.ResponseWriter

/**
 * __typename defaults to "ShoppingCartItem", so callers can leave it out.
 */
data class ShoppingCartItemView(
  val __typename: String = "ShoppingCartItem",
  val id: String,
  val name: String,
  val location: String,
  val type: String,
  val date: String,
  val tickets: Int,
  val price: Price?,
  val image: String?,
  val nonExclusiveImage: String?,
  val venue: Venue,
  val performers: List<Performer>,
  val inventorySelections: List<InventorySelection?>?,
  val shoppingCart: ShoppingCart?,
  val sbtTicketGroupID: Int?,
  val featuredText: String?,
  val eventTypeID: Int?,
  val config: Config?,
  val fees: List<Price1>?
) {
  /**
   * Every field but __typename is nullable, so a Trait can carry nothing but its type name.
   */
  public data class Trait(
    public val __typename: String = "Trait",
    public val id: String?,
    public val name: String?,
    public val type: String?
  ) {
    /**
     * Each property is written against the same descriptor index that invoke reads it from.
     */
    public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@Trait.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@Trait.id)
          writer.writeString(RESPONSE_FIELDS[2], this@Trait.name)
          writer.writeString(RESPONSE_FIELDS[3], this@Trait.type)
        }
      }

    public companion object {
      /**
       * Index order here is the contract for marshaller and invoke below; adding or reordering a
       * field means shifting every RESPONSE_FIELDS[n] in both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("id", "id", null, true, null), ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("type", "type", null, true, null))

      /**
       * Wraps invoke so it can be passed wherever a ResponseFieldMapper is expected.
       */
      public fun Mapper(): ResponseFieldMapper<Trait> = ResponseFieldMapper { invoke(it) }

      public operator fun invoke(reader: ResponseReader): Trait {
            // __typename is the only field declared with false as its fourth argument, and the
            // read asserts it is present, so a response without it throws instead of building a
            // Trait.
            val __typename = reader.readString(Trait.RESPONSE_FIELDS[0])!!
            val id = reader.readString(Trait.RESPONSE_FIELDS[1])
            val name = reader.readString(Trait.RESPONSE_FIELDS[2])
            val type = reader.readString(Trait.RESPONSE_FIELDS[3])

            return Trait(
                __typename = __typename,
                id = id,
                name = name,
                type = type
            )
          }
    }
  }

  public data class Venue(
    public val __typename: String = "Venue",
    public val id: Int?,
    public val name: String?,
    public val locality: String?,
    public val postalCode: String?,
    public val state: String?,
    public val country: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@Venue.__typename)
          writer.writeInt(RESPONSE_FIELDS[1], this@Venue.id)
          writer.writeString(RESPONSE_FIELDS[2], this@Venue.name)
          writer.writeString(RESPONSE_FIELDS[3], this@Venue.locality)
          writer.writeString(RESPONSE_FIELDS[4], this@Venue.postalCode)
          writer.writeString(RESPONSE_FIELDS[5], this@Venue.state)
          writer.writeString(RESPONSE_FIELDS[6], this@Venue.country)
        }
      }

    public companion object {
      /**
       * id is declared with forInt and read and written as Int, so changing its type means
       * changing this declaration, readInt and writeInt together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("id", "id", null, true, null), ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("locality", "locality", null, true, null),
          ResponseField.forString("postalCode", "postalCode", null, true, null),
          ResponseField.forString("state", "state", null, true, null), ResponseField.forString("country", "country", null, true, null))

      public fun Mapper(): ResponseFieldMapper<Venue> = ResponseFieldMapper { invoke(it) }

      public operator fun invoke(reader: ResponseReader): Venue {
            val __typename = reader.readString(Venue.RESPONSE_FIELDS[0])!!
            val id = reader.readInt(Venue.RESPONSE_FIELDS[1])
            val name = reader.readString(Venue.RESPONSE_FIELDS[2])
            val locality = reader.readString(Venue.RESPONSE_FIELDS[3])
            val postalCode = reader.readString(Venue.RESPONSE_FIELDS[4])
            val state = reader.readString(Venue.RESPONSE_FIELDS[5])
            val country = reader.readString(Venue.RESPONSE_FIELDS[6])

            return Venue(
                __typename = __typename,
                id = id,
                name = name,
                locality = locality,
                postalCode = postalCode,
                state = state,
                country = country
            )
          }
    }
  }

  /**
   * Shares the "Venue" type name with Venue but keeps only name, so values built from this
   * selection have no id or address parts.
   */
  public data class Venue1(
    public val __typename: String = "Venue",
    public val name: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@Venue1.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@Venue1.name)
        }
      }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null))

      public fun Mapper(): ResponseFieldMapper<Venue1> = ResponseFieldMapper { invoke(it) }

      public operator fun invoke(reader: ResponseReader): Venue1 {
            val __typename = reader.readString(Venue1.RESPONSE_FIELDS[0])!!
            val name = reader.readString(Venue1.RESPONSE_FIELDS[1])

            return Venue1(
                __typename = __typename,
                name = name
            )
          }
    }
  }
}
