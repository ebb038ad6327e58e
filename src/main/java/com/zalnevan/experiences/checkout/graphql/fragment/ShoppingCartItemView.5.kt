package com.zalnevan.experiences.checkout.graphql.fragment

import t6.ResponseField
import v6.ResponseFieldMapper
import v6.ResponseFieldMarshaller
import v6.ResponseReader
import v6.ResponseWriter

data class ShoppingCartItemView(
  val __typename: String = "ShoppingCartItemView",
  val `event`: Event,
  val `eventId`: String?,
  val `eventType`: String?,
  val `isAdaEvent`: Boolean?
) {
  /**
   * The default __typename is the plural "DynamicAttributes", so it does not follow the class
   * name.
   */
  data class DynamicAttribute(
    val __typename: String = "DynamicAttributes",
    val `name`: String?,
    val `value`: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.b(RESPONSE_FIELDS[0], this@DynamicAttribute.__typename)
      writer.b(RESPONSE_FIELDS[1], this@DynamicAttribute.name)
      writer.b(RESPONSE_FIELDS[2], this@DynamicAttribute.value)
    }

    companion object {
      /**
       * Indices 0 to 2 line up with the marshaller and invoke, so keep all three in the same
       * order.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.h("__typename", "__typename", null, false, null),
        ResponseField.g.h("name", "name", null, true, null),
        ResponseField.g.h("value", "value", null, true, null)
      )

      operator fun invoke(
        reader: ResponseReader
      ): DynamicAttribute {
        // The !! throws NullPointerException if no __typename is read; name and value may be null.
        val __typename = reader.f(RESPONSE_FIELDS[0])!!
        val name = reader.f(RESPONSE_FIELDS[1])
        val value = reader.f(RESPONSE_FIELDS[2])
        return DynamicAttribute(
          __typename = __typename,
          name = name,
          value = value
        )
      }

      /**
       * Invoke this `ResponseFieldMapper` to get typed object from reader.
       */
      fun Mapper(): ResponseFieldMapper = ResponseFieldMapper { reader ->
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
    val `images`: List<Image>?,
    val `categories`: List<Category>?,
    /**
     * List of performers
     */
    val `performers`: List<Performer>?,
    val `groupings`: List<Grouping>?,
    val `relatedEvents`: List<RelatedEvent>?,
    val `buyerMessages`: List<BuyerMessage>?
  ) {
    /**
     * Fields are written in RESPONSE_FIELDS order, index 0 to 11.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.b(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.b(RESPONSE_FIELDS[1], this@Event.name)
      writer.b(RESPONSE_FIELDS[2], this@Event.eventDateUTC)
      writer.b(RESPONSE_FIELDS[3], this@Event.eventDateLocal)
      // A null venue hands null to the writer, not a marshaller.
      writer.d(RESPONSE_FIELDS[4], this@Event.venue?.marshaller())
      // An empty list runs forEach zero times, so nothing is written per item; a null list never
      // reaches this block's items.
      writer.a(RESPONSE_FIELDS[5], this@Event.dynamicAttributes) { value, listItemWriter ->
        value.forEach { value_ ->
          listItemWriter.b(value_.marshaller())
        }
      }
      writer.a(RESPONSE_FIELDS[6], this@Event.images) { value, listItemWriter ->
        value.forEach { value_ ->
          listItemWriter.b(value_.marshaller())
        }
      }
      writer.a(RESPONSE_FIELDS[7], this@Event.categories) { value, listItemWriter ->
        value.forEach { value_ ->
          listItemWriter.b(value_.marshaller())
        }
      }
      writer.a(RESPONSE_FIELDS[8], this@Event.performers) { value, listItemWriter ->
        value.forEach { value_ ->
          listItemWriter.b(value_.marshaller())
        }
      }
      writer.a(RESPONSE_FIELDS[9], this@Event.groupings) { value, listItemWriter ->
        value.forEach { value_ ->
          listItemWriter.b(value_.marshaller())
        }
      }
      writer.a(RESPONSE_FIELDS[10], this@Event.relatedEvents) { value, listItemWriter ->
        value.forEach { value_ ->
          listItemWriter.b(value_.marshaller())
        }
      }
      writer.a(RESPONSE_FIELDS[11], this@Event.buyerMessages) { value, listItemWriter ->
        value.forEach { value_ ->
          listItemWriter.b(value_.marshaller())
        }
      }
    }

    companion object {
      /**
       * Each index here is shared with the marshaller and with invoke, so adding, removing or
       * reordering an entry means updating every RESPONSE_FIELDS[n] reference below, or values get
       * written and read under the wrong field.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.h("__typename", "__typename", null, false, null),
        ResponseField.g.h("name", "name", null, true, null),
        ResponseField.g.h("eventDateUTC", "eventDateUTC", null, true, null),
        ResponseField.g.h("eventDateLocal", "eventDateLocal", null, true, null),
        ResponseField.g.g("venue", "venue", null, true, null),
        ResponseField.g.f("dynamicAttributes", "dynamicAttributes", null, true, null),
        ResponseField.g.f("images", "images", null, true, null),
        ResponseField.g.f("categories", "categories", null, true, null),
        ResponseField.g.f("performers", "performers", null, true, null),
        ResponseField.g.f("groupings", "groupings", null, true, null),
        ResponseField.g.f("relatedEvents", "relatedEvents", null, true, null),
        ResponseField.g.f("buyerMessages", "buyerMessages", null, true, null)
      )

      /**
       * Fields are read in the same index order the marshaller writes them.
       */
      operator fun invoke(
        reader: ResponseReader
      ): Event {
        // __typename is the only field built with false instead of true, and the !! throws
        // NullPointerException if the reader yields null for it. All other fields may come back
        // null.
        val __typename = reader.f(RESPONSE_FIELDS[0])!!
        val name = reader.f(RESPONSE_FIELDS[1])
        val eventDateUTC = reader.f(RESPONSE_FIELDS[2])
        val eventDateLocal = reader.f(RESPONSE_FIELDS[3])
        val venue = reader.a(RESPONSE_FIELDS[4]) { reader ->
          Venue(reader)
        }
        // Only this list forces each element with !!, so one null entry throws
        // NullPointerException. The other lists are passed through as the reader returns them.
        val dynamicAttributes = reader.h(RESPONSE_FIELDS[5]) { reader ->
          DynamicAttribute(reader)
        }?.map { item -> item!! }
        val images = reader.h(RESPONSE_FIELDS[6]) { reader ->
          Image(reader)
        }
        val categories = reader.h(RESPONSE_FIELDS[7]) { reader ->
          Category(reader)
        }
        val performers = reader.h(RESPONSE_FIELDS[8]) { reader ->
          Performer(reader)
        }
        val groupings = reader.h(RESPONSE_FIELDS[9]) { reader ->
          Grouping(reader)
        }
        val relatedEvents = reader.h(RESPONSE_FIELDS[10]) { reader ->
          RelatedEvent(reader)
        }
        val buyerMessages = reader.h(RESPONSE_FIELDS[11]) { reader ->
          BuyerMessage(reader)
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
      fun Mapper(): ResponseFieldMapper = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

}
