/*
 * Closed set of template modes for cancelled, unannounced or refunded events.
 */
package com.zalnevan.orders.details.model

sealed class EventCancelledToBeAnnouncedTemplateMode {
    object ToBeAnnounced: EventCancelledToBeAnnouncedTemplateMode()
    object Cancelled: EventCancelledToBeAnnouncedTemplateMode()
    object RefundInProgress: EventCancelledToBeAnnouncedTemplateMode()
    object RefundIssued: EventCancelledToBeAnnouncedTemplateMode()
    /**
     * This is the only mode that holds a callback, so it is a class rather than a singleton
     * object.
     */
    class CouponIssued(val action: () -> Unit): EventCancelledToBeAnnouncedTemplateMode()
}
