/*
 * Defines a GraphQL query that asks the server for a shopping cart built from a list of buy-now
 * item requests for one store, and turns the JSON reply into typed Kotlin objects. The query
 * instance gives the Apollo runtime its variables, its minified query text and its operation id,
 * and OperationRequestBodyComposer turns these into the request body. On the way back, parse
 * passes the bytes to SimpleOperationResponseParser, which uses responseFieldMapper. Data then
 * reads the nullable getBuyNowItemsData object, GetBuyNowItemsData reads its __typename, and
 * Fragments reads both cart fragments from that same object. The marshallers walk the same tree in
 * the same order to write the objects back out.
 */
package com.zalnevan.experiences.checkout.graphql

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.zalnevan.experiences.checkout.graphql.type.BuyNowItemRequest

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Holds the two inputs of the query. Because it is a data class, two queries with equal storeId
 * and equal items compare equal; the variables object declared in the body takes no part in equals
 * or hashCode.
 */
data class GetBuyNowItemsDataQuery(val storeId: Int,val items: List<BuyNowItemRequest>): Query<GetBuyNowItemsDataQuery.Data, GetBuyNowItemsDataQuery.Data, Operation.Variables> {
  /**
   * Keeps the anonymous variables object out of the serialized form of the query.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $storeId and $items names declared in QUERY_DOCUMENT, or the server
    // would see that variable as unset.
    override fun valueMap(): Map<String, Any> = mapOf(
        "storeId" to storeId,
        "items" to items
    )

    // Writes the same two values as valueMap, but through typed writers: storeId as an Int, and
    // items as a list.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer ->
      writer.writeInt("storeId", storeId)
      // Each BuyNowItemRequest writes itself through its own marshaller, in list order. An empty
      // list is written as an empty array.
      writer.writeList("items") { listItemWriter ->
        items.forEach { it ->
          listItemWriter.writeObject(it.marshaller())
        }
      }

    }
  }

  /**
   * Root of the reply. getBuyNowItemsData may be null because its field is declared optional in
   * RESPONSE_FIELDS.
   */
  data class Data(val getBuyNowItemsData: GetBuyNowItemsData?): Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeObject(RESPONSE_FIELDS[0] , getBuyNowItemsData?.marshaller())
    }

    companion object {
      /**
       * Reads the single root field. The lambda receives a reader scoped to that nested object and
       * builds a GetBuyNowItemsData from it.
       */
      operator fun invoke(reader: ResponseReader): Data =
          Data(
              getBuyNowItemsData = reader.readObject<GetBuyNowItemsData>(RESPONSE_FIELDS[0]) {
                it.let{ GetBuyNowItemsData.invoke(it) } })

      /**
       * Gives the same result as the query's own responseFieldMapper; it is offered here for
       * callers that only hold the Data type.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper({ Data.invoke(it) })

      /**
       * Describes the argument as {input: {items: $items}}, mirroring the document. storeId is
       * absent here because the document uses it only inside the fragments, on the pricing and
       * fulfillment fields.
       */
      private val RESPONSE_FIELDS = arrayOf (
          ResponseField.forObject ("getBuyNowItemsData", "getBuyNowItemsData", mapOf(
              "input" to mapOf(
                  "items" to mapOf(
                      "kind" to "Variable",
                      "variableName" to "items")
              )
          ), true, null)
      )
    }
  }

  /**
   * The default __typename matches the type condition of both fragments, ShoppingCart.
   */
  data class GetBuyNowItemsData(val __typename: String = "ShoppingCart", val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * __typename is non-optional, so a reply without it makes the !! throw a
       * NullPointerException instead of yielding a partial object.
       */
      operator fun invoke(reader: ResponseReader): GetBuyNowItemsData =
          GetBuyNowItemsData(__typename = reader.readString(RESPONSE_FIELDS[0])!!,
              fragments = Fragments.invoke(reader))

      fun Mapper(): ResponseFieldMapper<GetBuyNowItemsData> = ResponseFieldMapper({ GetBuyNowItemsData.invoke(it) })

      private val RESPONSE_FIELDS = arrayOf (
          ResponseField.forString ("__typename", "__typename", null, false, null),
          ResponseField.forString ("__typename", "__typename", null, false, null)
      )
    }

    /**
     * Both fragments are read from the same cart object. Their fields overlap (cartId, items,
     * pricing), but each keeps its own view; shoppingCartItemView adds event, fulfillment and
     * legal data.
     */
    data class Fragments(val shoppingCart: ShoppingCart,
                         val shoppingCartItemView: ShoppingCartItemView
                          ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer ->
        writer.writeFragment(shoppingCart.marshaller())
        writer.writeFragment(shoppingCartItemView.marshaller())
      }

      companion object {
        /**
         * A null result from either readFragment makes the !! throw, so a parsed Fragments always
         * holds both views.
         */
        operator fun invoke(reader: ResponseReader): Fragments =
                Fragments(
                        shoppingCart = reader.readFragment<ShoppingCart>(RESPONSE_FIELDS[0]) {
                          ShoppingCart.invoke(it) }!!,
                        shoppingCartItemView = reader.readFragment<ShoppingCartItemView>(RESPONSE_FIELDS[1]) {
                          ShoppingCartItemView.invoke(it) }!!
                )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper({ Fragments.invoke(it) })

        /**
         * The conditions are null, so neither fragment is gated on the reply's __typename.
         */
        private val RESPONSE_FIELDS = arrayOf (
                ResponseField.forFragment ("__typename", "__typename", null),
                ResponseField.forFragment ("__typename", "__typename", null)
        )
      }
    }
  }

  /**
   * Returns the data unchanged, because this query's Data and its wrapped type are the same class.
   */
  public override fun wrapData(data: Data?): Data? = data

  public override fun variables(): Operation.Variables = variables

  public override fun name(): OperationName = OPERATION_NAME

  public override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper { Data.invoke(it) }

  public override fun operationId(): String = OPERATION_ID

  public override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Lets the caller choose whether to use automatic persisted queries and whether to send the full
   * document.
   */
  public override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Defaults: no automatic persisted queries, the full query document included, and the default
   * scalar adapters.
   */
  public override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Same defaults as the no-argument overload, but with caller-supplied scalar adapters for custom
   * scalar types.
   */
  public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Every parse overload ends in the one at the bottom. Malformed or truncated input surfaces as
   * the IOException declared here.
   */
  @Throws(IOException::class)
  public override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  public override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
   */
  @Throws(IOException::class)
  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The parser runs responseFieldMapper over the data object and collects it into the Response.
   */
  @Throws(IOException::class)
  public override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  companion object {
    // Fixed identifier returned by operationId(). The request body composer uses it when automatic
    // persisted queries are requested.
    const val OPERATION_ID: String =
        "fe0d49cce1393c3523125ec4e3806cfeef8a0b84077f6a2560a3d5b53f9be2a5"

    // Minified once, when the companion is initialized. The text defines three fragments;
    // aggregatePrice is spread inside both cart fragments. The backslash before each $ stops
    // Kotlin from treating $storeId and $items as string templates.
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query GetBuyNowItemsData(\$storeId: Int!, \$items: [BuyNowItemRequest!]!) {\n  getBuyNowItemsData(input: {items: \$items}) {\n    __typename\n    ...shoppingCart\n    ...shoppingCartItemView\n  }\n}\nfragment shoppingCart on ShoppingCart {\n  __typename\n  cartId\n  type\n  totalQuantity\n  itemsByCurrency {\n    __typename\n    currency\n    aggregatePrices {\n      __typename\n      ...aggregatePrice\n    }\n    items {\n      __typename\n      itemId\n      product {\n        __typename\n        id\n      }\n      parent {\n        __typename\n        id\n      }\n      currency\n      quantity\n      status\n      pricing(storeId: \$storeId, orderSourceId: 6, aggregatePrice: true) {\n        __typename\n        totalPrices {\n          __typename\n          categoryId\n          cost {\n            __typename\n            amount\n            currency\n          }\n          components {\n            __typename\n            categoryDescription\n            categoryId\n            cost {\n              __typename\n              amount\n              currency\n            }\n          }\n        }\n        aggregatePrices {\n          __typename\n          ...aggregatePrice\n        }\n      }\n      listing {\n        __typename\n        listingId\n        quantityRemain\n        status\n        deliveryOptionId\n        products {\n          __typename\n          section\n          row\n          seat\n          ga\n        }\n        splitQuantity\n        splitVector\n        hideSeats\n      }\n    }\n  }\n}\nfragment shoppingCartItemView on ShoppingCart {\n  __typename\n  cartId\n  type\n  totalQuantity\n  itemsByCurrency {\n    __typename\n    currency\n    aggregatePrices {\n      __typename\n      ...aggregatePrice\n    }\n    items {\n      __typename\n      itemId\n      product {\n        __typename\n        id\n      }\n      parent {\n        __typename\n        id\n      }\n      currency\n      quantity\n      status\n      pricing(storeId: \$storeId, orderSourceId: 6, aggregatePrice: true) {\n        __typename\n        totalPrices {\n          __typename\n          categoryId\n          cost {\n            __typename\n            amount\n            currency\n          }\n          components {\n            __typename\n            categoryDescription\n            categoryId\n            cost {\n              __typename\n              amount\n              currency\n            }\n          }\n        }\n        aggregatePrices {\n          __typename\n          ...aggregatePrice\n        }\n      }\n      listing {\n        __typename\n        splitVector\n        localizedSectionName\n        products {\n          __typename\n          row\n          seat\n          section\n          ga\n        }\n        traits {\n          __typename\n          id\n          name\n          type\n        }\n      }\n      marcom {\n        __typename\n        marComPrefDefaultIndicator\n        marComMessage\n        marComPartnerId\n      }\n      event {\n        __typename\n        name\n        eventDateUTC\n        eventDateLocal\n        venue {\n          __typename\n          id\n          name\n          locality\n          postalCode\n          state\n          country\n        }\n        dynamicAttributes {\n          __typename\n          name\n          value\n        }\n        images {\n          __typename\n          urlSsl\n          primaryInd\n        }\n        categories {\n          __typename\n          id\n          name\n        }\n        performers {\n          __typename\n          id\n          name\n        }\n        groupings {\n          __typename\n          id\n          name\n        }\n        relatedEvents {\n          __typename\n          id\n          name\n          eventDateLocal\n          eventTypeImgUrl\n          venue {\n            __typename\n            name\n          }\n          inventoryDetails {\n            __typename\n            totalListings\n          }\n        }\n        buyerMessages {\n          __typename\n          header\n          message\n        }\n      }\n      fulfillment(storeId: \$storeId) {\n        __typename\n        listingId\n        fulfillmentWindows {\n          __typename\n          deliveryMethodDisplayName\n          endTime\n          deliveryMethod {\n            __typename\n            id\n            name\n            deliveryTypeId\n            deliveryTypeName\n            shortInstruction\n            shortInstruction\n            shortAppInstruction\n            iconKey\n            estimatedDeliveryDateTime\n          }\n          fulfillmentMethod {\n            __typename\n            id\n            name\n            fulfillmentTypeId\n            fulfillmentTypeName\n            shortInstruction\n            ticketMedium\n          }\n        }\n      }\n      legalRestrictions {\n        __typename\n        localAddressInfo {\n          __typename\n          ruleId\n        }\n        attendeeTypeInfo {\n          __typename\n          attendeeScope\n          ruleId\n          instruction\n          attendeeType {\n            __typename\n            id\n            name\n            active\n            description\n            require_name\n            require_gender\n            require_surname\n            require_passport\n            require_identifier\n            require_nationality\n            require_date_of_birth\n            require_city_of_birth\n            require_country_of_birth\n            require_city_of_residence\n            columnList\n          }\n        }\n      }\n    }\n  }\n}\nfragment aggregatePrice on AggregatePrice {\n  __typename\n  type\n  amount\n  quantity\n  formattedPrice\n}")

    // The returned name must equal the operation name declared in QUERY_DOCUMENT.
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetBuyNowItemsData"
    }
  }
}
