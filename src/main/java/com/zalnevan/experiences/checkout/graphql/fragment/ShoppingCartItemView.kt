/*
 * Converts one GraphQL shopping-cart fragment between Apollo response readers and writers and a
 * tree of immutable Kotlin data classes. Parsing starts at ShoppingCartItemView.invoke, or the
 * Mapper that wraps it. That reads the root fields and passes each nested object or list entry to
 * the invoke of the matching nested class: currency groups, items, then pricing, listing, event,
 * fulfillment and legal restrictions. Each class reads and writes by index into its companion's
 * RESPONSE_FIELDS array, so that array is the shared contract between invoke and marshaller. The
 * FRAGMENT_DEFINITION text needs a storeId variable from the operation that embeds it.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseWriter
import com.zalnevan.experiences.checkout.graphql.type.ShoppingItemStatus
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Root of the tree: one cart with its id, a type string, an optional total quantity and its items
 * grouped by currency. The "ShoppingCart" default for __typename applies only when an instance is
 * built by hand, because invoke always passes the value it read. Nullable properties line up with
 * the entries flagged optional (true) in RESPONSE_FIELDS. Non-null ones line up with the reads
 * guarded by !!.
 */
data class ShoppingCartItemView(
    val __typename: String = "ShoppingCart",
    val cartId: String,
    val type: String,
    val totalQuantity: Int?,
    val itemsByCurrency: List<ItemsByCurrency?>?
) {
    /**
     * Holds the root's field table, the fragment text and the parsing entry points. Each nested
     * class has its own companion with a separate table, so the indices used here count only the
     * root's five fields.
     */
    companion object {
        /**
         * Position is the contract: invoke reads and marshaller writes by index, from 0 for
         * __typename to 4 for itemsByCurrency. Each entry passes response name, field name, no
         * arguments, the optional flag and no conditions. Only totalQuantity and itemsByCurrency
         * are flagged optional, matching the two nullable properties.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("cartId", "cartId", null, false, null),
            ResponseField.forString("type", "type", null, false, null),
            ResponseField.forInt("totalQuantity", "totalQuantity", null, true, null),
            ResponseField.forList("itemsByCurrency", "itemsByCurrency", null, true, null)
        )

        /**
         * GraphQL text of the selection this file parses, nested in the same shape as the data
         * classes below. Every nested block requests __typename, which every invoke here reads
         * with !!. The escaped \$ puts a literal $storeId into the text, so the embedding
         * operation must declare that variable. Standard GraphQL also requires the aggregatePrice
         * fragment's own definition to travel in the same document as the ...aggregatePrice
         * spreads. Adding or removing a field here without the matching table entry and property
         * leaves parsing out of step with the response.
         */
        val FRAGMENT_DEFINITION: String =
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
                    "      pricing(storeId: \$storeId, orderSourceId: 6, aggregatePrice: true) {\n" +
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
                    "      fulfillment(storeId: \$storeId) {\n" +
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
                    "}"

        /**
         * Adapts invoke to Apollo's ResponseFieldMapper interface, so a caller that takes a mapper
         * gets exactly the same parsing. Each call returns a new mapper object, and the mapper
         * itself keeps no state.
         */
        fun Mapper(): ResponseFieldMapper<ShoppingCartItemView> = ResponseFieldMapper.invoke { reader -> invoke(reader) }

        /**
         * Reads the five root fields in table order. If __typename, cartId or type is missing, the
         * !! throws NullPointerException and no partial cart is returned. The itemsByCurrency list
         * keeps null entries: a response list of two groups whose second is null becomes
         * [ItemsByCurrency(...), null], and an absent list gives null.
         */
        operator fun invoke(reader: ResponseReader): ShoppingCartItemView {
            return ShoppingCartItemView(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                cartId = reader.readString(RESPONSE_FIELDS[1])!!,
                type = reader.readString(RESPONSE_FIELDS[2])!!,
                totalQuantity = reader.readInt(RESPONSE_FIELDS[3]),
                itemsByCurrency = reader.readList(RESPONSE_FIELDS[4]) { listItemReader ->
                    listItemReader.readObject { r -> ItemsByCurrency.invoke(r) }
                }
            )
        }
    }

    /**
     * Returns a callback rather than writing at once; nothing reaches a writer until its marshal
     * is called. It emits the same five fields in the same index order that invoke reads, so
     * written output can be parsed back into an equal object.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], cartId)
            writer.writeString(RESPONSE_FIELDS[2], type)
            // totalQuantity is nullable and is handed to writeInt unchanged, so an absent count is
            // written as null rather than as 0.
            writer.writeInt(RESPONSE_FIELDS[3], totalQuantity)
            // Each currency group writes itself as one list item
            writer.writeList(RESPONSE_FIELDS[4], itemsByCurrency) { value, listItemWriter ->
                value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
            }
        }
    }

    /**
     * Wraps one entry of a currency group's aggregatePrices: it keeps its own __typename and
     * leaves every other field to the package-level AggregatePrice fragment class, held in
     * Fragments. That class is written with its fully qualified name below because this nested
     * class has the same simple name and would otherwise shadow it.
     */
    data class AggregatePrice(
        val __typename: String = "AggregatePrice",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then has the fragment write its fields into the same writer. The
         * fragment's fields therefore sit inline in this object, as the ...aggregatePrice spread
         * places them in the query, not under a separate key.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // marshal is called here, not returned, because the fragment's output has to go
                // into the writer this lambda is already filling.
                fragments.marshaller().marshal(writer)
            }
        }

        /**
         * Holds the data read through the fragment spread. Which fields that covers is set by the
         * package-level AggregatePrice type's own invoke and marshaller, not by anything in this
         * class.
         */
        data class Fragments(
            val aggregatePrice: com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice
        ) {
            /**
             * writeFragment receives the fragment's marshaller and lets it supply the spread
             * fields, instead of writing them as a single named field.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(aggregatePrice.marshaller())
                }
            }

            companion object {
                /**
                 * A single forFragment entry with no type conditions (null). It is the only key
                 * readFragment in invoke is given.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { reader -> invoke(reader) }
                }

                /**
                 * Reads the spread with the package-level AggregatePrice parser. The !! turns a
                 * null fragment result into a NullPointerException, so every Fragments instance
                 * that exists holds fragment data.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val price = reader.readFragment(RESPONSE_FIELDS[0]) { fragmentReader ->
                        com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice(fragmentReader)
                    }!!
                    return Fragments(price)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<AggregatePrice> {
                return ResponseFieldMapper { reader -> invoke(reader) }
            }

            /**
             * Reads __typename first and then gives the same reader to Fragments, so the fragment
             * is read from the same response object. This mirrors marshaller, which writes
             * __typename before the fragment fields. Fragments(reader) resolves to
             * Fragments.invoke through the companion's operator fun.
             */
            operator fun invoke(reader: ResponseReader): AggregatePrice {
                val typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return AggregatePrice(typename, fragments)
            }
        }
    }

    /**
     * Same fields and parsing as AggregatePrice. Pricing uses this type for an item's
     * aggregatePrices list, while ItemsByCurrency uses AggregatePrice for the group-level list.
     */
    data class AggregatePrice1(
        val __typename: String = "AggregatePrice",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Calls the fragment marshaller on the current writer, so the fragment fields land
                // in the same list slot as the __typename written just before.
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val aggregatePrice: com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice
        ) {
            /**
             * Delegates all spread fields to the package-level AggregatePrice marshaller through
             * writeFragment.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(aggregatePrice.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { reader -> invoke(reader) }
                }

                /**
                 * Same as AggregatePrice.Fragments.invoke: a null fragment result throws through
                 * !! instead of producing a wrapper without data.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val price = reader.readFragment(RESPONSE_FIELDS[0]) { fragmentReader ->
                        com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice(fragmentReader)
                    }!!
                    return Fragments(price)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<AggregatePrice1> {
                return ResponseFieldMapper { reader -> invoke(reader) }
            }

            /**
             * Reads __typename, then builds Fragments from the same reader; the resulting
             * AggregatePrice1 stands for one element of an item pricing's aggregatePrices list.
             */
            operator fun invoke(reader: ResponseReader): AggregatePrice1 {
                val typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return AggregatePrice1(typename, fragments)
            }
        }
    }

    /**
     * One line of the cart, with the product it is for, its pricing for the store, its listing
     * and event, and how it is delivered.
     */
    data class Item(
        val __typename: String = "ShoppingCartItem",
        val itemId: String,
        val product: Product,
        val parent: Parent?,
        val currency: String,
        val quantity: Int,
        val status: ShoppingItemStatus?,
        val pricing: Pricing?,
        val listing: Listing?,
        val marcom: Marcom?,
        val event: Event?,
        val fulfillment: Fulfillment?,
        val legalRestrictions: LegalRestrictions?
    ) {
        /**
         * Writes all thirteen item fields at indices 0 to 12, in the order invoke reads them.
         * product is required and written through its marshaller directly. The other child objects
         * use ?., so a null child passes null to writeObject.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], itemId)
            writer.writeObject(RESPONSE_FIELDS[2], product.marshaller())
            writer.writeObject(RESPONSE_FIELDS[3], parent?.marshaller())
            writer.writeString(RESPONSE_FIELDS[4], currency)
            writer.writeInt(RESPONSE_FIELDS[5], quantity)
            // status is written back as its rawValue string, which is also the form invoke reads
            // it in; a null status writes null.
            writer.writeString(RESPONSE_FIELDS[6], status?.rawValue)
            writer.writeObject(RESPONSE_FIELDS[7], pricing?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[8], listing?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[9], marcom?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[10], event?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[11], fulfillment?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[12], legalRestrictions?.marshaller())
        }

        /**
         * The item table includes arguments on pricing and fulfillment, so these two fields
         * resolve with the same storeId the query text uses.
         */
        companion object {
            /**
             * In the order of the item's selection in FRAGMENT_DEFINITION; pricing and fulfillment
             * take the operation's storeId.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("itemId", "itemId", null, false, null),
                ResponseField.forObject("product", "product", null, false, null),
                ResponseField.forObject("parent", "parent", null, true, null),
                ResponseField.forString("currency", "currency", null, false, null),
                ResponseField.forInt("quantity", "quantity", null, false, null),
                ResponseField.forEnum("status", "status", null, true, null),
                ResponseField.forObject("pricing", "pricing", mapOf<String, Any>(
                    "storeId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "storeId"),
                    "orderSourceId" to "6",
                    "aggregatePrice" to "true"), true, null),
                ResponseField.forObject("listing", "listing", null, true, null),
                ResponseField.forObject("marcom", "marcom", null, true, null),
                ResponseField.forObject("event", "event", null, true, null),
                ResponseField.forObject("fulfillment", "fulfillment", mapOf<String, Any>(
                    "storeId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "storeId")), true, null),
                ResponseField.forObject("legalRestrictions", "legalRestrictions", null, true, null)
            )

            /**
             * Returns a mapper that only forwards to invoke, so mapper-based and direct parsing of
             * an item cannot diverge.
             */
            fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper.invoke { reader -> invoke(reader) }

            /**
             * Builds an item from thirteen reads. __typename, itemId, product, currency and
             * quantity are required, and any of them missing throws NullPointerException through
             * !!. The other eight are optional. status is read as a plain string and passed to
             * ShoppingItemStatus.safeValueOf only when present, so a missing status stays null
             * without calling the converter.
             */
            operator fun invoke(reader: ResponseReader): Item = Item(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                itemId = reader.readString(RESPONSE_FIELDS[1])!!,
                product = reader.readObject<Product>(RESPONSE_FIELDS[2]) { Product.invoke(it) }!!,
                parent = reader.readObject<Parent>(RESPONSE_FIELDS[3]) { Parent.invoke(it) },
                currency = reader.readString(RESPONSE_FIELDS[4])!!,
                quantity = reader.readInt(RESPONSE_FIELDS[5])!!,
                status = reader.readString(RESPONSE_FIELDS[6])?.let { ShoppingItemStatus.safeValueOf(it) },
                pricing = reader.readObject<Pricing>(RESPONSE_FIELDS[7]) { Pricing.invoke(it) },
                listing = reader.readObject<Listing>(RESPONSE_FIELDS[8]) { Listing.invoke(it) },
                marcom = reader.readObject<Marcom>(RESPONSE_FIELDS[9]) { Marcom.invoke(it) },
                event = reader.readObject<Event>(RESPONSE_FIELDS[10]) { Event.invoke(it) },
                fulfillment = reader.readObject<Fulfillment>(RESPONSE_FIELDS[11]) { Fulfillment.invoke(it) },
                legalRestrictions = reader.readObject<LegalRestrictions>(RESPONSE_FIELDS[12]) { LegalRestrictions.invoke(it) }
            )
        }
    }

    /**
     * Attendee rules for one legal restriction. id, name and active are required. description, the
     * ten require_* flags and columnList may each be null. The property names keep the underscore
     * spelling of the response fields, so they match the table's field names one to one.
     */
    data class AttendeeType(
        public val __typename: String = "AttendeeType",
        public val id: Int,
        public val name: String,
        public val active: Boolean,
        public val description: String?,
        public val require_name: Boolean?,
        public val require_gender: Boolean?,
        public val require_surname: Boolean?,
        public val require_passport: Boolean?,
        public val require_identifier: Boolean?,
        public val require_nationality: Boolean?,
        public val require_date_of_birth: Boolean?,
        public val require_city_of_birth: Boolean?,
        public val require_country_of_birth: Boolean?,
        public val require_city_of_residence: Boolean?,
        public val columnList: List<String?>?
    ) {
        /**
         * Writes the sixteen fields at indices 0 to 15 through an object expression. A null
         * require_* flag is written as null, not false, so the difference between an unset flag
         * and a false one survives a round trip.
         */
        public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeInt(RESPONSE_FIELDS[1], id)
                writer.writeString(RESPONSE_FIELDS[2], name)
                writer.writeBoolean(RESPONSE_FIELDS[3], active)
                writer.writeString(RESPONSE_FIELDS[4], description)
                writer.writeBoolean(RESPONSE_FIELDS[5], require_name)
                writer.writeBoolean(RESPONSE_FIELDS[6], require_gender)
                writer.writeBoolean(RESPONSE_FIELDS[7], require_surname)
                writer.writeBoolean(RESPONSE_FIELDS[8], require_passport)
                writer.writeBoolean(RESPONSE_FIELDS[9], require_identifier)
                writer.writeBoolean(RESPONSE_FIELDS[10], require_nationality)
                writer.writeBoolean(RESPONSE_FIELDS[11], require_date_of_birth)
                writer.writeBoolean(RESPONSE_FIELDS[12], require_city_of_birth)
                writer.writeBoolean(RESPONSE_FIELDS[13], require_country_of_birth)
                writer.writeBoolean(RESPONSE_FIELDS[14], require_city_of_residence)
                // Writes columnList one string per entry; value?.forEach adds no entries for a
                // null list, and a null string entry is passed to writeString as null.
                writer.writeList(RESPONSE_FIELDS[15], columnList) { value, listItemWriter ->
                    value?.forEach {
                        listItemWriter.writeString(it)
                    }
                }
            }
        }

        public companion object {
            /**
             * Entries 0 to 3 are required and 4 to 15 optional. Both the marshaller and the
             * positional constructor call in invoke depend on this exact order.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("id", "id", null, false, null),
                ResponseField.forString("name", "name", null, false, null),
                ResponseField.forBoolean("active", "active", null, false, null),
                ResponseField.forString("description", "description", null, true, null),
                ResponseField.forBoolean("require_name", "require_name", null, true, null),
                ResponseField.forBoolean("require_gender", "require_gender", null, true, null),
                ResponseField.forBoolean("require_surname", "require_surname", null, true, null),
                ResponseField.forBoolean("require_passport", "require_passport", null, true, null),
                ResponseField.forBoolean("require_identifier", "require_identifier", null, true, null),
                ResponseField.forBoolean("require_nationality", "require_nationality", null, true, null),
                ResponseField.forBoolean("require_date_of_birth", "require_date_of_birth", null, true, null),
                ResponseField.forBoolean("require_city_of_birth", "require_city_of_birth", null, true, null),
                ResponseField.forBoolean("require_country_of_birth", "require_country_of_birth", null, true,
                        null),
                ResponseField.forBoolean("require_city_of_residence", "require_city_of_residence", null,
                        true, null),
                ResponseField.forList("columnList", "columnList", null, true, null)
            )

            /**
             * Implements ResponseFieldMapper with an object expression instead of a lambda; map
             * just calls invoke, so the result is the same.
             */
            public fun Mapper(): ResponseFieldMapper<AttendeeType> = object : ResponseFieldMapper<AttendeeType> {
                override fun map(responseReader: ResponseReader): AttendeeType = invoke(responseReader)
            }

            /**
             * Passes the sixteen reads by position, so their order must follow both the table and
             * the constructor's parameters: index 0 goes to __typename and index 15 to columnList.
             * Ten of the parameters are Boolean?, so swapping two require_* reads would still
             * compile but fill the wrong flags. columnList's lambda reads each entry with
             * readString and keeps nulls.
             */
            public operator fun invoke(reader: ResponseReader): AttendeeType = AttendeeType(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readInt(RESPONSE_FIELDS[1])!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readBoolean(RESPONSE_FIELDS[3])!!,
                reader.readString(RESPONSE_FIELDS[4]),
                reader.readBoolean(RESPONSE_FIELDS[5]),
                reader.readBoolean(RESPONSE_FIELDS[6]),
                reader.readBoolean(RESPONSE_FIELDS[7]),
                reader.readBoolean(RESPONSE_FIELDS[8]),
                reader.readBoolean(RESPONSE_FIELDS[9]),
                reader.readBoolean(RESPONSE_FIELDS[10]),
                reader.readBoolean(RESPONSE_FIELDS[11]),
                reader.readBoolean(RESPONSE_FIELDS[12]),
                reader.readBoolean(RESPONSE_FIELDS[13]),
                reader.readBoolean(RESPONSE_FIELDS[14]),
                reader.readList(RESPONSE_FIELDS[15]) { it.readString() }
            )
        }
    }

    /**
     * Attendee rule attached to an item's legal restrictions. All five properties are required,
     * including the nested AttendeeType.
     */
    data class AttendeeTypeInfo(
        val __typename: String = "AttendeeTypeInfo",
        val attendeeScope: String,
        val ruleId: Int,
        val instruction: String,
        val attendeeType: AttendeeType,
    ) {
        /**
         * Writes the five fields in table order. this@AttendeeTypeInfo names the receiver
         * explicitly inside the lambda and reads the same properties as the unqualified form used
         * elsewhere.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@AttendeeTypeInfo.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@AttendeeTypeInfo.attendeeScope)
            writer.writeInt(RESPONSE_FIELDS[2], this@AttendeeTypeInfo.ruleId)
            writer.writeString(RESPONSE_FIELDS[3], this@AttendeeTypeInfo.instruction)
            writer.writeObject(RESPONSE_FIELDS[4], this@AttendeeTypeInfo.attendeeType.marshaller())
        }

        companion object {
            /**
             * Declared without an initializer and assigned in the companion's init block. Kotlin
             * runs that block when the companion is initialized, before invoke or marshaller can
             * index the array.
             */
            private val RESPONSE_FIELDS: Array<ResponseField>

            fun Mapper(): ResponseFieldMapper<AttendeeTypeInfo> = ResponseFieldMapper { reader -> invoke(reader) }

            /**
             * Every read is required: if any of the five fields is missing, including the
             * attendeeType object, !! throws NullPointerException. A present attendeeType must
             * also pass AttendeeType's own required checks.
             */
            operator fun invoke(reader: ResponseReader): AttendeeTypeInfo {
                return AttendeeTypeInfo(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    attendeeScope = reader.readString(RESPONSE_FIELDS[1])!!,
                    ruleId = reader.readInt(RESPONSE_FIELDS[2])!!,
                    instruction = reader.readString(RESPONSE_FIELDS[3])!!,
                    attendeeType = reader.readObject(RESPONSE_FIELDS[4]) { r -> AttendeeType.invoke(r) }!!
                )
            }

            /**
             * The order of this array fixes the indices used above: 0 __typename, 1 attendeeScope,
             * 2 ruleId, 3 instruction, 4 attendeeType.
             */
            init {
                RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("attendeeScope", "attendeeScope", null, false, null),
                    ResponseField.forInt("ruleId", "ruleId", null, false, null),
                    ResponseField.forString("instruction", "instruction", null, false, null),
                    ResponseField.forObject(
                        "attendeeType", "attendeeType", null, false, null
                    )
                )
            }
        }
    }

    /**
     * One entry of an event's buyerMessages. Only __typename is required; header and message may
     * each be null independently.
     */
    data class BuyerMessage(
        val __typename: String = "BuyerMessage",
        val header: String?,
        val message: String?,
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@BuyerMessage.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@BuyerMessage.header)
            writer.writeString(RESPONSE_FIELDS[2], this@BuyerMessage.message)
        }

        companion object {
            /**
             * Assigned in the init block further down, so it is set during companion
             * initialization, before any read or write uses it.
             */
            private val RESPONSE_FIELDS: Array<ResponseField>

            fun Mapper(): ResponseFieldMapper<BuyerMessage> = ResponseFieldMapper { reader -> invoke(reader) }

            /**
             * Only __typename goes through !!. A message with neither header nor message still
             * parses, as BuyerMessage(__typename, null, null).
             */
            operator fun invoke(reader: ResponseReader): BuyerMessage {
                return BuyerMessage(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    header = reader.readString(RESPONSE_FIELDS[1]),
                    message = reader.readString(RESPONSE_FIELDS[2])
                )
            }

            init {
                RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("header", "header", null, true, null),
                    ResponseField.forString("message", "message", null, true, null)
                )
            }
        }
    }

    /**
     * One entry of an event's categories list, with an optional integer id and an optional name.
     */
    data class Category(
        val __typename: String = "Category",
        val id: Int?,
        val name: String?,
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Category.__typename)
            writer.writeInt(RESPONSE_FIELDS[1], this@Category.id)
            writer.writeString(RESPONSE_FIELDS[2], this@Category.name)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField>

            fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper { reader -> invoke(reader) }

            /**
             * Reads in table order; a category without id or name becomes an instance with those
             * properties null, not a failed parse.
             */
            operator fun invoke(reader: ResponseReader): Category {
                return Category(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    id = reader.readInt(RESPONSE_FIELDS[1]),
                    name = reader.readString(RESPONSE_FIELDS[2])
                )
            }

            /**
             * Fills the array at companion initialization: 0 __typename, 1 id (Int, optional), 2
             * name (optional).
             */
            init {
                RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("id", "id", null, true, null),
                    ResponseField.forString("name", "name", null, true, null)
                )
            }
        }
    }

    /**
     * One part of a TotalPrice's components list: a category description and id plus an optional
     * Cost1. The "Price" default for __typename applies only to instances built by hand.
     */
    data class Component(
        val __typename: String = "Price",
        val categoryDescription: String?,
        val categoryId: Int?,
        val cost: Cost1?,
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Component.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@Component.categoryDescription)
            writer.writeInt(RESPONSE_FIELDS[2], this@Component.categoryId)
            // A component without cost passes null to writeObject through the ?. chain instead of
            // calling a marshaller.
            writer.writeObject(RESPONSE_FIELDS[3], this@Component.cost?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField>

            fun Mapper(): ResponseFieldMapper<Component> = ResponseFieldMapper { reader -> invoke(reader) }

            /**
             * The cost object is parsed by Cost1.invoke only when present; otherwise cost stays
             * null.
             */
            operator fun invoke(reader: ResponseReader): Component {
                return Component(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    categoryDescription = reader.readString(RESPONSE_FIELDS[1]),
                    categoryId = reader.readInt(RESPONSE_FIELDS[2]),
                    cost = reader.readObject(RESPONSE_FIELDS[3]) { r -> Cost1.invoke(r) }
                )
            }

            init {
                RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("categoryDescription", "categoryDescription", null, true, null),
                    ResponseField.forInt("categoryId", "categoryId", null, true, null),
                    ResponseField.forObject("cost", "cost", null, true, null)
                )
            }
        }
    }

    /**
     * Amount and currency of a TotalPrice. amount is read with readDouble and written with
     * writeDouble, so it is held as a Double rather than as a decimal type. Component uses Cost1,
     * which has the same fields, for its own cost.
     */
    data class Cost(
        val __typename: String = "Cost",
        val amount: Double?,
        val currency: String?
    ) {
        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forDouble("amount", "amount", null, true, null),
                    ResponseField.forString("currency", "currency", null, true, null)
            )

            /**
             * Reads the three fields into locals in table order and then builds the instance; only
             * __typename is required.
             */
            operator fun invoke(reader: ResponseReader): Cost {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val amount = reader.readDouble(RESPONSE_FIELDS[1])
                val currency = reader.readString(RESPONSE_FIELDS[2])
                return Cost(
                        __typename = __typename,
                        amount = amount,
                        currency = currency
                )
            }

            /**
             * Returns an anonymous ResponseFieldMapper whose map calls Cost.invoke, the same
             * parsing used when TotalPrice reads its cost.
             */
            fun Mapper(): ResponseFieldMapper<Cost> {
                return object : ResponseFieldMapper<Cost> {
                    override fun map(responseReader: ResponseReader): Cost = Cost.invoke(responseReader)
                }
            }
        }

        /**
         * Writes __typename, amount and currency at indices 0, 1 and 2, matching the reads in
         * invoke.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    writer.writeDouble(RESPONSE_FIELDS[1], amount)
                    writer.writeString(RESPONSE_FIELDS[2], currency)
                }
            }
        }
    }

    /**
     * Same shape as Cost, used for the cost of each Component rather than of the TotalPrice
     * itself.
     */
    data class Cost1(
        val __typename: String = "Cost",
        val amount: Double?,
        val currency: String?
    ) {
        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forDouble("amount", "amount", null, true, null),
                    ResponseField.forString("currency", "currency", null, true, null)
            )

            /**
             * Reads in the same order as Cost.invoke; a missing amount or currency becomes null
             * rather than a failure.
             */
            operator fun invoke(reader: ResponseReader): Cost1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val amount = reader.readDouble(RESPONSE_FIELDS[1])
                val currency = reader.readString(RESPONSE_FIELDS[2])
                return Cost1(
                        __typename = __typename,
                        amount = amount,
                        currency = currency
                )
            }

            fun Mapper(): ResponseFieldMapper<Cost1> {
                return object : ResponseFieldMapper<Cost1> {
                    override fun map(responseReader: ResponseReader): Cost1 = Cost1.invoke(responseReader)
                }
            }
        }

        /**
         * Writes the three fields in table order, so a parsed Cost1 round-trips to the same
         * values.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    writer.writeDouble(RESPONSE_FIELDS[1], amount)
                    writer.writeString(RESPONSE_FIELDS[2], currency)
                }
            }
        }
    }

    /**
     * Delivery option of one fulfillment window. Every field other than __typename is optional.
     * estimatedDeliveryDateTime is kept as the raw response string and is not parsed into a date.
     */
    data class DeliveryMethod(
        val __typename: String = "DeliveryMethod",
        val id: Int?,
        val name: String?,
        val deliveryTypeId: Int?,
        val deliveryTypeName: String?,
        val shortInstruction: String?,
        val shortAppInstruction: String?,
        val iconKey: String?,
        val estimatedDeliveryDateTime: String?
    ) {
        companion object {
            /**
             * Nine entries at indices 0 to 8. The reads in invoke and the writes in marshaller
             * both use these positions, so inserting an entry shifts every later index in both.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("id", "id", null, true, null),
                    ResponseField.forString("name", "name", null, true, null),
                    ResponseField.forInt("deliveryTypeId", "deliveryTypeId", null, true, null),
                    ResponseField.forString("deliveryTypeName", "deliveryTypeName", null, true, null),
                    ResponseField.forString("shortInstruction", "shortInstruction", null, true, null),
                    ResponseField.forString("shortAppInstruction", "shortAppInstruction", null, true, null),
                    ResponseField.forString("iconKey", "iconKey", null, true, null),
                    ResponseField.forString("estimatedDeliveryDateTime", "estimatedDeliveryDateTime", null, true, null)
            )

            /**
             * Reads all nine fields into locals before building the instance; none after
             * __typename is guarded, so a sparse delivery method still parses.
             */
            operator fun invoke(reader: ResponseReader): DeliveryMethod {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readInt(RESPONSE_FIELDS[1])
                val name = reader.readString(RESPONSE_FIELDS[2])
                val deliveryTypeId = reader.readInt(RESPONSE_FIELDS[3])
                val deliveryTypeName = reader.readString(RESPONSE_FIELDS[4])
                val shortInstruction = reader.readString(RESPONSE_FIELDS[5])
                val shortAppInstruction = reader.readString(RESPONSE_FIELDS[6])
                val iconKey = reader.readString(RESPONSE_FIELDS[7])
                val estimatedDeliveryDateTime = reader.readString(RESPONSE_FIELDS[8])
                return DeliveryMethod(
                        __typename = __typename,
                        id = id,
                        name = name,
                        deliveryTypeId = deliveryTypeId,
                        deliveryTypeName = deliveryTypeName,
                        shortInstruction = shortInstruction,
                        shortAppInstruction = shortAppInstruction,
                        iconKey = iconKey,
                        estimatedDeliveryDateTime = estimatedDeliveryDateTime
                )
            }

            fun Mapper(): ResponseFieldMapper<DeliveryMethod> {
                return object : ResponseFieldMapper<DeliveryMethod> {
                    override fun map(responseReader: ResponseReader): DeliveryMethod = DeliveryMethod.invoke(responseReader)
                }
            }
        }

        /**
         * Writes the nine fields at indices 0 to 8, in the same order invoke reads them.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    writer.writeInt(RESPONSE_FIELDS[1], id)
                    writer.writeString(RESPONSE_FIELDS[2], name)
                    writer.writeInt(RESPONSE_FIELDS[3], deliveryTypeId)
                    writer.writeString(RESPONSE_FIELDS[4], deliveryTypeName)
                    writer.writeString(RESPONSE_FIELDS[5], shortInstruction)
                    writer.writeString(RESPONSE_FIELDS[6], shortAppInstruction)
                    writer.writeString(RESPONSE_FIELDS[7], iconKey)
                    writer.writeString(RESPONSE_FIELDS[8], estimatedDeliveryDateTime)
                }
            }
        }
    }

    /**
     * One name/value pair from an event's dynamicAttributes list. Both parts are optional strings.
     */
    data class DynamicAttribute(
        val __typename: String = "DynamicAttributes",
        val `name`: String?,
        val `value`: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@DynamicAttribute.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@DynamicAttribute.name)
            writer.writeString(RESPONSE_FIELDS[2], this@DynamicAttribute.value)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("name", "name", null, true, null),
                ResponseField.forString("value", "value", null, true, null)
            )

            /**
             * Reads __typename with !!, then name and value, which may be null independently.
             */
            operator fun invoke(
                reader: ResponseReader
            ): DynamicAttribute {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val name = reader.readString(RESPONSE_FIELDS[1])
                val value = reader.readString(RESPONSE_FIELDS[2])
                return DynamicAttribute(
                    __typename = __typename,
                    name = name,
                    value = value
                )
            }

            /**
             * Invoke this `ResponseFieldMapper` to get typed object from reader.
             */
            fun Mapper(): ResponseFieldMapper<DynamicAttribute> = ResponseFieldMapper { reader ->
                DynamicAttribute(reader)
            }
        }
    }

    /**
     * Details of the event
     */
    data class Event(
        val __typename: String = "Event",
        val `name`: String?,
        /**
         * Event date UTC
         */
        val `eventDateUTC`: String?,
        /**
         * Event date localized
         */
        val `eventDateLocal`: String?,
        /**
         * Event venue
         */
        val `venue`: Venue?,
        val `dynamicAttributes`: List<DynamicAttribute>?,
        val `images`: List<Image?>?,
        val `categories`: List<Category?>?,
        /**
         * List of performers
         */
        val `performers`: List<Performer?>?,
        val `groupings`: List<Grouping?>?,
        val `relatedEvents`: List<RelatedEvent?>?,
        val `buyerMessages`: List<BuyerMessage?>?
    ) {
        /**
         * Writes four scalar fields, the venue object, then seven lists, in table order. Every
         * list entry is written through its own marshaller. A null entry in a nullable-element
         * list passes null to writeObject, so positions match what invoke read.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@Event.name)
            writer.writeString(RESPONSE_FIELDS[2], this@Event.eventDateUTC)
            writer.writeString(RESPONSE_FIELDS[3], this@Event.eventDateLocal)
            writer.writeObject(RESPONSE_FIELDS[4], this@Event.venue?.marshaller())
            // dynamicAttributes holds non-null elements by type, so each entry written here
            // corresponds to one attribute read by invoke.
            writer.writeList(RESPONSE_FIELDS[5], this@Event.dynamicAttributes) { value, listItemWriter ->
                value?.forEach { value_ ->
                    listItemWriter.writeObject(value_?.marshaller())
                }
            }
            writer.writeList(RESPONSE_FIELDS[6], this@Event.images) { value, listItemWriter ->
                value?.forEach { value_ ->
                    listItemWriter.writeObject(value_?.marshaller())
                }
            }
            writer.writeList(RESPONSE_FIELDS[7], this@Event.categories) { value, listItemWriter ->
                value?.forEach { value_ ->
                    listItemWriter.writeObject(value_?.marshaller())
                }
            }
            writer.writeList(RESPONSE_FIELDS[8], this@Event.performers) { value, listItemWriter ->
                value?.forEach { value_ ->
                    listItemWriter.writeObject(value_?.marshaller())
                }
            }
            writer.writeList(RESPONSE_FIELDS[9], this@Event.groupings) { value, listItemWriter ->
                value?.forEach { value_ ->
                    listItemWriter.writeObject(value_?.marshaller())
                }
            }
            writer.writeList(RESPONSE_FIELDS[10], this@Event.relatedEvents) { value, listItemWriter ->
                value?.forEach { value_ ->
                    listItemWriter.writeObject(value_?.marshaller())
                }
            }
            writer.writeList(RESPONSE_FIELDS[11], this@Event.buyerMessages) { value, listItemWriter ->
                value?.forEach { value_ ->
                    listItemWriter.writeObject(value_?.marshaller())
                }
            }
        }

        companion object {
            /**
             * Twelve entries, indices 0 to 11: __typename, three strings, the venue object, then
             * seven lists whose element types are set by the readObject lambdas in invoke.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("name", "name", null, true, null),
                ResponseField.forString("eventDateUTC", "eventDateUTC", null, true, null),
                ResponseField.forString("eventDateLocal", "eventDateLocal", null, true, null),
                ResponseField.forObject("venue", "venue", null, true, null),
                ResponseField.forList("dynamicAttributes", "dynamicAttributes", null, true, null),
                ResponseField.forList("images", "images", null, true, null),
                ResponseField.forList("categories", "categories", null, true, null),
                ResponseField.forList("performers", "performers", null, true, null),
                ResponseField.forList("groupings", "groupings", null, true, null),
                ResponseField.forList("relatedEvents", "relatedEvents", null, true, null),
                ResponseField.forList("buyerMessages", "buyerMessages", null, true, null)
            )

            /**
             * Reads the event in table order. Lists read with readList and readObject keep null
             * entries, except dynamicAttributes, whose map { item!! } turns a null entry into a
             * NullPointerException, matching its non-null element type. For example, images [a,
             * null] becomes [Image, null], while dynamicAttributes [a, null] stops the whole Event
             * parse.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Event {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val name = reader.readString(RESPONSE_FIELDS[1])
                val eventDateUTC = reader.readString(RESPONSE_FIELDS[2])
                val eventDateLocal = reader.readString(RESPONSE_FIELDS[3])
                // The lambda's parameter is also called reader and shadows the outer one, so Venue
                // reads from the venue's own object reader, not from the event's.
                val venue = reader.readObject(RESPONSE_FIELDS[4]) { reader ->
                    Venue(reader)
                }
                // ?.map runs only when the list is present, so an absent dynamicAttributes stays
                // null while a present one must hold no null entries.
                val dynamicAttributes = reader.readList(RESPONSE_FIELDS[5]) { listItemReader ->
                    listItemReader.readObject { reader -> DynamicAttribute(reader) }
                }?.map { item -> item!! }
                val images = reader.readList(RESPONSE_FIELDS[6]) { listItemReader ->
                    listItemReader.readObject { reader -> Image(reader) }
                }
                val categories = reader.readList(RESPONSE_FIELDS[7]) { listItemReader ->
                    listItemReader.readObject { reader -> Category(reader) }
                }
                val performers = reader.readList(RESPONSE_FIELDS[8]) { listItemReader ->
                    listItemReader.readObject { reader -> Performer(reader) }
                }
                val groupings = reader.readList(RESPONSE_FIELDS[9]) { listItemReader ->
                    listItemReader.readObject { reader -> Grouping(reader) }
                }
                val relatedEvents = reader.readList(RESPONSE_FIELDS[10]) { listItemReader ->
                    listItemReader.readObject { reader -> RelatedEvent(reader) }
                }
                val buyerMessages = reader.readList(RESPONSE_FIELDS[11]) { listItemReader ->
                    listItemReader.readObject { reader -> BuyerMessage(reader) }
                }
                return Event(
                    __typename = __typename,
                    name = name,
                    eventDateUTC = eventDateUTC,
                    eventDateLocal = eventDateLocal,
                    venue = venue,
                    dynamicAttributes = dynamicAttributes,
                    images = images,
                    categories = categories,
                    performers = performers,
                    groupings = groupings,
                    relatedEvents = relatedEvents,
                    buyerMessages = buyerMessages
                )
            }

            /**
             * Invoke this `ResponseFieldMapper` to get typed object from reader.
             */
            fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
                Event(reader)
            }
        }
    }

    /**
     * Fulfillment data of an item for the requested store: an optional listingId and an optional
     * list of FulfillmentWindow entries, which may themselves be null.
     */
    data class Fulfillment(
        val __typename: String = "Fulfillment",
        val listingId: String?,
        val fulfillmentWindows: List<FulfillmentWindow?>?
    ) {
        /**
         * Builds the marshaller as an object expression. this@Fulfillment names the outer instance
         * explicitly, because plain this inside the object would mean the anonymous marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                /**
                 * In the item lambda, a null window list adds no items, and a null entry is passed to writeObject as
                 * null rather than skipped.
                 */
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@Fulfillment.__typename)
                    writer.writeString(RESPONSE_FIELDS[1], this@Fulfillment.listingId)
                    // Each window is written as a nested object
                    writer.writeList(RESPONSE_FIELDS[2], this@Fulfillment.fulfillmentWindows) { value, listItemWriter ->
                        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
                    }
                }
            }
        }

        companion object {
            /**
             * RESPONSE_FIELDS is declared below this function in the companion. Its initializer
             * still runs when the companion is initialized, before invoke can be called, so the
             * array is ready here.
             */
            operator fun invoke(reader: ResponseReader): Fulfillment {
                val __typename = reader.readString(RESPONSE_FIELDS[0]!!)!!
                val listingId = reader.readString(RESPONSE_FIELDS[1]!!)
                // Window entries are parsed by FulfillmentWindow.invoke one by one; null entries
                // stay null, so [w1, null] becomes [FulfillmentWindow, null].
                val fulfillmentWindows = reader.readList(RESPONSE_FIELDS[2]!!) { listItemReader ->
                    listItemReader.readObject { reader -> FulfillmentWindow(reader) }
                }
                return Fulfillment(
                    __typename = __typename, listingId = listingId, fulfillmentWindows =
                            fulfillmentWindows
                )
            }

            fun Mapper(): ResponseFieldMapper<Fulfillment> {
                return object : ResponseFieldMapper<Fulfillment> {
                    override fun map(reader: ResponseReader): Fulfillment = invoke(reader)
                }
            }

            /**
             * Three entries: __typename (required), listingId and fulfillmentWindows (both
             * optional). The indices 0 to 2 are shared by invoke and marshal.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename","__typename", null, false, null),
                ResponseField.forString("listingId","listingId", null, true, null),
                ResponseField.forList("fulfillmentWindows","fulfillmentWindows", null, true, null)
            )
        }
    }

    /**
     * Fulfillment method within a window: two integer ids, name strings, a short instruction and
     * ticketMedium, all optional.
     */
    data class FulfillmentMethod(
        val __typename: String = "FulfillmentMethod",
        val id: Int?,
        val name: String?,
        val fulfillmentTypeId: Int?,
        val fulfillmentTypeName: String?,
        val shortInstruction: String?,
        val ticketMedium: String?
    ) {
        /**
         * Writes the seven fields at indices 0 to 6 from the outer instance, named with
         * this@FulfillmentMethod because the code runs inside an anonymous object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@FulfillmentMethod.__typename)
                    writer.writeInt(RESPONSE_FIELDS[1], this@FulfillmentMethod.id)
                    writer.writeString(RESPONSE_FIELDS[2], this@FulfillmentMethod.name)
                    writer.writeInt(RESPONSE_FIELDS[3], this@FulfillmentMethod.fulfillmentTypeId)
                    writer.writeString(RESPONSE_FIELDS[4], this@FulfillmentMethod.fulfillmentTypeName)
                    writer.writeString(RESPONSE_FIELDS[5], this@FulfillmentMethod.shortInstruction)
                    writer.writeString(RESPONSE_FIELDS[6], this@FulfillmentMethod.ticketMedium)
                }
            }
        }

        companion object {
            /**
             * Reads the seven fields in table order. Only __typename is guarded, so missing ids or
             * names become null properties.
             */
            operator fun invoke(reader: ResponseReader): FulfillmentMethod {
                val __typename = reader.readString(RESPONSE_FIELDS[0]!!)!!
                val id = reader.readInt(RESPONSE_FIELDS[1]!!)
                val name = reader.readString(RESPONSE_FIELDS[2]!!)
                val fulfillmentTypeId = reader.readInt(RESPONSE_FIELDS[3]!!)
                val fulfillmentTypeName = reader.readString(RESPONSE_FIELDS[4]!!)
                val shortInstruction = reader.readString(RESPONSE_FIELDS[5]!!)
                val ticketMedium = reader.readString(RESPONSE_FIELDS[6]!!)
                return FulfillmentMethod(
                    __typename = __typename, id = id, name = name, fulfillmentTypeId =
                            fulfillmentTypeId, fulfillmentTypeName = fulfillmentTypeName, shortInstruction =
                            shortInstruction, ticketMedium = ticketMedium
                )
            }

            fun Mapper(): ResponseFieldMapper<FulfillmentMethod> {
                return object : ResponseFieldMapper<FulfillmentMethod> {
                    override fun map(reader: ResponseReader): FulfillmentMethod = invoke(reader)
                }
            }

            /**
             * Declared after the functions that use it. As a companion property it is initialized
             * before any of those functions can run.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename","__typename", null, false, null),
                ResponseField.forInt("id","id", null, true, null),
                ResponseField.forString("name","name", null, true, null),
                ResponseField.forInt("fulfillmentTypeId","fulfillmentTypeId", null, true, null),
                ResponseField.forString("fulfillmentTypeName","fulfillmentTypeName", null, true, null),
                ResponseField.forString("shortInstruction","shortInstruction", null, true, null),
                ResponseField.forString("ticketMedium","ticketMedium", null, true, null)
            )
        }
    }

    /**
     * One fulfillment window: a display name, an end time kept as the raw response string, and
     * optional DeliveryMethod and FulfillmentMethod objects.
     */
    data class FulfillmentWindow(
        val __typename: String = "FulfillmentWindow",
        val deliveryMethodDisplayName: String?,
        val endTime: String?,
        val deliveryMethod: DeliveryMethod?,
        val fulfillmentMethod: FulfillmentMethod?
    ) {
        /**
         * Writes the five fields in table order. Null nested objects pass null to writeObject
         * through ?.marshaller().
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@FulfillmentWindow.__typename)
                    writer.writeString(RESPONSE_FIELDS[1], this@FulfillmentWindow.deliveryMethodDisplayName)
                    writer.writeString(RESPONSE_FIELDS[2], this@FulfillmentWindow.endTime)
                    writer.writeObject(RESPONSE_FIELDS[3], this@FulfillmentWindow.deliveryMethod?.marshaller())
                    writer.writeObject(RESPONSE_FIELDS[4], this@FulfillmentWindow.fulfillmentMethod?.marshaller())
                }
            }
        }

        companion object {
            /**
             * Reads the two strings and then the two nested objects, each only when present. As in
             * Event, the lambda parameters named reader shadow the outer reader and point at the
             * nested object.
             */
            operator fun invoke(reader: ResponseReader): FulfillmentWindow {
                val __typename = reader.readString(RESPONSE_FIELDS[0]!!)!!
                val deliveryMethodDisplayName = reader.readString(RESPONSE_FIELDS[1]!!)
                val endTime = reader.readString(RESPONSE_FIELDS[2]!!)
                val deliveryMethod = reader.readObject(RESPONSE_FIELDS[3]!!) { reader ->
                    DeliveryMethod(reader)
                }

                val fulfillmentMethod = reader.readObject(RESPONSE_FIELDS[4]!!) { reader ->
                    FulfillmentMethod(reader)
                }

                return FulfillmentWindow(
                    __typename = __typename, deliveryMethodDisplayName = deliveryMethodDisplayName,
                            endTime = endTime, deliveryMethod = deliveryMethod, fulfillmentMethod =
                    fulfillmentMethod
                )
            }

            fun Mapper(): ResponseFieldMapper<FulfillmentWindow> {
                return object : ResponseFieldMapper<FulfillmentWindow> {
                    override fun map(reader: ResponseReader): FulfillmentWindow = invoke(reader)
                }
            }

            /**
             * Five entries: index 3 is parsed as DeliveryMethod and index 4 as FulfillmentMethod.
             * The two are told apart only by position, so the order matters.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename","__typename", null, false, null),
                ResponseField.forString("deliveryMethodDisplayName","deliveryMethodDisplayName", null, true, null),
                ResponseField.forString("endTime","endTime", null, true, null),
                ResponseField.forObject("deliveryMethod","deliveryMethod", null, true, null),
                ResponseField.forObject("fulfillmentMethod","fulfillmentMethod", null, true, null)
            )
        }
    }

    /**
     * One grouping of an event, with an optional integer id and optional name.
     */
    data class Grouping(
        val __typename: String = "Grouping",
        val id: Int?,
        val name: String?
    ) {
        /**
         * ResponseFieldMarshaller.invoke builds the marshaller from the lambda; the parentheses
         * around the lambda don't change what it does.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke ({ writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Grouping.__typename)
            writer.writeInt(RESPONSE_FIELDS[1], this@Grouping.id)
            writer.writeString(RESPONSE_FIELDS[2], this@Grouping.name)
        })

        companion object {
            // Three entries: __typename required, id as Int and name as String, both optional.
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("id", "id", null, true, null),
                ResponseField.forString("name", "name", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<Grouping> = ResponseFieldMapper.invoke ({ reader ->
                invoke(reader)
            })

            // __typename is the only field that must be present in the response
            operator fun invoke(reader: ResponseReader): Grouping = Grouping(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                id = reader.readInt(RESPONSE_FIELDS[1]),
                name = reader.readString(RESPONSE_FIELDS[2])
            )
        }
    }

    /**
     * One image of an event, with an optional URL string and an optional primaryInd flag. null,
     * true and false stay distinct through a read-write round trip.
     */
    data class Image(
        val __typename: String = "Images",
        /**
         * SSL URL for current image
         */
        val urlSsl: String?,
        val primaryInd: Boolean?
    ) {
        /**
         * Writes urlSsl with writeString and primaryInd with writeBoolean at indices 1 and 2, the
         * same types invoke reads them with.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke ({ writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Image.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@Image.urlSsl)
            writer.writeBoolean(RESPONSE_FIELDS[2], this@Image.primaryInd)
        })

        companion object {
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("urlSsl", "urlSsl", null, true, null),
                ResponseField.forBoolean("primaryInd", "primaryInd", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<Image> = ResponseFieldMapper.invoke ({ reader ->
                invoke(reader)
            })

            // Only __typename is required; an image with neither URL nor flag still parses.
            operator fun invoke(reader: ResponseReader): Image = Image(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                urlSsl = reader.readString(RESPONSE_FIELDS[1]),
                primaryInd = reader.readBoolean(RESPONSE_FIELDS[2])
            )
        }
    }

    /**
     * Inventory summary for a related event, holding only an optional totalListings count.
     */
    data class InventoryDetails(
        val __typename: String = "Inventory",
        /**
         * total listings
         */
        val totalListings: Int?
    ) {
        /**
         * A null totalListings is passed to writeInt unchanged, so it is written as null rather
         * than as 0.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke ({ writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@InventoryDetails.__typename)
            writer.writeInt(RESPONSE_FIELDS[1], this@InventoryDetails.totalListings)
        })

        companion object {
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("totalListings", "totalListings", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<InventoryDetails> = ResponseFieldMapper.invoke ({ reader ->
                invoke(reader)
            })

            // Two reads: __typename with !! and totalListings, which may be null.
            operator fun invoke(reader: ResponseReader): InventoryDetails = InventoryDetails(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                totalListings = reader.readInt(RESPONSE_FIELDS[1])
            )
        }
    }

    /**
     * The cart's items that share one currency, with that group's aggregate prices. The
     * "itemsByCurrency" default for __typename applies only to instances built by hand; invoke
     * passes the value read from the response.
     */
    data class ItemsByCurrency(
        val __typename: String = "itemsByCurrency",
        val currency: String?,
        val aggregatePrices: List<AggregatePrice>?,
        val items: List<Item?>?
    ) {
        /**
         * Writes __typename, currency, aggregatePrices and items in table order. Inside each list
         * lambda the element parameter is also named value and shadows the list parameter.
         * aggregatePrices elements are non-null by type; items elements may be null and then pass
         * null to writeObject.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@ItemsByCurrency.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@ItemsByCurrency.currency)
            writer.writeList(RESPONSE_FIELDS[2], this@ItemsByCurrency.aggregatePrices) { value,
                    listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value.marshaller())}
            }
            writer.writeList(RESPONSE_FIELDS[3], this@ItemsByCurrency.items) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())}
            }
        }

        companion object {
            /**
             * Four entries, indices 0 to 3. Both lists are optional; their element types come from
             * the readObject lambdas in invoke.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("currency", "currency", null, true, null),
                ResponseField.forList("aggregatePrices", "aggregatePrices", null, true, null),
                ResponseField.forList("items", "items", null, true, null)
                )

            /**
             * Reads the group in table order; currency, the aggregate list and the item list may
             * each be absent. The constructor call uses named arguments, so listing __typename
             * last doesn't change which property gets which value.
             */
            operator fun invoke(reader: ResponseReader): ItemsByCurrency {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val currency = reader.readString(RESPONSE_FIELDS[1])
                // Null entries are rejected here; the list itself may be absent.
                val aggregatePrices = reader.readList<AggregatePrice>(RESPONSE_FIELDS[2]) {
                    // Each element is read as an object and passed to AggregatePrice.invoke, which
                    // reads __typename and then the spread fragment from that element.
                    it.readObject<AggregatePrice> {
                        AggregatePrice.invoke(
                            it
                        )
                    }
                }?.map {
                    // A list such as [p1, null] throws NullPointerException here. An absent list
                    // skips map through ?. and stays null.
                    it!!
                }
                // Item entries keep nulls: [i1, null] becomes [Item, null], which is why the
                // property type is List<Item?>?.
                val items = reader.readList<Item>(RESPONSE_FIELDS[3]) {
                    it.readObject<Item> {
                        Item.invoke(
                            it
                        )
                    }
                }

                return ItemsByCurrency(
                    currency = currency,
                    aggregatePrices = aggregatePrices,
                    items = items,
                    __typename = __typename
                )
            }

            fun Mapper(): ResponseFieldMapper<ItemsByCurrency> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Legal restrictions on an item, holding an optional local-address rule and an optional
     * attendee rule.
     */
    data class LegalRestrictions(
        val __typename: String = "LegalRestrictions",
        val localAddressInfo: LocalAddressInfo?,
        val attendeeTypeInfo: AttendeeTypeInfo?
    ) {
        /**
         * Writes the two nested objects after __typename; either may be null, and a null one
         * passes null to writeObject.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@LegalRestrictions.__typename)
            writer.writeObject(RESPONSE_FIELDS[1], this@LegalRestrictions.localAddressInfo?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[2], this@LegalRestrictions.attendeeTypeInfo?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("localAddressInfo", "localAddressInfo", null, true, null),
                ResponseField.forObject("attendeeTypeInfo", "attendeeTypeInfo", null, true, null)
                )

            /**
             * Each nested object is parsed only when present. A present object must still satisfy
             * its own required fields, for example ruleId in LocalAddressInfo, or its invoke
             * throws.
             */
            operator fun invoke(reader: ResponseReader): LegalRestrictions {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val localAddressInfo = reader.readObject<LocalAddressInfo>(RESPONSE_FIELDS[1]) {
                    LocalAddressInfo.invoke(
                        it
                    )
                }
                val attendeeTypeInfo = reader.readObject<AttendeeTypeInfo>(RESPONSE_FIELDS[2]) {
                    AttendeeTypeInfo.invoke(
                        it
                    )
                }

                return LegalRestrictions(
                    localAddressInfo = localAddressInfo,
                    attendeeTypeInfo = attendeeTypeInfo,
                    __typename = __typename
                )
            }

            fun Mapper(): ResponseFieldMapper<LegalRestrictions> = ResponseFieldMapper.invoke {
                    invoke(it) }
        }
    }

    /**
     * Listing data for an item: two optional strings, a list of Product1 entries (row, seat,
     * section, ga) and a list of Trait entries.
     */
    data class Listing(
        val __typename: String = "Listing",
        val splitVector: String?,
        val localizedSectionName: String?,
        val products: List<Product1?>?,
        val traits: List<Trait?>?
    ) {
        /**
         * Writes the two strings and then the two lists. Null list entries pass null to
         * writeObject, so each entry keeps the position invoke read it at.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Listing.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@Listing.splitVector)
            writer.writeString(RESPONSE_FIELDS[2], this@Listing.localizedSectionName)
            writer.writeList(RESPONSE_FIELDS[3], this@Listing.products) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())}
            }
            writer.writeList(RESPONSE_FIELDS[4], this@Listing.traits) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())}
            }
        }

        companion object {
            /**
             * Five entries, indices 0 to 4: index 3 is parsed as Product1 and index 4 as Trait.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("splitVector", "splitVector", null, true, null),
                ResponseField.forString("localizedSectionName", "localizedSectionName", null, true,
                        null),
                ResponseField.forList("products", "products", null, true, null),
                ResponseField.forList("traits", "traits", null, true, null)
                )

            /**
             * Reads the listing in table order. Both lists keep null entries, and an absent list
             * stays null, so products and traits have three states: null, empty, or populated.
             */
            operator fun invoke(reader: ResponseReader): Listing {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val splitVector = reader.readString(RESPONSE_FIELDS[1])
                val localizedSectionName = reader.readString(RESPONSE_FIELDS[2])
                val products = reader.readList<Product1>(RESPONSE_FIELDS[3]) {
                    it.readObject<Product1> {
                        Product1.invoke(
                            it
                        )
                    }
                }
                val traits = reader.readList<Trait>(RESPONSE_FIELDS[4]) {
                    it.readObject<Trait> {
                        Trait.invoke(
                            it
                        )
                    }
                }

                return Listing(
                    splitVector = splitVector,
                    localizedSectionName = localizedSectionName,
                    products = products,
                    traits = traits,
                    __typename = __typename
                )
            }

            fun Mapper(): ResponseFieldMapper<Listing> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Local-address rule of a legal restriction, carrying a required integer ruleId.
     */
    data class LocalAddressInfo(
        val __typename: String = "LocalAddressInfo",
        val ruleId: Int
    ) {
        /**
         * Writes the two fields; ruleId is a non-null Int here, so it is always written as a
         * number.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@LocalAddressInfo.__typename)
            writer.writeInt(RESPONSE_FIELDS[1], this@LocalAddressInfo.ruleId)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("ruleId", "ruleId", null, false, null)
                )

            /**
             * ruleId is required: a missing value throws NullPointerException through !!.
             */
            operator fun invoke(reader: ResponseReader): LocalAddressInfo {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val ruleId = reader.readInt(RESPONSE_FIELDS[1])!!

                return LocalAddressInfo(
                    ruleId = ruleId,
                    __typename = __typename
                )
            }

            fun Mapper(): ResponseFieldMapper<LocalAddressInfo> = ResponseFieldMapper.invoke {
                    invoke(it) }
        }
    }

    /**
     * The marcom object of an item: an optional Int indicator and two optional strings.
     */
    data class Marcom(
        val __typename: String = "MarcomInfo",
        val marComPrefDefaultIndicator: Int?,
        val marComMessage: String?,
        val marComPartnerId: String?
    ) {
        /**
         * Writes the four fields at indices 0 to 3, matching the read order in invoke.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeInt(RESPONSE_FIELDS[1], marComPrefDefaultIndicator)
            writer.writeString(RESPONSE_FIELDS[2], marComMessage)
            writer.writeString(RESPONSE_FIELDS[3], marComPartnerId)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("marComPrefDefaultIndicator", "marComPrefDefaultIndicator", null, true, null),
                ResponseField.forString("marComMessage", "marComMessage", null, true, null),
                ResponseField.forString("marComPartnerId", "marComPartnerId", null, true, null)
            )

            /**
             * The explicit parameter type ResponseReader only names the lambda's argument type;
             * the mapper still just forwards to invoke.
             */
            fun Mapper(): ResponseFieldMapper<Marcom> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

            /**
             * Reads __typename with !! and the three optional values as they come, so a marcom
             * object without any of them still parses.
             */
            operator fun invoke(reader: ResponseReader): Marcom {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val marComPrefDefaultIndicator = reader.readInt(RESPONSE_FIELDS[1])
                val marComMessage = reader.readString(RESPONSE_FIELDS[2])
                val marComPartnerId = reader.readString(RESPONSE_FIELDS[3])
                return Marcom(
                    __typename = __typename,
                    marComPrefDefaultIndicator = marComPrefDefaultIndicator,
                    marComMessage = marComMessage,
                    marComPartnerId = marComPartnerId
                )
            }
        }
    }

    /**
     * Optional parent of an item, carrying only a required id string. Its fields and
     * "ProductResponse" default match Product, but it is a separate type filled from the parent
     * selection.
     */
    data class Parent(
        val __typename: String = "ProductResponse",
        val id: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], id)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<Parent> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

            /**
             * Both reads are required: a parent object without id fails with NullPointerException,
             * even though the parent field itself is optional on Item.
             */
            operator fun invoke(reader: ResponseReader): Parent {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readString(RESPONSE_FIELDS[1])!!
                return Parent(
                    __typename = __typename,
                    id = id
                )
            }
        }
    }

    /**
     * One performer of an event, with an optional integer id and optional name.
     */
    data class Performer(
        val __typename: String = "Performer",
        val id: Int?,
        val name: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeInt(RESPONSE_FIELDS[1], id)
            writer.writeString(RESPONSE_FIELDS[2], name)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("id", "id", null, true, null),
                ResponseField.forString("name", "name", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<Performer> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

            /**
             * Reads __typename with !! and keeps a missing id or name as null.
             */
            operator fun invoke(reader: ResponseReader): Performer {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readInt(RESPONSE_FIELDS[1])
                val name = reader.readString(RESPONSE_FIELDS[2])
                return Performer(
                    __typename = __typename,
                    id = id,
                    name = name
                )
            }
        }
    }

    /**
     * Pricing of one item for the requested store: a list of TotalPrice entries and a list of
     * aggregate prices read through AggregatePrice1. Both lists are optional.
     */
    data class Pricing(
        val __typename: String = "BuyerPays",
        val totalPrices: List<ShoppingCartItemView.TotalPrice?>?,
        val aggregatePrices: List<ShoppingCartItemView.AggregatePrice1>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // A null entry is passed to writeObject as null, so each entry keeps its position, as the
            // reader keeps nulls in place.
            writer.writeList(RESPONSE_FIELDS[1], totalPrices) { value, listItemWriter -> value?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) } }
            // Each aggregate entry writes its __typename and then its fragment fields into its own
            // list slot, through AggregatePrice1's marshaller.
            writer.writeList(RESPONSE_FIELDS[2], aggregatePrices) { value, listItemWriter -> value?.forEach { item -> item?.marshaller()?.let { listItemWriter.writeObject(it) } } }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("totalPrices", "totalPrices", null, true, null),
                ResponseField.forList("aggregatePrices", "aggregatePrices", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<Pricing> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

            /**
             * Reads __typename and then the two lists in table order. totalPrices keeps null
             * entries; aggregatePrices does not.
             */
            operator fun invoke(reader: ResponseReader): Pricing {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val totalPrices = reader.readList(RESPONSE_FIELDS[1]) {
                    // Each totalPrices element goes to TotalPrice.invoke; [t1, null] becomes
                    // [TotalPrice, null].
                    it.readObject { r -> TotalPrice(r) }
                }
                // Aggregate price entries must all be present
                val aggregatePrices = reader.readList(RESPONSE_FIELDS[2]) {
                    // Each element is parsed by AggregatePrice1.invoke. A list such as [a, null]
                    // then throws in the map below, and an absent list stays null.
                    it.readObject { r -> AggregatePrice1(r) }
                }?.map { it!! }
                return Pricing(
                    __typename = __typename,
                    totalPrices = totalPrices,
                    aggregatePrices = aggregatePrices
                )
            }
        }
    }

    /**
     * Required product reference of an item. id is non-null and read with !!, so an item whose
     * product lacks an id cannot be parsed.
     */
    data class Product(
        val __typename: String = "ProductResponse",
        val id: String
    ) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], id)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<Product> = ResponseFieldMapper.invoke{ it: ResponseReader -> invoke(it)}

            /**
             * Reads __typename and id, both required; a missing value throws through !!.
             */
            operator fun invoke(reader: ResponseReader): Product {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readString(RESPONSE_FIELDS[1])!!
                return Product(
                    __typename = __typename,
                    id = id
                )
            }
        }
    }

    /**
     * One product entry of a listing: row, seat and section strings plus a ga flag, all optional.
     */
    data class Product1(
        val __typename: String = "Product",
        val row: String?,
        val seat: String?,
        val section: String?,
        val ga: Boolean?
    ) {
        /**
         * Qualifying RESPONSE_FIELDS with Product1 refers to the same private companion array that
         * an unqualified reference would.
         */
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(Product1.RESPONSE_FIELDS[0], __typename)
            writer.writeString(Product1.RESPONSE_FIELDS[1], row)
            writer.writeString(Product1.RESPONSE_FIELDS[2], seat)
            writer.writeString(Product1.RESPONSE_FIELDS[3], section)
            writer.writeBoolean(Product1.RESPONSE_FIELDS[4], ga)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("row", "row", null, true, null),
                ResponseField.forString("seat", "seat", null, true, null),
                ResponseField.forString("section", "section", null, true, null),
                ResponseField.forBoolean("ga", "ga", null, true, null)
            )

            /**
             * Mapper only wraps invoke, so code that needs an ResponseFieldMapper gets the same parsing.
             */
            fun Mapper(): ResponseFieldMapper<Product1> = ResponseFieldMapper.invoke { reader ->
                invoke(reader)
            }

            /**
             * Reads the five fields in table order; only __typename is guarded, so an entry with
             * no seat details still parses.
             */
            operator fun invoke(reader: ResponseReader): Product1 {
                val __typename = reader.readString(Product1.RESPONSE_FIELDS[0])!!
                val row = reader.readString(Product1.RESPONSE_FIELDS[1])
                val seat = reader.readString(Product1.RESPONSE_FIELDS[2])
                val section = reader.readString(Product1.RESPONSE_FIELDS[3])
                val ga = reader.readBoolean(Product1.RESPONSE_FIELDS[4])
                return Product1(__typename = __typename, row = row, seat = seat,
                        section = section, ga = ga)
            }
        }
    }

    /**
     * Another event listed under relatedEvents, with a short Venue1 holding only a name and an
     * InventoryDetails count.
     */
    data class RelatedEvent(
        val __typename: String = "Event",
        val id: Int?,
        val name: String?,
        val eventDateLocal: String?,
        val eventTypeImgUrl: String?,
        val venue: Venue1?,
        val inventoryDetails: InventoryDetails?
    ) {
        /**
         * Writes the seven fields at indices 0 to 6. The two nested objects pass null to
         * writeObject when absent.
         */
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RelatedEvent.RESPONSE_FIELDS[0], __typename)
            writer.writeInt(RelatedEvent.RESPONSE_FIELDS[1], id)
            writer.writeString(RelatedEvent.RESPONSE_FIELDS[2], name)
            writer.writeString(RelatedEvent.RESPONSE_FIELDS[3], eventDateLocal)
            writer.writeString(RelatedEvent.RESPONSE_FIELDS[4], eventTypeImgUrl)
            writer.writeObject(RelatedEvent.RESPONSE_FIELDS[5], venue?.marshaller())
            writer.writeObject(RelatedEvent.RESPONSE_FIELDS[6], inventoryDetails?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("id", "id", null, true, null),
                ResponseField.forString("name", "name", null, true, null),
                ResponseField.forString("eventDateLocal", "eventDateLocal", null, true, null),
                ResponseField.forString("eventTypeImgUrl", "eventTypeImgUrl", null, true, null),
                ResponseField.forObject("venue", "venue", null, true, null),
                ResponseField.forObject("inventoryDetails", "inventoryDetails", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<RelatedEvent> = ResponseFieldMapper.invoke { reader ->
                invoke(reader)
            }

            /**
             * Reads four scalars and then the venue and inventory objects, each only when present.
             * The inner lambdas' reader parameter shadows the outer reader and points at the
             * nested object.
             */
            operator fun invoke(reader: ResponseReader): RelatedEvent {
                val __typename = reader.readString(RelatedEvent.RESPONSE_FIELDS[0])!!
                val id = reader.readInt(RelatedEvent.RESPONSE_FIELDS[1])
                val name = reader.readString(RelatedEvent.RESPONSE_FIELDS[2])
                val eventDateLocal = reader.readString(RelatedEvent.RESPONSE_FIELDS[3])
                val eventTypeImgUrl = reader.readString(RelatedEvent.RESPONSE_FIELDS[4])
                val venue = reader.readObject(RelatedEvent.RESPONSE_FIELDS[5]) { reader ->
                    Venue1.invoke(reader)
                }

                val inventoryDetails = reader.readObject(RelatedEvent.RESPONSE_FIELDS[6]) { reader ->
                    InventoryDetails.invoke(reader)
                }

                return RelatedEvent(__typename = __typename, id = id, name = name,
                        eventDateLocal = eventDateLocal, eventTypeImgUrl = eventTypeImgUrl, venue = venue,
                        inventoryDetails = inventoryDetails)
            }
        }
    }

    /**
     * Total price of one category in an item's pricing: an optional Cost and an optional list of
     * Component entries.
     */
    data class TotalPrice(
        val __typename: String = "PriceComponent",
        val categoryId: Int?,
        val cost: Cost?,
        val components: List<Component?>?
    ) {
        /**
         * Writes categoryId, the cost object and the components list after __typename; null
         * components entries pass null to writeObject.
         */
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(TotalPrice.RESPONSE_FIELDS[0], __typename)
            writer.writeInt(TotalPrice.RESPONSE_FIELDS[1], categoryId)
            writer.writeObject(TotalPrice.RESPONSE_FIELDS[2], cost?.marshaller())
            writer.writeList(TotalPrice.RESPONSE_FIELDS[3], components) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }

        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("categoryId", "categoryId", null, true, null),
                ResponseField.forObject("cost", "cost", null, true, null),
                ResponseField.forList("components", "components", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<TotalPrice> = ResponseFieldMapper.invoke { reader ->
                invoke(reader)
            }

            /**
             * Reads the four fields in table order. cost is parsed by Cost.invoke, while each
             * component's cost goes through Cost1 inside Component.invoke.
             */
            operator fun invoke(reader: ResponseReader): TotalPrice {
                val __typename = reader.readString(TotalPrice.RESPONSE_FIELDS[0])!!
                val categoryId = reader.readInt(TotalPrice.RESPONSE_FIELDS[1])
                val cost = reader.readObject(TotalPrice.RESPONSE_FIELDS[2]) { reader ->
                    Cost.invoke(reader)
                }

                // Components keep null entries: [c1, null] becomes [Component, null].
                val components = reader.readList(TotalPrice.RESPONSE_FIELDS[3]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Component.invoke(reader)
                    }
                }

                return TotalPrice(__typename = __typename, categoryId = categoryId, cost = cost,
                        components = components)
            }
        }
    }

    /**
     * One trait of a listing, with id, name and type as optional strings.
     */
    public data class Trait(
        public val __typename: String = "Trait",
        public val id: String?,
        public val name: String?,
        public val type: String?
    ) {
        /**
         * Writes the four fields from the outer instance, named with this@Trait because the code
         * runs inside an anonymous object.
         */
        public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@Trait.__typename)
                    writer.writeString(RESPONSE_FIELDS[1], this@Trait.id)
                    writer.writeString(RESPONSE_FIELDS[2], this@Trait.name)
                    writer.writeString(RESPONSE_FIELDS[3], this@Trait.type)
                }
            }

        public companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("id", "id", null, true, null), ResponseField.forString("name", "name", null, true, null),
                    ResponseField.forString("type", "type", null, true, null))

            public fun Mapper(): ResponseFieldMapper<Trait> = ResponseFieldMapper { invoke(it) }

            /**
             * Reads __typename with !! and then the three optional strings, so a trait with only a
             * type still parses.
             */
            public operator fun invoke(reader: ResponseReader): Trait {
                        val __typename = reader.readString(Trait.RESPONSE_FIELDS[0])!!
                        val id = reader.readString(Trait.RESPONSE_FIELDS[1])
                        val name = reader.readString(Trait.RESPONSE_FIELDS[2])
                        val type = reader.readString(Trait.RESPONSE_FIELDS[3])

                        return Trait(
                                __typename = __typename,
                                id = id,
                                name = name,
                                type = type
                        )
                    }
        }
    }

    /**
     * Full venue of an event. id is an Int, and name and the address parts are strings; all are
     * optional.
     */
    public data class Venue(
        public val __typename: String = "Venue",
        public val id: Int?,
        public val name: String?,
        public val locality: String?,
        public val postalCode: String?,
        public val state: String?,
        public val country: String?
    ) {
        /**
         * Writes the seven fields at indices 0 to 6, id with writeInt and the rest with
         * writeString, matching the reads in invoke.
         */
        public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@Venue.__typename)
                    writer.writeInt(RESPONSE_FIELDS[1], this@Venue.id)
                    writer.writeString(RESPONSE_FIELDS[2], this@Venue.name)
                    writer.writeString(RESPONSE_FIELDS[3], this@Venue.locality)
                    writer.writeString(RESPONSE_FIELDS[4], this@Venue.postalCode)
                    writer.writeString(RESPONSE_FIELDS[5], this@Venue.state)
                    writer.writeString(RESPONSE_FIELDS[6], this@Venue.country)
                }
            }

        public companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("id", "id", null, true, null), ResponseField.forString("name", "name", null, true, null),
                    ResponseField.forString("locality", "locality", null, true, null),
                    ResponseField.forString("postalCode", "postalCode", null, true, null),
                    ResponseField.forString("state", "state", null, true, null), ResponseField.forString("country", "country", null, true, null))

            public fun Mapper(): ResponseFieldMapper<Venue> = ResponseFieldMapper { invoke(it) }

            /**
             * Reads the seven fields in table order; only __typename is required, so a venue with
             * no address details still parses.
             */
            public operator fun invoke(reader: ResponseReader): Venue {
                        val __typename = reader.readString(Venue.RESPONSE_FIELDS[0])!!
                        val id = reader.readInt(Venue.RESPONSE_FIELDS[1])
                        val name = reader.readString(Venue.RESPONSE_FIELDS[2])
                        val locality = reader.readString(Venue.RESPONSE_FIELDS[3])
                        val postalCode = reader.readString(Venue.RESPONSE_FIELDS[4])
                        val state = reader.readString(Venue.RESPONSE_FIELDS[5])
                        val country = reader.readString(Venue.RESPONSE_FIELDS[6])

                        return Venue(
                                __typename = __typename,
                                id = id,
                                name = name,
                                locality = locality,
                                postalCode = postalCode,
                                state = state,
                                country = country
                        )
                    }
        }
    }

    /**
     * Short venue form used by RelatedEvent. It matches the relatedEvents selection, which asks
     * only for name, so parsing reads just two fields.
     */
    public data class Venue1(
        public val __typename: String = "Venue",
        public val name: String?
    ) {
        public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@Venue1.__typename)
                    writer.writeString(RESPONSE_FIELDS[1], this@Venue1.name)
                }
            }

        public companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("name", "name", null, true, null))

            public fun Mapper(): ResponseFieldMapper<Venue1> = ResponseFieldMapper { invoke(it) }

            /**
             * Reads __typename with !! and name, which may be null.
             */
            public operator fun invoke(reader: ResponseReader): Venue1 {
                        val __typename = reader.readString(Venue1.RESPONSE_FIELDS[0])!!
                        val name = reader.readString(Venue1.RESPONSE_FIELDS[1])

                        return Venue1(
                                __typename = __typename,
                                name = name
                        )
                    }
        }
    }
}
