/*
 * Builds the GraphQL mutation that creates a shopping cart for a store from a list of item
 * requests, turns it into an HTTP request body, and parses the server's JSON reply into typed
 * objects. The outer class gives Apollo's OperationRequestBodyComposer the variables, query text,
 * operation id and name. Parsing goes the other way: SimpleOperationResponseParser uses
 * responseFieldMapper, so Data reads createShoppingCart, which reads its __typename and then
 * passes the same reader to Fragments to build the ShoppingCart fragment. Each nested type also
 * has a marshaller that writes it back out using the same RESPONSE_FIELDS entries that reading
 * uses.
 */
package com.zalnevan.experiences.checkout.graphql

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.type.AddShoppingCartItemRequest
import java.io.IOException
import okio.Buffer
import okio.ByteString
import okio.BufferedSource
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
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

/**
 * As a data class, equality and hashing use only storeId and items, so two mutations with equal
 * arguments compare equal.
 */
data class CreateShoppingCartMutation(
  val storeId: Int,
  val items: List<AddShoppingCartItemRequest>
) : Mutation<CreateShoppingCartMutation.Data, CreateShoppingCartMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on each call, keyed by the variable names declared in the query document.
    // items is stored as the list itself, not in marshalled form.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["storeId"] = storeId
      result["items"] = items

      return result
    }

    // Writes the store id and every cart item request as a list of input objects.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke {
      it.writeInt("storeId", this@CreateShoppingCartMutation.storeId)
      // Each request adds its own input marshaller as one list element, so two requests give a
      // two-element list and an empty items list gives an empty list.
      it.writeList("items") { listItemWriter ->
        for (request in this@CreateShoppingCartMutation.items) {
          listItemWriter.writeObject(request.marshaller())
        }
      }
    }
  }

  /**
   * Uses the same defaults as the no-argument overload: autoPersistQueries false and
   * withQueryDocument true, so the body carries the full minified query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  }

  override fun composeRequestBody(): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * Callers choose here whether to send the operation id for persisted queries and whether to
   * include the query text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * A null result passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Builds the root Data from the reader that the response parser positions on the response data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> {
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    // Copies the bytes into a new okio Buffer so the BufferedSource overload can read them. Every
    // parse overload ends in SimpleOperationResponseParser, and those without adapters use
    // ScalarTypeAdapters.DEFAULT.
    return parse(Buffer().write(byteString), scalarTypeAdapters)
  }

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> {
    return parse(byteString, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * createShoppingCart is nullable because its field is declared optional (the true passed to
   * forObject). A null in the response therefore gives Data(null) instead of an error.
   */
  data class Data(
    val createShoppingCart: CreateShoppingCart?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], this@Data.createShoppingCart?.marshaller())
    }

    companion object {
      /**
       * Response key and field name are both createShoppingCart. The argument map says input.items
       * comes from the items variable, matching the query text.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
            "createShoppingCart", "createShoppingCart", mapOf(
                "input" to mapOf(
                    "items" to mapOf(
                        "kind" to "Variable", "variableName" to "items"
                    )
                )
            ), true, null
        )
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }

      /**
       * readObject calls the CreateShoppingCart block only when the object is present in the
       * response.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        return Data(
            readObject(RESPONSE_FIELDS[0]) { CreateShoppingCart(it) }
        )
      }
    }
  }

  /**
   * The "ShoppingCart" default applies only when the class is constructed by hand. Parsing always
   * takes __typename from the response.
   */
  data class CreateShoppingCart(
    val __typename: String = "ShoppingCart",
    val fragments: Fragments
  ) {
    override fun toString(): String =
        "CreateShoppingCart(__typename=$__typename, fragments=$fragments)"

    /**
     * Writes __typename first and then lets the fragment write its fields into the same object, so
     * they are not nested under a separate key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this@CreateShoppingCart.__typename)
      this@CreateShoppingCart.fragments.marshaller()
          .marshal(
              it
          )
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
            "__typename", "__typename", null, false, null
        ), ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<CreateShoppingCart> = ResponseFieldMapper.invoke { invoke(it) }

      /**
       * __typename is required, so a missing value throws NullPointerException through !!. The
       * same reader then goes to Fragments, which reads the fragment's fields from this same JSON
       * object.
       */
      operator fun invoke(reader: ResponseReader): CreateShoppingCart = reader.run {
        return CreateShoppingCart(
            readString(
            RESPONSE_FIELDS[0]
        )!!,
            Fragments(reader)
        )
      }
    }

    /**
     * Holds the shoppingCart fragment spread. Its fields are read from the enclosing
     * createShoppingCart object, not from a child object.
     */
    data class Fragments(
      val shoppingCart: ShoppingCart
    ) {
      override fun toString(): String = "Fragments(shoppingCart=$shoppingCart)"

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(this@Fragments.shoppingCart.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

        /**
         * If readFragment returns null, the !! throws NullPointerException, so a successful parse
         * always yields a non-null ShoppingCart.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          return Fragments(
              readFragment(RESPONSE_FIELDS[0])
              {
            ShoppingCart(it)
          }!!)
        }
      }
    }
  }

  companion object {
    /**
     * Identifier sent for persisted-query requests when composeRequestBody is called with
     * autoPersistQueries true.
     */
    const val OPERATION_ID: String =
        "e03e816e1823cdd2ad5b44f47d0cc8c93c2f25ab0ceb8a1af4942fb3c03459fa"

    /**
     * Minified once when the companion is initialized. storeId is used only as the pricing
     * argument inside the shoppingCart fragment, while createShoppingCart's input takes only
     * items. If this text is edited, OPERATION_ID must still match what the server has registered
     * before persisted queries are used.
     */
    val QUERY_DOCUMENT: String =
        QueryDocumentMinifier.minify(
        "mutation CreateShoppingCart(${'$'}storeId: Int!, ${'$'}items: [AddShoppingCartItemRequest!]!) {\n" +
            "  createShoppingCart(input: {items: ${'$'}items}) {\n" +
            "    __typename\n" +
            "    ...shoppingCart\n" +
            "  }\n" +
            "}\n" +
            "fragment shoppingCart on ShoppingCart {\n" +
            "  __typename\n" +
            "  cartId\n" +
            "  type\n" +
            "  totalQuantity\n" +
            "  itemsByCurrency {\n" +
            "    __typename\n" +
            "    currency\n" +
            "    aggregatePrices {\n" +
            "      __typename\n" +
            "      ...aggregatePrice\n" +
            "    }\n" +
            "    items {\n" +
            "      __typename\n" +
            "      itemId\n" +
            "      product {\n" +
            "        __typename\n" +
            "        id\n" +
            "      }\n" +
            "      parent {\n" +
            "        __typename\n" +
            "        id\n" +
            "      }\n" +
            "      currency\n" +
            "      quantity\n" +
            "      status\n" +
            "      pricing(storeId: ${'$'}storeId, orderSourceId: 6, aggregatePrice: true) {\n" +
            "        __typename\n" +
            "        totalPrices {\n" +
            "          __typename\n" +
            "          categoryId\n" +
            "          cost {\n" +
            "            __typename\n" +
            "            amount\n" +
            "            currency\n" +
            "          }\n" +
            "          components {\n" +
            "            __typename\n" +
            "            categoryDescription\n" +
            "            categoryId\n" +
            "            cost {\n" +
            "              __typename\n" +
            "              amount\n" +
            "              currency\n" +
            "            }\n" +
            "          }\n" +
            "        }\n" +
            "        aggregatePrices {\n" +
            "          __typename\n" +
            "          ...aggregatePrice\n" +
            "        }\n" +
            "      }\n" +
            "      listing {\n" +
            "        __typename\n" +
            "        listingId\n" +
            "        quantityRemain\n" +
            "        status\n" +
            "        deliveryOptionId\n" +
            "        products {\n" +
            "          __typename\n" +
            "          section\n" +
            "          row\n" +
            "          seat\n" +
            "          ga\n" +
            "        }\n" +
            "        splitQuantity\n" +
            "        splitVector\n" +
            "        hideSeats\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "fragment aggregatePrice on AggregatePrice {\n" +
            "  __typename\n" +
            "  type\n" +
            "  amount\n" +
            "  quantity\n" +
            "  formattedPrice\n" +
            "}"
    )

    /**
     * The name returned here must match the operation name that follows "mutation" in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CreateShoppingCart"
    }
  }
}
