/*
 * Describes one GraphQL mutation that gets or creates a shopping cart and returns its contents, in
 * the form the Apollo client runtime expects. The constructor values become the operation's
 * variables, and those variables plus QUERY_DOCUMENT form the request body that
 * OperationRequestBodyComposer builds. When a response comes back, each parse overload ends in
 * SimpleOperationResponseParser. The parser uses responseFieldMapper to build Data, which reads
 * GetOrCreateShoppingCart, which reads its Fragments from the same JSON object. The marshaller
 * methods write the parsed objects back out in that same order of fields.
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
import com.apollographql.apollo.api.internal.InputFieldWriter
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

/**
 * Only storeId is required. cartId and type default to Input.absent(), so they are left out of the
 * variables and the server falls back to the defaults declared in the query: null for cartId and
 * "checkout" for type. For example, GetShoppingCartItemsMutation(12) sends only {"storeId": 12}.
 * An Input that is defined but holds null is still written, so it sends an explicit null rather
 * than using the default.
 */
@Suppress("unused")
data class GetShoppingCartItemsMutation(val storeId: Int,
                                        val cartId: Input<String> = Input.absent(),
                                        val type: Input<String> = Input.absent()) :
    Mutation<GetShoppingCartItemsMutation.Data, GetShoppingCartItemsMutation.Data, Operation.Variables> {

    /**
     * The variables object is excluded from Java serialization. It reads the constructor
     * properties each time it is called, so it holds no copies that could go stale. It is not a
     * constructor parameter, so it plays no part in the data class's equals or hashCode.
     */
    @Transient private val variables: Operation.Variables = object : Operation.Variables() {
        // The keys here must match the $-variable names in QUERY_DOCUMENT exactly, and this map
        // must stay in step with the marshaller below. A key dropped from either one makes the two
        // views of the variables disagree.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("storeId", storeId)
            if (cartId.defined) {
                put("cartId", cartId.value)
            }
            if (type.defined) {
                put("type", type.value)
            }
        }

        // Writes the same variables into the JSON request body, using the same defined checks as
        // valueMap. storeId is written as an Int to match the query's Int! declaration.
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeInt("storeId", storeId)
                if (cartId.defined) {
                    writer.writeString("cartId", cartId.value)
                }
                if (type.defined) {
                    writer.writeString("type", type.value)
                }
            }
        }
    }

    /**
     * Uses the same flags as the no-argument overload below. autoPersistQueries is false and
     * withQueryDocument is true, so the body carries the full query text instead of relying on
     * OPERATION_ID alone.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
            ScalarTypeAdapters.DEFAULT)

    /**
     * Lets the caller choose persisted-query mode and whether the document text is included. Every
     * overload delegates to the same composer with this operation.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
                                    scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    /**
     * This is the entry point the response parser uses to turn the top-level "data" object into
     * Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<GetShoppingCartItemsMutation.Data> = object :ResponseFieldMapper<GetShoppingCartItemsMutation.Data> {
        override fun map(responseReader: ResponseReader):GetShoppingCartItemsMutation.Data = GetShoppingCartItemsMutation.Data.invoke(responseReader)
    }

    override fun parse(byteString: ByteString): Response<GetShoppingCartItemsMutation.Data> = parse(byteString,
            ScalarTypeAdapters.DEFAULT)

    override fun parse(source: BufferedSource): Response<GetShoppingCartItemsMutation.Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * Every other parse overload ends here. The scalar adapters are passed through so custom
     * scalar types can be decoded.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<GetShoppingCartItemsMutation.Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the ByteString into a fresh okio Buffer so it can be read as a BufferedSource.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
            Response<GetShoppingCartItemsMutation.Data> = parse(Buffer().write(byteString),
            scalarTypeAdapters)

    /**
     * Returns the data unchanged, because this operation uses Data for both the raw and the
     * wrapped result type.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * getOrCreateShoppingCart is nullable because its ResponseField is declared optional. A
     * missing or null field in the response gives null here and does not throw.
     */
    data class Data(val getOrCreateShoppingCart: GetOrCreateShoppingCart?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(Companion.RESPONSE_FIELDS[0 ], getOrCreateShoppingCart?.marshaller())
        }

        companion object {
            /**
             * The single field has the arguments {input: {cartId: $cartId, type: $type}}, written
             * as variable references that are resolved against the operation's variables. The true
             * flag marks the field optional, and the null means it has no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("getOrCreateShoppingCart", "getOrCreateShoppingCart", mapOf("input" to mapOf("cartId" to mapOf("kind" to "Variable", "variableName" to "cartId"), "type" to mapOf("kind" to "Variable", "variableName" to "type"))), true, null))

            /**
             * readObject calls the nested reader only when the object is present. Otherwise the
             * field stays null.
             */
            operator fun invoke(responseReader: ResponseReader): Data {
                return Data(responseReader.readObject(Companion.RESPONSE_FIELDS[0 ]) {responseReader -> GetOrCreateShoppingCart.invoke(responseReader)})
            }

            fun Mapper(): ResponseFieldMapper<Data> = object :ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
                }
        }
    }

    /**
     * __typename defaults to "ShoppingCart" for hand-built instances, but parsing always takes it
     * from the response. Both fragments are required, so the object cannot exist without them.
     */
    data class GetOrCreateShoppingCart(val __typename: String = "ShoppingCart", val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(Companion.RESPONSE_FIELDS[0 ], __typename)
            // The fragments are written after __typename into the same object, which matches how
            // the response nests them inline.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            /**
             * Only index 0 is read and written by this class, for __typename.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

            /**
             * The !! throws if __typename is missing from the response. The Fragments are read
             * from the same reader, so they read fields of the same JSON object.
             */
            operator fun invoke(responseReader: ResponseReader): GetOrCreateShoppingCart {
                return GetOrCreateShoppingCart(responseReader.readString(Companion.RESPONSE_FIELDS[0 ])!!, GetShoppingCartItemsMutation.GetOrCreateShoppingCart.Fragments.invoke(responseReader))
            }

            fun Mapper(): ResponseFieldMapper<GetOrCreateShoppingCart> = object :ResponseFieldMapper<GetOrCreateShoppingCart> {
                    override fun map(responseReader: ResponseReader): GetOrCreateShoppingCart = GetOrCreateShoppingCart.invoke(responseReader)
                }
        }

        /**
         * The two fragments select overlapping fields of one ShoppingCart object and expose them
         * through separate types. Each is parsed independently from the same data.
         */
        data class Fragments(val shoppingCart: ShoppingCart, val shoppingCartItemView: ShoppingCartItemView) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(shoppingCart.marshaller())
                writer.writeFragment(shoppingCartItemView.marshaller())
            }

            companion object {
                /**
                 * Index 0 is passed when reading shoppingCart and index 1 when reading
                 * shoppingCartItemView. Neither entry sets type conditions.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(responseReader: ResponseReader): Fragments {
                    // Both reads end in !!, so parsing throws if the reader returns null for
                    // either fragment instead of producing a partial Fragments.
                    return Fragments(shoppingCart = responseReader.readFragment(Companion.RESPONSE_FIELDS[0]) { responseReader -> ShoppingCart.invoke(responseReader) }!!, shoppingCartItemView = responseReader.readFragment(Companion.RESPONSE_FIELDS[1]) { responseReader -> ShoppingCartItemView.invoke(responseReader) }!!)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
                    override fun map(responseReader: ResponseReader): Fragments = Fragments.invoke(responseReader)
                }
            }
        }
    }

    companion object {
        /**
         * This name must match the operation name written in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "GetShoppingCartItems"
        }

        /**
         * The document is minified before use. Within the Kotlin string, \$ keeps the variable
         * markers literal. $storeId is used only inside the shoppingCart and shoppingCartItemView
         * fragments, in the pricing and fulfillment arguments, not in getOrCreateShoppingCart
         * itself. Adding or removing selected fields means changing the ShoppingCart and
         * ShoppingCartItemView parsers to match, and a new variable must also be added to valueMap
         * and the marshaller.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation GetShoppingCartItems(\$storeId: Int!, \$cartId: String = null, \$type: String = \"checkout\") {\n  getOrCreateShoppingCart(input: {cartId: \$cartId, type: \$type}) {\n    __typename\n    ...shoppingCart\n    ...shoppingCartItemView\n  }\n}\nfragment shoppingCart on ShoppingCart {\n  __typename\n  cartId\n  type\n  totalQuantity\n  itemsByCurrency {\n    __typename\n    currency\n    aggregatePrices {\n      __typename\n      ...aggregatePrice\n    }\n    items {\n      __typename\n      itemId\n      product {\n        __typename\n        id\n      }\n      parent {\n        __typename\n        id\n      }\n      currency\n      quantity\n      status\n      pricing(storeId: \$storeId, orderSourceId: 6, aggregatePrice: true) {\n        __typename\n        totalPrices {\n          __typename\n          categoryId\n          cost {\n            __typename\n            amount\n            currency\n          }\n          components {\n            __typename\n            categoryDescription\n            categoryId\n            cost {\n              __typename\n              amount\n              currency\n            }\n          }\n        }\n        aggregatePrices {\n          __typename\n          ...aggregatePrice\n        }\n      }\n      listing {\n        __typename\n        listingId\n        quantityRemain\n        status\n        deliveryOptionId\n        products {\n          __typename\n          section\n          row\n          seat\n          ga\n        }\n        splitQuantity\n        splitVector\n        hideSeats\n      }\n    }\n  }\n}\nfragment shoppingCartItemView on ShoppingCart {\n  __typename\n  cartId\n  type\n  totalQuantity\n  itemsByCurrency {\n    __typename\n    currency\n    aggregatePrices {\n      __typename\n      ...aggregatePrice\n    }\n    items {\n      __typename\n      itemId\n      product {\n        __typename\n        id\n      }\n      parent {\n        __typename\n        id\n      }\n      currency\n      quantity\n      status\n      pricing(storeId: \$storeId, orderSourceId: 6, aggregatePrice: true) {\n        __typename\n        totalPrices {\n          __typename\n          categoryId\n          cost {\n            __typename\n            amount\n            currency\n          }\n          components {\n            __typename\n            categoryDescription\n            categoryId\n            cost {\n              __typename\n              amount\n              currency\n            }\n          }\n        }\n        aggregatePrices {\n          __typename\n          ...aggregatePrice\n        }\n      }\n      listing {\n        __typename\n        splitVector\n        localizedSectionName\n        products {\n          __typename\n          row\n          seat\n          section\n          ga\n        }\n        traits {\n          __typename\n          id\n          name\n          type\n        }\n      }\n      marcom {\n        __typename\n        marComPrefDefaultIndicator\n        marComMessage\n        marComPartnerId\n      }\n      event {\n        __typename\n        name\n        eventDateUTC\n        eventDateLocal\n        venue {\n          __typename\n          id\n          name\n          locality\n          postalCode\n          state\n          country\n        }\n        dynamicAttributes {\n          __typename\n          name\n          value\n        }\n        images {\n          __typename\n          urlSsl\n          primaryInd\n        }\n        categories {\n          __typename\n          id\n          name\n        }\n        performers {\n          __typename\n          id\n          name\n        }\n        groupings {\n          __typename\n          id\n          name\n        }\n        relatedEvents {\n          __typename\n          id\n          name\n          eventDateLocal\n          eventTypeImgUrl\n          venue {\n            __typename\n            name\n          }\n          inventoryDetails {\n            __typename\n            totalListings\n          }\n        }\n        buyerMessages {\n          __typename\n          header\n          message\n        }\n      }\n      fulfillment(storeId: \$storeId) {\n        __typename\n        listingId\n        fulfillmentWindows {\n          __typename\n          deliveryMethodDisplayName\n          endTime\n          deliveryMethod {\n            __typename\n            id\n            name\n            deliveryTypeId\n            deliveryTypeName\n            shortInstruction\n            shortInstruction\n            shortAppInstruction\n            iconKey\n            estimatedDeliveryDateTime\n          }\n          fulfillmentMethod {\n            __typename\n            id\n            name\n            fulfillmentTypeId\n            fulfillmentTypeName\n            shortInstruction\n            ticketMedium\n          }\n        }\n      }\n      legalRestrictions {\n        __typename\n        localAddressInfo {\n          __typename\n          ruleId\n        }\n        attendeeTypeInfo {\n          __typename\n          attendeeScope\n          ruleId\n          instruction\n          attendeeType {\n            __typename\n            id\n            name\n            active\n            description\n            require_name\n            require_gender\n            require_surname\n            require_passport\n            require_identifier\n            require_nationality\n            require_date_of_birth\n            require_city_of_birth\n            require_country_of_birth\n            require_city_of_residence\n            columnList\n          }\n        }\n      }\n    }\n  }\n}\nfragment aggregatePrice on AggregatePrice {\n  __typename\n  type\n  amount\n  quantity\n  formattedPrice\n}")

        /**
         * This identifier is returned by operationId() and is what the composer relies on when
         * requests are sent with autoPersistQueries set. It must be kept consistent with
         * QUERY_DOCUMENT wherever the server resolves operations by this identifier.
         */
        const val OPERATION_ID: String = "74dedb0f7af0e2de26119c0c37031ef9d598eaa3ecd6ad5388fee871593c514f"
    }
}
