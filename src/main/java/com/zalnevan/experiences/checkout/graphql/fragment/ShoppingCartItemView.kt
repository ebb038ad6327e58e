package com.zalnevan.experiences.checkout.graphql.fragment

import t6.ResponseField
import v6.ResponseFieldMapper
import v6.ResponseFieldMarshaller
import v6.ResponseReader

/**
 * Default __typename "ShoppingCart" matches the fragment's type condition "on ShoppingCart".
 * cartId and type are non-null; totalQuantity and itemsByCurrency may be absent, and so may single
 * entries in itemsByCurrency.
 */
data class ShoppingCartItemView(
    val __typename: String = "ShoppingCart",
    val cartId: String,
    val type: String,
    val totalQuantity: Int?,
    val itemsByCurrency: List<ItemsByCurrency?>?
) {
    companion object {
        /**
         * The marshaller reads this array by position (0..4), so reordering or inserting entries
         * here shifts every write below. Keep the order in step with the constructor properties.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.h("__typename", "__typename", null, false, null),
            ResponseField.h("cartId", "cartId", null, false, null),
            ResponseField.h("type", "type", null, false, null),
            ResponseField.e("totalQuantity", "totalQuantity", null, true, null),
            ResponseField.f("itemsByCurrency", "itemsByCurrency", null, true, null)
        )

        /**
         * This text must be sent inside an operation that declares a storeId variable and also
         * defines the aggregatePrice fragment. Both are referenced here but not declared in this
         * string, and GraphQL rejects a document with an undeclared variable or an undefined
         * fragment spread.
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
    }

    fun marshaller(): ResponseFieldMarshaller {
        // Fields are written in the same order as RESPONSE_FIELDS, so the index used for each
        // property must match its position there.
        return ResponseFieldMarshaller { writer ->
            writer.b(RESPONSE_FIELDS[0], __typename)
            writer.b(RESPONSE_FIELDS[1], cartId)
            writer.b(RESPONSE_FIELDS[2], type)
            // totalQuantity may be null and is passed through as is. A missing quantity is not
            // replaced with zero.
            writer.c(RESPONSE_FIELDS[3], totalQuantity)
            // Each currency group writes itself as one list item
            writer.a(RESPONSE_FIELDS[4], itemsByCurrency) { value, listItemWriter ->
                value?.forEach { item -> listItemWriter.d(item?.marshaller()) }
            }
        }
    }

    /**
     * Wraps one aggregatePrice object. Its own field is only __typename, and everything else comes
     * from the aggregatePrice fragment held in fragments.
     */
    data class AggregatePrice(
        val __typename: String = "AggregatePrice",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.b(RESPONSE_FIELDS[0], __typename)
                // The fragment writes into the same writer right after __typename, so its fields
                // sit at the same level as __typename rather than under a nested key.
                fragments.marshaller().marshal(writer)
            }
        }

        /**
         * Holds the fragment as a separate object. This lets the aggregatePrice fragment type be
         * reused wherever it is spread, instead of copying its fields into each wrapper.
         */
        data class Fragments(
            val aggregatePrice: com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.g(aggregatePrice.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.d("__typename", "__typename", null)
                )

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { reader -> invoke(reader) }
                }

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The fragment is built from the same reader that AggregatePrice.invoke
                    // already used for __typename. A null result fails at the !! with a
                    // NullPointerException instead of producing a Fragments without a price.
                    val price = reader.d(RESPONSE_FIELDS[0]) { fragmentReader ->
                        com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice(fragmentReader)
                    }!!
                    return Fragments(price)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.h("__typename", "__typename", null, false, null),
                ResponseField.h("__typename", "__typename", null, false, null)
            )

            /**
             * Delegates to invoke, so mapping through a ResponseFieldMapper and calling
             * AggregatePrice(reader) directly always give the same result.
             */
            fun Mapper(): ResponseFieldMapper<AggregatePrice> {
                return ResponseFieldMapper { reader -> invoke(reader) }
            }

            operator fun invoke(reader: ResponseReader): AggregatePrice {
                // Only entry 0 is read. A null __typename throws at the !!, so a response missing
                // it cannot be mapped.
                val typename = reader.f(RESPONSE_FIELDS[0])!!
                // __typename is read before the fragment is built, and both come from the same
                // reader. A caller only needs to hand over one reader positioned on the object.
                val fragments = Fragments(reader)
                return AggregatePrice(typename, fragments)
            }
        }
    }

    /**
     * Same shape and read/write rules as AggregatePrice, including the __typename default, the !!
     * checks and the delegation to the shared aggregatePrice fragment type. A change to one should
     * be weighed against the other.
     */
    data class AggregatePrice1(
        val __typename: String = "AggregatePrice",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.b(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val aggregatePrice: com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.g(aggregatePrice.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.d("__typename", "__typename", null)
                )

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { reader -> invoke(reader) }
                }

                operator fun invoke(reader: ResponseReader): Fragments {
                    // As in AggregatePrice.Fragments, a null fragment result throws at the !!.
                    val price = reader.d(RESPONSE_FIELDS[0]) { fragmentReader ->
                        com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice(fragmentReader)
                    }!!
                    return Fragments(price)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.h("__typename", "__typename", null, false, null),
                ResponseField.h("__typename", "__typename", null, false, null)
            )

            /**
             * Delegates to invoke, so mapper and direct construction parse identically.
             */
            fun Mapper(): ResponseFieldMapper<AggregatePrice1> {
                return ResponseFieldMapper { reader -> invoke(reader) }
            }

            operator fun invoke(reader: ResponseReader): AggregatePrice1 {
                // A null __typename throws here, the same as in AggregatePrice.invoke.
                val typename = reader.f(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return AggregatePrice1(typename, fragments)
            }
        }
    }
}
