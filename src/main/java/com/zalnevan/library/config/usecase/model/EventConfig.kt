/*
 * Resolves the tickets-left message from this instance, then the linked parent's chain, then a
 * fixed identifier string when neither sets one.
 */
package com.zalnevan.library.config.usecase.model

class EventConfig:Config<EventConfig>(){
    private var _ticketsLeftMessage: String? = null


    val ticketsLeftMessage: String
        get() = _ticketsLeftMessage ?: parentConfiguration?.ticketsLeftMessage ?: DEFAULT_TICKETS_LEFT_MESSAGE_ID


    companion object {
        private const val DEFAULT_TICKETS_LEFT_MESSAGE_ID = "event_item_view_ticket_left"
    }
}
