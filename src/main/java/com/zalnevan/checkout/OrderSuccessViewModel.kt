/*
 * Backs the order success screen by turning an ordered item into a calendar event and reporting
 * the outcome as a LiveData Resource. It also exposes the cart UI flag and the configuration store
 * to the screen.
 */
package com.zalnevan.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zalnevan.architecture.data.Resource
import com.zalnevan.checkout.models.OrderSuccessItem
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled
import com.zalnevan.core.calendars.AddToCalendars
import com.zalnevan.core.calendars.CalendarEvent
import com.zalnevan.core.calendars.CalendarNotSetUpException
import com.zalnevan.core.calendars.DuplicatedCalendarEventException
import com.zalnevan.core.configuration.ConfigDataStore

import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The order id is appended to this prefix to form the event's link back to the order in the app.
 */
const val ZALNEVAN_ORDER_DEEP_LINK_PREFIX = "zalnevan://?orderId="
const val ADD_TO_CALENDARS_CALENDAR_NOT_SETUP = "ADD_TO_CALENDARS_CALENDAR_NOT_SETUP"
const val ADD_TO_CALENDARS_EVENT_ALREADY_ADDED = "ADD_TO_CALENDARS_EVENT_ALREADY_ADDED"

class OrderSuccessViewModel internal constructor(
    private val addToCalendars: AddToCalendars,
    private val isCartV4UiEnabled: IsCartV4UiEnabled,
    private val configDataStore: ConfigDataStore
) : ViewModel() {
    /**
     * The event starts at the item's start time and lasts three hours in the device's default time
     * zone. For example, a start of 1,000,000 ms gives an end of 11,800,000 ms.
     */
    fun addOrderToCalendars(orderId: String, item: OrderSuccessItem, calendarEventColor: Int) =
        liveData {
            val resource = try {
                val calendarEvent = CalendarEvent(
                    item.eventName,
                    item.startDateMillis(),
                    item.startDateMillis() + TimeUnit.HOURS.toMillis(3),
                    TimeZone.getDefault(),
                    item.calendarLocation(),
                    ZALNEVAN_ORDER_DEEP_LINK_PREFIX + orderId,
                    calendarEventColor
                )
                Resource.success(
                    addToCalendars(
                        calendarEvent
                    )
                )
            } catch (exception: Exception) {
                // Known calendar failures map to their own error codes, and the duplicate case
                // also carries the existing event's uri; any other exception becomes a generic
                // error with neither code.
                when (exception) {
                    is CalendarNotSetUpException -> {
                        Resource.error(code = ADD_TO_CALENDARS_CALENDAR_NOT_SETUP)
                    }
                    is DuplicatedCalendarEventException -> {
                        Resource.error(exception.uri, ADD_TO_CALENDARS_EVENT_ALREADY_ADDED)
                    }
                    else -> {
                        Resource.error("")
                    }
                }
            }
            // The block emits a single Resource, whether it succeeded or failed.
            emit(resource)
        }

    fun getCartV4Enabled() = isCartV4UiEnabled()
    fun getGetConfigDataStore() = configDataStore
}
