/*
 * Runs one GraphQL mutation that fetches or creates a shopping cart for a store and maps the reply
 * into typed objects. The constructor values become request variables through the variables
 * object, and composeRequestBody passes the operation, with its minified query document and
 * operation ID, to the request composer. Every parse overload ends in
 * SimpleOperationResponseParser, which reads the reply through responseFieldMapper. Data reads the
 * cart object, GetOrCreateShoppingCart reads its __typename, and Fragments reads the shoppingCart
 * fragment from the same reader. Each marshaller writes fields back in the order they were read.
 */
package com.zalnevan.experiences.checkout.graphql

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

/**
 * storeId is always sent. cartId and type default to Input.absent(), which leaves them out of the
 * variables, so the defaults declared in the query document apply: null for cartId and "checkout"
 * for type.
 */
data class GetOrCreateShoppingCartMutation(
	val storeId: Int,
	val cartId: Input<String?> = Input.absent(),
	val type: Input<String?> = Input.absent()
) : Mutation<GetOrCreateShoppingCartMutation.Data, GetOrCreateShoppingCartMutation.Data, Operation.Variables> {

	/**
	 * Marked transient so this anonymous object, which reads the constructor properties each time
	 * it is called, is not serialized with the data class fields.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		// Builds a new map on each call. An input that is defined with a null value is still put
		// in the map as null, which differs from leaving the key out. For example, storeId 12 with
		// only cartId defined yields the storeId and cartId keys and no type key.
		override fun valueMap(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
			result["storeId"] = storeId
			if (cartId.defined) {
				result["cartId"] = cartId.value
			}
			if (type.defined) {
				result["type"] = type.value
			}
			return result
		}

		// Writes the same inputs as valueMap, guarded by the same defined checks; the two must be
		// changed together or the variables will disagree.
		override fun marshaller(): InputFieldMarshaller {
			return object : InputFieldMarshaller {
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
	}

	/**
	 * @return the operation name
	 */
	override fun name(): OperationName {
		return OPERATION_NAME
	}

	/**
	 * @return the operation ID
	 */
	override fun operationId(): String {
		return OPERATION_ID
	}

	/**
	 * @return the query document string
	 */
	override fun queryDocument(): String {
		return QUERY_DOCUMENT
	}

	override fun variables(): Operation.Variables {
		return variables
	}

	@Throws(IOException::class)
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
		// All four parse overloads end here. The shared parser uses this operation's
		// responseFieldMapper to turn the JSON reply into Data.
		return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
	}

	@Throws(IOException::class)
	override fun parse(source: BufferedSource): Response<Data> {
		return parse(source, ScalarTypeAdapters.DEFAULT)
	}

	@Throws(IOException::class)
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
		// The ByteString is written into a new okio Buffer so it can be read as a BufferedSource
		// by the overload above.
		return parse(Buffer().write(byteString), scalarTypeAdapters)
	}

	@Throws(IOException::class)
	override fun parse(byteString: ByteString): Response<Data> {
		return parse(byteString, ScalarTypeAdapters.DEFAULT)
	}

	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return object : ResponseFieldMapper<Data> {
			override fun map(responseReader: ResponseReader): Data {
				return Data(responseReader)
			}
		}
	}

	/**
	 * Data is both the result type and the wrapped type here, so the value is returned as is, and
	 * null stays null.
	 */
	override fun wrapData(data: Data?): Data? {
		return data
	}

	override fun composeRequestBody(
		autoPersistQueries: Boolean,
		withQueryDocument: Boolean,
		scalarTypeAdapters: ScalarTypeAdapters
	): ByteString {
		// Callers choose persisted queries and whether to include the document. The two shorter
		// overloads fix these to false and true, so the full query text is sent.
		return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
	}

	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
	}

	override fun composeRequestBody(): ByteString {
		return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
	}

	data class Data(val getOrCreateShoppingCart: GetOrCreateShoppingCart?) : Operation.Data {

		override fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeObject(RESPONSE_FIELDS[0], getOrCreateShoppingCart?.marshaller())
				}
			}
		}

		companion object {
			/**
			 * The argument map names the cartId and type variables inside the input object. The
			 * fourth argument, true, marks the field as optional, so a null cart is accepted.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forObject(
					"getOrCreateShoppingCart",
					"getOrCreateShoppingCart",
					mapOf("input" to mapOf("cartId" to mapOf("kind" to "Variable", "variableName" to "cartId"), "type" to mapOf("kind" to "Variable", "variableName" to "type"))),
					true,
					null
				)
			)

			fun Mapper(): ResponseFieldMapper<Data> {
				return object : ResponseFieldMapper<Data> {
					override fun map(responseReader: ResponseReader): Data {
						return invoke(responseReader)
					}
				}
			}

			/**
			 * readObject gives a nullable result, so Data holds a null cart when the server
			 * returns none.
			 */
			operator fun invoke(reader: ResponseReader): Data {
				val responseFieldsCheckedNotNull = reader.readObject<GetOrCreateShoppingCart>(RESPONSE_FIELDS[0]) { GetOrCreateShoppingCart.invoke(it) }
				return Data(responseFieldsCheckedNotNull)
			}
		}
	}

	data class GetOrCreateShoppingCart(
		val __typename: String = "ShoppingCart",
		val fragments: Fragments
	) {

		fun marshaller(): ResponseFieldMarshaller {
			// Writes __typename first and then the fragment fields into the same writer, in the
			// same order that invoke reads them.
			return ResponseFieldMarshaller { writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				fragments.marshaller().marshal(writer)
			}
		}

		companion object {
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)

			fun Mapper(): ResponseFieldMapper<GetOrCreateShoppingCart> = ResponseFieldMapper.invoke { responseReader -> invoke(responseReader) }

			operator fun invoke(reader: ResponseReader): GetOrCreateShoppingCart {
				// __typename is required; a reply without it throws a NullPointerException at the
				// !! here.
				val __typename = reader.readString(RESPONSE_FIELDS[0])!!
				// Fragments reads from this same reader, so the fragment fields sit beside
				// __typename in the reply, not in a nested object.
				val fragments = Fragments.invoke(reader)
				return GetOrCreateShoppingCart(__typename = __typename, fragments = fragments)
			}
		}

		/**
		 * Holds the ShoppingCart fragment that the query spreads into the cart selection with
		 * ...shoppingCart.
		 */
		data class Fragments(val shoppingCart: ShoppingCart) {

			fun marshaller(): ResponseFieldMarshaller {
				return ResponseFieldMarshaller { writer ->
					writer.writeFragment(shoppingCart.marshaller())
				}
			}

			companion object {
				private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)

				fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { responseReader -> invoke(responseReader) }

				operator fun invoke(reader: ResponseReader): Fragments {
					// readFragment is keyed by the __typename field. A null result fails the !!
					// with a NullPointerException, so the fragment is treated as always present.
					val shoppingCart = reader.readFragment<ShoppingCart>(RESPONSE_FIELDS[0]) { ShoppingCart.invoke(it) }!!
					return Fragments(shoppingCart)
				}
			}
		}
	}

	/**
	 * QUERY_DOCUMENT is built once. trimMargin strips each line up to its leading bar, ${'$'} puts
	 * a literal dollar sign into the raw string, and QueryDocumentMinifier compacts the text.
	 * storeId is not an argument of getOrCreateShoppingCart; it reaches the server only through
	 * pricing inside the shoppingCart fragment. Both fragment definitions are in the same document
	 * so the spreads can be resolved.
	 */
	companion object {
		/**
		 * Returned unchanged by operationId() and sent with the operation by the request composer.
		 */
		const val OPERATION_ID: String = "28b9be1043e8e30cf0f952fddb9fbc4f1c0e6d88ce90ea995e3c29ffd519e75f"

		/**
		 * The query document of this mutation, minified.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
			"""
			|mutation GetOrCreateShoppingCart(${'$'}storeId: Int!, ${'$'}cartId: String = null, ${'$'}type: String = "checkout") {
			|  getOrCreateShoppingCart(input: {cartId: ${'$'}cartId, type: ${'$'}type}) {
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
                |}
            """.trimMargin()
		)

		/**
		 * Matches the operation name in the query document and is returned by name().
		 */
		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "GetOrCreateShoppingCart"
		}
	}
}
