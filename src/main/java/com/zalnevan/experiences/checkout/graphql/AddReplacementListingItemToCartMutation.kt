/*
 * Defines a GraphQL mutation for the Apollo Android runtime that adds items to an existing
 * shopping cart and reads back the updated cart. The data class carries the store, cart and item
 * inputs, and its Variables object exposes them both as a map and through an InputFieldMarshaller.
 * OperationRequestBodyComposer combines that marshaller with QUERY_DOCUMENT, OPERATION_NAME and
 * OPERATION_ID to build the request body. A response travels the other way: every parse overload
 * hands the bytes to SimpleOperationResponseParser, which applies Data.Mapper to read the nullable
 * addItemsToShoppingCart object and then both cart fragments from that same object. The companion
 * constants are shared by all instances, so only the constructor inputs differ between requests.
 */
package com.zalnevan.experiences.checkout.graphql

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView
import com.zalnevan.experiences.checkout.graphql.type.AddShoppingCartItemRequest
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each instance is one request, and as a data class its equals and hashCode compare storeId,
 * cartId and items, so two mutations built from equal inputs are equal. storeId is not an argument
 * of addItemsToShoppingCart itself; the document uses it only inside the fragments, for the
 * pricing and fulfillment arguments of each item.
 */
data class AddReplacementListingItemToCartMutation(
    val storeId: Int,
    val cartId: String,
    val items: List<AddShoppingCartItemRequest>
) : Mutation<AddReplacementListingItemToCartMutation.Data, AddReplacementListingItemToCartMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a new map on each call, keyed by the names the document declares ($storeId,
        // $cartId, $items); items is stored as the list of request objects, not in a written-out
        // form.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["storeId"] = storeId
            result["cartId"] = cartId
            result["items"] = items
            return result
        }

        // Writes the variables in the typed form used for the request JSON: storeId as an Int,
        // cartId as a String and items as an array. The document declares all three as non-null,
        // so a missing or renamed key leaves a required variable without a value.
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeInt("storeId", storeId)
                    writer.writeString("cartId", cartId)
                    // Each AddShoppingCartItemRequest supplies its own marshaller, so that type
                    // decides how its fields are written; an empty items list is still written, as
                    // an empty array.
                    writer.writeList("items") { listItemWriter ->
                        for (e in items) {
                            listItemWriter.writeObject(e.marshaller())
                        }
                    }
                }
            }
        }
    }

    /**
     * Response data and operation data are the same type here, so the value is returned as it is
     * and null passes straight through.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * All four parse overloads end here: SimpleOperationResponseParser reads the response JSON,
     * maps its data object through responseFieldMapper, and uses the given adapters for any custom
     * scalar values.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    /**
     * Same as the overload above, but with ScalarTypeAdapters.DEFAULT for callers that register no
     * custom scalar adapters.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Copies the ByteString into a new okio Buffer so it can be read as a BufferedSource and
     * routed through the same parser.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Delegates to OperationRequestBodyComposer, which writes the operation name and the variables
     * through the marshaller above. Depending on the two flags, it also writes the query text, the
     * persisted-query extension carrying OPERATION_ID, or both.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    /**
     * The overloads without flags always send the full document and no persisted-query data:
     * compose(this, false, true, DEFAULT) includes QUERY_DOCUMENT in every body.
     */
    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun variables(): Operation.Variables {
        return variables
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
     * Returns a new mapper on each call; this is what the response parser applies to the data
     * object of the response.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return Data.Mapper()
    }

    /**
     * Root of the response; addItemsToShoppingCart is null when that field comes back null.
     */
    data class Data(val addItemsToShoppingCart: AddItemsToShoppingCart?) : Operation.Data {
        /**
         * Writes the cart back out under RESPONSE_FIELDS[0]; a null cart is written as a null
         * value.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(
                        RESPONSE_FIELDS[0],
                        addItemsToShoppingCart?.marshaller()
                    )
                }
            }
        }

        companion object {
            /**
             * Describes the single root field. The argument map mirrors input: {cartId: $cartId,
             * items: $items} from the document, with each entry marked as a variable reference by
             * kind and name. The true flag marks the field as nullable.
             */
            private val RESPONSE_FIELDS =
                arrayOf<ResponseField>(
                    ResponseField.forObject(
                        "addItemsToShoppingCart",
                        "addItemsToShoppingCart",
                        mapOf(Pair("input", mapOf(Pair("cartId", mapOf(
                            Pair("kind", "Variable"), Pair("variableName", "cartId")
                        )), Pair("items", mapOf(Pair("kind", "Variable"), Pair("variableName", "items")))))),
                        true,
                        null
                    )
                )

            /**
             * Reads the root field and, only when it is present, builds AddItemsToShoppingCart
             * from the nested reader.
             */
            fun invoke(reader: ResponseReader): Data {
                return Data(
                    addItemsToShoppingCart = reader.readObject(RESPONSE_FIELDS[0]) { validatedValue ->
                        AddItemsToShoppingCart.invoke(validatedValue)
                    }
                )
            }

            /**
             * Each call returns a stateless mapper that simply delegates to invoke.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(reader: ResponseReader): Data {
                        return Data.invoke(reader)
                    }
                }
            }
        }
    }

    /**
     * Cart returned by the mutation. __typename defaults to ShoppingCart, and the two fragments
     * are read from this same JSON object rather than from nested fields.
     */
    data class AddItemsToShoppingCart(val __typename: String = "ShoppingCart", val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    // Fragment fields are written into the same writer after __typename, which
                    // flattens them back into one object, the same shape they were read from.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        /**
         * Both fragments are built from the same cart object, so the fields they share, such as
         * cartId and itemsByCurrency, are parsed once for each fragment.
         */
        data class Fragments(val shoppingCart: ShoppingCart, val shoppingCartItemView: ShoppingCartItemView) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(shoppingCart.marshaller())
                        writer.writeFragment(shoppingCartItemView.marshaller())
                    }
                }
            }

            companion object {
                /**
                 * The fragment markers use the __typename key and no type conditions; readFragment
                 * passes the same reader to each fragment's invoke.
                 */
                private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null),
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Both fragments are required: if readFragment yields null for either one, the !!
                 * throws a NullPointerException and parsing of this cart fails.
                 */
                fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.readFragment(RESPONSE_FIELDS[0]) { validatedValue ->
                            ShoppingCart.invoke(validatedValue)
                        }!!,
                        reader.readFragment(RESPONSE_FIELDS[1]) { validatedValue ->
                            ShoppingCartItemView.invoke(validatedValue)
                        }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return object : ResponseFieldMapper<Fragments> {
                        override fun map(reader: ResponseReader): Fragments {
                            return Fragments.invoke(reader)
                        }
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename as a non-null string, so the !! throws if it is absent. It then
             * hands the same reader to Fragments, so both fragments see this object's fields.
             */
            fun invoke(reader: ResponseReader): AddItemsToShoppingCart {
                return AddItemsToShoppingCart(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    Fragments.invoke(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<AddItemsToShoppingCart> {
                return object : ResponseFieldMapper<AddItemsToShoppingCart> {
                    override fun map(reader: ResponseReader): AddItemsToShoppingCart {
                        return AddItemsToShoppingCart.invoke(reader)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(). The request composer includes it when automatic persisted
         * queries are requested, so it has to correspond to QUERY_DOCUMENT as sent.
         */
        const val OPERATION_ID = "96590e8101957dc1028f108c4454de973b1ef0acc4547d489f1a94061e2a730b"

        /**
         * trimMargin strips the leading | margins, and minify then collapses the whitespace.
         * ${'$'} inserts a literal dollar sign, since raw strings have no escape for it. The two
         * ShoppingCart fragments overlap heavily; GraphQL merges identical selections at the same
         * path, so each shared field is returned once and both fragment readers pick it up.
         * $storeId feeds the pricing and fulfillment arguments of every item.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
              |mutation addReplacementListingItemToCart(${'$'}storeId: Int!, ${'$'}cartId: String!, ${'$'}items: [AddShoppingCartItemRequest!]!) {
              |  addItemsToShoppingCart(input: {cartId: ${'$'}cartId, items: ${'$'}items}) {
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
         * Must match the operation name in QUERY_DOCUMENT. The composer sends it as the
         * operationName, which names the operation in the document that should run.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "addReplacementListingItemToCart"
            }
        }
    }
}
