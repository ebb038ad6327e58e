/*
 * Provides a fixed set of date and time pattern strings. Each one is read through a private inner
 * container that holds optional overrides. Calling withParent links that container to the parent
 * config's container. From then on, every public property returns the local override if set,
 * otherwise the value from the parent chain, otherwise a built-in pattern. The outer class only
 * forwards calls, and all fallback logic lives in the container's getters.
 */
package com.zalnevan.library.config.usecase.model

class FormatConfig : Config<FormatConfig>() {
    //region private vars
    private val android = SHFormatContainer()
    //endregion

    //region public methods
    override fun withParent(parentConfig: FormatConfig?): FormatConfig {
        // Passes the parent's container, or null when there is no parent, so lookups chain from
        // container to container rather than through the outer class.
        android.withParent(parentConfig?.android)
        return this
    }
    //endregion

    val dateAndTime: String
        get() = android.getDateAndTime()

    val dateFormat: String
        get() = android.getDateFormat()

    val dayOfMonth: String
        get() = android.getDayOfMonth()

    val dayMonthAndYear: String
        get() = android.getDayMonthAndYear()

    val longWeekdayAndDate: String
        get() = android.getLongWeekdayAndDate()

    val longWeekdayMonthAndDay: String
        get() = android.getLongWeekdayMonthAndDay()

    val monthAndDay: String
        get() = android.getMonthAndDay()

    val time: String
        get() = android.getTime()

    val weekdayAndDate: String
        get() = android.getWeekdayAndDate()

    val weekdayMonthAndDay: String
        get() = android.getWeekdayMonthAndDay()

    //region config containers
    private class SHFormatContainer : Config<SHFormatContainer>() {
        //region private vars
        private var dateAndTime: String? = null

        // As with every field in this container, null means the value is not overridden at this
        // level, which sends the getter up the parent chain.
        private var dateFormat: String? = null

        private var dayOfMonth: String? = null

        private var dayMonthAndYear: String? = null

        private var longWeekdayAndDate: String? = null

        private var longWeekdayMonthAndDay: String? = null

        private var monthAndDay: String? = null

        private var time: String? = null

        private var weekdayAndDate: String? = null

        private var weekdayMonthAndDay: String? = null
        //endregion

        //region public vars
        // Each value falls back to the parent's value, then to the default pattern.
        fun getDateAndTime(): String =
            dateAndTime ?: parentConfiguration?.getDateAndTime() ?: "EEE, MMM d, yyyy - h:mm a"

        // Example: if this container's dateFormat is null and the parent's is "d MMM", the result
        // is "d MMM". A parent getter never returns null, so the literal default is used only when
        // there is no parent at all.
        fun getDateFormat(): String =
            dateFormat ?: parentConfiguration?.getDateFormat() ?: "MMM d, yyyy"

        fun getDayOfMonth(): String =
            dayOfMonth ?: parentConfiguration?.getDayOfMonth() ?: "d"

        fun getDayMonthAndYear(): String =
            dayMonthAndYear ?: parentConfiguration?.getDayMonthAndYear() ?: "dd/MM/yyyy"

        fun getLongWeekdayAndDate(): String =
            longWeekdayAndDate ?: parentConfiguration?.getLongWeekdayAndDate() ?: "EEEE, MMMM d, yyyy"

        fun getLongWeekdayMonthAndDay(): String =
            longWeekdayMonthAndDay ?: parentConfiguration?.getLongWeekdayMonthAndDay() ?: "EEEE, MMMM d"

        fun getMonthAndDay(): String =
            monthAndDay ?: parentConfiguration?.getMonthAndDay() ?: "MMM d"

        fun getTime(): String =
            time ?: parentConfiguration?.getTime() ?: "h:mm a"

        fun getWeekdayAndDate(): String =
            weekdayAndDate ?: parentConfiguration?.getWeekdayAndDate() ?: "EEE, MMM d, yyyy"

        // This default uses a two-digit day, unlike the single "d" in monthAndDay.
        fun getWeekdayMonthAndDay(): String =
            weekdayMonthAndDay ?: parentConfiguration?.getWeekdayMonthAndDay() ?: "EEE, MMM dd"
        //endregion
    }
    //endregion
}
