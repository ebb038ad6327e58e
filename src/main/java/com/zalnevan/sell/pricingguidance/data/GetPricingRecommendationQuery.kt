/*
 * Describes one GraphQL query that asks the server for a suggested price, auto-pricing details and
 * a payout quote for a listing, and turns the JSON reply into nested Kotlin objects. The query
 * class holds eight optional Input variables, and only the defined ones are sent, through both
 * valueMap() and the InputFieldMarshaller. The request body is built from the minified query
 * document. On the way back, SimpleOperationResponseParser reads through responseFieldMapper(), so
 * Data.invoke runs and descends through PricingRecommendation, AutoPricing, TotalPayout and
 * Payout. Each nested type keeps a private RESPONSE_FIELDS array whose index order must match both
 * its reader and its marshaller.
 */
package com.zalnevan.sell.pricingguidance.data

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import java.io.IOException
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Fetches suggested pricing and Total Payout
 */
data class GetPricingRecommendationQuery(
    val listingId: Input<Int> = Input.absent(),
    val eventId: Input<Int> = Input.absent(),
    val sectionId: Input<Int> = Input.absent(),
    val section: Input<String> = Input.absent(),
    val row: Input<String> = Input.absent(),
    val deliveryTypeIds: Input<String> = Input.absent(),
    val currency: Input<String> = Input.absent(),
    val fulfillmentType: Input<String> = Input.absent()
) : Query<GetPricingRecommendationQuery.Data, GetPricingRecommendationQuery.Data, Operation.Variables> {
    /**
     * These constants are shared by every instance; name(), operationId() and queryDocument()
     * return them unchanged.
     */
    companion object {
        /**
         * Fixed identifier returned by operationId(); it is a constant and is not computed from
         * QUERY_DOCUMENT here, so editing the document leaves it as it is.
         */
        const val OPERATION_ID: String = "04a0ac040c09423e57caf3433fa914a880357fe66fcf04dc4e1df560c975365b"
        /**
         * ${'$'} yields a literal dollar sign for GraphQL variable names, because a bare $ in a
         * Kotlin raw string would start a template; trimMargin strips the "|" margins before
         * minifying, once at class load. eventId, sectionId and deliveryTypeIds feed only the
         * event argument, and section, currency and fulfillmentType feed only quoteRequest.
         * listingId and row feed both, while amountType and listingSource are literals, not
         * variables.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query getPricingRecommendation(${'$'}listingId: Int, ${'$'}eventId: Int, ${'$'}sectionId: Int, ${'$'}section: String, ${'$'}row:String, ${'$'}deliveryTypeIds: String, ${'$'}currency: String, ${'$'}fulfillmentType: String) {
        |  pricingRecommendation(event: {listingId: ${'$'}listingId, sectionId: ${'$'}sectionId, row: ${'$'}row, eventId: ${'$'}eventId, seats: "", deliveryTypeIds: ${'$'}deliveryTypeIds}) {
        |    __typename
        |    eventId
        |    suggestedPrice
        |    autoPricing {
        |      __typename
        |      eventId
        |      autoPricingAvailable
        |      experimentVariant
        |      message
        |    }
        |    totalPayout(quoteRequest: {listingId: ${'$'}listingId, section: ${'$'}section, row: ${'$'}row, amountType: "LISTING_PRICE", fulfillmentType: ${'$'}fulfillmentType, listingSource: "INDY", amountPerTicket: {currency: ${'$'}currency}}) {
        |      __typename
        |      payout {
        |        __typename
        |        amount
        |        currency
        |      }
        |    }
        |  }
        |}
        """.trimMargin())

        /**
         * A single shared anonymous OperationName; its string must match the operation name
         * declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getPricingRecommendation"
        }

    }

    /**
     * Passes autoPersistQueries false and withQueryDocument true, so the full document text goes
     * in the body rather than the operation id alone.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    /**
     * Same as the overload above, with the library's default scalar adapters.
     */
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    /**
     * The only overload that lets the caller choose the persisted-query and document flags.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the raw and the wrapped type in the Query generics, so no conversion is needed.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Returns the one variables object built during construction; it reads the Input vals each
     * time, and because they are vals the result does not change.
     */
    override fun variables(): Operation.Variables = variables
    /**
     * Creates a new mapper on each call, which delegates to Data.invoke, the same path as
     * Data.Mapper().
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): GetPricingRecommendationQuery.Data = Data.invoke(responseReader)
    }
    /**
     * Can throw IOException while reading from the source.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a fresh okio Buffer, then uses the BufferedSource overload.
     */
    @Throws(IOException::class)
    override fun parse(
        byteString: ByteString,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Uses the default scalar adapters, so no custom scalar mapping applies.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Adds only defined inputs. Example: a query built with listingId = Input.fromNullable(42)
        // yields {listingId=42}, and the other seven keys are left out. An Input defined with a
        // null value still adds its key with a null entry, which differs from a missing key.
        override fun valueMap(): Map<String, Any?> {
            // mutableMapOf keeps insertion order, so keys appear in the order of the checks below.
            val result = mutableMapOf<String, Any?>()
            if (this@GetPricingRecommendationQuery.listingId.defined) {
                result["listingId"] = this@GetPricingRecommendationQuery.listingId.value
            }
            if (this@GetPricingRecommendationQuery.eventId.defined) {
                result["eventId"] = this@GetPricingRecommendationQuery.eventId.value
            }
            if (this@GetPricingRecommendationQuery.sectionId.defined) {
                result["sectionId"] = this@GetPricingRecommendationQuery.sectionId.value
            }
            if (this@GetPricingRecommendationQuery.section.defined) {
                result["section"] = this@GetPricingRecommendationQuery.section.value
            }
            if (this@GetPricingRecommendationQuery.row.defined) {
                result["row"] = this@GetPricingRecommendationQuery.row.value
            }
            if (this@GetPricingRecommendationQuery.deliveryTypeIds.defined) {
                result["deliveryTypeIds"] = this@GetPricingRecommendationQuery.deliveryTypeIds.value
            }
            if (this@GetPricingRecommendationQuery.currency.defined) {
                result["currency"] = this@GetPricingRecommendationQuery.currency.value
            }
            if (this@GetPricingRecommendationQuery.fulfillmentType.defined) {
                result["fulfillmentType"] = this@GetPricingRecommendationQuery.fulfillmentType.value
            }
            return result
        }

        // Must write exactly the same defined set as valueMap(); when a variable is added or
        // removed, both places and QUERY_DOCUMENT need the same change.
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                if (this@GetPricingRecommendationQuery.listingId.defined) {
                    // Int inputs go through writeInt and String inputs through writeString,
                    // matching the Int and String types declared in the document.
                    writer.writeInt("listingId", this@GetPricingRecommendationQuery.listingId.value)
                }
                if (this@GetPricingRecommendationQuery.eventId.defined) {
                    writer.writeInt("eventId", this@GetPricingRecommendationQuery.eventId.value)
                }
                if (this@GetPricingRecommendationQuery.sectionId.defined) {
                    writer.writeInt("sectionId", this@GetPricingRecommendationQuery.sectionId.value)
                }
                if (this@GetPricingRecommendationQuery.section.defined) {
                    writer.writeString("section", this@GetPricingRecommendationQuery.section.value)
                }
                if (this@GetPricingRecommendationQuery.row.defined) {
                    writer.writeString("row", this@GetPricingRecommendationQuery.row.value)
                }
                if (this@GetPricingRecommendationQuery.deliveryTypeIds.defined) {
                    writer.writeString("deliveryTypeIds", this@GetPricingRecommendationQuery.deliveryTypeIds.value)
                }
                if (this@GetPricingRecommendationQuery.currency.defined) {
                    writer.writeString("currency", this@GetPricingRecommendationQuery.currency.value)
                }
                if (this@GetPricingRecommendationQuery.fulfillmentType.defined) {
                    writer.writeString("fulfillmentType", this@GetPricingRecommendationQuery.fulfillmentType.value)
                }
            }
        }
    }


    /**
     * Response data holding the pricingRecommendation
     */
    data class Data(
        val pricingRecommendation: PricingRecommendation?
    ) : Operation.Data {
        /**
         * Writes the nested object through its own marshaller, or a null object when
         * pricingRecommendation is null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.pricingRecommendation?.marshaller())
        }


        companion object {
            /**
             * The arguments map mirrors the event argument in QUERY_DOCUMENT; each "Variable"
             * entry names an operation variable for the library to resolve, for example when
             * building cache field keys. The true flag marks the field optional, which is why
             * pricingRecommendation is nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("pricingRecommendation", "pricingRecommendation", mapOf<String, Any?>(
          "event" to mapOf<String, Any?>(
            "listingId" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "listingId"
            ), 
            "sectionId" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "sectionId"
            ), 
            "row" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "row"
            ), 
            "eventId" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "eventId"
            ), 
            "seats" to "", 
            "deliveryTypeIds" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "deliveryTypeIds"
            )
          )
        ), true, null)
           )

            /**
             * Returns a new mapper per call; it gives the same result as responseFieldMapper() on
             * the query.
             */
            fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
                override fun map(responseReader: ResponseReader): GetPricingRecommendationQuery.Data = Data.invoke(responseReader)
            }


            /**
             * reader.run makes readObject resolve on this reader. The lambda's own reader
             * parameter shadows the outer one and is the reader for the nested object.
             */
            operator fun invoke(reader: ResponseReader): Data = reader.run {
                Data(
                    pricingRecommendation = readObject<PricingRecommendation>(RESPONSE_FIELDS[0]) { reader ->
                        PricingRecommendation.invoke(reader)
                    }
                )
            }

        }
    }

    /**
     * The __typename default only applies when code builds an instance directly; parsing always
     * replaces it with the server's value.
     */
    data class PricingRecommendation(
        val __typename: String = "PricingRecommendation",
        val eventId: String?,
        val suggestedPrice: Double?,
        val autoPricing: AutoPricing?,
        val totalPayout: TotalPayout?
    ) {
        /**
         * Writes fields in RESPONSE_FIELDS order 0 to 4; nested objects use their own marshallers,
         * or null when missing.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], eventId)
            writer.writeDouble(RESPONSE_FIELDS[2], suggestedPrice)
            writer.writeObject(RESPONSE_FIELDS[3], autoPricing?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[4], totalPayout?.marshaller())
        }


        companion object {
            /**
             * Only __typename is non-optional (false). The totalPayout arguments mirror
             * quoteRequest in the document, including the nested amountPerTicket.currency variable
             * and the literal amountType and listingSource values.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null), 
        ResponseField.forString("eventId", "eventId", null, true, null), 
        ResponseField.forDouble("suggestedPrice", "suggestedPrice", null, true, null), 
        ResponseField.forObject("autoPricing", "autoPricing", null, true, null), 
        ResponseField.forObject("totalPayout", "totalPayout", mapOf<String, Any?>(
          "quoteRequest" to mapOf<String, Any?>(
            "listingId" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "listingId"
            ), 
            "section" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "section"
            ), 
            "row" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "row"
            ), 
            "amountType" to "LISTING_PRICE", 
            "fulfillmentType" to mapOf<String, Any?>(
              "kind" to "Variable", 
              "variableName" to "fulfillmentType"
            ), 
            "listingSource" to "INDY", 
            "amountPerTicket" to mapOf<String, Any?>(
              "currency" to mapOf<String, Any?>(
                "kind" to "Variable", 
                "variableName" to "currency"
              )
            )
          )
        ), true, null)
            )

            fun Mapper(): ResponseFieldMapper<PricingRecommendation> = object : ResponseFieldMapper<PricingRecommendation> {
                override fun map(responseReader: ResponseReader): GetPricingRecommendationQuery.PricingRecommendation = PricingRecommendation.invoke(responseReader)
            }


            /**
             * __typename is read with !!, so a null __typename throws NullPointerException and
             * aborts parsing. The other fields may stay null.
             */
            operator fun invoke(reader: ResponseReader): PricingRecommendation = reader.run {
                PricingRecommendation(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    eventId = readString(RESPONSE_FIELDS[1]),
                    suggestedPrice = readDouble(RESPONSE_FIELDS[2]),
                    autoPricing = readObject<AutoPricing>(RESPONSE_FIELDS[3]) { reader ->
                        AutoPricing.invoke(reader)
                    },
                    totalPayout = readObject<TotalPayout>(RESPONSE_FIELDS[4]) { reader ->
                        TotalPayout.invoke(reader)
                    }
                )
            }

        }
    }

    /**
     * Holds auto-pricing details for the event; every field except __typename is nullable because
     * every entry except the first is optional.
     */
    data class AutoPricing(
        val __typename: String = "AutoPricing",
        val eventId: String?,
        val autoPricingAvailable: Boolean?,
        val experimentVariant: String?,
        val message: String?
    ) {
        /**
         * The write order must follow RESPONSE_FIELDS indices, because the writer takes each field
         * descriptor by position.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], eventId)
            writer.writeBoolean(RESPONSE_FIELDS[2], autoPricingAvailable)
            writer.writeString(RESPONSE_FIELDS[3], experimentVariant)
            writer.writeString(RESPONSE_FIELDS[4], message)
        }


        companion object {
            /**
             * Index 2 is declared with forBoolean and read with readBoolean; a type change here
             * needs the reader and the marshaller changed as well.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null), 
        ResponseField.forString("eventId", "eventId", null, true, null), 
        ResponseField.forBoolean("autoPricingAvailable", "autoPricingAvailable", null, true, null), 
        ResponseField.forString("experimentVariant", "experimentVariant", null, true, null),
        ResponseField.forString("message", "message", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<AutoPricing> = object : ResponseFieldMapper<AutoPricing> {
                override fun map(responseReader: ResponseReader): GetPricingRecommendationQuery.AutoPricing = AutoPricing.invoke(responseReader)
            }


            /**
             * Reads the five fields by index; a missing optional field comes back as null and is
             * stored as null.
             */
            operator fun invoke(reader: ResponseReader): AutoPricing = reader.run {
                AutoPricing(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    eventId = readString(RESPONSE_FIELDS[1]),
                    autoPricingAvailable = readBoolean(RESPONSE_FIELDS[2]),
                    experimentVariant = readString(RESPONSE_FIELDS[3]),
                    message = readString(RESPONSE_FIELDS[4])
                )
            }

        }
    }


    /**
     * The default __typename "Quote" is the server type of totalPayout, not the field name.
     */
    data class TotalPayout(
        val __typename: String = "Quote",
        val payout: Payout?
    ) {
        /**
         * Writes payout through its own marshaller, or a null object when no payout was returned.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], payout?.marshaller())
        }


        companion object {
            /**
             * The payout field takes no arguments, unlike totalPayout in the parent, so its
             * arguments map is null.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null), 
        ResponseField.forObject("payout", "payout", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<TotalPayout> = object : ResponseFieldMapper<TotalPayout> {
                override fun map(responseReader: ResponseReader): GetPricingRecommendationQuery.TotalPayout = TotalPayout.invoke(responseReader)
            }


            /**
             * Parsing throws if __typename is null; a null payout stays null.
             */
            operator fun invoke(reader: ResponseReader): TotalPayout = reader.run {
                TotalPayout(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    payout = readObject<Payout>(RESPONSE_FIELDS[1]) { reader ->
                        Payout.invoke(reader)
                    }
                )
            }

        }
    }

    /**
     * Holds the payout amount as a Double together with its currency string; both are nullable.
     */
    data class Payout(
        val __typename: String = "Price",
        val amount: Double?,
        val currency: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // amount is written as a Double, matching forDouble at index 1 and readDouble in
            // invoke.
            writer.writeDouble(RESPONSE_FIELDS[1], amount)
            writer.writeString(RESPONSE_FIELDS[2], currency)
        }


        companion object {
            /**
             * Three descriptors whose indices 0 to 2 line up with the marshaller writes and the
             * reads in invoke.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null), 
        ResponseField.forDouble("amount", "amount", null, true, null), 
        ResponseField.forString("currency", "currency", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<Payout> = object : ResponseFieldMapper<Payout> {
                override fun map(responseReader: ResponseReader): GetPricingRecommendationQuery.Payout = Payout.invoke(responseReader)
            }


            /**
             * Reads by index in the same order as the marshaller writes, so the output of
             * marshaller() can be read back through invoke.
             */
            operator fun invoke(reader: ResponseReader): Payout = reader.run {
                Payout(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    amount = readDouble(RESPONSE_FIELDS[1]),
                    currency = readString(RESPONSE_FIELDS[2])
                )
            }

        }
    }
}
