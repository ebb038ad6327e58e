/*
 * Describes one GraphQL mutation that removes items from a shopping cart and turns the server's
 * reply into typed Kotlin objects. A caller builds it from a store id, a cart id and a list of
 * item requests. The Apollo runtime then reads variables(), the query document and the operation
 * id to compose the request body. Response bytes come back through parse, which hands Data.Mapper
 * to SimpleOperationResponseParser so it can walk down through DeleteItemsFromShoppingCart and its
 * two fragments. The marshaller methods do the reverse, and each nested RESPONSE_FIELDS array is
 * indexed by position in both directions.
 */
package com.zalnevan.experiences.checkout.graphql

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
import com.zalnevan.experiences.checkout.graphql.type.ShoppingCartItemIdRequest

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Equality, hashing and copy use only the three constructor values, so two mutations with the same
 * store, cart and item list compare equal. The private ovariables object is not part of that
 * equality.
 */
data class DeleteItemsFromShoppingCartMutation(val storeId: Int, val cartId: String, val items: List<ShoppingCartItemIdRequest>) : Mutation<DeleteItemsFromShoppingCartMutation.Data, DeleteItemsFromShoppingCartMutation.Data, Operation.Variables> {

  /**
   * Hands back the fixed OPERATION_ID constant. When automatic persisted queries are on,
   * OperationRequestBodyComposer can place this id in the body and leave the full document out.
   */
  override fun operationId(): String =
      OPERATION_ID

  override fun queryDocument(): String =
      QUERY_DOCUMENT

  /**
   * Hands back the one variables object built with this instance, not a new one per call.
   */
  override fun variables(): Operation.Variables = ovariables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data fills both the raw and the wrapped type parameters of Mutation, so wrapping the result
   * changes nothing.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * With no adapters given, this and the ByteString overload fall back to
   * ScalarTypeAdapters.DEFAULT. All four parse overloads end in the BufferedSource version that
   * takes adapters.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a new okio Buffer, which is itself a BufferedSource, so bytes and
   * streams share one parsing path.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * SimpleOperationResponseParser uses this mapper to build Data from the response's data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * The flags false and true mean no persisted-query mode, with the full query document placed in
   * the body.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Lists only the three constructor values. Items are shown through the list's own toString.
   */
  override fun toString(): String  = "DeleteItemsFromShoppingCartMutation(storeId=$storeId, cartId=$cartId, items=$items)"

  @Transient
  private val ovariables  = object : Operation.Variables() {
    // These keys must match the $storeId, $cartId and $items names declared in QUERY_DOCUMENT. If
    // one side is renamed and not the other, the variable no longer binds.
    override fun valueMap()  = mapOf("storeId" to storeId, "cartId" to cartId, "items" to items)
    // Writes the same three variables as valueMap. storeId goes as an Int, cartId as a String, and
    // items as a JSON list of input objects.
    override fun marshaller()  = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("storeId", storeId)
      writer.writeString("cartId", cartId)
      writer.writeList("items"
      ) { listItemWriter ->
        items.forEach {
          // Each ShoppingCartItemIdRequest writes its own fields through its own marshaller, so
          // this list writer never needs to know its shape.
          listItemWriter.writeObject(it.marshaller())
        }
      }
    }
  }

  /**
   * Root of the response. The field is nullable because RESPONSE_FIELDS marks it optional, and
   * when it is null the marshaller writes a null object.
   */
  data class Data(val deleteItemsFromShoppingCart: DeleteItemsFromShoppingCart?) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller.invoke {  writer ->
      writer.writeObject(RESPONSE_FIELDS[0], deleteItemsFromShoppingCart?.marshaller())
    }
    companion object {
      /**
       * Returned by responseFieldMapper(); the parser calls it once on the top-level data object.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
          Data.invoke(reader) }
      /**
       * readObject invokes the nested block only when the field holds an object. Otherwise
       * deleteItemsFromShoppingCart stays null and Data is still built.
       */
      operator fun invoke(reader: ResponseReader): Data =
          Data(
            deleteItemsFromShoppingCart = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            DeleteItemsFromShoppingCart.invoke(
                reader
            )
          }
          )
      /**
       * The arguments map mirrors the document's input: {cartId: $cartId, items: $items}, with
       * each value naming a variable instead of a literal. storeId is absent because the document
       * uses it only inside the fragments' pricing and fulfillment arguments.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("deleteItemsFromShoppingCart", "deleteItemsFromShoppingCart", mapOf(
              "input" to mapOf(
                "cartId" to mapOf(
          "kind" to "Variable",
          "variableName" to "cartId"
        ), 
                "items" to mapOf(
          "kind" to "Variable",
          "variableName" to "items"
        ))), true, null))  
    }
  }

  /**
   * __typename defaults to ShoppingCart, the type both fragments are declared on. fragments holds
   * two views parsed from the same response object.
   */
  data class DeleteItemsFromShoppingCart(val __typename: String = "ShoppingCart",val fragments: Fragments) {
    /**
     * Writes __typename first, then lets Fragments write each fragment's fields into the same
     * writer, so the fragments' fields end up in that same object.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
    }
    companion object {
      fun Mapper(): ResponseFieldMapper<DeleteItemsFromShoppingCart> = ResponseFieldMapper.invoke { reader ->
          DeleteItemsFromShoppingCart.invoke(reader) }
      /**
       * The !! means a missing or null __typename throws a NullPointerException instead of
       * producing a partial object. This fits the field's non-optional flag.
       */
      operator fun invoke(reader: ResponseReader): DeleteItemsFromShoppingCart =
          DeleteItemsFromShoppingCart(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!
              , fragments = Fragments.invoke(reader))
      /**
       * Both entries describe a non-optional String named __typename. The reader and marshaller
       * use index 0.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null), 
            ResponseField.forString("__typename", "__typename", null, false, null)
      )  
    }
    /**
     * Both properties are non-null. Each fragment reads the same object on its own, so fields the
     * two fragments share, such as cartId and items, are parsed into both.
     */
    data class Fragments(val shoppingCart: ShoppingCart,val shoppingCartItemView: ShoppingCartItemView) {
      fun marshaller() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(shoppingCart.marshaller())
                      writer.writeFragment(shoppingCartItemView.marshaller())
        }
      companion object {
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { reader ->
            Fragments.invoke(reader) }
        /**
         * Reads shoppingCart from index 0 and shoppingCartItemView from index 1. If either
         * readFragment returns null, !! throws, so parsing succeeds only when both fragments
         * resolve.
         */
        operator fun invoke(reader: ResponseReader): Fragments =
            Fragments(
                shoppingCart = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                    ShoppingCart.invoke(reader)
                }!!
            ,
                shoppingCartItemView = reader.readFragment(RESPONSE_FIELDS[1]) { reader ->
                    ShoppingCartItemView.invoke(reader)
                }!!
            )
        /**
         * Two entries so that indices 0 and 1 line up with the two readFragment calls above.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null), 
                ResponseField.forFragment("__typename", "__typename", null)
        )  
      }
    }
  }

  companion object {
    /**
     * Fixed value returned by operationId(). Nothing in the code derives it from QUERY_DOCUMENT,
     * so editing the document leaves this constant as it is.
     */
    const val OPERATION_ID: String = "ea95bbad6468098d371b95b28febdd681ce9133530005c8fdedafefe7fc5935b"

    /**
     * Built once when the companion object loads. trimIndent runs first, then the minifier
     * compacts the text. Each ${'$'} yields a literal dollar sign, since a bare $ would start a
     * Kotlin string template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        mutation DeleteItemsFromShoppingCart(${'$'}storeId: Int!, ${'$'}cartId: String!, ${'$'}items: [ShoppingCartItemIdRequest!]!) {
          deleteItemsFromShoppingCart(input: {cartId: ${'$'}cartId, items: ${'$'}items}) {
            __typename
            ...shoppingCart
            ...shoppingCartItemView
          }
        }
        fragment shoppingCart on ShoppingCart {
          __typename
          cartId
          type
          totalQuantity
          itemsByCurrency {
            __typename
            currency
            aggregatePrices {
              __typename
              ...aggregatePrice
            }
            items {
              __typename
              itemId
              product {
                __typename
                id
              }
              parent {
                __typename
                id
              }
              currency
              quantity
              status
              pricing(storeId: ${'$'}storeId, orderSourceId: 6, aggregatePrice: true) {
                __typename
                totalPrices {
                  __typename
                  categoryId
                  cost {
                    __typename
                    amount
                    currency
                  }
                  components {
                    __typename
                    categoryDescription
                    categoryId
                    cost {
                      __typename
                      amount
                      currency
                    }
                  }
                }
                aggregatePrices {
                  __typename
                  ...aggregatePrice
                }
              }
              listing {
                __typename
                listingId
                quantityRemain
                status
                deliveryOptionId
                products {
                  __typename
                  section
                  row
                  seat
                  ga
                }
                splitQuantity
                splitVector
                hideSeats
              }
            }
          }
        }
        fragment shoppingCartItemView on ShoppingCart {
          __typename
          cartId
          type
          totalQuantity
          itemsByCurrency {
            __typename
            currency
            aggregatePrices {
              __typename
              ...aggregatePrice
            }
            items {
              __typename
              itemId
              product {
                __typename
                id
              }
              parent {
                __typename
                id
              }
              currency
              quantity
              status
              pricing(storeId: ${'$'}storeId, orderSourceId: 6, aggregatePrice: true) {
                __typename
                totalPrices {
                  __typename
                  categoryId
                  cost {
                    __typename
                    amount
                    currency
                  }
                  components {
                    __typename
                    categoryDescription
                    categoryId
                    cost {
                      __typename
                      amount
                      currency
                    }
                  }
                }
                aggregatePrices {
                  __typename
                  ...aggregatePrice
                }
              }
              listing {
                __typename
                splitVector
                localizedSectionName
                products {
                  __typename
                  row
                  seat
                  section
                  ga
                }
                traits {
                  __typename
                  id
                  name
                  type
                }
              }
              marcom {
                __typename
                marComPrefDefaultIndicator
                marComMessage
                marComPartnerId
              }
              event {
                __typename
                name
                eventDateUTC
                eventDateLocal
                venue {
                  __typename
                  id
                  name
                  locality
                  postalCode
                  state
                  country
                }
                dynamicAttributes {
                  __typename
                  name
                  value
                }
                images {
                  __typename
                  urlSsl
                  primaryInd
                }
                categories {
                  __typename
                  id
                  name
                }
                performers {
                  __typename
                  id
                  name
                }
                groupings {
                  __typename
                  id
                  name
                }
                relatedEvents {
                  __typename
                  id
                  name
                  eventDateLocal
                  eventTypeImgUrl
                  venue {
                    __typename
                    name
                  }
                  inventoryDetails {
                    __typename
                    totalListings
                  }
                }
                buyerMessages {
                  __typename
                  header
                  message
                }
              }
              fulfillment(storeId: ${'$'}storeId) {
                __typename
                listingId
                fulfillmentWindows {
                  __typename
                  deliveryMethodDisplayName
                  endTime
                  deliveryMethod {
                    __typename
                    id
                    name
                    deliveryTypeId
                    deliveryTypeName
                    shortInstruction
                    shortInstruction
                    shortAppInstruction
                    iconKey
                    estimatedDeliveryDateTime
                  }
                  fulfillmentMethod {
                    __typename
                    id
                    name
                    fulfillmentTypeId
                    fulfillmentTypeName
                    shortInstruction
                    ticketMedium
                  }
                }
              }
              legalRestrictions {
                __typename
                localAddressInfo {
                  __typename
                  ruleId
                }
                attendeeTypeInfo {
                  __typename
                  attendeeScope
                  ruleId
                  instruction
                  attendeeType {
                    __typename
                    id
                    name
                    active
                    description
                    require_name
                    require_gender
                    require_surname
                    require_passport
                    require_identifier
                    require_nationality
                    require_date_of_birth
                    require_city_of_birth
                    require_country_of_birth
                    require_city_of_residence
                    columnList
                  }
                }
              }
            }
          }
        }
        fragment aggregatePrice on AggregatePrice {
          __typename
          type
          amount
          quantity
          formattedPrice
        }
      """.trimIndent())

    /**
     * The name returned here matches the mutation name written at the top of QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "DeleteItemsFromShoppingCart"
    }

  }
}
