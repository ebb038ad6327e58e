/*
 * Holds a shopping cart read from a GraphQL response as a tree of immutable data classes, and can
 * write that tree back out as response fields. Reading starts at ShoppingCart.invoke(reader) and
 * goes down through itemsByCurrency into items, then into each item's product, parent, pricing and
 * listing, reaching cost objects and the shared aggregatePrice fragment. Each class's marshaller()
 * follows the same path through a writer. Every class keeps a private RESPONSE_FIELDS array, and
 * its reader and writer share those indices, so both must stay in step with it and with
 * FRAGMENT_DEFINITION. Fields declared non-null are forced with !!, so a missing value makes
 * reading throw rather than return a partial object.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.type.ShoppingItemStatus
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Root of the fragment: cartId and type are required, while totalQuantity and itemsByCurrency may
 * be null, and the list may hold null groups. The __typename default only matters when an instance
 * is built by hand, because invoke passes the value read from the response.
 */
data class ShoppingCart(
    val __typename: String = "ShoppingCart",
    val cartId: String,
    val type: String,
    val totalQuantity: Int?,
    val itemsByCurrency: List<ItemsByCurrency?>?
) {
    /**
     * Writes the five root fields in RESPONSE_FIELDS order and hands each currency group to its
     * own marshaller, so each nested object is written against its own class's field list.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], cartId)
        writer.writeString(RESPONSE_FIELDS[2], type)
        writer.writeInt(RESPONSE_FIELDS[3], totalQuantity)
        // A null itemsByCurrency list skips the loop. A null group inside the list is written as a
        // null object, so a list like [groupA, null] keeps its length and the position of the
        // null.
        writer.writeList(RESPONSE_FIELDS[4], itemsByCurrency) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
    }

    /**
     * Groups cart lines by currency: one currency code with the aggregate prices and items that
     * belong to it. Its aggregatePrices entries are non-null, unlike items, which may contain
     * nulls.
     */
    data class ItemsByCurrency(
        val __typename: String = "itemsByCurrency",
        val currency: String?,
        val aggregatePrices: List<AggregatePrice>?,
        val items: List<Item?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], currency)
            // Entries are non-null here, so marshaller() is called directly; only the list itself
            // may be null.
            writer.writeList(RESPONSE_FIELDS[2], aggregatePrices) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it.marshaller()) }
            }
            writer.writeList(RESPONSE_FIELDS[3], items) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }

        companion object {
            /**
             * Position is part of the contract: marshaller and invoke address fields by index, so
             * index 2 must stay the aggregatePrices list and index 3 the items list. The boolean
             * marks whether the field may be null; only __typename is declared non-null here.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("currency", "currency", null, true, null),
                ResponseField.forList("aggregatePrices", "aggregatePrices", null, true, null),
                ResponseField.forList("items", "items", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): ItemsByCurrency = reader.run {
                // aggregatePrices is read as a list of possibly null objects and then forced entry
                // by entry with it!!, so a response such as [obj, null] throws
                // NullPointerException instead of giving a partial list. items is left as read and
                // keeps its nulls. A null list gives null for either field, because ?.map is
                // skipped.
                ItemsByCurrency(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    currency = readString(RESPONSE_FIELDS[1]),
                    aggregatePrices = readList<AggregatePrice>(RESPONSE_FIELDS[2]) { reader ->
                        reader.readObject<AggregatePrice> { reader -> AggregatePrice(reader) }
                    }?.map { it!! },
                    items = readList<Item>(RESPONSE_FIELDS[3]) { reader ->
                        reader.readObject<Item> { reader -> Item(reader) }
                    }
                )
            }

            /**
             * Wraps invoke in a ResponseFieldMapper for callers that take a mapper rather than a
             * reader; every Mapper function in this file follows the same pattern.
             */
            fun Mapper(): ResponseFieldMapper<ItemsByCurrency> = ResponseFieldMapper.invoke { reader ->
                ItemsByCurrency.invoke(reader)
            }
        }
    }

    /**
     * One cart line. itemId, product, currency and quantity are required and read with !!, while
     * parent, status, pricing and listing may be null. status holds the ShoppingItemStatus enum
     * rather than the raw string from the response.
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
        val listing: Listing?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], itemId)
            // product is non-nullable, so its marshaller is called directly; the optional objects
            // below pass null to writeObject when absent.
            writer.writeObject(RESPONSE_FIELDS[2], product.marshaller())
            writer.writeObject(RESPONSE_FIELDS[3], parent?.marshaller())
            writer.writeString(RESPONSE_FIELDS[4], currency)
            writer.writeInt(RESPONSE_FIELDS[5], quantity)
            // The enum is written back as its rawValue, the string form that invoke passes to
            // safeValueOf when reading; a null status writes null.
            writer.writeString(RESPONSE_FIELDS[6], status?.rawValue)
            writer.writeObject(RESPONSE_FIELDS[7], pricing?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[8], listing?.marshaller())
        }

        companion object {
            /**
             * The pricing entry carries the field's arguments: storeId is a variable reference
             * taken from the operation's $storeId, while orderSourceId and aggregatePrice are
             * literal values. They mirror the pricing(storeId: $storeId, orderSourceId: 6,
             * aggregatePrice: true) selection in FRAGMENT_DEFINITION, so change both together to
             * keep the field description and the query text in agreement.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("itemId", "itemId", null, false, null),
                ResponseField.forObject("product", "product", null, false, null),
                ResponseField.forObject("parent", "parent", null, true, null),
                ResponseField.forString("currency", "currency", null, false, null),
                ResponseField.forInt("quantity", "quantity", null, false, null),
                ResponseField.forEnum("status", "status", null, true, null),
                ResponseField.forObject("pricing", "pricing", mapOf<String, Any>(
                "storeId" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "storeId"
                ),
                "orderSourceId" to "6",
                "aggregatePrice" to "true"
                ), true, null),
                ResponseField.forObject("listing", "listing", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Item = reader.run {
                // Each required field is forced with !!, so a response missing itemId, product,
                // currency or quantity throws NullPointerException here. For status, a null string
                // short-circuits the let and leaves status null; any other string is passed to
                // ShoppingItemStatus.safeValueOf.
                Item(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    itemId = readString(RESPONSE_FIELDS[1])!!,
                    product = readObject<Product>(RESPONSE_FIELDS[2]) { reader -> Product(reader) }!!,
                    parent = readObject<Parent>(RESPONSE_FIELDS[3]) { reader -> Parent(reader) },
                    currency = readString(RESPONSE_FIELDS[4])!!,
                    quantity = readInt(RESPONSE_FIELDS[5])!!,
                    status = readString(RESPONSE_FIELDS[6])?.let { ShoppingItemStatus.safeValueOf(it) },
                    pricing = readObject<Pricing>(RESPONSE_FIELDS[7]) { reader -> Pricing(reader) },
                    listing = readObject<Listing>(RESPONSE_FIELDS[8]) { reader -> Listing(reader) }
                )
            }

            fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper.invoke { reader ->
                Item.invoke(reader)
            }
        }
    }

    /**
     * The priced view of an item: totalPrices, which may contain null entries, and
     * aggregatePrices, whose entries are non-null wrappers around the shared aggregatePrice
     * fragment.
     */
    data class Pricing(
        val __typename: String = "BuyerPays",
        val totalPrices: List<TotalPrice?>?,
        val aggregatePrices: List<AggregatePrice1>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // A null totalPrices entry is passed to writeObject as null; aggregatePrices below
            // calls marshaller() directly because its entries cannot be null.
            writer.writeList(RESPONSE_FIELDS[1], totalPrices) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
            writer.writeList(RESPONSE_FIELDS[2], aggregatePrices) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it.marshaller()) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("totalPrices", "totalPrices", null, true, null),
                ResponseField.forList("aggregatePrices", "aggregatePrices", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Pricing = reader.run {
                // Same null rule as ItemsByCurrency: totalPrices keeps null entries, while
                // aggregatePrices is forced with it!! and throws on any null entry. Each
                // AggregatePrice1 is built from its list entry's own reader, so its fragment
                // fields come from that entry.
                Pricing(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    totalPrices = readList<TotalPrice>(RESPONSE_FIELDS[1]) { reader ->
                        reader.readObject<TotalPrice> { reader -> TotalPrice(reader) }
                    },
                    aggregatePrices = readList<AggregatePrice1>(RESPONSE_FIELDS[2]) { reader ->
                        reader.readObject<AggregatePrice1> { reader -> AggregatePrice1(reader) }
                    }?.map { it!! }
                )
            }

            fun Mapper(): ResponseFieldMapper<Pricing> = ResponseFieldMapper.invoke { reader ->
                Pricing.invoke(reader)
            }
        }
    }

    /**
     * One price category with its overall cost and the component prices under it; every field but
     * __typename is optional.
     */
    data class TotalPrice(
        val __typename: String = "PriceComponent",
        val categoryId: Int?,
        val cost: Cost?,
        val components: List<Component?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeInt(RESPONSE_FIELDS[1], categoryId)
            writer.writeObject(RESPONSE_FIELDS[2], cost?.marshaller())
            // components is written after cost, following RESPONSE_FIELDS order; a null list
            // writes null, and each null component writes a null object.
            writer.writeList(RESPONSE_FIELDS[3], components) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("categoryId", "categoryId", null, true, null),
                ResponseField.forObject("cost", "cost", null, true, null),
                ResponseField.forList("components", "components", null, true, null)
            )

            /**
             * categoryId stays null when absent. cost and each component are built by the Cost and
             * Component readers, which receive the nested object's reader rather than this one.
             */
            operator fun invoke(reader: ResponseReader): TotalPrice = reader.run {
                TotalPrice(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    categoryId = readInt(RESPONSE_FIELDS[1]),
                    cost = readObject<Cost>(RESPONSE_FIELDS[2]) { reader -> Cost(reader) },
                    components = readList<Component>(RESPONSE_FIELDS[3]) { reader ->
                        reader.readObject<Component> { reader -> Component(reader) }
                    }
                )
            }

            fun Mapper(): ResponseFieldMapper<TotalPrice> = ResponseFieldMapper.invoke { reader ->
                TotalPrice.invoke(reader)
            }
        }
    }

    /**
     * A single price component with a description, a category and its own cost. Its cost uses
     * Cost1 because it sits under a different selection than TotalPrice.cost, although both have
     * the same fields.
     */
    data class Component(
        val __typename: String = "Price",
        val categoryDescription: String?,
        val categoryId: Int?,
        val cost: Cost1?
    ) {
        /**
         * Writes four fields; a null cost passes null to writeObject instead of calling
         * marshaller().
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], categoryDescription)
            writer.writeInt(RESPONSE_FIELDS[2], categoryId)
            writer.writeObject(RESPONSE_FIELDS[3], cost?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("categoryDescription", "categoryDescription", null, true, null),
                ResponseField.forInt("categoryId", "categoryId", null, true, null),
                ResponseField.forObject("cost", "cost", null, true, null)
            )

            /**
             * Only __typename is forced with !!; the description, category and cost become null
             * when absent.
             */
            operator fun invoke(reader: ResponseReader): Component = reader.run {
                Component(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    categoryDescription = readString(RESPONSE_FIELDS[1]),
                    categoryId = readInt(RESPONSE_FIELDS[2]),
                    cost = readObject<Cost1>(RESPONSE_FIELDS[3]) { reader -> Cost1(reader) }
                )
            }

            fun Mapper(): ResponseFieldMapper<Component> = ResponseFieldMapper.invoke { reader ->
                Component.invoke(reader)
            }
        }
    }

    /**
     * Amount and currency of a component's cost. It has the same fields as Cost but belongs only
     * to Component.cost, so a change to that selection in FRAGMENT_DEFINITION is mirrored here.
     */
    data class Cost1(
        val __typename: String = "Cost",
        val amount: Double?,
        val currency: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // amount is a nullable Double, and writeDouble receives null when it is missing.
            writer.writeDouble(RESPONSE_FIELDS[1], amount)
            writer.writeString(RESPONSE_FIELDS[2], currency)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forDouble("amount", "amount", null, true, null),
                ResponseField.forString("currency", "currency", null, true, null)
            )

            /**
             * Both amount and currency are optional and stay null when missing; only __typename
             * throws when absent.
             */
            operator fun invoke(reader: ResponseReader): Cost1 = reader.run {
                Cost1(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    amount = readDouble(RESPONSE_FIELDS[1]),
                    currency = readString(RESPONSE_FIELDS[2])
                )
            }

            fun Mapper(): ResponseFieldMapper<Cost1> = ResponseFieldMapper.invoke { reader ->
                Cost1.invoke(reader)
            }
        }
    }

    /**
     * Amount and currency of a TotalPrice's overall cost; same shape as Cost1 but tied to
     * TotalPrice.cost.
     */
    data class Cost(
        val __typename: String = "Cost",
        val amount: Double?,
        val currency: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeDouble(RESPONSE_FIELDS[1], amount)
            writer.writeString(RESPONSE_FIELDS[2], currency)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forDouble("amount", "amount", null, true, null),
                ResponseField.forString("currency", "currency", null, true, null)
            )

            /**
             * Reads the same three fields as Cost1.invoke, with __typename the only one that
             * throws when missing.
             */
            operator fun invoke(reader: ResponseReader): Cost = reader.run {
                Cost(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    amount = readDouble(RESPONSE_FIELDS[1]),
                    currency = readString(RESPONSE_FIELDS[2])
                )
            }

            fun Mapper(): ResponseFieldMapper<Cost> = ResponseFieldMapper.invoke { reader ->
                Cost.invoke(reader)
            }
        }
    }

    /**
     * One non-null entry of Pricing.aggregatePrices: its own __typename plus the fields of the
     * aggregatePrice fragment, held in Fragments.
     */
    data class AggregatePrice1(
        val __typename: String = "AggregatePrice",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same writer after __typename, flattening them into
            // this object the way the ...aggregatePrice spread does in the query text, instead of
            // nesting them under a separate key.
            fragments.marshaller().marshal(writer)
        }

        /**
         * Holds the package-level AggregatePrice fragment. The fully qualified name is needed
         * because, inside ShoppingCart, the plain name AggregatePrice resolves to the nested
         * wrapper class defined further down.
         */
        data class Fragments(
            val aggregatePrice: com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice
        ) {
            /**
             * Passes the fragment's own marshaller to writeFragment, so the fragment class decides
             * which of its fields are written.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(aggregatePrice.marshaller())
            }

            companion object {
                /**
                 * A single fragment entry, addressed through __typename, that readFragment is
                 * given below.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The result of readFragment is forced with !!, so if it yields null, building
                 * Fragments throws NullPointerException.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        aggregatePrice = readFragment<com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice>(RESPONSE_FIELDS[0]) { reader -> com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice(reader) }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { reader ->
                    Fragments.invoke(reader)
                }
            }
        }

        companion object {
            /**
             * invoke and marshaller use index 0 for __typename, while the fragment's fields come
             * from Fragments and its own field list.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader is handed to Fragments after __typename is read, so the fragment's
             * fields are read from this object, matching the flat layout that marshaller writes.
             */
            operator fun invoke(reader: ResponseReader): AggregatePrice1 = reader.run {
                AggregatePrice1(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    fragments = AggregatePrice1.Fragments(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<AggregatePrice1> = ResponseFieldMapper.invoke { reader ->
                AggregatePrice1.invoke(reader)
            }
        }
    }

    /**
     * Listing details for an item: every field but __typename is optional, and products may hold
     * null entries.
     */
    data class Listing(
        val __typename: String = "Listing",
        val listingId: Int?,
        val quantityRemain: Int?,
        val status: String?,
        val deliveryOptionId: Int?,
        val products: List<Product1?>?,
        val splitQuantity: Int?,
        val splitVector: String?,
        val hideSeats: Boolean?
    ) {
        /**
         * Writes the nine listing fields in array order; products goes through Product1's
         * marshaller for each entry, and the scalars are written as nullable values.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeInt(RESPONSE_FIELDS[1], listingId)
            writer.writeInt(RESPONSE_FIELDS[2], quantityRemain)
            writer.writeString(RESPONSE_FIELDS[3], status)
            writer.writeInt(RESPONSE_FIELDS[4], deliveryOptionId)
            writer.writeList(RESPONSE_FIELDS[5], products) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
            writer.writeInt(RESPONSE_FIELDS[6], splitQuantity)
            writer.writeString(RESPONSE_FIELDS[7], splitVector)
            // Booleans are written as nullable values, so a missing hideSeats stays null rather
            // than becoming false.
            writer.writeBoolean(RESPONSE_FIELDS[8], hideSeats)
        }

        companion object {
            /**
             * Nine entries whose positions match the writes in marshaller and the reads in invoke;
             * inserting a field means shifting every later index in both places.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("listingId", "listingId", null, true, null),
                ResponseField.forInt("quantityRemain", "quantityRemain", null, true, null),
                ResponseField.forString("status", "status", null, true, null),
                ResponseField.forInt("deliveryOptionId", "deliveryOptionId", null, true, null),
                ResponseField.forList("products", "products", null, true, null),
                ResponseField.forInt("splitQuantity", "splitQuantity", null, true, null),
                ResponseField.forString("splitVector", "splitVector", null, true, null),
                ResponseField.forBoolean("hideSeats", "hideSeats", null, true, null)
            )

            /**
             * Each scalar stays null when missing; products is read entry by entry through
             * Product1, and any null entries stay in place.
             */
            operator fun invoke(reader: ResponseReader): Listing = reader.run {
                Listing(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    listingId = readInt(RESPONSE_FIELDS[1]),
                    quantityRemain = readInt(RESPONSE_FIELDS[2]),
                    status = readString(RESPONSE_FIELDS[3]),
                    deliveryOptionId = readInt(RESPONSE_FIELDS[4]),
                    products = readList<Product1>(RESPONSE_FIELDS[5]) { reader ->
                        reader.readObject<Product1> { reader -> Product1(reader) }
                    },
                    splitQuantity = readInt(RESPONSE_FIELDS[6]),
                    splitVector = readString(RESPONSE_FIELDS[7]),
                    hideSeats = readBoolean(RESPONSE_FIELDS[8])
                )
            }

            fun Mapper(): ResponseFieldMapper<Listing> = ResponseFieldMapper.invoke { reader ->
                Listing.invoke(reader)
            }
        }
    }

    /**
     * One product within a listing; each of the four fields after __typename is optional, so
     * callers must handle null for each.
     */
    data class Product1(
        val __typename: String = "Product",
        val section: String?,
        val row: String?,
        val seat: String?,
        val ga: Boolean?
    ) {
        /**
         * Writes the four optional fields in array order; a null value is written as null rather
         * than skipped.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], section)
            writer.writeString(RESPONSE_FIELDS[2], row)
            writer.writeString(RESPONSE_FIELDS[3], seat)
            writer.writeBoolean(RESPONSE_FIELDS[4], ga)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("section", "section", null, true, null),
                ResponseField.forString("row", "row", null, true, null),
                ResponseField.forString("seat", "seat", null, true, null),
                ResponseField.forBoolean("ga", "ga", null, true, null)
            )

            /**
             * ga is read with readBoolean and stays null, not false, when the response omits it.
             */
            operator fun invoke(reader: ResponseReader): Product1 = reader.run {
                Product1(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    section = readString(RESPONSE_FIELDS[1]),
                    row = readString(RESPONSE_FIELDS[2]),
                    seat = readString(RESPONSE_FIELDS[3]),
                    ga = readBoolean(RESPONSE_FIELDS[4])
                )
            }

            fun Mapper(): ResponseFieldMapper<Product1> = ResponseFieldMapper.invoke { reader ->
                Product1.invoke(reader)
            }
        }
    }

    /**
     * The product an item refers to, identified by a required id; same shape as Parent but tied to
     * Item.product, which is non-null.
     */
    data class Product(
        val __typename: String = "ProductResponse",
        val id: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], id)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, false, null)
            )

            /**
             * Both __typename and id are forced with !!, so a product without an id throws
             * NullPointerException while its Item is read.
             */
            operator fun invoke(reader: ResponseReader): Product = reader.run {
                Product(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    id = readString(RESPONSE_FIELDS[1])!!
                )
            }

            fun Mapper(): ResponseFieldMapper<Product> = ResponseFieldMapper.invoke { reader ->
                Product.invoke(reader)
            }
        }
    }

    /**
     * The optional parent reference of an item; same fields as Product, but Item holds it as
     * nullable and writes null when it is absent.
     */
    data class Parent(
        val __typename: String = "ProductResponse",
        val id: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], id)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, false, null)
            )

            /**
             * id is required here even though Item allows the parent object itself to be null.
             */
            operator fun invoke(reader: ResponseReader): Parent = reader.run {
                Parent(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    id = readString(RESPONSE_FIELDS[1])!!
                )
            }

            fun Mapper(): ResponseFieldMapper<Parent> = ResponseFieldMapper.invoke { reader ->
                Parent.invoke(reader)
            }
        }
    }

    /**
     * Wrapper with the same shape as AggregatePrice1 that also points to the package-level
     * fragment through Fragments. This is the type ItemsByCurrency.aggregatePrices reads, while
     * Pricing.aggregatePrices uses AggregatePrice1.
     */
    data class AggregatePrice(
        val __typename: String = "AggregatePrice",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Inside this class the plain name AggregatePrice means this wrapper itself, so the
         * fragment type must be written with its full package name.
         */
        data class Fragments(
            val aggregatePrice: com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeFragment(aggregatePrice.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Reads the fragment from the reader of the aggregatePrices entry; a null result
                 * fails at !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        aggregatePrice = readFragment<com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice>(RESPONSE_FIELDS[0]) { reader -> com.zalnevan.experiences.checkout.graphql.fragment.AggregatePrice(reader) }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { reader ->
                    Fragments.invoke(reader)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Mirrors AggregatePrice1.invoke: __typename first, then the fragment fields from the
             * same reader.
             */
            operator fun invoke(reader: ResponseReader): AggregatePrice = reader.run {
                AggregatePrice(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    fragments = AggregatePrice.Fragments(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<AggregatePrice> = ResponseFieldMapper.invoke { reader ->
                AggregatePrice.invoke(reader)
            }
        }
    }

    companion object {
        /**
         * Root field list: cartId and type are declared non-null, matching the !! reads in invoke,
         * while totalQuantity and itemsByCurrency are nullable.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("cartId", "cartId", null, false, null),
            ResponseField.forString("type", "type", null, false, null),
            ResponseField.forInt("totalQuantity", "totalQuantity", null, true, null),
            ResponseField.forList("itemsByCurrency", "itemsByCurrency", null, true, null)
        )

        /**
         * GraphQL text of the fragment. It spreads ...aggregatePrice and uses $storeId, so any
         * operation that includes it must also include the aggregatePrice fragment definition and
         * declare a storeId variable. Each selection here matches one nested class and its
         * RESPONSE_FIELDS, so adding or removing a field means changing the text, the field array,
         * invoke and marshaller together.
         */
        val FRAGMENT_DEFINITION: String =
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
                "}"

        /**
         * Entry point for reading a cart: reads the three required strings, forcing each with !!,
         * then the optional totalQuantity and the list of currency groups. For example, a response
         * with a cartId and type but a null itemsByCurrency gives a ShoppingCart whose
         * itemsByCurrency is null.
         */
        operator fun invoke(reader: ResponseReader): ShoppingCart = reader.run {
            ShoppingCart(
                __typename = readString(RESPONSE_FIELDS[0])!!,
                cartId = readString(RESPONSE_FIELDS[1])!!,
                type = readString(RESPONSE_FIELDS[2])!!,
                totalQuantity = readInt(RESPONSE_FIELDS[3]),
                itemsByCurrency = readList<ItemsByCurrency>(RESPONSE_FIELDS[4]) { reader ->
                    reader.readObject<ItemsByCurrency> { reader -> ItemsByCurrency(reader) }
                }
            )
        }

        /**
         * Adapts invoke to ResponseFieldMapper so the cart can be read wherever a mapper is
         * expected.
         */
        fun Mapper(): ResponseFieldMapper<ShoppingCart> = ResponseFieldMapper.invoke { reader ->
            ShoppingCart.invoke(reader)
        }
    }
}
