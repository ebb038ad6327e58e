/*
 * Holds the details of a purchased listing and its event, and passes them between Android
 * components through a Parcel. The private Parcel constructor and writeToParcel must keep the same
 * order: the scalar fields, then each list as an Int size followed by its elements. The nested
 * Category, Grouping and Performer classes follow the same pattern through their own CREATOR. The
 * helper methods turn the fields into tracking strings, a calendar location, the first performer,
 * a parent category, and two date values taken from the date strings.
 */
package com.zalnevan.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.zalnevan.core.util.DateTimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class OrderSuccessItem(
        val listingId: String,
        val eventId: String,
        val city: String?,
        val country: String?,
        val currency: String?,
        val eventCategories: List<Category>,
        val eventGroupings: List<Grouping>,
        val eventName: String,
        val eventDateLocal: String,
        val eventDateUtc: String,
        val eventZipCode: String,
        val performers: List<Performer>,
        val quantity: Int,
        val state: String?,
        val venueId: String,
        val venueName: String) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. Any field read with !! throws a
     * NullPointerException if a null string was written for it.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.run {
                val list = mutableListOf<Category>()
                // The size prefix tells how many elements follow. Each createFromParcel call reads
                // from the same parcel and moves its position past one element, so the next field
                // is read from the right place.
                val size = readInt()
                repeat(size) {
                    list.add(Category.CREATOR.createFromParcel(parcel))
                }
                list.toList()
            },
            parcel.run {
                // Same size-prefixed read as for categories, in the position writeToParcel gives
                // groupings.
                val list = mutableListOf<Grouping>()
                val size = readInt()
                repeat(size) {
                    list.add(Grouping.CREATOR.createFromParcel(parcel))
                }
                list.toList()
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.run {
                // Performers come after the four event strings, matching their place in
                // writeToParcel.
                val list = mutableListOf<Performer>()
                val size = readInt()
                repeat(size) {
                    list.add(Performer.CREATOR.createFromParcel(parcel))
                }
                list.toList()
            },
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!)

    data class Category(val id: Int,
                        val name: String) : Parcelable {
        private constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(parcel)
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Grouping(val id: Int,
                        val name: String) : Parcelable {
        private constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Grouping> {
            override fun createFromParcel(parcel: Parcel): Grouping {
                return Grouping(parcel)
            }

            override fun newArray(size: Int): Array<Grouping?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Performer(val id: String,
                         val name: String) : Parcelable {
        private constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Performer> {
            override fun createFromParcel(parcel: Parcel): Performer {
                return Performer(parcel)
            }

            override fun newArray(size: Int): Array<Performer?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * With venueName "Arena", city "Austin" and state "TX" this gives "Arena, Austin,  TX". With a
     * null city it gives "Arena,  TX", and a null state leaves a trailing space.
     */
    fun calendarLocation() = "$venueName, " + (city?.let { "$city, " } ?: "") + " " + (state ?: "")

    /**
     * Only eventDateUtc is used. It is cut to its first 19 characters before parsing, so any zone
     * suffix after the seconds is dropped.
     */
    fun daysToEvent(): Int {
        return calculateDaysToEvent(toRowFormat(eventDateUtc))
    }

    /**
     * Category ids 5 and 12 give "5,12", and an empty list gives "".
     */
    fun getCategoriesForTracking() = eventCategories.joinToString(",") { it.id.toString() }

    /**
     * Category ids 5 and 12 give "/5/12/". An empty list still gives "//", because the prefix and
     * postfix are always added.
     */
    fun getCategoriesTreeForTracking() = eventCategories.joinToString("/", "/", "/") { it.id.toString() }

    fun getCategoryIds() = eventCategories.map { it.id.toString() }

    fun getGroupingsForTracking() = eventGroupings.joinToString(",") { it.id.toString() }

    /**
     * The first performer in list order counts as the main one. The result is null when there are
     * no performers.
     */
    fun getMainPerformerId() = if (performers.isNotEmpty()) {
        performers[0].id
    } else {
        null
    }

    fun getMainPerformerName() = if (performers.isNotEmpty()) {
        performers[0].name
    } else {
        null
    }

    /**
     * When there are no categories, a placeholder Category(-1, "other") is returned, so callers
     * always get a non-null value.
     */
    fun getParentCategory() = if (eventCategories.isNotEmpty()) {
        eventCategories[0]
    } else {
        Category(-1, "other")
    }

    /**
     * The local date is tried first, and the UTC date is tried if that fails to parse or gives
     * null. When neither parses, 0L is returned.
     */
    fun startDateMillis(): Long {
        // The outer runCatching turns a failure of the UTC parse into 0L instead of an exception.
        return runCatching {
            // The Z in the pattern needs an offset such as +0000 at the end of the string, so a
            // date without an offset fails to parse here.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

            // A ParseException from the local date is caught, and the UTC date is parsed next.
            val startDate = (runCatching { format.parse(eventDateLocal) }.getOrNull() ?: format.parse(eventDateUtc))
            startDate?.time
        }.getOrNull() ?: 0L
    }


    /**
     * An empty string from toRowFormat returns 0 without calling DateTimeUtils.
     */
    private fun calculateDaysToEvent(eventUtcDate: String): Int {
        return if (eventUtcDate.isNotEmpty()) {
            // The pattern has no zone part, so it matches the 19-character string that toRowFormat
            // keeps.
            daysBetween(DateTimeUtils.getDate(eventUtcDate, "yyyy-MM-dd'T'HH:mm:ss"))
        } else {
            0
        }
    }

    /**
     * Keeps the first 19 characters (yyyy-MM-dd'T'HH:mm:ss) of a date string,
     * or returns an empty string when it is shorter.
     */
    private fun toRowFormat(value: String): String {
        return if (value.length < 19) {
            ""
        } else {
            value.substring(0, 19)
        }
    }

    /**
     * A null date, for example when parsing fails, gives 0 days.
     */
    private fun daysBetween(date: Date?): Int {
        return date?.let {
            // The offset from DateTimeUtils.getTimeZoneOffsetInMillisToUTC is added to the parsed
            // time before the day count is taken against the current time.
            val milliSecond = it.time + DateTimeUtils.getTimeZoneOffsetInMillisToUTC(date)
            val diffDate = Date(milliSecond)
            val currentDate = Date()
            DateTimeUtils.daysBetween(diffDate, currentDate)
        } ?: run {
            0
        }
    }

    /**
     * The order here must match the private Parcel constructor. Each list is written as its size
     * followed by its elements, so that reading knows how many elements to read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(listingId)
        parcel.writeString(eventId)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(currency)
        parcel.writeInt(eventCategories.size)
        eventCategories.let {
            for (item in it.iterator()) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(eventGroupings.size)
        eventGroupings.let {
            for (item in it.iterator()) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(eventName)
        parcel.writeString(eventDateLocal)
        parcel.writeString(eventDateUtc)
        parcel.writeString(eventZipCode)
        parcel.writeInt(performers.size)
        performers.let {
            for (item in it.iterator()) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(quantity)
        parcel.writeString(state)
        parcel.writeString(venueId)
        parcel.writeString(venueName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OrderSuccessItem> {
        override fun createFromParcel(parcel: Parcel): OrderSuccessItem {
            return OrderSuccessItem(parcel)
        }

        override fun newArray(size: Int): Array<OrderSuccessItem?> {
            return arrayOfNulls(size)
        }
    }
}
