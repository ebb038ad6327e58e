/*
 * Defines a GraphQL mutation that moves shopping-cart items from one cart to another and maps the
 * server's reply back into Kotlin objects. The constructor arguments become the operation's
 * variables, and the request body is composed from them together with QUERY_DOCUMENT. The response
 * is parsed by reading the root list into MoveItemsBetweenShoppingCart entries, each built from
 * the shoppingCart and shoppingCartItemView fragments. The nested Data,
 * MoveItemsBetweenShoppingCart and Fragments classes each pair a reader-based invoke with a
 * marshaller, so a parsed response can also be written back out.
 */
package com.zalnevan.experiences.checkout.graphql

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView
import com.zalnevan.experiences.checkout.graphql.type.ShoppingCartItemIdRequest
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

/**
 * storeId is not part of the mutation's input object; the query document uses it only inside the
 * fragments, as an argument to pricing and fulfillment. The other three values become the input of
 * moveItemsBetweenShoppingCarts.
 */
data class MoveItemsBetweenShoppingCartsMutation (
  val storeId: Int ,
  val fromCartId: String ,
  val toCartId: String ,
  val items: List<ShoppingCartItemIdRequest>
) : Mutation<MoveItemsBetweenShoppingCartsMutation.Data, MoveItemsBetweenShoppingCartsMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Fields are written in a fixed order: storeId, then fromCartId, then toCartId, then items,
    // each under the variable name declared in QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller {
      // Reads the outer properties at marshalling time through
      // this@MoveItemsBetweenShoppingCartsMutation, not through copies made when the object was
      // built.
      return InputFieldMarshaller.invoke { writer ->
        writer.writeInt("storeId", this@MoveItemsBetweenShoppingCartsMutation.storeId)

        writer.writeString("fromCartId", this@MoveItemsBetweenShoppingCartsMutation.fromCartId)

        writer.writeString("toCartId", this@MoveItemsBetweenShoppingCartsMutation.toCartId)

        // Each ShoppingCartItemIdRequest writes itself through its own marshaller, so the JSON
        // list has one object per request in list order; an empty list is written as an empty
        // array.
        writer.writeList("items") { listItemWriter ->
          this@MoveItemsBetweenShoppingCartsMutation.items.forEach { item ->
            listItemWriter.writeObject(item.marshaller())
          }
        }
      }
    }

    // Unlike marshaller(), items is returned here as the raw list of request objects, not their
    // serialized form.
    override fun valueMap(): Map<String, Any?> = mapOf(
      "storeId" to storeId,
      "fromCartId" to fromCartId,
      "toCartId" to toCartId,
      "items" to items
    )
  }

  // builds the request body of this operation
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // Same as the three-argument overload with autoPersistQueries false and withQueryDocument
    // true, so the full query text is included in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  }

  /**
   * Convenience form that uses ScalarTypeAdapters.DEFAULT; any custom scalar mappings are ignored
   * here.
   */
  override fun composeRequestBody(): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * The only overload where callers choose the persisted-query and query-text flags; the other two
   * fix them to false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)
  }

  // parses the response of this operation
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Falls through to the adapter-taking overload with the default scalar adapters.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a fresh okio Buffer so that raw bytes follow the same BufferedSource
   * parsing path.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Combines both fallbacks: wraps the bytes in a Buffer and uses the default scalar adapters.
   */
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the fixed constant OPERATION_ID; it is not computed from QUERY_DOCUMENT, so editing
   * the document leaves it unchanged.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Identity, because this mutation uses Data as both its data type and its wrapped type.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the same Variables instance every time; its marshaller still reads the current
   * property values on each call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Hands each response reader to Data.invoke, which starts the whole nested parse.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

  /**
   * The root result is a nullable list whose entries may also be null, so callers must handle a
   * missing list and null entries.
   */
  data class Data(
    val moveItemsBetweenShoppingCarts: List<MoveItemsBetweenShoppingCart?>?
  ) : Operation.Data {
    /**
     * When the list is null, the forEach is skipped; a null entry is passed on to writeObject as
     * null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      // RESPONSE_FIELDS[0] is the only field, so marshalling and parsing of the root both use this
      // one descriptor.
      it.writeList(RESPONSE_FIELDS[0], moveItemsBetweenShoppingCarts) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      /**
       * Describes the root field as an optional list. Its arguments mirror the query's input
       * object, where each of fromCartId, toCartId and items points to the variable of the same
       * name; storeId has no entry because the root field does not take it.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("moveItemsBetweenShoppingCarts", "moveItemsBetweenShoppingCarts", mapOf<String,
          Any>("input" to mapOf<String, Any>("fromCartId" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "fromCartId"), "toCartId" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "toCartId"), "items" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "items"))), true, null))

      /**
       * Reads the list element by element, giving each element's object reader to
       * MoveItemsBetweenShoppingCart.invoke; a null element stays null in the result list.
       */
      operator fun invoke(reader: ResponseReader): Data = with(reader)  {
        Data(
          moveItemsBetweenShoppingCarts = readList<MoveItemsBetweenShoppingCart>(RESPONSE_FIELDS[0]) { listItemReader ->
          listItemReader.readObject<MoveItemsBetweenShoppingCart> { itemReader -> MoveItemsBetweenShoppingCart.invoke(itemReader) } })
      }

      /**
       * Equivalent to responseFieldMapper() on the mutation, offered as a standalone mapper for
       * Data.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  /**
   * __typename defaults to "ShoppingCart" when built in code, but when parsed it is always the
   * string read from the response.
   */
  data class MoveItemsBetweenShoppingCart(
    val __typename: String = "ShoppingCart",

    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then, on the same writer, the fields of both fragments, so the output
     * is one flat object and not nested fragment objects.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // Must follow the __typename write and reuse the writer, because fragment fields belong to
      // the same JSON object.
      this.fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * Parsing and marshalling here only use RESPONSE_FIELDS[0].
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * The __typename read uses !!, so a response object without __typename fails with a
       * NullPointerException. Fragments then read from the same reader, because fragment fields
       * sit beside __typename in one object.
       */
      operator fun invoke(reader: ResponseReader): MoveItemsBetweenShoppingCart = with(reader)  {
        MoveItemsBetweenShoppingCart(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(this)
        )
      }

      /**
       * Standalone mapper equivalent to calling invoke with a reader.
       */
      fun Mapper(): ResponseFieldMapper<MoveItemsBetweenShoppingCart> = ResponseFieldMapper.invoke { invoke(it) }
    }

    /**
     * Both fragments are declared on ShoppingCart and overlap in many fields, so one response
     * object fills both; each keeps its own typed view.
     */
    data class Fragments(
      val shoppingCart: ShoppingCart,

      val shoppingCartItemView: ShoppingCartItemView
    ) {
      /**
       * Writes shoppingCart first and shoppingCartItemView second; where both select the same
       * field, both write it to the same object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.shoppingCart.marshaller())
        writer.writeFragment(this.shoppingCartItemView.marshaller())
      }

      companion object {
        /**
         * Index 0 feeds the shoppingCart fragment and index 1 feeds shoppingCartItemView; both
         * carry __typename so the reader can decide if each fragment applies.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null))

        /**
         * Each readFragment ends in !!, so an object whose type does not match a fragment's type
         * condition throws instead of producing a partial Fragments. For a ShoppingCart result
         * both fragments apply, and both fields are set.
         */
        operator fun invoke(reader: ResponseReader): Fragments = with(reader)  {
          Fragments(
            shoppingCart = readFragment<ShoppingCart>(RESPONSE_FIELDS[0]) { fragmentReader -> ShoppingCart.invoke(fragmentReader)
                }!!,
            shoppingCartItemView = readFragment<ShoppingCartItemView>(RESPONSE_FIELDS[1]) { fragmentReader ->
                ShoppingCartItemView.invoke(fragmentReader) }!!
          )
        }

        /**
         * Standalone mapper equivalent to Fragments.invoke with a reader.
         */
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }
      }
    }
  }

  companion object {
    /**
     * Opaque identifier returned by operationId(); it is kept as a literal and is never checked
     * against the query text at run time.
     */
    const val OPERATION_ID: String =
        "ca2beb2517a0ff09d40dff2101972e6972abbff4c00e9bd22d395ddcb2f330e5"

    /**
     * trimMargin strips each line up to the leading pipe, and each ${'$'} yields a literal dollar
     * sign for GraphQL variables. minify then compacts the text once, when the companion is set
     * up. Fields added or removed here must match the RESPONSE_FIELDS arrays and the fragment
     * classes, or parsing will miss them.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |mutation moveItemsBetweenShoppingCarts(${'$'}storeId: Int!, ${'$'}fromCartId: String!, ${'$'}toCartId: String!, ${'$'}items: [ShoppingCartItemIdRequest!]!) {
        |  moveItemsBetweenShoppingCarts(input: {fromCartId: ${'$'}fromCartId, toCartId: ${'$'}toCartId, items: ${'$'}items}) {
        |    __typename
        |    ...shoppingCart
        |    ...shoppingCartItemView
        |  }
        |}
        |fragment shoppingCart on ShoppingCart {
        |  __typename
        |  cartId
        |  type
        |  totalQuantity
        |  itemsByCurrency {
        |    __typename
        |    currency
        |    aggregatePrices {
        |      __typename
        |      ...aggregatePrice
        |    }
        |    items {
        |      __typename
        |      itemId
        |      product {
        |        __typename
        |        id
        |      }
        |      parent {
        |        __typename
        |        id
        |      }
        |      currency
        |      quantity
        |      status
        |      pricing(storeId: ${'$'}storeId, orderSourceId: 6, aggregatePrice: true) {
        |        __typename
        |        totalPrices {
        |          __typename
        |          categoryId
        |          cost {
        |            __typename
        |            amount
        |            currency
        |          }
        |          components {
        |            __typename
        |            categoryDescription
        |            categoryId
        |            cost {
        |              __typename
        |              amount
        |              currency
        |            }
        |          }
        |        }
        |        aggregatePrices {
        |          __typename
        |          ...aggregatePrice
        |        }
        |      }
        |      listing {
        |        __typename
        |        listingId
        |        quantityRemain
        |        status
        |        deliveryOptionId
        |        products {
        |          __typename
        |          section
        |          row
        |          seat
        |          ga
        |        }
        |        splitQuantity
        |        splitVector
        |        hideSeats
        |      }
        |    }
        |  }
        |}
        |fragment shoppingCartItemView on ShoppingCart {
        |  __typename
        |  cartId
        |  type
        |  totalQuantity
        |  itemsByCurrency {
        |    __typename
        |    currency
        |    aggregatePrices {
        |      __typename
        |      ...aggregatePrice
        |    }
        |    items {
        |      __typename
        |      itemId
        |      product {
        |        __typename
        |        id
        |      }
        |      parent {
        |        __typename
        |        id
        |      }
        |      currency
        |      quantity
        |      status
        |      pricing(storeId: ${'$'}storeId, orderSourceId: 6, aggregatePrice: true) {
        |        __typename
        |        totalPrices {
        |          __typename
        |          categoryId
        |          cost {
        |            __typename
        |            amount
        |            currency
        |          }
        |          components {
        |            __typename
        |            categoryDescription
        |            categoryId
        |            cost {
        |              __typename
        |              amount
        |              currency
        |            }
        |          }
        |        }
        |        aggregatePrices {
        |          __typename
        |          ...aggregatePrice
        |        }
        |      }
        |      listing {
        |        __typename
        |        splitVector
        |        localizedSectionName
        |        products {
        |          __typename
        |          row
        |          seat
        |          section
        |          ga
        |        }
        |        traits {
        |          __typename
        |          id
        |          name
        |          type
        |        }
        |      }
        |      marcom {
        |        __typename
        |        marComPrefDefaultIndicator
        |        marComMessage
        |        marComPartnerId
        |      }
        |      event {
        |        __typename
        |        name
        |        eventDateUTC
        |        eventDateLocal
        |        venue {
        |          __typename
        |          id
        |          name
        |          locality
        |          postalCode
        |          state
        |          country
        |        }
        |        dynamicAttributes {
        |          __typename
        |          name
        |          value
        |        }
        |        images {
        |          __typename
        |          urlSsl
        |          primaryInd
        |        }
        |        categories {
        |          __typename
        |          id
        |          name
        |        }
        |        performers {
        |          __typename
        |          id
        |          name
        |        }
        |        groupings {
        |          __typename
        |          id
        |          name
        |        }
        |        relatedEvents {
        |          __typename
        |          id
        |          name
        |          eventDateLocal
        |          eventTypeImgUrl
        |          venue {
        |            __typename
        |            name
        |          }
        |          inventoryDetails {
        |            __typename
        |            totalListings
        |          }
        |        }
        |        buyerMessages {
        |          __typename
        |          header
        |          message
        |        }
        |      }
        |      fulfillment(storeId: ${'$'}storeId) {
        |        __typename
        |        listingId
        |        fulfillmentWindows {
        |          __typename
        |          deliveryMethodDisplayName
        |          endTime
        |          deliveryMethod {
        |            __typename
        |            id
        |            name
        |            deliveryTypeId
        |            deliveryTypeName
        |            shortInstruction
        |            shortInstruction
        |            shortAppInstruction
        |            iconKey
        |            estimatedDeliveryDateTime
        |          }
        |          fulfillmentMethod {
        |            __typename
        |            id
        |            name
        |            fulfillmentTypeId
        |            fulfillmentTypeName
        |            shortInstruction
        |            ticketMedium
        |          }
        |        }
        |      }
        |      legalRestrictions {
        |        __typename
        |        localAddressInfo {
        |          __typename
        |          ruleId
        |        }
        |        attendeeTypeInfo {
        |          __typename
        |          attendeeScope
        |          ruleId
        |          instruction
        |          attendeeType {
        |            __typename
        |            id
        |            name
        |            active
        |            description
        |            require_name
        |            require_gender
        |            require_surname
        |            require_passport
        |            require_identifier
        |            require_nationality
        |            require_date_of_birth
        |            require_city_of_birth
        |            require_country_of_birth
        |            require_city_of_residence
        |            columnList
        |          }
        |        }
        |      }
        |    }
        |  }
        |}
        |fragment aggregatePrice on AggregatePrice {
        |  __typename
        |  type
        |  amount
        |  quantity
        |  formattedPrice
        |}
        """.trimMargin()
        )

    /**
     * The name returned here must match the operation name in QUERY_DOCUMENT,
     * moveItemsBetweenShoppingCarts.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "moveItemsBetweenShoppingCarts"
    }
  }
}
