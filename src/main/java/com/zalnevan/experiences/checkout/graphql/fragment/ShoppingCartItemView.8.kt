package com.zalnevan.experiences.checkout.graphql.fragment

import t6.ResponseField
import v6.ResponseFieldMapper
import v6.ResponseFieldMarshaller
import v6.ResponseReader

data class ShoppingCartItemView(
  val __typename: String
) {
  /**
   * The __typename default applies only to direct construction. invoke always passes the value
   * read from the response.
   */
  data class ItemsByCurrency(
    val __typename: String = "itemsByCurrency",
    val currency: String?,
    val aggregatePrices: List<AggregatePrice>?,
    val items: List<Item>?
  ) {
    /**
     * Fields are written in RESPONSE_FIELDS order. An absent list is written as null, and each
     * present entry is written through its own marshaller in list order.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ItemsByCurrency.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ItemsByCurrency.currency)
      writer.writeList(RESPONSE_FIELDS[2], this@ItemsByCurrency.aggregatePrices) { value,
          listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeList(RESPONSE_FIELDS[3], this@ItemsByCurrency.items) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * marshaller() and invoke() both look up fields by index 0–3 in this array. Reordering or
       * inserting an entry shifts every lookup. The fourth argument marks a field as optional, so
       * only __typename is required.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("currency", "currency", null, true, null),
        ResponseField.forList("aggregatePrices", "aggregatePrices", null, true, null),
        ResponseField.forList("items", "items", null, true, null)
        )

      fun invoke(reader: ResponseReader): ItemsByCurrency {
        // __typename is declared non-optional, so a missing value throws here instead of yielding
        // null.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val currency = reader.readString(RESPONSE_FIELDS[1])
        // Null entries are rejected here; the list itself may be absent.
        val aggregatePrices = reader.readList<AggregatePrice>(RESPONSE_FIELDS[2]) {
          it.readObject<AggregatePrice> {
            AggregatePrice.invoke(
              it
            )
          }
        }?.map {
          // An AggregatePrice entry that reads as null throws a NullPointerException here, which
          // fails the parse of the whole ItemsByCurrency.
          it!!
        }
        val items = reader.readList<Item>(RESPONSE_FIELDS[3]) {
          it.readObject<Item> {
            Item.invoke(
              it
            )
          }
        }

        // Named arguments are used, so the constructor's parameter order does not have to match
        // the read order.
        return ItemsByCurrency(
          currency = currency,
          aggregatePrices = aggregatePrices,
          items = items,
          __typename = __typename
        )
      }

      fun Mapper(): ResponseFieldMapper<ItemsByCurrency> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  data class LegalRestrictions(
    val __typename: String = "LegalRestrictions",
    val localAddressInfo: LocalAddressInfo?,
    val attendeeTypeInfo: AttendeeTypeInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LegalRestrictions.__typename)
      // A null localAddressInfo passes a null marshaller, so the field is written as null.
      writer.writeObject(RESPONSE_FIELDS[1], this@LegalRestrictions.localAddressInfo?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@LegalRestrictions.attendeeTypeInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("localAddressInfo", "localAddressInfo", null, true, null),
        ResponseField.forObject("attendeeTypeInfo", "attendeeTypeInfo", null, true, null)
        )

      fun invoke(reader: ResponseReader): LegalRestrictions {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The block builds a value only when the object is present. Otherwise localAddressInfo
        // stays null.
        val localAddressInfo = reader.readObject<LocalAddressInfo>(RESPONSE_FIELDS[1]) {
          LocalAddressInfo.invoke(
            it
          )
        }
        val attendeeTypeInfo = reader.readObject<AttendeeTypeInfo>(RESPONSE_FIELDS[2]) {
          AttendeeTypeInfo.invoke(
            it
          )
        }

        return LegalRestrictions(
          localAddressInfo = localAddressInfo,
          attendeeTypeInfo = attendeeTypeInfo,
          __typename = __typename
        )
      }

      /**
       * Mapper adapts invoke for callers that expect a ResponseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<LegalRestrictions> = ResponseFieldMapper.invoke {
          invoke(it) }
    }
  }

  data class Listing(
    val __typename: String = "Listing",
    val splitVector: String?,
    val localizedSectionName: String?,
    val products: List<Product1>?,
    val traits: List<Trait>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Listing.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Listing.splitVector)
      writer.writeString(RESPONSE_FIELDS[2], this@Listing.localizedSectionName)
      writer.writeList(RESPONSE_FIELDS[3], this@Listing.products) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())}
      }
      writer.writeList(RESPONSE_FIELDS[4], this@Listing.traits) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())}
      }
    }

    companion object {
      /**
       * The same index rule applies here: five entries, read and written at indices 0–4.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("splitVector", "splitVector", null, true, null),
        ResponseField.forString("localizedSectionName", "localizedSectionName", null, true,
            null),
        ResponseField.forList("products", "products", null, true, null),
        ResponseField.forList("traits", "traits", null, true, null)
        )

      fun invoke(reader: ResponseReader): Listing {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val splitVector = reader.readString(RESPONSE_FIELDS[1])
        val localizedSectionName = reader.readString(RESPONSE_FIELDS[2])
        val products = reader.readList<Product1>(RESPONSE_FIELDS[3]) {
          it.readObject<Product1> {
            Product1.invoke(
              it
            )
          }
        }
        val traits = reader.readList<Trait>(RESPONSE_FIELDS[4]) {
          it.readObject<Trait> {
            Trait.invoke(
              it
            )
          }
        }

        return Listing(
          splitVector = splitVector,
          localizedSectionName = localizedSectionName,
          products = products,
          traits = traits,
          __typename = __typename
        )
      }

      fun Mapper(): ResponseFieldMapper<Listing> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  data class LocalAddressInfo(
    val __typename: String = "LocalAddressInfo",
    val ruleId: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LocalAddressInfo.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@LocalAddressInfo.ruleId)
    }

    companion object {
      /**
       * ruleId is the only required field besides __typename, which matches the !! used when it is
       * read.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("ruleId", "ruleId", null, false, null)
        )

      fun invoke(reader: ResponseReader): LocalAddressInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing ruleId throws, because LocalAddressInfo holds a non-null Int and has no way to
        // represent an absent rule.
        val ruleId = reader.readInt(RESPONSE_FIELDS[1])!!

        return LocalAddressInfo(
          ruleId = ruleId,
          __typename = __typename
        )
      }

      fun Mapper(): ResponseFieldMapper<LocalAddressInfo> = ResponseFieldMapper.invoke {
          invoke(it) }
    }
  }
}
