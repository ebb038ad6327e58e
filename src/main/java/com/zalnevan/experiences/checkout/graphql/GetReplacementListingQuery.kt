/*
 * Defines a GraphQL query operation for the Apollo runtime that sends an event id, a listing id
 * and a quantity, and maps the replacementListings result into nested Kotlin data classes. On the
 * way out, the variables object supplies the three inputs both as a map and through a marshaller,
 * and composeRequestBody hands the operation to OperationRequestBodyComposer together with
 * QUERY_DOCUMENT and OPERATION_ID. On the way in, every parse overload funnels into
 * SimpleOperationResponseParser, which reads fields through responseFieldMapper, so Data,
 * ReplacementListing and its child types are built by their companion invoke functions. Each
 * nested type keeps a RESPONSE_FIELDS array whose positions are shared by its reader and its
 * marshaller, so entries, reads and writes must stay aligned with each other and with the
 * selection set in QUERY_DOCUMENT.
 */
package com.zalnevan.experiences.checkout.graphql

import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

/**
 * Holds the three inputs as constructor properties. Because variables is declared in the body, the
 * data-class equals and hashCode use only these three values, so two queries built with the same
 * event, listing and quantity compare equal.
 */
data class GetReplacementListingQuery(
	val eventId: String, 
	val listingId: String, 
	val quantity: Int
) : Query<GetReplacementListingQuery.Data, GetReplacementListingQuery.Data, Operation.Variables> {
	
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
	    // The keys must match the variable names declared in QUERY_DOCUMENT ($eventId, $listingId,
	    // $quantity), not the server argument name seatQuantity, which the document itself fills
	    // from $quantity.
	    override fun valueMap(): Map<String, Any> = mapOf<String, Any>(
                "eventId" to eventId,
                "listingId" to listingId,
                "quantity" to quantity
            )
        // Writes the same three values in typed form. Keep the names and types in step with
        // valueMap and with the String!, String!, Int! declarations in the document, or the body
        // will carry variables that no longer match what the query declares.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke { writer ->
				writer.writeString("eventId", eventId)
				writer.writeString("listingId", listingId)
				writer.writeInt("quantity", quantity)
			} 
		}
    }
	
	
	/**
	 * Default entry point. It uses Apollo's default scalar adapters and, through the one-argument
	 * overload, includes the full document text without automatic persisted queries.
	 */
	override fun composeRequestBody(): ByteString = 
		composeRequestBody(ScalarTypeAdapters.DEFAULT)

	/**
	 * Every request-body overload ends here. The composer receives this operation, which supplies
	 * variables, document, id and name, plus the two flags that choose whether persisted-query
	 * data is added and whether the document text is included.
	 */
	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters):
            ByteString = 
		OperationRequestBodyComposer.compose(
			this,
			autoPersistQueries,
			withQueryDocument,
			scalarTypeAdapters
        )
	
	/**
	 * Fixes autoPersistQueries to false and withQueryDocument to true, so a caller that supplies
	 * only adapters always gets a body that carries the whole query text.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return composeRequestBody(false, true, scalarTypeAdapters)
    }

	/**
	 * Convenience overload with ScalarTypeAdapters.DEFAULT; the IOException comes from reading the
	 * payload further down the chain.
	 */
	@Throws(IOException::class)
	override fun parse(byteString: ByteString): Response<Data> =
		parse(byteString, ScalarTypeAdapters.DEFAULT)

	@Throws(IOException::class)
	override fun parse(source: BufferedSource): Response<Data> =
		parse(source, ScalarTypeAdapters.DEFAULT)

	/**
	 * Copies the bytes into a fresh okio Buffer so that byte-string input follows the single
	 * BufferedSource path below.
	 */
	@Throws(IOException::class)
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
		parse(Buffer().write(byteString), scalarTypeAdapters)

	/**
	 * Every parse overload ends here. The parser uses responseFieldMapper to build Data from the
	 * payload and returns it wrapped in a Response.
	 */
	@Throws(IOException::class)
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = 
		SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * Returns the fixed companion constant unchanged; nothing here computes it from the document.
	 */
	override fun operationId(): String = OPERATION_ID

	override fun queryDocument(): String = QUERY_DOCUMENT

  	/**
  	 * Identity mapping: the operation's data type and the type handed to callers are both Data, so
  	 * nothing is wrapped, and null in gives null out.
  	 */
  	override fun wrapData(data: Data?): Data? = data

	override fun variables(): Operation.Variables = variables

	override fun name(): OperationName = OPERATION_NAME

	/**
	 * Entry point for reading a response. It delegates to Data.invoke, which builds every nested
	 * object recursively; Data.Mapper() produces an equivalent mapper.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> = 
		ResponseFieldMapper.invoke { reader -> Data(reader) }

	/**
	 * Root of the result. Both the list and its elements are nullable, to match the optional field
	 * and its item type, so an absent field yields null rather than an empty list.
	 */
	data class Data(val replacementListings: List<ReplacementListing?>?) : Operation.Data {
		/**
		 * Serializes this data back into response form through the writer, under the same field
		 * descriptor the reader uses.
		 */
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { 
			writer -> 
				writer.writeList(
					RESPONSE_FIELDS[0],
					replacementListings,
					{ list: List<ReplacementListing?>?, listItemWriter: ResponseWriter.ListItemWriter ->
							list?.forEach {
								// A null element goes through the safe call as a null object, so
								// list positions are kept. When the whole list is null, forEach
								// never runs and no items are written.
								listItemWriter.writeObject(it?.marshaller())
							}
					}
				)
		}

		/**
		 * RESPONSE_FIELDS has a single entry, so index 0 in both marshaller and invoke always
		 * refers to replacementListings.
		 */
		companion object {
			// The field's "input" argument is bound to the query variables
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList(responseName = "replacementListings", fieldName = "replacementListings", arguments = mapOf("input" to mapOf("eventId" to mapOf("kind" to "Variable", "variableName" to "eventId"), "listingId" to mapOf("kind" to "Variable", "variableName" to "listingId"), "seatQuantity" to mapOf("kind" to "Variable", "variableName" to "quantity"))), optional = true, conditions = null))

			operator fun invoke(reader: ResponseReader): Data {
				// Each list item is read as an object and passed to ReplacementListing.invoke; the
				// explicit type arguments keep the result typed as List<ReplacementListing?>.
				return Data(replacementListings = reader.readList<ReplacementListing>(RESPONSE_FIELDS[0], { reader: ResponseReader.ListItemReader -> reader.readObject<ReplacementListing>({ reader: ResponseReader -> ReplacementListing(reader) }) }))
			}

			/**
			 * Builds the same mapper as responseFieldMapper, for callers that need a Data mapper
			 * without a query instance.
			 */
			fun Mapper(): ResponseFieldMapper<Data> = 
				ResponseFieldMapper.invoke { reader -> Data(reader) }
		}
	}

	/**
	 * One entry of the result list. The __typename default applies only when the class is
	 * constructed by hand, because invoke always passes the value it read.
	 */
	data class ReplacementListing(
		val __typename: String = "ReplacementListing", 
		val id: String?, 
		val eventId: String?, 
		val inhandDate: String?, 
		val quantity: Int?, 
		val quantityRemain: Int?, 
		val section: String?, 
		val zalnevanMobileTicket: Int?, 
		val scrubbedSectionName: String?, 
		val deliveryOption: String?, 
		val splitOption: String?, 
		val splitQuantity: Int?, 
		val splitVector: String?, 
		val businessGUID: String?, 
		val hideSeats: Boolean?, 
		val products: List<Product?>?, 
		val pricePerProduct: PricePerProduct?, 
		val buyerSeesPerProduct: BuyerSeesPerProduct?, 
		val deliveryMethods: List<DeliveryMethod?>?
	) {
		/**
		 * Writes fields in RESPONSE_FIELDS order with the same indices invoke uses; for example,
		 * 15 is products and 18 is deliveryMethods. Inserting a field means shifting every later
		 * index in the array, in this method and in invoke.
		 */
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { 
			writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeString(RESPONSE_FIELDS[1], id)
				writer.writeString(RESPONSE_FIELDS[2], eventId)
				writer.writeString(RESPONSE_FIELDS[3], inhandDate)
				writer.writeInt(RESPONSE_FIELDS[4], quantity)
				writer.writeInt(RESPONSE_FIELDS[5], quantityRemain)
				writer.writeString(RESPONSE_FIELDS[6], section)
				writer.writeInt(RESPONSE_FIELDS[7], zalnevanMobileTicket)
				writer.writeString(RESPONSE_FIELDS[8], scrubbedSectionName)
				writer.writeString(RESPONSE_FIELDS[9], deliveryOption)
				writer.writeString(RESPONSE_FIELDS[10], splitOption)
				writer.writeInt(RESPONSE_FIELDS[11], splitQuantity)
				writer.writeString(RESPONSE_FIELDS[12], splitVector)
				writer.writeString(RESPONSE_FIELDS[13], businessGUID)
				// hideSeats is a nullable Boolean, so null is written as null rather than false.
				writer.writeBoolean(RESPONSE_FIELDS[14], hideSeats)
				writer.writeList(
					RESPONSE_FIELDS[15],
					products,
					{ `$products`: List<Product?>?, listItemWriter: ResponseWriter.ListItemWriter ->
							`$products`?.forEach {
								// Each product is written through its own marshaller; a null
								// product stays a null entry.
								listItemWriter.writeObject(it?.marshaller())
							}
					}
				)
				// A null nested object is written as null because marshaller() is reached only
				// through the safe call.
				writer.writeObject(
					RESPONSE_FIELDS[16],
					pricePerProduct?.marshaller()
				)
				writer.writeObject(
					RESPONSE_FIELDS[17],
					buyerSeesPerProduct?.marshaller()
				)
				writer.writeList(
					RESPONSE_FIELDS[18],
					deliveryMethods,
					{ `$deliveryMethods`: List<DeliveryMethod?>?, listItemWriter: ResponseWriter.ListItemWriter ->
							`$deliveryMethods`?.forEach {
								listItemWriter.writeObject(it?.marshaller())
							}
					}
				)
		}

		companion object {
			/**
			 * Descriptors in the selection-set order of QUERY_DOCUMENT, 19 entries at indices 0 to
			 * 18. Only __typename is non-optional; the other eighteen are optional and read into
			 * nullable properties.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null), 
			ResponseField.forString(responseName = "id", fieldName = "id", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "eventId", fieldName = "eventId", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "inhandDate", fieldName = "inhandDate", arguments = null, optional = true, conditions = null), 
			ResponseField.forInt(responseName = "quantity", fieldName = "quantity", arguments = null, optional = true, conditions = null), 
			ResponseField.forInt(responseName = "quantityRemain", fieldName = "quantityRemain", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "section", fieldName = "section", arguments = null, optional = true, conditions = null), 
			ResponseField.forInt(responseName = "zalnevanMobileTicket", fieldName = "zalnevanMobileTicket", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "scrubbedSectionName", fieldName = "scrubbedSectionName", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "deliveryOption", fieldName = "deliveryOption", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "splitOption", fieldName = "splitOption", arguments = null, optional = true, conditions = null), 
			ResponseField.forInt(responseName = "splitQuantity", fieldName = "splitQuantity", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "splitVector", fieldName = "splitVector", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "businessGUID", fieldName = "businessGUID", arguments = null, optional = true, conditions = null), 
			ResponseField.forBoolean(responseName = "hideSeats", fieldName = "hideSeats", arguments = null, optional = true, conditions = null), 
			ResponseField.forList(responseName = "products", fieldName = "products", arguments = null, optional = true, conditions = null), 
			ResponseField.forObject(responseName = "pricePerProduct", fieldName = "pricePerProduct", arguments = null, optional = true, conditions = null), 
			ResponseField.forObject(responseName = "buyerSeesPerProduct", fieldName = "buyerSeesPerProduct", arguments = null, optional = true, conditions = null), 
			ResponseField.forList(responseName = "deliveryMethods", fieldName = "deliveryMethods", arguments = null, optional = true, conditions = null))

			operator fun invoke(reader: ResponseReader): ReplacementListing {
				// Reads each field through its descriptor. __typename uses !!, so an object
				// without it throws NullPointerException here instead of yielding a partial
				// listing. Nested lists and objects recurse into the invoke functions of Product,
				// PricePerProduct, BuyerSeesPerProduct and DeliveryMethod.
				return ReplacementListing(__typename = reader.readString(RESPONSE_FIELDS[0])!!, id = reader.readString(RESPONSE_FIELDS[1]), eventId = reader.readString(RESPONSE_FIELDS[2]), inhandDate = reader.readString(RESPONSE_FIELDS[3]), quantity = reader.readInt(RESPONSE_FIELDS[4]), quantityRemain = reader.readInt(RESPONSE_FIELDS[5]), section = reader.readString(RESPONSE_FIELDS[6]), zalnevanMobileTicket = reader.readInt(RESPONSE_FIELDS[7]), scrubbedSectionName = reader.readString(RESPONSE_FIELDS[8]), deliveryOption = reader.readString(RESPONSE_FIELDS[9]), splitOption = reader.readString(RESPONSE_FIELDS[10]), splitQuantity = reader.readInt(RESPONSE_FIELDS[11]), splitVector = reader.readString(RESPONSE_FIELDS[12]), businessGUID = reader.readString(RESPONSE_FIELDS[13]), hideSeats = reader.readBoolean(RESPONSE_FIELDS[14]), products = reader.readList<Product>(RESPONSE_FIELDS[15], { reader: ResponseReader.ListItemReader -> reader.readObject<Product>({ reader: ResponseReader -> Product(reader) }) }), pricePerProduct = reader.readObject<PricePerProduct>(RESPONSE_FIELDS[16], { reader: ResponseReader -> PricePerProduct(reader) }), buyerSeesPerProduct = reader.readObject<BuyerSeesPerProduct>(RESPONSE_FIELDS[17], { reader: ResponseReader -> BuyerSeesPerProduct(reader) }), deliveryMethods = reader.readList<DeliveryMethod>(RESPONSE_FIELDS[18], { reader: ResponseReader.ListItemReader -> reader.readObject<DeliveryMethod>({ reader: ResponseReader -> DeliveryMethod(reader) }) }))
			}

			fun Mapper(): ResponseFieldMapper<ReplacementListing> = 
				ResponseFieldMapper.invoke { reader -> ReplacementListing(reader) }
		}
	}

	/**
	 * Element of a listing's products list, read and written with the same index-aligned pattern
	 * as ReplacementListing over five fields.
	 */
	data class Product(
		val __typename: String = "ReplacementProduct", 
		val row: String?, 
		val seat: String?, 
		val productType: String?, 
		val ga: Boolean?
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
			writer.writeString(RESPONSE_FIELDS[0], __typename)
			writer.writeString(RESPONSE_FIELDS[1], row)
			writer.writeString(RESPONSE_FIELDS[2], seat)
			writer.writeString(RESPONSE_FIELDS[3], productType)
			writer.writeBoolean(RESPONSE_FIELDS[4], ga)
		}

		companion object {
			/**
			 * Index 4, ga, is the only Boolean; the other optional entries are strings read as
			 * nullable.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null), 
			ResponseField.forString(responseName = "row", fieldName = "row", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "seat", fieldName = "seat", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "productType", fieldName = "productType", arguments = null, optional = true, conditions = null), 
			ResponseField.forBoolean(responseName = "ga", fieldName = "ga", arguments = null, optional = true, conditions = null))

			operator fun invoke(reader: ResponseReader): Product {
				// As in ReplacementListing, a missing __typename throws through !!, while a
				// missing optional field simply becomes null.
				return Product(__typename = reader.readString(RESPONSE_FIELDS[0])!!, row = reader.readString(RESPONSE_FIELDS[1]), seat = reader.readString(RESPONSE_FIELDS[2]), productType = reader.readString(RESPONSE_FIELDS[3]), ga = reader.readBoolean(RESPONSE_FIELDS[4]))
			}

			fun Mapper(): ResponseFieldMapper<Product> = 
				ResponseFieldMapper.invoke { reader -> Product(reader) }
		}
	}

	/**
	 * PricePerProduct and BuyerSeesPerProduct have identical fields but remain separate types,
	 * each with its own __typename default and descriptor array, so one cannot stand in where the
	 * other is expected.
	 */
	data class PricePerProduct(
		val __typename: String = "PricePerProduct", 
		val amount: Double?, 
		val currency: String?
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { 
			writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				// amount is written as the nullable Double it holds; no rounding or currency
				// handling happens here.
				writer.writeDouble(RESPONSE_FIELDS[1], amount)
				writer.writeString(RESPONSE_FIELDS[2], currency)
		}

		companion object {
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null), 
			ResponseField.forDouble(responseName = "amount", fieldName = "amount", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "currency", fieldName = "currency", arguments = null, optional = true, conditions = null))

			operator fun invoke(reader: ResponseReader): PricePerProduct {
				return PricePerProduct(__typename = reader.readString(RESPONSE_FIELDS[0])!!, amount = reader.readDouble(RESPONSE_FIELDS[1]), currency = reader.readString(RESPONSE_FIELDS[2]))
			}

			fun Mapper(): ResponseFieldMapper<PricePerProduct> = 
				ResponseFieldMapper.invoke { reader -> PricePerProduct(reader) }
		}
	}

	/**
	 * Same shape and read/write order as PricePerProduct: __typename, amount, currency at indices
	 * 0, 1 and 2.
	 */
	data class BuyerSeesPerProduct(
		val __typename: String = "BuyerSeesPerProduct", 
		val amount: Double?, 
		val currency: String?
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { 
			writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeDouble(RESPONSE_FIELDS[1], amount)
				writer.writeString(RESPONSE_FIELDS[2], currency)
		}

		companion object {
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null), 
			ResponseField.forDouble(responseName = "amount", fieldName = "amount", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "currency", fieldName = "currency", arguments = null, optional = true, conditions = null))

			operator fun invoke(reader: ResponseReader): BuyerSeesPerProduct {
				return BuyerSeesPerProduct(__typename = reader.readString(RESPONSE_FIELDS[0])!!, amount = reader.readDouble(RESPONSE_FIELDS[1]), currency = reader.readString(RESPONSE_FIELDS[2]))
			}

			fun Mapper(): ResponseFieldMapper<BuyerSeesPerProduct> = 
				ResponseFieldMapper.invoke { reader -> BuyerSeesPerProduct(reader) }
		}
	}

	/**
	 * Element of deliveryMethods. Its id is an Int, unlike ReplacementListing.id, which is a
	 * String, so one is read with readInt and the other with readString.
	 */
	data class DeliveryMethod(
		val __typename: String = "ReplacementDeliveryMethod", 
		val id: Int?, 
		val name: String?, 
		val estimatedDeliveryTime: String?
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { 
			writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeInt(RESPONSE_FIELDS[1], id)
				writer.writeString(RESPONSE_FIELDS[2], name)
				writer.writeString(RESPONSE_FIELDS[3], estimatedDeliveryTime)
		}

		companion object {
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null), 
			ResponseField.forInt(responseName = "id", fieldName = "id", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "name", fieldName = "name", arguments = null, optional = true, conditions = null), 
			ResponseField.forString(responseName = "estimatedDeliveryTime", fieldName = "estimatedDeliveryTime", arguments = null, optional = true, conditions = null))

			operator fun invoke(reader: ResponseReader): DeliveryMethod {
				// __typename goes through !!, so an item without it fails the parse of the whole
				// response.
				return DeliveryMethod(__typename = reader.readString(RESPONSE_FIELDS[0])!!, id = reader.readInt(RESPONSE_FIELDS[1]), name = reader.readString(RESPONSE_FIELDS[2]), estimatedDeliveryTime = reader.readString(RESPONSE_FIELDS[3]))
			}

			fun Mapper(): ResponseFieldMapper<DeliveryMethod> = 
				ResponseFieldMapper.invoke { reader -> DeliveryMethod(reader) }
		}
	}

	/**
	 * Constants shared by every instance, returned by operationId(), queryDocument() and name().
	 */
	companion object {
		/**
		 * Returned unchanged by operationId(). Nothing in this class derives it from
		 * QUERY_DOCUMENT, so editing the document text leaves this value as it is.
		 */
		const val OPERATION_ID: String = 
			"64b59f37cf355f0742679dfd927a7b15cca5a6c4344ab0161c198783b69c8304"

		/**
		 * ${'$'} inserts a literal dollar sign, because in a raw string $eventId would otherwise
		 * be Kotlin interpolation. trimIndent runs first, then QueryDocumentMinifier compacts
		 * whitespace, once, when the companion initializes.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
			"""
				query GetReplacementListing(${'$'}eventId: String!, ${'$'}listingId: String!, ${'$'}quantity: Int!) {
				  replacementListings(input: {eventId: ${'$'}eventId, listingId: ${'$'}listingId, seatQuantity: ${'$'}quantity}) {
				    __typename
				    id
				    eventId
				    inhandDate
				    quantity
				    quantityRemain
				    section
				    zalnevanMobileTicket
				    scrubbedSectionName
				    deliveryOption
				    splitOption
				    splitQuantity
				    splitVector
				    businessGUID
				    hideSeats
				    products {
				      __typename
				      row
				      seat
				      productType
				      ga
				    }
				    pricePerProduct {
				      __typename
				      amount
				      currency
				    }
				    buyerSeesPerProduct {
				      __typename
				      amount
				      currency
				    }
				    deliveryMethods {
				      __typename
				      id
				      name
				      estimatedDeliveryTime
				    }
				  }
				}
			""".trimIndent()
		)

		/**
		 * The name returned here should match the operation name declared in QUERY_DOCUMENT,
		 * GetReplacementListing.
		 */
		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "GetReplacementListing"
		}
	}
}
