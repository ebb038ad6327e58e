/*
 * Sends a cart id and a list of item update requests to the updateItemsInShoppingCart mutation,
 * then turns the JSON reply into a typed tree. Outgoing, the `variables` object provides both a
 * raw value map and a marshaller that writes `storeId`, `cartId` and `items`; `composeRequestBody`
 * passes this operation to `OperationRequestBodyComposer`. Incoming, every `parse` overload ends
 * in `SimpleOperationResponseParser`, which uses `responseFieldMapper` to build `Data`, then
 * `UpdateItemsInShoppingCart`, then `Fragments` holding the `ShoppingCart` and
 * `ShoppingCartItemView` views of one cart object. The marshallers walk the same tree the other
 * way to write it back. The operation id, minified document and name live in the companion and are
 * shared by all instances.
 */
package com.zalnevan.experiences.checkout.graphql

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView
import com.zalnevan.experiences.checkout.graphql.type.UpdateShoppingCartItemRequest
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
 * Because this is a data class, two mutations with equal `storeId`, `cartId` and `items` are equal
 * and hash alike. `storeId` is not part of the mutation's input object; the document uses it only
 * for the `pricing` and `fulfillment` arguments inside the fragments.
 */
data class UpdateItemsInShoppingCartMutation(
  val storeId: Int,
  val cartId: String,
  val items: List<UpdateShoppingCartItemRequest>
) : Mutation<UpdateItemsInShoppingCartMutation.Data, UpdateItemsInShoppingCartMutation.Data, Operation.Variables> {
  /**
   * The anonymous object reads the three `val` constructor properties directly, so its map and
   * marshaller report this instance's values.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match the `$storeId`, `$cartId` and `$items` names declared in QUERY_DOCUMENT. The
    // items go into the map as the request objects themselves, not as serialized JSON.
    override fun valueMap() = mapOf(
      "storeId" to storeId,
      "cartId" to cartId,
      "items" to items
    )

    // Writes the variables in the order storeId, cartId, items. Each list element is written by
    // that element's own marshaller, so this code does not know the fields of
    // `UpdateShoppingCartItemRequest`.
    override fun marshaller() = InputFieldMarshaller {
      it.writeInt("storeId", storeId)
      it.writeString("cartId", cartId)
      // The inner `it` is the list item writer and shadows the outer field writer. For example,
      // two items produce a JSON array of two objects, and an empty list produces `[]`.
      it.writeList("items") {
        for (item in items) {
          it.writeObject(item.marshaller())
        }
      }

    }
  }

  /**
   * Returns the companion constant, so every instance reports the same id whatever its variables
   * are.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument() = QUERY_DOCUMENT

  /**
   * `Data` is both the raw and the wrapped type, so the value passes through unchanged, including
   * null.
   */
  override fun wrapData(data: Data?) = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Delegates to `Data.invoke`, which starts the nested read described in the companions below.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  /**
   * All four `parse` overloads end here. The `ByteString` overloads first wrap their bytes in a
   * Buffer, and the one-argument overloads supply `ScalarTypeAdapters.DEFAULT`. An IOException
   * from reading the source is passed on to the caller.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Writes the bytes into a fresh Buffer, which then serves as the `BufferedSource` for the
   * overload above.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The fixed arguments mean automatic persisted queries are off and the full query document goes
   * into the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Forwards both flags unchanged, so the caller chooses whether to use persisted queries and
   * whether to include the document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
    scalarTypeAdapters)

  /**
   * Root of the response. The single field is nullable, so a reply without
   * `updateItemsInShoppingCart`, or with null there, still parses to a `Data` whose field is null.
   */
  data class Data(val updateItemsInShoppingCart: UpdateItemsInShoppingCart?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // When the field is null, null is written instead of an object.
      it.writeObject(RESPONSE_FIELDS[0], updateItemsInShoppingCart?.marshaller())
    }

    companion object {
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data(it)
      }

      /**
       * The arguments map mirrors the document's `input: {cartId: $cartId, items: $items}`. Each
       * entry is marked as a Variable reference to be filled in from the operation variables, not
       * a literal. The `true` flag marks the field as optional, which matches the nullable
       * property.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("updateItemsInShoppingCart", "updateItemsInShoppingCart", mapOf<String, Any>(
            "input" to mapOf<String, Any>(
            "cartId" to mapOf<String, Any>(
          "kind" to "Variable",
            "variableName" to "cartId"
        ),
          "items" to mapOf<String, Any>(
          "kind" to "Variable",
            "variableName" to "items"
        )
        )
        ), true, null)
      )

      /**
       * `readObject` hands a nested reader to the lambda only when the object is present;
       * otherwise the field stays null.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        reader.readObject<UpdateItemsInShoppingCart>(RESPONSE_FIELDS[0]) {
          UpdateItemsInShoppingCart(it)
        }
      )
    }
  }

  /**
   * The type name defaults to "ShoppingCart", the type both fragments are declared on. Both
   * fragments are always read from this same JSON object.
   */
  data class UpdateItemsInShoppingCart(
    val __typename: String = "ShoppingCart",
    val fragments: Fragments
  ) {
    /**
     * Writes `__typename` first and then lets the fragments write their own fields into the same
     * object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      fun Mapper(): ResponseFieldMapper<UpdateItemsInShoppingCart> = ResponseFieldMapper {
        UpdateItemsInShoppingCart(it)
      }

      /**
       * Only index 0 is read below. The field is declared as a non-null string.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The `!!` throws a NullPointerException if the reply lacks `__typename`.
       * `Fragments(reader)` reuses the same reader, so the fragments read fields of this object
       * rather than of a nested one.
       */
      operator fun invoke(reader: ResponseReader): UpdateItemsInShoppingCart =
        UpdateItemsInShoppingCart(
          reader.readString(RESPONSE_FIELDS[0])!!,

          Fragments(reader)
        )
    }

    /**
     * Both views are non-null and describe the same cart object. They overlap in fields such as
     * `cartId` and `itemsByCurrency`, and each also has fields of its own.
     */
    data class Fragments(
      val shoppingCart: ShoppingCart,

      val shoppingCartItemView: ShoppingCartItemView
    ) {
      /**
       * Each fragment marshals into the current object, so their fields merge into one JSON object
       * and do not nest.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(shoppingCart.marshaller())
        it.writeFragment(shoppingCartItemView.marshaller())
      }

      companion object {
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }

        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragments are read in the order declared, `ShoppingCart` first. Each `!!` throws if
         * the reader returns null for that fragment, so a reply that cannot fill either one fails
         * instead of producing a partial `Fragments`.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            reader.readFragment<ShoppingCart>(RESPONSE_FIELDS[0]) {
                    ShoppingCart(it)
            }!!,
            reader.readFragment<ShoppingCartItemView>(RESPONSE_FIELDS[1]) {
                    ShoppingCartItemView(it)
            }!!
            )
        }
      }
    }
  }

  companion object {
    /**
     * Returned unchanged by `operationId()` for every instance. It goes with the QUERY_DOCUMENT
     * text below.
     */
    const val OPERATION_ID: String =
        "776f89d3ffb44f39e49b49b63829b4b69d130795e6231fc4879f0caf1ec98af4"

    // The GraphQL document is minified once and sent with each request.
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation UpdateItemsInShoppingCart(${'$'}storeId: Int!, ${'$'}cartId: String!, ${'$'}items: [UpdateShoppingCartItemRequest!]!) {\n" +
        "  updateItemsInShoppingCart(input: {cartId: ${'$'}cartId, items: ${'$'}items}) {\n" +
        "    __typename\n" +
        "    ...shoppingCart\n" +
        "    ...shoppingCartItemView\n" +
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
        "fragment shoppingCartItemView on ShoppingCart {\n" +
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
        "        splitVector\n" +
        "        localizedSectionName\n" +
        "        products {\n" +
        "          __typename\n" +
        "          row\n" +
        "          seat\n" +
        "          section\n" +
        "          ga\n" +
        "        }\n" +
        "        traits {\n" +
        "          __typename\n" +
        "          id\n" +
        "          name\n" +
        "          type\n" +
        "        }\n" +
        "      }\n" +
        "      marcom {\n" +
        "        __typename\n" +
        "        marComPrefDefaultIndicator\n" +
        "        marComMessage\n" +
        "        marComPartnerId\n" +
        "      }\n" +
        "      event {\n" +
        "        __typename\n" +
        "        name\n" +
        "        eventDateUTC\n" +
        "        eventDateLocal\n" +
        "        venue {\n" +
        "          __typename\n" +
        "          id\n" +
        "          name\n" +
        "          locality\n" +
        "          postalCode\n" +
        "          state\n" +
        "          country\n" +
        "        }\n" +
        "        dynamicAttributes {\n" +
        "          __typename\n" +
        "          name\n" +
        "          value\n" +
        "        }\n" +
        "        images {\n" +
        "          __typename\n" +
        "          urlSsl\n" +
        "          primaryInd\n" +
        "        }\n" +
        "        categories {\n" +
        "          __typename\n" +
        "          id\n" +
        "          name\n" +
        "        }\n" +
        "        performers {\n" +
        "          __typename\n" +
        "          id\n" +
        "          name\n" +
        "        }\n" +
        "        groupings {\n" +
        "          __typename\n" +
        "          id\n" +
        "          name\n" +
        "        }\n" +
        "        relatedEvents {\n" +
        "          __typename\n" +
        "          id\n" +
        "          name\n" +
        "          eventDateLocal\n" +
        "          eventTypeImgUrl\n" +
        "          venue {\n" +
        "            __typename\n" +
        "            name\n" +
        "          }\n" +
        "          inventoryDetails {\n" +
        "            __typename\n" +
        "            totalListings\n" +
        "          }\n" +
        "        }\n" +
        "        buyerMessages {\n" +
        "          __typename\n" +
        "          header\n" +
        "          message\n" +
        "        }\n" +
        "      }\n" +
        "      fulfillment(storeId: ${'$'}storeId) {\n" +
        "        __typename\n" +
        "        listingId\n" +
        "        fulfillmentWindows {\n" +
        "          __typename\n" +
        "          deliveryMethodDisplayName\n" +
        "          endTime\n" +
        "          deliveryMethod {\n" +
        "            __typename\n" +
        "            id\n" +
        "            name\n" +
        "            deliveryTypeId\n" +
        "            deliveryTypeName\n" +
        "            shortInstruction\n" +
        "            shortInstruction\n" +
        "            shortAppInstruction\n" +
        "            iconKey\n" +
        "            estimatedDeliveryDateTime\n" +
        "          }\n" +
        "          fulfillmentMethod {\n" +
        "            __typename\n" +
        "            id\n" +
        "            name\n" +
        "            fulfillmentTypeId\n" +
        "            fulfillmentTypeName\n" +
        "            shortInstruction\n" +
        "            ticketMedium\n" +
        "          }\n" +
        "        }\n" +
        "      }\n" +
        "      legalRestrictions {\n" +
        "        __typename\n" +
        "        localAddressInfo {\n" +
        "          __typename\n" +
        "          ruleId\n" +
        "        }\n" +
        "        attendeeTypeInfo {\n" +
        "          __typename\n" +
        "          attendeeScope\n" +
        "          ruleId\n" +
        "          instruction\n" +
        "          attendeeType {\n" +
        "            __typename\n" +
        "            id\n" +
        "            name\n" +
        "            active\n" +
        "            description\n" +
        "            require_name\n" +
        "            require_gender\n" +
        "            require_surname\n" +
        "            require_passport\n" +
        "            require_identifier\n" +
        "            require_nationality\n" +
        "            require_date_of_birth\n" +
        "            require_city_of_birth\n" +
        "            require_country_of_birth\n" +
        "            require_city_of_residence\n" +
        "            columnList\n" +
        "          }\n" +
        "        }\n" +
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
        "}")

    /**
     * Reports "UpdateItemsInShoppingCart", the same name given after `mutation` in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateItemsInShoppingCart"
    }
  }
}
