package com.zalnevan.experiences.checkout.graphql.fragment

import t6.p_2
import v6.m_2
import v6.n_2
import v6.o_2

data class ShoppingCartItemView(
  val __typename: String,
  val cartId: String,
  val type: String,
  val totalQuantity: Int?,
  val itemsByCurrency: List<ItemsByCurrency>?,
) {
  data class AttendeeTypeInfo(
    val __typename: String = "AttendeeTypeInfo",
    val attendeeScope: String,
    val ruleId: Int,
    val instruction: String,
    val attendeeType: AttendeeType,
  ) {
    /**
     * Fields are written in the same index order the companion reads them; attendeeType is
     * non-null, so its marshaller is always called.
     */
    fun marshaller(): n_2 = n_2 { writer ->
      writer.b(RESPONSE_FIELDS[0], this@AttendeeTypeInfo.__typename)
      writer.b(RESPONSE_FIELDS[1], this@AttendeeTypeInfo.attendeeScope)
      writer.c(RESPONSE_FIELDS[2], this@AttendeeTypeInfo.ruleId)
      writer.b(RESPONSE_FIELDS[3], this@AttendeeTypeInfo.instruction)
      writer.d(RESPONSE_FIELDS[4], this@AttendeeTypeInfo.attendeeType.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<p_2>

      fun Mapper(): m_2<AttendeeTypeInfo> = m_2 { reader -> invoke(reader) }

      operator fun invoke(reader: o_2): AttendeeTypeInfo {
        // Every field here is read with !!, so any null in the response fails the whole
        // AttendeeTypeInfo.
        return AttendeeTypeInfo(
          __typename = reader.f(RESPONSE_FIELDS[0])!!,
          attendeeScope = reader.f(RESPONSE_FIELDS[1])!!,
          ruleId = reader.j(RESPONSE_FIELDS[2])!!,
          instruction = reader.f(RESPONSE_FIELDS[3])!!,
          attendeeType = reader.a(RESPONSE_FIELDS[4]) { r -> AttendeeType.invoke(r) }!!
        )
      }

      init {
        RESPONSE_FIELDS = arrayOf(
          p_2.g.h("__typename", "__typename", null, false, null),
          p_2.g.h("attendeeScope", "attendeeScope", null, false, null),
          p_2.g.e("ruleId", "ruleId", null, false, null),
          p_2.g.h("instruction", "instruction", null, false, null),
          p_2.g.g(
            "attendeeType", "attendeeType", null, false, null
          )
        )
      }
    }
  }

  data class BuyerMessage(
    val __typename: String = "BuyerMessage",
    val header: String?,
    val message: String?,
  ) {
    fun marshaller(): n_2 = n_2 { writer ->
      writer.b(RESPONSE_FIELDS[0], this@BuyerMessage.__typename)
      writer.b(RESPONSE_FIELDS[1], this@BuyerMessage.header)
      writer.b(RESPONSE_FIELDS[2], this@BuyerMessage.message)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<p_2>

      fun Mapper(): m_2<BuyerMessage> = m_2 { reader -> invoke(reader) }

      operator fun invoke(reader: o_2): BuyerMessage {
        // Only __typename must be present; header and message stay null when absent.
        return BuyerMessage(
          __typename = reader.f(RESPONSE_FIELDS[0])!!,
          header = reader.f(RESPONSE_FIELDS[1]),
          message = reader.f(RESPONSE_FIELDS[2])
        )
      }

      init {
        RESPONSE_FIELDS = arrayOf(
          p_2.g.h("__typename", "__typename", null, false, null),
          p_2.g.h("header", "header", null, true, null),
          p_2.g.h("message", "message", null, true, null)
        )
      }
    }
  }

  data class Category(
    val __typename: String = "Category",
    val id: Int?,
    val name: String?,
  ) {
    fun marshaller(): n_2 = n_2 { writer ->
      writer.b(RESPONSE_FIELDS[0], this@Category.__typename)
      writer.c(RESPONSE_FIELDS[1], this@Category.id)
      writer.b(RESPONSE_FIELDS[2], this@Category.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<p_2>

      fun Mapper(): m_2<Category> = m_2 { reader -> invoke(reader) }

      operator fun invoke(reader: o_2): Category {
        return Category(
          __typename = reader.f(RESPONSE_FIELDS[0])!!,
          id = reader.j(RESPONSE_FIELDS[1]),
          name = reader.f(RESPONSE_FIELDS[2])
        )
      }

      init {
        RESPONSE_FIELDS = arrayOf(
          p_2.g.h("__typename", "__typename", null, false, null),
          p_2.g.e("id", "id", null, true, null),
          p_2.g.h("name", "name", null, true, null)
        )
      }
    }
  }

  /**
   * The default __typename is "Price", not the class name; invoke always replaces it with the
   * value read from the response.
   */
  data class Component(
    val __typename: String = "Price",
    val categoryDescription: String?,
    val categoryId: Int?,
    val cost: Cost1?,
  ) {
    fun marshaller(): n_2 = n_2 { writer ->
      writer.b(RESPONSE_FIELDS[0], this@Component.__typename)
      writer.b(RESPONSE_FIELDS[1], this@Component.categoryDescription)
      writer.c(RESPONSE_FIELDS[2], this@Component.categoryId)
      // cost may be null, so a null is passed in place of a nested marshaller.
      writer.d(RESPONSE_FIELDS[3], this@Component.cost?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<p_2>

      fun Mapper(): m_2<Component> = m_2 { reader -> invoke(reader) }

      operator fun invoke(reader: o_2): Component {
        return Component(
          __typename = reader.f(RESPONSE_FIELDS[0])!!,
          categoryDescription = reader.f(RESPONSE_FIELDS[1]),
          categoryId = reader.j(RESPONSE_FIELDS[2]),
          cost = reader.a(RESPONSE_FIELDS[3]) { r -> Cost1.invoke(r) }
        )
      }

      init {
        RESPONSE_FIELDS = arrayOf(
          p_2.g.h("__typename", "__typename", null, false, null),
          p_2.g.h("categoryDescription", "categoryDescription", null, true, null),
          p_2.g.e("categoryId", "categoryId", null, true, null),
          p_2.g.g("cost", "cost", null, true, null)
        )
      }
    }
  }

  companion object {
    val FRAGMENT_DEFINITION: String

    private val RESPONSE_FIELDS: Array<p_2>

    fun Mapper(): m_2<ShoppingCartItemView> = m_2 { reader -> invoke(reader) }

    operator fun invoke(reader: o_2): ShoppingCartItemView {
      // A response missing __typename, cartId or type throws NullPointerException from !! here
      // rather than producing a partial object; totalQuantity and itemsByCurrency may come back
      // null.
      return ShoppingCartItemView(
        __typename = reader.f(RESPONSE_FIELDS[0])!!,
        cartId = reader.f(RESPONSE_FIELDS[1])!!,
        type = reader.f(RESPONSE_FIELDS[2])!!,
        totalQuantity = reader.j(RESPONSE_FIELDS[3]),
        itemsByCurrency = reader.h(RESPONSE_FIELDS[4]) { listItemReader ->
          listItemReader.a { r -> ItemsByCurrency.invoke(r) }
        }
      )
    }

    init {
      // Each index used in invoke and marshaller refers to a slot in this array, so reordering it
      // without updating those reads pairs properties with the wrong fields. The fourth argument
      // is false exactly for the fields read with !! and true for the nullable ones; keep them in
      // step when a field's nullability changes.
      RESPONSE_FIELDS = arrayOf(
      p_2.g.h("__typename", "__typename", null, false,
          null),
      p_2.g.h(
        "cartId", "cartId", null, false,
          null),
      p_2.g.h(
        "type", "type", null, false,
          null),
      p_2.g.e(
        "totalQuantity",
        "totalQuantity",
          null,
        true,
          null),
      p_2.g.f(
        "itemsByCurrency", "itemsByCurrency", null, true,
          emptyList()
        )
      )
      // The top-level selections in this text are the same names listed in RESPONSE_FIELDS;
      // renaming a field means changing both.
      FRAGMENT_DEFINITION =
          "fragment ShoppingCartItemView on ItemLineView {\n  __typename\n  cartId\n  type\n  totalQuantity\n  itemsByCurrency {\n    __typename\n    currencyCode\n    subTotal\n    preTaxFees\n    preTaxTotal\n    additionalFees\n    postTaxFees\n    priceComponents\n    totalSavings\n  }\n}"
      }
    }
}
