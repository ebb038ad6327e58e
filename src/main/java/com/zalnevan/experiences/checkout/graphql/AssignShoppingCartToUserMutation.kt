/*
 * Sends a GraphQL mutation that attaches a shopping cart to a user, then parses the cart the
 * server returns. The outer class holds the four input values. Its variables object turns them
 * into a map or writes them through a marshaller, and the composeRequestBody overloads combine
 * them with QUERY_DOCUMENT into a request body. On the way back, every parse overload ends in
 * SimpleOperationResponseParser, which reads through responseFieldMapper into Data, then
 * AssignShoppingCartToUser, then its Fragments. Each nested type keeps a RESPONSE_FIELDS table
 * that its invoke reads by index and its marshaller writes back with the same entries.
 */
package com.zalnevan.experiences.checkout.graphql

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class AssignShoppingCartToUserMutation(
    val storeId: Int,
    val cartId: String,
    val userId: String,
    val moveExistingItemsTo: Input<String> = Input.absent()
) : Mutation<AssignShoppingCartToUserMutation.Data, AssignShoppingCartToUserMutation.Data, Operation.Variables> {
  /**
   * The auto generated variables in the context of the GraphQL.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds the variable map. storeId, cartId and userId are always present, and the last key is
    // added only when defined. A defined Input holding null therefore yields an explicit null
    // entry, while an absent Input leaves the key out. For example, storeId 1 with an absent
    // moveExistingItemsTo gives a map of three entries.
    override fun valueMap(): Map<String, Any?> {
      val mutableMap = mutableMapOf<String, Any?>()
      mutableMap["storeId"] = storeId
      mutableMap["cartId"] = cartId
      mutableMap["userId"] = userId
      // Only sent when explicitly set, so the server default applies otherwise
      if (moveExistingItemsTo.defined) {
        mutableMap["moveExistingItemsTo"] = moveExistingItemsTo.value
      }
      return mutableMap
    }

    // Writes the same variables under the same condition as valueMap; keep the two in step so both
    // views of the variables agree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeInt("storeId", storeId)
      writer.writeString("cartId", cartId)
      writer.writeString("userId", userId)
      if (moveExistingItemsTo.defined) {
        writer.writeString("moveExistingItemsTo", moveExistingItemsTo.value)
      }
    }
  }

  /**
   * Returns the minified text, so the request carries compact whitespace rather than the indented
   * source.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Data is both the raw and the wrapped result type, so the parsed value passes through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * Entry point for reading a response: the mapper hands the root reader to Data.invoke through
   * Data(it).
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper { Data(it) }
  }

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // Passes autoPersistQueries = false and withQueryDocument = true, so the body carries the
    // whole QUERY_DOCUMENT text alongside the variables. The no-argument overload below does the
    // same with ScalarTypeAdapters.DEFAULT.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  }

  /**
   * Every other parse overload ends here. The parser reads the response and maps its data through
   * responseFieldMapper.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  override fun composeRequestBody(): ByteString  {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * Copies the bytes into a fresh okio Buffer so the BufferedSource overload above can read them.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    return parse(Buffer().write(byteString), scalarTypeAdapters)
  }

  override fun parse(source: BufferedSource): Response<Data>  {
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * This is the only overload that lets the caller turn on persisted-query mode or leave out the
   * document text. The other two fix these flags to false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Uses default adapters, then goes through the ByteString overload and then the Buffer-based
   * one.
   */
  override fun parse(byteString: ByteString): Response<Data> {
    return parse(byteString, ScalarTypeAdapters.DEFAULT)
  }

  @Suppress("LocalVariableName")
  data class Data(
    val assignShoppingCartToUser: AssignShoppingCartToUser?
  ) : Operation.Data {
    /**
     * Writes the single root field. When assignShoppingCartToUser is null, a null marshaller is
     * passed and the field is written as null.
     */
    override fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller { writer ->
          writer.writeObject(
            RESPONSE_FIELDS[0],
            assignShoppingCartToUser?.marshaller()
          )
        }

    companion object {
      /**
       * Holds one entry for the root field. Its arguments describe the input object, and each
       * value is a Variable reference resolved by name from the variables. storeId is absent here
       * because the document uses it only inside the fragments. optional = true is why the
       * property is nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
            responseName = "assignShoppingCartToUser",
            fieldName = "assignShoppingCartToUser",
            arguments =
                mapOf<String, Map<String, Any>>("input" to mapOf<String, Any>("cartId" to mapOf<String, Any>("kind" to "Variable",
                "variableName" to "cartId"),
                "userId" to mapOf<String, Any>("kind" to "Variable",
                "variableName" to "userId"),
                "moveExistingItemsTo" to mapOf<String, Any>("kind" to "Variable",
                "variableName" to "moveExistingItemsTo"))),
            optional = true,
            conditions = null
            )
      )

      /**
       * readObject opens a nested reader on the field's object and hands it to
       * AssignShoppingCartToUser. If the server returns null for the field, the lambda is not run
       * and the resulting Data holds null.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val assignShoppingCartToUser =
          reader.readObject<AssignShoppingCartToUser>(RESPONSE_FIELDS[0]) { reader ->
            AssignShoppingCartToUser(reader)
          }
        return Data(
          assignShoppingCartToUser = assignShoppingCartToUser
        )
      }

      /**
       * Wraps invoke for callers that need a ResponseFieldMapper object rather than a direct call.
       */
      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Represents the cart returned by the mutation: its __typename plus two fragment views of the
   * same object. The default __typename matches the type both fragments are declared on.
   */
  @Suppress("LocalVariableName")
  data class AssignShoppingCartToUser(
    val __typename: String = "ShoppingCart",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first and then passes the same writer to the fragments, mirroring how
     * invoke reads both from one reader.
     */
    fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
        }

    @Suppress("LocalVariableName")
    data class Fragments(
      val shoppingCart: ShoppingCart,
      val shoppingCartItemView: ShoppingCartItemView
    ) {
      /**
       * Hands each fragment's marshaller to writeFragment in turn, shoppingCart first. Both
       * fragments select many of the same fields, such as cartId and items.
       */
      fun marshaller(): ResponseFieldMarshaller =
          ResponseFieldMarshaller { writer ->
            writer.writeFragment(shoppingCart.marshaller())
            writer.writeFragment(shoppingCartItemView.marshaller())
          }

      companion object {
        /**
         * Both entries have conditions = null, so no type condition limits them and both fragments
         * are read for every cart. Both fragments are declared on ShoppingCart, the field's own
         * type.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
              responseName = "__typename",
              fieldName = "__typename",
              conditions = null
            ),
          ResponseField.forFragment(
              responseName = "__typename",
              fieldName = "__typename",
              conditions = null
            )
        )

        /**
         * Reads both fragments from the reader already positioned on the cart object, not from a
         * nested one, so each fragment sees the cart's fields directly. The !! makes a missing
         * fragment result throw a NullPointerException rather than produce a partial Fragments.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val shoppingCart = reader.readFragment<ShoppingCart>(RESPONSE_FIELDS[0]) { reader ->
            ShoppingCart(reader)
          }!!
          val shoppingCartItemView =
              reader.readFragment<ShoppingCartItemView>(RESPONSE_FIELDS[1]) { reader ->
            ShoppingCartItemView(reader)
          }!!
          return Fragments(
            shoppingCart = shoppingCart,
            shoppingCartItemView = shoppingCartItemView
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { invoke(it) }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
            responseName = "__typename",
            fieldName = "__typename",
            arguments = null,
            optional = false,
            conditions = null
            ),
        ResponseField.forString(
            responseName = "__typename",
            fieldName = "__typename",
            arguments = null,
            optional = false,
            conditions = null
            )
      )

      /**
       * Called by Data.invoke with the nested reader for the assignShoppingCartToUser object.
       */
      operator fun invoke(reader: ResponseReader): AssignShoppingCartToUser {
        // __typename is declared non-optional, and the !! makes a response without it throw here.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Passes the same reader on, so the fragments are parsed from the very object this
        // __typename came from.
        val fragments = Fragments(reader)
        return AssignShoppingCartToUser(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AssignShoppingCartToUser> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  companion object {
    /**
     * Holds the constant returned by operationId(); it is not computed at run time.
     */
    const val OPERATION_ID: String =
        "eb17b5a2c4400598023717efd82159f70d122e01aeb381acb4cff23291bacfc3"

    /**
     * trimMargin strips each line up to and including its leading bar. ${'$'} yields a literal
     * dollar sign so Kotlin does not read $storeId as a template, and minify then compresses the
     * whitespace. The document declares "saved-for-later" as the default for moveExistingItemsTo,
     * which applies when the variable is left out of the request. The aggregatePrice fragment is
     * defined once and spread inside both cart fragments, and the pricing and fulfillment fields
     * take $storeId.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation AssignShoppingCartToUser(${'$'}storeId: Int!, ${'$'}cartId: String!, ${'$'}userId: String!, ${'$'}moveExistingItemsTo: String = "saved-for-later") {
        |  assignShoppingCartToUser(input: {cartId: ${'$'}cartId, userId: ${'$'}userId, moveExistingItemsTo: ${'$'}moveExistingItemsTo}) {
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
     * Carries the same name as the mutation declared in QUERY_DOCUMENT; name() reports it for this
     * operation.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AssignShoppingCartToUser"
    }
  }
}
