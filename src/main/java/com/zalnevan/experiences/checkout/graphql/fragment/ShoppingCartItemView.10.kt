package com.zalnevan.experiences.checkout.graphql.fragment

import t6.p_2
import v6.m_2
import v6.n_2
import v6.o_2

data class ShoppingCartItemView(
  val __typename: String
) {
  data class Product1(
    val __typename: String = "Product",
    val row: String?,
    val seat: String?,
    val section: String?,
    val ga: Boolean?
  ) {
    @Suppress("UNCHECKED_CAST")
    fun marshaller(): n_2 = n_2.invoke { writer ->
      writer.b(Product1.RESPONSE_FIELDS[0], __typename)
      writer.b(Product1.RESPONSE_FIELDS[1], row)
      writer.b(Product1.RESPONSE_FIELDS[2], seat)
      writer.b(Product1.RESPONSE_FIELDS[3], section)
      writer.f(Product1.RESPONSE_FIELDS[4], ga)
    }

    companion object {
      /**
       * Entry order is the contract here: marshaller and invoke both reach fields by index into
       * this array, so inserting or reordering an entry shifts every index in both.
       */
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h("__typename", "__typename", null, false, null),
        p_2.g.h("row", "row", null, true, null),
        p_2.g.h("seat", "seat", null, true, null),
        p_2.g.h("section", "section", null, true, null),
        p_2.g.a("ga", "ga", null, true, null)
      )

      /**
       * Mapper only wraps invoke, so code that needs an m_2 gets the same parsing.
       */
      fun Mapper(): m_2<Product1> = m_2.invoke { reader ->
        invoke(reader)
      }

      fun invoke(reader: o_2): Product1 {
        // The !! makes a response without __typename throw NullPointerException instead of
        // building a Product1, while the other fields are left null.
        val __typename = reader.f(Product1.RESPONSE_FIELDS[0])!!
        val row = reader.f(Product1.RESPONSE_FIELDS[1])
        val seat = reader.f(Product1.RESPONSE_FIELDS[2])
        val section = reader.f(Product1.RESPONSE_FIELDS[3])
        val ga = reader.i(Product1.RESPONSE_FIELDS[4])
        return Product1(__typename = __typename, row = row, seat = seat,
            section = section, ga = ga)
      }
    }
  }

  data class RelatedEvent(
    val __typename: String = "Event",
    val id: Int?,
    val name: String?,
    val eventDateLocal: String?,
    val eventTypeImgUrl: String?,
    val venue: Venue1?,
    val inventoryDetails: InventoryDetails?
  ) {
    @Suppress("UNCHECKED_CAST")
    fun marshaller(): n_2 = n_2.invoke { writer ->
      writer.b(RelatedEvent.RESPONSE_FIELDS[0], __typename)
      writer.c(RelatedEvent.RESPONSE_FIELDS[1], id)
      writer.b(RelatedEvent.RESPONSE_FIELDS[2], name)
      writer.b(RelatedEvent.RESPONSE_FIELDS[3], eventDateLocal)
      writer.b(RelatedEvent.RESPONSE_FIELDS[4], eventTypeImgUrl)
      writer.d(RelatedEvent.RESPONSE_FIELDS[5], venue?.marshaller())
      writer.d(RelatedEvent.RESPONSE_FIELDS[6], inventoryDetails?.marshaller())
    }

    companion object {
      /**
       * Only __typename is declared with false in the fourth argument, matching the one field
       * invoke asserts with !!. venue and inventoryDetails are nested objects.
       */
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h("__typename", "__typename", null, false, null),
        p_2.g.e("id", "id", null, true, null),
        p_2.g.h("name", "name", null, true, null),
        p_2.g.h("eventDateLocal", "eventDateLocal", null, true, null),
        p_2.g.h("eventTypeImgUrl", "eventTypeImgUrl", null, true, null),
        p_2.g.g("venue", "venue", null, true, null),
        p_2.g.g("inventoryDetails", "inventoryDetails", null, true, null)
      )

      fun Mapper(): m_2<RelatedEvent> = m_2.invoke { reader ->
        invoke(reader)
      }

      fun invoke(reader: o_2): RelatedEvent {
        // A missing __typename throws here before any nested object is read.
        val __typename = reader.f(RelatedEvent.RESPONSE_FIELDS[0])!!
        val id = reader.j(RelatedEvent.RESPONSE_FIELDS[1])
        val name = reader.f(RelatedEvent.RESPONSE_FIELDS[2])
        val eventDateLocal = reader.f(RelatedEvent.RESPONSE_FIELDS[3])
        val eventTypeImgUrl = reader.f(RelatedEvent.RESPONSE_FIELDS[4])
        val venue = reader.a(RelatedEvent.RESPONSE_FIELDS[5]) { reader2 ->
          Venue1.invoke(reader2)
        }

        val inventoryDetails = reader.a(RelatedEvent.RESPONSE_FIELDS[6]) { reader2 ->
          InventoryDetails.invoke(reader2)
        }

        return RelatedEvent(__typename = __typename, id = id, name = name,
            eventDateLocal = eventDateLocal, eventTypeImgUrl = eventTypeImgUrl, venue = venue,
            inventoryDetails = inventoryDetails)
      }
    }
  }

  data class TotalPrice(
    val __typename: String = "PriceComponent",
    val categoryId: Int?,
    val cost: Cost?,
    val components: List<Component?>?
  ) {
    @Suppress("UNCHECKED_CAST")
    fun marshaller(): n_2 = n_2.invoke { writer ->
      writer.b(TotalPrice.RESPONSE_FIELDS[0], __typename)
      writer.c(TotalPrice.RESPONSE_FIELDS[1], categoryId)
      writer.d(TotalPrice.RESPONSE_FIELDS[2], cost?.marshaller())
      // Null elements are passed to the item writer as null rather than skipped, so each element
      // keeps its position.
      writer.a(TotalPrice.RESPONSE_FIELDS[3], components) { value, listItemWriter ->
        value.forEach { value ->
          listItemWriter.b(value?.marshaller())
        }
      }

    }

    companion object {
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h("__typename", "__typename", null, false, null),
        p_2.g.e("categoryId", "categoryId", null, true, null),
        p_2.g.g("cost", "cost", null, true, null),
        p_2.g.f("components", "components", null, true, null)
      )

      fun Mapper(): m_2<TotalPrice> = m_2.invoke { reader ->
        invoke(reader)
      }

      fun invoke(reader: o_2): TotalPrice {
        val __typename = reader.f(TotalPrice.RESPONSE_FIELDS[0])!!
        val categoryId = reader.j(TotalPrice.RESPONSE_FIELDS[1])
        val cost = reader.a(TotalPrice.RESPONSE_FIELDS[2]) { reader2 ->
          Cost.invoke(reader2)
        }

        // Each list element is built by Component.invoke from its own item reader, mirroring the
        // per-element write in marshaller.
        val components = reader.h(TotalPrice.RESPONSE_FIELDS[3]) { reader2 ->
          reader2.d { reader2 ->
            Component.invoke(reader2)
          }
        }

        return TotalPrice(__typename = __typename, categoryId = categoryId, cost = cost,
            components = components)
      }
    }
  }
}
