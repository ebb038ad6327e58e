/*
 * Defines an Apollo GraphQL mutation that adds items to a shopping cart and reads back the updated
 * cart. The constructor values become the operation variables, which OperationRequestBodyComposer
 * writes into the request body together with the minified query document and operation id.
 * Responses go through SimpleOperationResponseParser, which calls responseFieldMapper to build
 * Data. Data reads the nullable addItemsToShoppingCart object, and that object reads its
 * shoppingCart fragment through Fragments. Each nested type also has a marshaller that writes its
 * fields back out in the same shape it was read.
 */
package com.zalnevan.experiences.checkout.graphql

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.type.AddShoppingCartItemRequest
import java.io.IOException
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
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

/**
 * The three constructor values are the only inputs: cartId and items go into the mutation's input
 * object, while storeId is used only by the pricing field inside the shoppingCart fragment.
 * Because the data class equality covers only these three values, two mutations with the same
 * values compare equal.
 */
data class AddItemsToShoppingCartMutation(
  val storeId: Int,
  val cartId: String,
  val items: List<AddShoppingCartItemRequest>
) : Mutation<AddItemsToShoppingCartMutation.Data, AddItemsToShoppingCartMutation.Data, Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $-prefixed variable names declared in QUERY_DOCUMENT, or the server
    // will not bind them.
    override fun valueMap(): Map<String, Any> = mapOf(
      "storeId" to storeId,
      "cartId" to cartId,
      "items" to items
    )

    // Writes the same three values with typed writers, so each value keeps its GraphQL type in the
    // request body.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeInt("storeId", storeId)
      writer.writeString("cartId", cartId)
      // Each request object serializes itself through its own marshaller. An empty list is written
      // as an empty array, which the non-null list type in the query accepts.
      writer.writeList("items") { listItemWriter ->
        for (item in items) {
          listItemWriter.writeObject(item.marshaller())
        }
      }
    }
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  override fun operationId(): String {
    return OPERATION_ID
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * Uses false for autoPersistQueries and true for withQueryDocument, so the full query text is
   * sent rather than only OPERATION_ID.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  /**
   * Every other parse overload ends up here. The parser reads the JSON and builds Data through
   * responseFieldMapper.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper { responseReader -> Data(responseReader) }
  }

  /**
   * Data serves as both the operation data and the wrapped result type, so it is returned
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    // Wraps the bytes in an okio Buffer so they can be read as a BufferedSource.
    return parse(Buffer().write(byteString), scalarTypeAdapters)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> {
    // Falls back to the default scalar adapters, so no custom scalar mappings apply.
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> {
    return parse(byteString, ScalarTypeAdapters.DEFAULT)
  }

  override fun composeRequestBody(): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  }

  data class Data(
    val addItemsToShoppingCart: AddItemsToShoppingCart?
  ) : Operation.Data {

    /**
     * If addItemsToShoppingCart is null, a null object is written for the field.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], addItemsToShoppingCart?.marshaller())
    }

    companion object {
      /**
       * The arguments map mirrors the query's input object, with cartId and items given as
       * variable references. The field is marked optional, so a null value in the response is
       * accepted.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("addItemsToShoppingCart", "addItemsToShoppingCart", mapOf("input" to mapOf("cartId" to mapOf("kind" to "Variable", "variableName" to "cartId"),
            "items" to mapOf("kind" to "Variable", "variableName" to "items")
          )), true, null)
      )

      /**
       * readObject calls the nested factory only when the field is present, otherwise the result
       * is null.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          addItemsToShoppingCart = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            AddItemsToShoppingCart(reader)
          }
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        Data(responseReader)
      }
    }
  }

  data class AddItemsToShoppingCart(
    val __typename: String = "ShoppingCart",
    val fragments: Fragments
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The !! throws a NullPointerException if the response has no __typename for this object.
       */
      operator fun invoke(reader: ResponseReader): AddItemsToShoppingCart {
        return AddItemsToShoppingCart(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<AddItemsToShoppingCart> = ResponseFieldMapper { responseReader ->
        AddItemsToShoppingCart(responseReader)
      }
    }

    data class Fragments(
      val shoppingCart: ShoppingCart
    ) {

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(shoppingCart.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A null fragment result makes the !! throw, so a response without the cart fragment fails
         * to parse instead of yielding a partial cart.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            shoppingCart = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
              ShoppingCart(reader)
            }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader ->
          Fragments(responseReader)
        }
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). It identifies the operation when a request is composed with
     * autoPersistQueries enabled.
     */
    const val OPERATION_ID: String =
        "2767a5e5fdbf48ef97d605f3dd77dc74acb43f111c989dd225ab491599f8895d"

    /**
     * trimMargin removes everything up to and including each leading "|", and minify compacts the
     * whitespace. The ${'$'} form produces a literal dollar sign, because a bare $ would start a
     * Kotlin string template. The shoppingCart fragment uses $storeId in pricing, which is why
     * storeId must be declared as a variable even though the mutation field's input does not take
     * it.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """mutation addItemsToShoppingCart(${'$'}storeId: Int!, ${'$'}cartId: String!, ${'$'}items: [AddShoppingCartItemRequest!]!) {
        |  addItemsToShoppingCart(input: {cartId: ${'$'}cartId, items: ${'$'}items}) {
        |    __typename
        |    ...shoppingCart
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
        |fragment aggregatePrice on AggregatePrice {
        |  __typename
        |  type
        |  amount
        |  quantity
        |  formattedPrice
        |}""".trimMargin()
    )

    /**
     * The returned name must match the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "addItemsToShoppingCart"
    }
  }
}
