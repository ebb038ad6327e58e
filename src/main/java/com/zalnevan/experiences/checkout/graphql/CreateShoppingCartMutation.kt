package com.zalnevan.experiences.checkout.graphql

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.type.AddShoppingCartItemRequest
import java.io.IOException
import okio.Buffer
import okio.ByteString
import okio.e_2
import t6.k_2
import t6.l_2
import t6.m_2
import t6.o_2
import t6.p_2
import t6.r_2
import v6.f_2
import v6.h_2
import v6.n_2
import v6.q_2

/**
 * Mutation that creates a shopping cart from the given item requests. The response is read back
 * through the shoppingCart fragment.
 */
data class CreateShoppingCartMutation(
  val storeId: Int,
  val items: List<AddShoppingCartItemRequest>
) : k_2 {
  @Transient
  private val variables: l_2.c_2 = object : l_2.c_2 {
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      // These keys must match the $storeId and $items names declared in QUERY_DOCUMENT.
      result["storeId"] = storeId
      result["items"] = items

      return result
    }

    // Writes the store id and every cart item request as a list of input objects.
    override fun marshaller(): f_2 = f_2 {
      // storeId is not part of the createShoppingCart input. It is still required because the
      // shoppingCart fragment passes $storeId to pricing.
      it.a("storeId", this@CreateShoppingCartMutation.storeId)
      it.b("items") { listItemWriter ->
        for (request in this@CreateShoppingCartMutation.items) {
          listItemWriter.a(request.marshaller())
        }
      }
    }
  }

  fun composeRequestBody(scalarTypeAdapters: r_2): ByteString {
    // The arguments line up with the three-argument overload: autoPersistQueries is false and
    // withQueryDocument is true.
    return h_2.a(this, false, true, scalarTypeAdapters)
  }

  fun composeRequestBody(): ByteString {
    return h_2.a(this, false, true, r_2.d_4)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: r_2
  ): ByteString {
    return h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  fun wrapData(data: Data?): Data? = data

  /**
   * A null result passes through unchanged. A non-null result that is not Data throws
   * ClassCastException.
   */
  override fun wrapData(data: l_2.b_2?): Any? = wrapData(data as Data?)

  override fun responseFieldMapper(): v6.m_2 = v6.m_2 { Data(it) }

  override fun variables(): l_2.c_2 = variables

  override fun name(): m_2 = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  @Throws(IOException::class)
  fun parse(source: e_2, scalarTypeAdapters: r_2): o_2 {
    return q_2.b(source, this, scalarTypeAdapters)
  }

  @Throws(IOException::class)
  fun parse(source: e_2): o_2 {
    return parse(source, r_2.d_4)
  }

  @Throws(IOException::class)
  fun parse(byteString: ByteString, scalarTypeAdapters: r_2): o_2 {
    // Wraps the bytes in a Buffer so in-memory responses go through the same parsing path as
    // streamed ones.
    return parse(Buffer().write(byteString), scalarTypeAdapters)
  }

  @Throws(IOException::class)
  fun parse(byteString: ByteString): o_2 {
    return parse(byteString, r_2.d_4)
  }

  data class Data(
    val createShoppingCart: CreateShoppingCart?
  ) : l_2.b_2 {
    fun marshaller(): n_2 = n_2 {
      // The index must match the field's position in RESPONSE_FIELDS below.
      it.d(RESPONSE_FIELDS[0], this@Data.createShoppingCart?.marshaller())
    }

    companion object {
      /**
       * The input argument's items refer to the operation variable named items, which the
       * marshaller above writes.
       */
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.g(
            "createShoppingCart", "createShoppingCart", mapOf(
                "input" to mapOf(
                    "items" to mapOf(
                        "kind" to "Variable", "variableName" to "items"
                    )
                )
            ), true, null
        )
      )

      fun Mapper(): v6.m_2 = v6.m_2 { invoke(it) }

      operator fun invoke(reader: v6.o_2): Data = reader.run {
        return Data(
            a(RESPONSE_FIELDS[0]) { CreateShoppingCart(it) } as CreateShoppingCart?
        )
      }
    }
  }

  data class CreateShoppingCart(
    val __typename: String = "ShoppingCart",
    val fragments: Fragments
  ) {
    override fun toString(): String =
        "CreateShoppingCart(__typename=$__typename, fragments=$fragments)"

    fun marshaller(): n_2 = n_2 {
      // __typename is written first, then the fragment fields are written into the same writer, so
      // both end up in one object.
      it.b(RESPONSE_FIELDS[0], this@CreateShoppingCart.__typename)
      this@CreateShoppingCart.fragments.marshaller()
          .marshal(
              it
          )
    }

    companion object {
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h(
            "__typename", "__typename", null, false, null
        ), p_2.g.h("__typename", "__typename", null, false, null)
      )

      fun Mapper(): v6.m_2 = v6.m_2 { invoke(it) }

      operator fun invoke(reader: v6.o_2): CreateShoppingCart = reader.run {
        // The !! throws NullPointerException if the response lacks __typename.
        return CreateShoppingCart(
            f(
            RESPONSE_FIELDS[0]
        )!!,
            Fragments(reader)
        )
      }
    }

    data class Fragments(
      val shoppingCart: ShoppingCart
    ) {
      override fun toString(): String = "Fragments(shoppingCart=$shoppingCart)"

      fun marshaller(): n_2 = n_2 {
        it.g(this@Fragments.shoppingCart.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
            p_2.g.d("__typename", "__typename", null)
        )

        fun Mapper(): v6.m_2 = v6.m_2 { invoke(it) }

        /**
         * The !! throws when the fragment reader yields null, so a cart without the shoppingCart
         * fragment fields fails here rather than later.
         */
        operator fun invoke(reader: v6.o_2): Fragments = reader.run {
          return Fragments(
              d(RESPONSE_FIELDS[0])
              {
            ShoppingCart(it)
          }!! as ShoppingCart)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "e03e816e1823cdd2ad5b44f47d0cc8c93c2f25ab0ceb8a1af4942fb3c03459fa"

    /**
     * Changing this text changes what the server runs. Any edit must keep the variable
     * declarations in step with valueMap and marshaller.
     */
    val QUERY_DOCUMENT: String =
        v6.k_2.a(
        "mutation CreateShoppingCart(${'$'}storeId: Int!, ${'$'}items: [AddShoppingCartItemRequest!]!) {\n" +
            "  createShoppingCart(input: {items: ${'$'}items}) {\n" +
            "    __typename\n" +
            "    ...shoppingCart\n" +
            "  }\n" +
            "}\n" +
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
            "      pricing(storeId: ${'$'}storeId, orderSourceId: 6, aggregatePrice: true) {\n" +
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
            "}\n" +
            "fragment aggregatePrice on AggregatePrice {\n" +
            "  __typename\n" +
            "  type\n" +
            "  amount\n" +
            "  quantity\n" +
            "  formattedPrice\n" +
            "}"
    )

    val OPERATION_NAME: m_2 = object : m_2 {
      override fun name(): String = "CreateShoppingCart"
    }
  }
}
