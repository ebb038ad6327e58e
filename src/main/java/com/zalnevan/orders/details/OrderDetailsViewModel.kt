/*
 * Holds the state for an order-details screen. The displayed order lives in the order LiveData;
 * the click handlers read it and publish signals through the other LiveData fields for the screen
 * to observe. getMessageTemplateMode branches on the isCurrentOrder and isGuestOrder flags that
 * setUp assigns; until setUp runs they keep their defaults, a current non-guest order. The
 * template modes carry callbacks that lead into private click handlers, which post navigation
 * Events. Secure-entry refresh and calendar insertion run as liveData coroutine builders that emit
 * a Resource outcome instead of throwing.
 */
package com.zalnevan.orders.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.data.Resource
import com.zalnevan.core.calendars.AddToCalendars
import com.zalnevan.core.calendars.CalendarEvent
import com.zalnevan.core.calendars.CalendarNotSetUpException
import com.zalnevan.core.calendars.DuplicatedCalendarEventException
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.calendarLocation
import com.zalnevan.core.util.startDateMillis
import com.zalnevan.orders.details.data.OrderDetailsRepository
import com.zalnevan.orders.details.model.EventCancelledToBeAnnouncedTemplateMode
import com.zalnevan.orders.details.model.MessageTemplateMode
import com.zalnevan.orders.models.BuyerOrder
import com.zalnevan.orders.models.EventStatus
import com.zalnevan.orders.models.OrderItem
import com.zalnevan.orders.models.RefundStatus
import com.zalnevan.orders.models.RefundType
import com.zalnevan.orders.util.locationForMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class OrderDetailsViewModel(
        private val repository: OrderDetailsRepository,
        private val addToCalendars: AddToCalendars,
        private val configDataStore: ConfigDataStore,
        private val user: User
) : ViewModel() {

    /**
     * getMessageTemplateMode reads these two flags, and setUp assigns both together.
     */
    var isCurrentOrder = true
    var isGuestOrder = false
    var currentCardPosition = 0

    /**
     * Every click handler reads this value, and each does nothing while it holds null.
     */
    val order = MutableLiveData<BuyerOrder>()
    val onViewAttendee = MutableLiveData<String>()
    val onLocateVenueInMap = MutableLiveData<String>()
    val onViewSeatMap = MutableLiveData<BuyerOrder>()
    val onAddToCalendar = MutableLiveData<Unit>()
    /**
     * Each of these three signals is set to a new Event of Unit by its own private click handler.
     */
    val toExploreTab = MutableLiveData<com.zalnevan.architecture.data.Event<Unit>>()
    val toMyTicketsWeb = MutableLiveData<com.zalnevan.architecture.data.Event<Unit>>()
    val toCouponsPage = MutableLiveData<com.zalnevan.architecture.data.Event<Unit>>()


    /**
     * Returns null when no order is loaded, or when the chosen venue is absent on it.
     */
    private fun getVenue(isParking: Boolean) = if (isParking) {
        order.value?.parkingVenue
    } else {
        order.value?.mainEvent?.venue
    }

    /**
     * Called from the callbacks of the Past and Canceled message-template modes.
     */
    private fun onOpenExploreTabClick(position: Int) {
        toExploreTab.value = com.zalnevan.architecture.data.Event(Unit)
    }


     /**
      * A cancelled event gets a refund mode only for these exact pairs. For example, refundType
      * COUPON with refundStatus IN_PROGRESS falls through to Cancelled. Postponed and inactive
      * events show ToBeAnnounced, and every other status also maps to Cancelled.
      */
     fun getEventCancelledToBeAnnouncedTemplateMode(order:BuyerOrder, orderItem:OrderItem): EventCancelledToBeAnnouncedTemplateMode {
        return when (orderItem.eventStatus) {
            EventStatus.POSTPONED, EventStatus.INACTIVE -> {
                EventCancelledToBeAnnouncedTemplateMode.ToBeAnnounced
            }
            EventStatus.CANCELLED -> {
                if (order.refundType == RefundType.REFUND && order.refundStatus == RefundStatus.ISSUED) {
                    EventCancelledToBeAnnouncedTemplateMode.RefundIssued
                } else if (order.refundType == RefundType.REFUND && order.refundStatus == RefundStatus.IN_PROGRESS) {
                    EventCancelledToBeAnnouncedTemplateMode.RefundInProgress
                } else if (order.refundType == RefundType.COUPON && order.refundStatus == RefundStatus.ISSUED) {
                    // When invoked, the callback carried by this mode sets toCouponsPage.
                    EventCancelledToBeAnnouncedTemplateMode.CouponIssued(this::onOpenCouponsClick)
                } else {
                    EventCancelledToBeAnnouncedTemplateMode.Cancelled
                }
            }
            else -> {
                EventCancelledToBeAnnouncedTemplateMode.Cancelled
            }
        }
     }

    private fun onOpenCouponsClick() {
        toCouponsPage.value = com.zalnevan.architecture.data.Event(Unit)
    }
    private fun onOpenMyTicketsWebClick() {
        toMyTicketsWeb.value = com.zalnevan.architecture.data.Event(Unit)
    }

    /**
     * The checks run in order. A non-current order is Past regardless of guest state or item
     * status. Only a current, non-guest order whose item status is exactly "cancelled" gets
     * Canceled. Everything else is Default, whose callback signals the My Tickets web page instead
     * of the Explore tab.
     */
    fun getMessageTemplateMode(orderItem: OrderItem, position: Int): MessageTemplateMode {
        return if (!isCurrentOrder) {
            MessageTemplateMode.Past {
                onOpenExploreTabClick(position)
            }
        } else if (!isGuestOrder && (orderItem.status == "cancelled")) {
            MessageTemplateMode.Canceled {
                onOpenExploreTabClick(position)
            }
        } else {
            MessageTemplateMode.Default {
                onOpenMyTicketsWebClick()
            }
        }
    }

    /**
     * These three values are read from the config store and the user on each access and are not
     * cached.
     */
    val ordersUrl get() = configDataStore.getOrdersUrl()
    val userEmail get() = user.userEmail
    val isShowMobileTransferExtendedInfo get() = configDataStore.isShowMobileTransferExtendedInfo()

    fun onAddToCalendarClick() {
        // Sends the signal only when a loaded order has a main event. The observer of
        // onAddToCalendar does the calendar work.
        order.value?.mainEvent?.takeIf { it != null }?.let {
            onAddToCalendar.value = Unit
        }
    }

    /**
     * Requires a main event even for parking. For example, isParking true with a parkingVenue set
     * but no mainEvent posts nothing.
     */
    fun onVenueLocationClick(isParking: Boolean) {
        order.value?.mainEvent?.takeIf { it != null }
            ?.let { getVenue(isParking)?.let { onLocateVenueInMap.value = it.locationForMap() } }
    }

    fun onViewAttendeeClick() {
        order.value?.let { onViewAttendee.value = it.orderId }
    }

    fun onViewSeatMapClick() {
        // Posts the whole order, and only when that order has a main event.
        order.value?.takeIf { it.mainEvent != null }?.let { onViewSeatMap.value = it }
    }

    /**
     * Emits loading first, then success or error, and any Throwable from the repository becomes a
     * plain error. The order parameter, not the field, is marked secure-entry-loaded whether the
     * refresh succeeded or failed, and this happens before the outcome is emitted.
     */
    fun refreshSecureEntry(deviceId: String, order: BuyerOrder): LiveData<Resource<Void?>> = liveData {
        emit(Resource.loading())
        var result: Resource<Void?> = try {
            repository.refreshSecureEntry(deviceId, order)
            Resource.success()
        } catch (e: Throwable) {
            Resource.error()
        }
        order.updateSecureEntryLoaded(true)
        emit((result))
    }

    /**
     * The calendar entry spans a fixed three hours from the event start in the device's default
     * time zone; for example, a start at 18:00 ends at 21:00. The entry's link is the deep-link
     * prefix followed by orderId.
     */
    fun addOrderToCalendars(
            orderId: String,
            event: Event,
            calendarEventColor: Int
    ) = liveData {
        emit(
                try {
                    Resource.success(
                            addToCalendars(
                                    CalendarEvent(
                                            event.name,
                                            event.startDateMillis(),
                                            event.startDateMillis() + TimeUnit.HOURS.toMillis(3),
                                            TimeZone.getDefault(),
                                            event.venue?.calendarLocation() ?: "",
                                            ZALNEVAN_ORDER_DEEP_LINK_PREFIX + orderId,
                                            calendarEventColor
                                    )
                            )
                    )
                } catch (ex: Exception) {
                    // Only Exception is caught here. A calendar that is not set up gives
                    // ADD_TO_CALENDARS_CALENDAR_NOT_SETUP with null data. A duplicate gives
                    // ADD_TO_CALENDARS_EVENT_ALREADY_ADDED together with the exception's uri. Any
                    // other exception produces a generic error.
                    when (ex) {
                        is CalendarNotSetUpException -> Resource.error(
                                null,
                                ADD_TO_CALENDARS_CALENDAR_NOT_SETUP
                        )
                        is DuplicatedCalendarEventException -> Resource.error(
                                ex.uri,
                                ADD_TO_CALENDARS_EVENT_ALREADY_ADDED
                        )
                        else -> Resource.error("")
                    }

                }
                )
    }

    /**
     * Assigns the flags that getMessageTemplateMode branches on.
     */
    fun setUp(isCurrentOrder: Boolean, isGuestOrder: Boolean) {
        this.isCurrentOrder = isCurrentOrder
        this.isGuestOrder = isGuestOrder
    }

    /**
     * The config flag acts as a kill switch, so the disclosure shows only while that flag is off.
     */
    fun showCheckoutPageDisclosure(): Boolean = !configDataStore.isKillCheckoutPageDisclosure()
}
