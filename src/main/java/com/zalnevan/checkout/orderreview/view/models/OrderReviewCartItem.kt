/*
 * Models one cart item on the order review screen, with nested parcelable types for categories,
 * groupings, performers, marketing terms, seats and legal restrictions. Mappers turn lists of
 * items into order success items and lists of seats into inventory seats. Parceling is written by
 * hand: writeToParcel writes fields in a fixed order, putting each list's size before its
 * elements, and CREATOR.createFromParcel reads them back in exactly that order. Any field added,
 * removed or moved on one side must be mirrored on the other, or every later read is misaligned.
 * Each item also holds mutable screen state (the chosen fulfillment window and two checkbox
 * flags), and none of it goes into the parcel.
 */
package com.zalnevan.checkout.orderreview.view.models

import com.zalnevan.checkout.models.OrderSuccessItem
import com.zalnevan.inventory.models.Seat
import android.os.Parcel
import android.os.Parcelable
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.BuyerMessage
import com.zalnevan.core.models.buy.event.SeatTrait
import com.zalnevan.inventory.models.FulfillmentWindow

/**
 * true becomes 1 and false becomes 0; the ticket seat id is left null.
 */
internal fun List<OrderReviewCartItem.Seat>.toModel(): List<Seat> = map {
    // Row and seat strings are copied even when null, and the result keeps the input order and
    // length.
    Seat(
        listingId = it.listingId,
        isGA = if (it.isGeneralAdmission) 1 else 0,
        seatNumber = it.seat,
        row = it.row,
        ticketSeatId = null
    )
}

/**
 * Maps each cart item to an OrderSuccessItem in the same order and wraps the result in a new
 * ArrayList. Nullable eventDate, eventDateUtc, eventId, state and venueName become empty strings
 * through orEmpty, while currency stays nullable. Seats, prices and delivery data are not carried
 * over.
 */
fun List<OrderReviewCartItem>.convertToOrderSuccessItemList(): ArrayList<OrderSuccessItem> {
    return map { orderReviewCartItem ->
        OrderSuccessItem(
            listingId = orderReviewCartItem.listingId,
            city = orderReviewCartItem.city,
            currency = orderReviewCartItem.currency,
            country = orderReviewCartItem.country,
            eventCategories = orderReviewCartItem.eventCategories.convertToOrderSuccessCategories(),
            eventGroupings = orderReviewCartItem.eventGroupings.convertToOrderSuccessGroupings(),
            eventDateLocal = orderReviewCartItem.eventDate.orEmpty(),
            eventDateUtc = orderReviewCartItem.eventDateUtc.orEmpty(),
            eventId = orderReviewCartItem.eventId.orEmpty(),
            eventName = orderReviewCartItem.eventName,
            eventZipCode = orderReviewCartItem.eventZipCode,
            performers = orderReviewCartItem.performers.convertToOrderSuccessPerformers(),
            state = orderReviewCartItem.state.orEmpty(),
            quantity = orderReviewCartItem.quantity,
            venueName = orderReviewCartItem.venueName.orEmpty(),
            venueId = orderReviewCartItem.venueId
        )
    }.let { ArrayList(it) }
}

/**
 * Copies id and name one for one, so an empty list gives an empty list. The grouping and performer
 * converters below work the same way.
 */
fun List<OrderReviewCartItem.Category>.convertToOrderSuccessCategories(): List<OrderSuccessItem.Category> =
    map {
        OrderSuccessItem.Category(id = it.id, name = it.name)
    }

fun List<OrderReviewCartItem.Grouping>.convertToOrderSuccessGroupings(): List<OrderSuccessItem.Grouping> =
    map {
        OrderSuccessItem.Grouping(id = it.id, name = it.name)
    }

fun List<OrderReviewCartItem.Performer>.convertToOrderSuccessPerformers(): List<OrderSuccessItem.Performer> =
    map {
        OrderSuccessItem.Performer(id = it.id, name = it.name)
    }

data class OrderReviewCartItem(
    val cartItemId: String,
    val listingId: String,
    val deliveryMethod: String,
    val currency: String?,
    val eventId: String?,
    val eventCategories: List<Category>,
    val eventGroupings: List<Grouping>,
    val eventZipCode: String,
    val eventImageUrl: String?,
    val eventName: String,
    val eventDate: String?,
    val eventDateUtc: String?,
    val eventTime: String?,
    val formattedEventDate: String?,
    val performers: List<Performer>,
    val venueId: String,
    val venueName: String?,
    val city: String,
    val state: String?,
    val country: String,
    val sectionName: String,
    val seats: List<Seat>,
    val fulfillmentWindows: List<FulfillmentWindow>,
    val buyerMessage: List<BuyerMessage>,
    val seatTraits: List<SeatTrait>,
    val liabilityWaiver: Boolean,
    val quantity: Int,
    val totalPrice: String,
    val price: String,
    val rawPrice: Double,
    val totalFees: String?,
    val legalRestrictions: LegalRestrictions,
    val marketingTerms: MarketingTerms?,
    val formattedTaxAmount: String,
    val formattedFeesAmount: String,
    val formattedTotalPrice: String,
) : Parcelable {

    /**
     * Set from the first fulfillment window at construction, so building an item with an empty
     * fulfillmentWindows list throws IndexOutOfBoundsException. This holds for unparceling too,
     * since that also goes through the constructor and resets the choice to the first window.
     */
    var currentFulfillmentWindow: FulfillmentWindow = fulfillmentWindows[0]

    /**
     * Both checkbox flags start false and are not parceled, so a restored item loses any checked
     * state.
     */
    var isMarketingCheckBoxChecked: Boolean = false
    var isUserAgreementChecked: Boolean = false

    /**
     * Returns false at the first seat that is not general admission, otherwise true. Example:
     * seats flagged true, false gives false, and an empty seat list gives true.
     */
    fun determineIsAllGeneralAdmission(): Boolean {
        for (seat in seats) {
            if (!seat.isGeneralAdmission) {
                return false
            }
        }
        return true
    }

    /**
     * On an empty eventGroupings list, index 0 throws, and runCatching turns that into null.
     * Otherwise the Int id becomes its string, for example 42 gives "42".
     */
    fun getGroupingId(): String? {
        return runCatching {
            eventGroupings[0].id
        }.getOrNull()?.toString()
    }

    /**
     * Joins every grouping id with commas and no spaces. For example, ids 3 and 7 give "3,7", and
     * an empty list gives "".
     */
    fun getGroupingsForTracking(): String {
        return eventGroupings.joinToString(",") { it.id.toString() }
    }

    /**
     * Checks the event's terms message first and returns true if it is non-empty. Only after that
     * does it check the first grouping's terms. eventId and the grouping id may be null and are
     * passed to ConfigDataStore as they are. A null or empty message at both levels gives false.
     */
    fun isUserAgreementRequired(configDataStore: ConfigDataStore): Boolean {
        val termsMessageForEventId = configDataStore.getTermsMessageForEventId(eventId)
        if (!termsMessageForEventId.isNullOrEmpty()) {
            return true
        }
        val termsMessageForGroupingId = configDataStore.getTermsMessageForGroupingId(getGroupingId())
        return !termsMessageForGroupingId.isNullOrEmpty()
    }

    /**
     * The first performer counts as the main one, and both getters return null when there are no
     * performers.
     */
    fun getMainPerformerId() : String? = if (performers.isNotEmpty()) performers[0].id else null
    fun getMainPerformerName() : String? = if (performers.isNotEmpty()) performers[0].name else null

    /**
     * Parcel layout is the id as an Int, then the name as a String. The reader's !! throws if the
     * name was written as null.
     */
    data class Category(
        val id: Int,
        val name: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(
                    id = parcel.readInt(),
                    name = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same parcel layout as Category: Int id, then String name.
     */
    data class Grouping(
        val id: Int,
        val name: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Grouping> {
            override fun createFromParcel(parcel: Parcel): Grouping {
                return Grouping(
                    id = parcel.readInt(),
                    name = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Grouping?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Written as id then name, both strings, and a null read for either fails on !!.
     */
    data class Performer(
        val id: String,
        val name: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Performer> {
            override fun createFromParcel(parcel: Parcel): Performer {
                return Performer(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Performer?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Written as the Int indicator, then two strings. The parent writes these only after a
     * presence marker of 1.
     */
    data class MarketingTerms(
        val marComPrefDefaultIndicator: Int,
        val marComMessage: String,
        val marComPartnerId: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(marComPrefDefaultIndicator)
            out.writeString(marComMessage)
            out.writeString(marComPartnerId)
        }

        companion object CREATOR : Parcelable.Creator<MarketingTerms> {
            override fun createFromParcel(parcel: Parcel): MarketingTerms {
                return MarketingTerms(
                    marComPrefDefaultIndicator = parcel.readInt(),
                    marComMessage = parcel.readString()!!,
                    marComPartnerId = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MarketingTerms?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The boolean is stored as an Int, 1 or 0, and read back as true for any non-zero value. Row
     * and seat may be null and stay null.
     */
    data class Seat(
        val listingId: String,
        val row: String?,
        val seat: String?,
        val isGeneralAdmission: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(listingId)
            out.writeString(row)
            out.writeString(seat)
            out.writeInt(if (isGeneralAdmission) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Seat> {
            override fun createFromParcel(parcel: Parcel): Seat {
                return Seat(
                    listingId = parcel.readString()!!,
                    row = parcel.readString(),
                    seat = parcel.readString(),
                    isGeneralAdmission = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Seat?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * attendeeTypeInfo goes through Java serialization, so AttendeeTypeInfo has to be
     * Serializable. The reader casts it back with as, which throws if the object is of another
     * type.
     */
    data class LegalRestrictions(
        val attendeeTypeInfo: AttendeeTypeInfo
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(attendeeTypeInfo)
        }

        companion object CREATOR: Parcelable.Creator<LegalRestrictions> {
            override fun createFromParcel(parcel: Parcel): LegalRestrictions {
                return LegalRestrictions(
                    attendeeTypeInfo = parcel.readSerializable() as AttendeeTypeInfo
                )
            }

            override fun newArray(size: Int): Array<LegalRestrictions?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested parcelables call their own writeToParcel in place rather than going through
     * writeParcelable. No class name is written, so the reader must know which type sits at each
     * position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cartItemId)
        out.writeString(listingId)
        out.writeString(deliveryMethod)
        out.writeString(currency)
        out.writeString(eventId)

        // Each list is written as its size followed by that many elements. For example, two
        // categories write 2, then id and name twice.
        out.writeInt(eventCategories.size)
        for (category in eventCategories) {
            category.writeToParcel(out, flags)
        }

        out.writeInt(eventGroupings.size)
        for (grouping in eventGroupings) {
            grouping.writeToParcel(out, flags)
        }

        out.writeString(eventZipCode)
        out.writeString(eventImageUrl)
        out.writeString(eventName)
        out.writeString(eventDate)
        out.writeString(eventDateUtc)
        out.writeString(eventTime)
        out.writeString(formattedEventDate)

        out.writeInt(performers.size)
        for (performer in performers) {
            performer.writeToParcel(out, flags)
        }

        out.writeString(venueId)
        out.writeString(venueName)
        out.writeString(city)
        out.writeString(state)
        out.writeString(country)
        out.writeString(sectionName)

        out.writeInt(seats.size)
        for (seat in seats) {
            seat.writeToParcel(out, flags)
        }

        out.writeInt(fulfillmentWindows.size)
        for (fulfillmentWindow in fulfillmentWindows) {
            // Fulfillment windows, buyer messages and seat traits are written with Java
            // serialization, one object per element.
            out.writeSerializable(fulfillmentWindow)
        }

        out.writeInt(buyerMessage.size)
        for (message in buyerMessage) {
            out.writeSerializable(message)
        }

        out.writeInt(seatTraits.size)
        for (seatTrait in seatTraits) {
            out.writeSerializable(seatTrait)
        }

        // The boolean is stored as 1 or 0 and read back as non-zero means true.
        out.writeInt(if (liabilityWaiver) 1 else 0)
        out.writeInt(quantity)
        out.writeString(totalPrice)
        out.writeString(price)
        out.writeDouble(rawPrice)
        out.writeString(totalFees)
        // Written without a presence marker, because legalRestrictions is never null.
        legalRestrictions.writeToParcel(out, flags)

        // Presence marker for the optional marketing terms
        if (marketingTerms == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            marketingTerms.writeToParcel(out, flags)
        }

        out.writeString(formattedTaxAmount)
        out.writeString(formattedFeesAmount)
        out.writeString(formattedTotalPrice)
    }

    companion object CREATOR : Parcelable.Creator<OrderReviewCartItem> {
        /**
         * Reads in exactly the write order. Fields that are non-null in the constructor use !!, so
         * a parcel holding null there throws NullPointerException. Nullable fields use a plain
         * readString.
         */
        override fun createFromParcel(parcel: Parcel): OrderReviewCartItem {
            return with(parcel) {
                val cartItemId = readString()!!
                val listingId = readString()!!
                val deliveryMethod = readString()!!
                val currency = readString()
                val eventId = readString()

                val categoriesSize = readInt()
                // The list is sized by the count read just before it. That count decides how many
                // Category records are consumed before the next field.
                val eventCategories = ArrayList<Category>(categoriesSize)
                for (i in 0 until categoriesSize) {
                    eventCategories.add(Category.createFromParcel(parcel))
                }

                val groupingsSize = readInt()
                val eventGroupings = ArrayList<Grouping>(groupingsSize)
                for (i in 0 until groupingsSize) {
                    eventGroupings.add(Grouping.createFromParcel(parcel))
                }

                val eventZipCode = readString()!!
                val eventImageUrl = readString()
                val eventName = readString()!!
                val eventDate = readString()
                val eventDateUtc = readString()
                val eventTime = readString()
                val formattedEventDate = readString()

                val performersSize = readInt()
                val performers = ArrayList<Performer>(performersSize)
                for (i in 0 until performersSize) {
                    performers.add(Performer.createFromParcel(parcel))
                }

                val venueId = readString()!!
                val venueName = readString()
                val city = readString()!!
                val state = readString()
                val country = readString()!!
                val sectionName = readString()!!

                val seatsSize = readInt()
                val seats = ArrayList<Seat>(seatsSize)
                for (i in 0 until seatsSize) {
                    seats.add(Seat.createFromParcel(parcel))
                }

                val fulfillmentWindowsSize = readInt()
                val fulfillmentWindows = ArrayList<FulfillmentWindow>(fulfillmentWindowsSize)
                for (i in 0 until fulfillmentWindowsSize) {
                    // Each element is cast back to its type and throws if the deserialized object
                    // is of another type.
                    fulfillmentWindows.add(readSerializable() as FulfillmentWindow)
                }

                val buyerMessageSize = readInt()
                val buyerMessage = ArrayList<BuyerMessage>(buyerMessageSize)
                for (i in 0 until buyerMessageSize) {
                    buyerMessage.add(readSerializable() as BuyerMessage)
                }

                val seatTraitsSize = readInt()
                val seatTraits = ArrayList<SeatTrait>(seatTraitsSize)
                for (i in 0 until seatTraitsSize) {
                    seatTraits.add(readSerializable() as SeatTrait)
                }

                val liabilityWaiver = readInt() != 0
                val quantity = readInt()
                val totalPrice = readString()!!
                val price = readString()!!
                val rawPrice = readDouble()
                val totalFees = readString()
                val legalRestrictions = LegalRestrictions.createFromParcel(parcel)
                // A marker of 1 means marketing terms follow. With 0, nothing more is read for
                // them, which keeps the three trailing strings aligned.
                val hasMarketingTerms = readInt() != 0
                val marketingTerms = if (hasMarketingTerms) {
                    MarketingTerms.createFromParcel(parcel)
                } else {
                    null
                }
                val formattedTaxAmount = readString()!!
                val formattedFeesAmount = readString()!!
                val formattedTotalPrice = readString()!!

                // Built through the constructor, so the current fulfillment window resets to the
                // first one and both checkbox flags are false.
                OrderReviewCartItem(
                    cartItemId = cartItemId,
                    listingId = listingId,
                    deliveryMethod = deliveryMethod,
                    currency = currency,
                    eventId = eventId,
                    eventCategories = eventCategories,
                    eventGroupings = eventGroupings,
                    eventZipCode = eventZipCode,
                    eventImageUrl = eventImageUrl,
                    eventName = eventName,
                    eventDate = eventDate,
                    eventDateUtc = eventDateUtc,
                    eventTime = eventTime,
                    formattedEventDate = formattedEventDate,
                    performers = performers,
                    venueId = venueId,
                    venueName = venueName,
                    city = city,
                    state = state,
                    country = country,
                    sectionName = sectionName,
                    seats = seats,
                    fulfillmentWindows = fulfillmentWindows,
                    buyerMessage = buyerMessage,
                    seatTraits = seatTraits,
                    liabilityWaiver = liabilityWaiver,
                    quantity = quantity,
                    totalPrice = totalPrice,
                    price = price,
                    rawPrice = rawPrice,
                    totalFees = totalFees,
                    legalRestrictions = legalRestrictions,
                    marketingTerms = marketingTerms,
                    formattedTaxAmount = formattedTaxAmount,
                    formattedFeesAmount = formattedFeesAmount,
                    formattedTotalPrice = formattedTotalPrice
                )
            }
        }

        override fun newArray(size: Int): Array<OrderReviewCartItem?> {
            return arrayOfNulls(size)
        }
    }
}
