package com.zalnevan.checkout.orderreview.view.models

import com.zalnevan.checkout.models.OrderSuccessItem
import com.zalnevan.inventory.models.Seat

/**
 * true becomes 1 and false becomes 0; row is passed as sectionNumber.
 */
internal fun List<OrderReviewCartItem.Seat>.toModel(): List<Seat> = map {
    Seat(
        listingId = it.listingId,
        isGeneralAdmission = if (it.isGeneralAdmission) 1 else 0,
        seatNumber = it.seat,
        sectionNumber = it.row,
        null
    )
}

/**
 * Order and size are kept, and an empty list gives an empty ArrayList. Event date, UTC date, event
 * id, state and venue name turn null into "", while the other fields are copied as they are.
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
            eventDate = orderReviewCartItem.eventDate.orEmpty(),
            eventDateUTC = orderReviewCartItem.eventDateUtc.orEmpty(),
            eventId = orderReviewCartItem.eventId.orEmpty(),
            eventName = orderReviewCartItem.eventName,
            eventZipCode = orderReviewCartItem.eventZipCode,
            performers = orderReviewCartItem.performers.convertToOrderSuccessPerformers(),
            state = orderReviewCartItem.state.orEmpty(),
            quantity = orderReviewCartItem.quantity,
            venue = orderReviewCartItem.venueName.orEmpty(),
            venueId = orderReviewCartItem.venueId
        )
    }.let { ArrayList(it) }
}

/**
 * Copies id and name one-to-one, keeping list order.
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
