package com.zalnevan.experiences.checkout.graphql.fragment

import t6.ResponseField
import v6.ResponseFieldMapper
import v6.ResponseFieldMarshaller
import v6.ResponseReader

/**
 * Every property except __typename is nullable because the matching response fields are read as
 * optional.
 */
data class ShoppingCartItemView (
  val __typename: String = "EventView",
  val id: String?,
  val timeZone: String?,
  val endDateTime: String?,
  val dateLocal: String?,
  val action: String?,
  val startDateEventTZ: String?,
  val images: List<Image?>?,
  val grouping: Grouping?,
  val displayableDate: String?,
  val listingCount: Int?,
  val status: String?,
  val inventoryDetails: InventoryDetails?,
  val eventDateTime: String?
) {

  data class Grouping(
    val __typename: String = "Grouping",
    val id: Int?,
    val name: String?
  ) {
    /**
     * The writer uses the same indices as the reader below, so the two must stay aligned with
     * RESPONSE_FIELDS.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke ({ writer ->
      writer.b(RESPONSE_FIELDS[0], this@Grouping.__typename)
      writer.c(RESPONSE_FIELDS[1], this@Grouping.id)
      writer.b(RESPONSE_FIELDS[2], this@Grouping.name)
    })

    companion object {
      private val RESPONSE_FIELDS = arrayOf<ResponseField>(
        ResponseField.h("__typename", "__typename", null, false, null),
        ResponseField.e("id", "id", null, true, null),
        ResponseField.h("name", "name", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Grouping> = ResponseFieldMapper.invoke ({ reader ->
        invoke(reader)
      })

      // __typename is the only field that must be present in the response
      operator fun invoke(reader: ResponseReader): Grouping = Grouping(
        __typename = reader.f(RESPONSE_FIELDS[0])!!,
        id = reader.j(RESPONSE_FIELDS[1]),
        name = reader.f(RESPONSE_FIELDS[2])
      )
    }
  }

  data class Image(
    val __typename: String = "Images",
    /**
     * SSL URL for current image
     */
    val urlSsl: String?,
    val primaryInd: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke ({ writer ->
      writer.b(RESPONSE_FIELDS[0], this@Image.__typename)
      writer.b(RESPONSE_FIELDS[1], this@Image.urlSsl)
      writer.f(RESPONSE_FIELDS[2], this@Image.primaryInd)
    })

    companion object {
      private val RESPONSE_FIELDS = arrayOf<ResponseField>(
        ResponseField.h("__typename", "__typename", null, false, null),
        ResponseField.h("urlSsl", "urlSsl", null, true, null),
        ResponseField.a("primaryInd", "primaryInd", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Image> = ResponseFieldMapper.invoke ({ reader ->
        invoke(reader)
      })

      operator fun invoke(reader: ResponseReader): Image = Image(
        __typename = reader.f(RESPONSE_FIELDS[0])!!,
        urlSsl = reader.f(RESPONSE_FIELDS[1]),
        primaryInd = reader.i(RESPONSE_FIELDS[2])
      )
    }
  }

  data class InventoryDetails(
    val __typename: String = "Inventory",
    /**
     * total listings
     */
    val totalListings: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke ({ writer ->
      writer.b(RESPONSE_FIELDS[0], this@InventoryDetails.__typename)
      writer.c(RESPONSE_FIELDS[1], this@InventoryDetails.totalListings)
    })

    companion object {
      private val RESPONSE_FIELDS = arrayOf<ResponseField>(
        ResponseField.h("__typename", "__typename", null, false, null),
        ResponseField.e("totalListings", "totalListings", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<InventoryDetails> = ResponseFieldMapper.invoke ({ reader ->
        invoke(reader)
      })

      operator fun invoke(reader: ResponseReader): InventoryDetails = InventoryDetails(
        __typename = reader.f(RESPONSE_FIELDS[0])!!,
        totalListings = reader.j(RESPONSE_FIELDS[1])
      )
    }
  }

  companion object {
    /**
     * Every mapper reads this array by position, so reordering or inserting an entry changes which
     * field each index reads. Entry 12 has the response name "inventory" but fills the
     * inventoryDetails property.
     */
    private val RESPONSE_FIELDS = arrayOf<ResponseField>(
      ResponseField.h("__typename", "__typename", null, false, null),
      ResponseField.h("id", "id", null, true, null),
      ResponseField.h("timeZone", "timeZone", null, true, null),
      ResponseField.h("endDateTime", "endDateTime", null, true, null),
      ResponseField.h("dateLocal", "dateLocal", null, true, null),
      ResponseField.h("action", "action", null, true, null),
      ResponseField.h("startDateEventTZ", "startDateEventTZ", null, true, null),
      ResponseField.g("images", "images", null, true, null),
      ResponseField.h("grouping", "grouping", null, true, null),
      ResponseField.h("displayableDate", "displayableDate", null, true, null),
      ResponseField.e("listingCount", "listingCount", null, true, null),
      ResponseField.h("status", "status", null, true, null),
      ResponseField.h("inventory", "inventory", null, true, null),
      ResponseField.h("eventDateTime", "eventDateTime", null, true, null)
    )

    /**
     * This lists the single type name this fragment accepts. It matches the default __typename of
     * the outer class.
     */
    val AllPossibleTypes: List<String> = listOf("EventView")

    /**
     * Only __typename is asserted non-null, so a response without it throws a
     * NullPointerException. Every other field may be absent and becomes null.
     */
    fun Mapper(): ResponseFieldMapper<ShoppingCartItemView> = ResponseFieldMapper.invoke ({ reader ->
      ShoppingCartItemView(
        __typename = reader.f(RESPONSE_FIELDS[0])!!,
        id = reader.f(RESPONSE_FIELDS[1]),
        timeZone = reader.f(RESPONSE_FIELDS[2]),
        endDateTime = reader.f(RESPONSE_FIELDS[3]),
        dateLocal = reader.f(RESPONSE_FIELDS[4]),
        action = reader.f(RESPONSE_FIELDS[5]),
        startDateEventTZ = reader.f(RESPONSE_FIELDS[6]),
        images = reader.g(RESPONSE_FIELDS[7], object : Function1<ResponseReader.ListItemReader, Image?> {
                      // Each list element goes through Image.Mapper, and an element can come back
                      // null, which is why images is List<Image?>.
                      override fun invoke(reader3: ResponseReader.ListItemReader): Image? {
                        return reader3.d(Image.Mapper())
                      }
                    }),
        grouping = reader.d(RESPONSE_FIELDS[8], object : Function1<ResponseReader, Grouping?> {
                      // The nested reader is passed straight to Grouping's invoke operator instead
                      // of through Grouping.Mapper(). Both paths end in the same constructor call.
                      override fun invoke(reader3: ResponseReader): Grouping? {
                        return Grouping(reader3)
                      }
                    }),
        displayableDate = reader.f(RESPONSE_FIELDS[9]),
        listingCount = reader.j(RESPONSE_FIELDS[10]),
        status = reader.f(RESPONSE_FIELDS[11]),
        inventoryDetails = reader.d(RESPONSE_FIELDS[12], object : Function1<ResponseReader, InventoryDetails?> {
                      override fun invoke(reader3: ResponseReader): InventoryDetails? {
                        return InventoryDetails(reader3)
                      }
                    }),
        eventDateTime = reader.f(RESPONSE_FIELDS[13])
      )
    })

    /**
     * This wraps a caller-supplied reading function as a mapper without going through the
     * field-by-field Mapper() above.
     */
    operator fun invoke(invoke: Function1<ResponseReader, ShoppingCartItemView>):
        ResponseFieldMapper<ShoppingCartItemView> = ResponseFieldMapper.invoke(invoke)
  }
}
