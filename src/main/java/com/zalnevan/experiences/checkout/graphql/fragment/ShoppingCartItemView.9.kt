package com.zalnevan.experiences.checkout.graphql.fragment

import t6.ResponseField
import v6.ResponseFieldMapper
import v6.ResponseFieldMarshaller
import v6.ResponseReader

/**
 * This is a plain class, not a data class. Equality is by reference and there is no copy(), unlike
 * the nested types.
 */
class ShoppingCartItemView(
  val __typename: String = "ShoppingCartItemView",
  val id: String?,
  val numAttendees: Int,
  val customReferenceId: String?,
  val createdDateSeconds: Double,
  val atpFlag: Boolean?,
  val marcom: Marcom?,
  val parent: Parent?,
  val performer: Performer?,
  val pricing: Pricing?,
  val product: Product?
) {
  data class Marcom(
    val __typename: String = "MarcomInfo",
    val marComPrefDefaultIndicator: Int?,
    val marComMessage: String?,
    val marComPartnerId: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], marComPrefDefaultIndicator)
      writer.writeString(RESPONSE_FIELDS[2], marComMessage)
      writer.writeString(RESPONSE_FIELDS[3], marComPartnerId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("marComPrefDefaultIndicator", "marComPrefDefaultIndicator", null, true, null),
        ResponseField.forString("marComMessage", "marComMessage", null, true, null),
        ResponseField.forString("marComPartnerId", "marComPartnerId", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Marcom> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

      /**
       * Only __typename is required. The other three fields may be null.
       */
      operator fun invoke(reader: ResponseReader): Marcom {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val marComPrefDefaultIndicator = reader.readInt(RESPONSE_FIELDS[1])
        val marComMessage = reader.readString(RESPONSE_FIELDS[2])
        val marComPartnerId = reader.readString(RESPONSE_FIELDS[3])
        return Marcom(
          __typename = __typename,
          marComPrefDefaultIndicator = marComPrefDefaultIndicator,
          marComMessage = marComMessage,
          marComPartnerId = marComPartnerId
        )
      }
    }
  }

  /**
   * Parent and Product have identical fields and defaults but are distinct types, so one cannot be
   * passed where the other is expected.
   */
  data class Parent(
    val __typename: String = "ProductResponse",
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Parent> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

      operator fun invoke(reader: ResponseReader): Parent {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // id is non-optional, so a parent object without an id throws rather than being treated as
        // absent.
        val id = reader.readString(RESPONSE_FIELDS[1])!!
        return Parent(
          __typename = __typename,
          id = id
        )
      }
    }
  }

  data class Performer(
    val __typename: String = "Performer",
    val id: Int?,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, true, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Performer> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

      operator fun invoke(reader: ResponseReader): Performer {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Performer id is an Int, unlike the String ids on the item, parent and product.
        val id = reader.readInt(RESPONSE_FIELDS[1])
        val name = reader.readString(RESPONSE_FIELDS[2])
        return Performer(
          __typename = __typename,
          id = id,
          name = name
        )
      }
    }
  }

  data class Pricing(
    val __typename: String = "BuyerPays",
    val totalPrices: List<ShoppingCartItemView.TotalPrice?>?,
    val aggregatePrices: List<ShoppingCartItemView.AggregatePrice1>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null entry produces no writeObject call. Null entries are therefore not written as
      // objects, even though the reader keeps them as nulls.
      writer.writeList(RESPONSE_FIELDS[1], totalPrices) { value, listItemWriter -> value?.marshaller()?.let { listItemWriter.writeObject(it) } }
      writer.writeList(RESPONSE_FIELDS[2], aggregatePrices) { value, listItemWriter -> value?.marshaller()?.let { listItemWriter.writeObject(it) } }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("totalPrices", "totalPrices", null, true, null),
        ResponseField.forList("aggregatePrices", "aggregatePrices", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Pricing> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

      operator fun invoke(reader: ResponseReader): Pricing {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Entries here may be null and are kept as null in the resulting List<TotalPrice?>.
        val totalPrices = reader.readList(RESPONSE_FIELDS[1]) {
          it.readObject(TotalPrice.Mapper())
        }
        // Aggregate price entries must all be present
        val aggregatePrices = reader.readList(RESPONSE_FIELDS[2]) {
          it.readObject(AggregatePrice1.Mapper())
        }?.map { it!! }
        return Pricing(
          __typename = __typename,
          totalPrices = totalPrices,
          aggregatePrices = aggregatePrices
        )
      }
    }
  }

  data class Product(
    val __typename: String = "ProductResponse",
    val id: String
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Product> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

      operator fun invoke(reader: ResponseReader): Product {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A product object without an id throws here. Only the whole product field may be null.
        val id = reader.readString(RESPONSE_FIELDS[1])!!
        return Product(
          __typename = __typename,
          id = id
        )
      }
    }
  }

  /**
   * __typename has no default here, so every construction must supply it.
   */
  data class AggregatePrice1(
    val __typename: String,
    val amount: Price,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // amount is written through writeFragment, so Price's own marshaller supplies the nested
      // fields under this object field.
      writer.writeFragment(RESPONSE_FIELDS[1]) { amount.marshaller() }
      writer.writeString(RESPONSE_FIELDS[2], name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("amount", "amount", null, false, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<AggregatePrice1> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

      operator fun invoke(reader: ResponseReader): AggregatePrice1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // amount is declared non-null, so a missing or null amount object throws here rather than
        // yielding a partial AggregatePrice1.
        val amount = reader.readFragment<Price>(RESPONSE_FIELDS[1]){ Price.invoke(it) }!!
        val name = reader.readString(RESPONSE_FIELDS[2])
        return AggregatePrice1(
          __typename = __typename,
          amount = amount,
          name = name
        )
      }
    }
  }

  data class TotalPrice(
    val __typename: String = "TotalPrice",
    val totalListingPrice: TotalListingPrice?,
    val feePrices: List<FeePrice1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null totalListingPrice makes the lambda return null, so nothing is marshalled for it.
      writer.writeFragment(RESPONSE_FIELDS[1]) { totalListingPrice?.marshaller() }
      writer.writeList(RESPONSE_FIELDS[2], feePrices) { value, listItemWriter -> value?.marshaller()?.let { listItemWriter.writeObject(it) } }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("totalListingPrice", "totalListingPrice", null, true, null),
        ResponseField.forList("feePrices", "feePrices", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<TotalPrice> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

      operator fun invoke(reader: ResponseReader): TotalPrice {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val totalListingPrice = reader.readFragment<TotalListingPrice>(RESPONSE_FIELDS[1]){ TotalListingPrice.invoke(it) }
        // feePrices keeps null entries, matching its List<FeePrice1?> type.
        val feePrices = reader.readList(RESPONSE_FIELDS[2]) {
          it.readObject(FeePrice1.Mapper())
        }
        return TotalPrice(
          __typename = __typename,
          totalListingPrice = totalListingPrice,
          feePrices = feePrices
        )
      }
    }
  }

  companion object {
    /**
     * The readers and marshallers address these fields by index only. Reordering, inserting or
     * removing an entry shifts every later index, so each RESPONSE_FIELDS[n] call below must be
     * updated with it. The fourth argument marks the field as nullable, and every field passed
     * false is read with !! below.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("id", "id", null, true, null),
      ResponseField.forInt("numAttendees", "numAttendees", null, false, null),
      ResponseField.forString("customReferenceId", "customReferenceId", null, true, null),
      ResponseField.forDouble("createdDateSeconds", "createdDateSeconds", null, false, null),
      ResponseField.forBoolean("atpFlag", "atpFlag", null, true, null),
      ResponseField.forObject("marcom", "marcom", null, true, null),
      ResponseField.forObject("parent", "parent", null, true, null),
      ResponseField.forObject("performer", "performer", null, true, null),
      ResponseField.forObject("pricing", "pricing", null, true, null),
      ResponseField.forObject("product", "product", null, true, null)
    )

    /**
     * This selection must stay in step with RESPONSE_FIELDS and the nested field lists. A field
     * added only to this text is fetched but never read. A field read but missing here comes back
     * absent, which throws wherever the read uses !!.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment shoppingCartItemView on ShoppingCartItemView {\n"+
        "  __typename\n"+
        "  id\n"+
        "  numAttendees\n"+
        "  customReferenceId\n"+
        "  createdDateSeconds\n"+
        "  atpFlag\n"+
        "  marcom {\n"+
        "    __typename\n"+
        "    marComPrefDefaultIndicator\n"+
        "    marComMessage\n"+
        "    marComPartnerId\n"+
        "  }\n"+
        "  parent {\n"+
        "    __typename\n"+
        "    id\n"+
        "  }\n"+
        "  performer {\n"+
        "    __typename\n"+
        "    id\n"+
        "    name\n"+
        "  }\n"+
        "  pricing {\n"+
        "    __typename\n"+
        "    totalPrices {\n"+
        "      __typename\n"+
        "      totalListingPrice {\n"+
        "        __typename\n"+
        "        currency\n"+
        "        localCurrency\n"+
        "        amount\n"+
        "        localAmount\n"+
        "        formattedAmount\n"+
        "        currencySymbol\n"+
        "        localCurrencySymbol\n"+
        "        conversionRate\n"+
        "      }\n"+
        "      feePrices {\n"+
        "        __typename\n"+
        "        amount {\n"+
        "          __typename\n"+
        "          currency\n"+
        "          localCurrency\n"+
        "          amount\n"+
        "          localAmount\n"+
        "          formattedAmount\n"+
        "          currencySymbol\n"+
        "          localCurrencySymbol\n"+
        "          conversionRate\n"+
        "        }\n"+
        "        name\n"+
        "      }\n"+
        "    }\n"+
        "    aggregatePrices {\n"+
        "      __typename\n"+
        "      amount {\n"+
        "        __typename\n"+
        "        currency\n"+
        "        localCurrency\n"+
        "        amount\n"+
        "        localAmount\n"+
        "        formattedAmount\n"+
        "        currencySymbol\n"+
        "        localCurrencySymbol\n"+
        "        conversionRate\n"+
        "      }\n"+
        "      name\n"+
        "    }\n"+
        "  }\n"+
        "  product {\n"+
        "    __typename\n"+
        "    id\n"+
        "  }\n"+
        "}"

    /**
     * The only concrete type this fragment applies to.
     */
    val POSSIBLE_TYPES: Array<String> = arrayOf("ShoppingCartItemView")

    /**
     * Mapper is a property here, used without parentheses. The nested types expose Mapper()
     * functions that build a new mapper on each call.
     */
    val Mapper: ResponseFieldMapper<ShoppingCartItemView> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

    operator fun invoke(reader: ResponseReader): ShoppingCartItemView {
      // __typename is read from the response and passed explicitly, so the constructor default is
      // used only when code builds the object by hand.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readString(RESPONSE_FIELDS[1])
      // numAttendees and createdDateSeconds are non-optional. A null from the server throws here,
      // so the item fails instead of defaulting to 0.
      val numAttendees = reader.readInt(RESPONSE_FIELDS[2])!!
      val customReferenceId = reader.readString(RESPONSE_FIELDS[3])
      val createdDateSeconds = reader.readDouble(RESPONSE_FIELDS[4])!!
      val atpFlag = reader.readBoolean(RESPONSE_FIELDS[5])
      // The lambda's reader shadows the outer one. It reads fields relative to the nested marcom
      // object, not the item. The same pattern applies to the four reads below.
      val marcom = reader.readObject<Marcom>(RESPONSE_FIELDS[6]) { reader ->
        Marcom.invoke(reader)
      }
      // parent, performer, pricing and product are all optional, so each becomes null when the
      // response omits it.
      val parent = reader.readObject<Parent>(RESPONSE_FIELDS[7]) { reader ->
        Parent.invoke(reader)
      }
      val performer = reader.readObject<Performer>(RESPONSE_FIELDS[8]) { reader ->
        Performer.invoke(reader)
      }
      val pricing = reader.readObject<Pricing>(RESPONSE_FIELDS[9]) { reader ->
        Pricing.invoke(reader)
      }
      val product = reader.readObject<Product>(RESPONSE_FIELDS[10]) { reader ->
        Product.invoke(reader)
      }
      return ShoppingCartItemView(
        __typename = __typename,
        id = id,
        numAttendees = numAttendees,
        customReferenceId = customReferenceId,
        createdDateSeconds = createdDateSeconds,
        atpFlag = atpFlag,
        marcom = marcom,
        parent = parent,
        performer = performer,
        pricing = pricing,
        product = product
      )
    }
  }
}
