/*
 * Copies the core event's country, currency code, id, name and main performer name and id into the
 * payments Event model.
 */
package com.zalnevan.checkout.utils

import com.zalnevan.payments.models.Event
import com.zalnevan.core.models.Event as CoreEvent

fun CoreEvent.mapToPayments(): Event =
    Event(
        country = country,
        currencyCode = currencyCode,
        id = id,
        name = name,
        mainPerformerName = mainPerformerName,
        mainPerformerId = mainPerformerId
    )
