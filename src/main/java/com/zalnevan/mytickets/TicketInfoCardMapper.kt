/*
 * Turns one current order into the cards shown for it: getTicketInfoCards returns a list holding
 * exactly the single status card that buildStatusCard picks, and every card carries the user given
 * to the constructor.
 */
package com.zalnevan.mytickets

import com.zalnevan.accountentry.profile.User
import com.zalnevan.mytickets.adapters.TicketInfoAdapter
import com.zalnevan.orders.api.GetCurrentOrdersResp

class TicketInfoCardMapper(private val user: User) {

    private fun buildStatusCard(order: GetCurrentOrdersResp.Order) :
            TicketInfoAdapter.TicketInfoCard.TicketTypeStatusCard {

        // principalItemIndex must be a valid index into orderItems, because the lookup here is
        // unchecked.
        val deliveryMethodId = order.details.orderItems[order.principalItemIndex].getDeliveryMethodId()
        return when {
            // Cancellation is tested first, so a cancelled order with delivery method 41 still
            // gets the Cancelled card.
            order.overallStatus == ORDER_CANCELLED_STATUS -> {
                TicketInfoAdapter.TicketInfoCard.TicketTypeStatusCard.Cancelled(
                    order, user)
            }
            // Delivery methods 41 and 42 get the mobile tickets card
            (deliveryMethodId == 42) ||
                (deliveryMethodId == 41) -> {
                TicketInfoAdapter.TicketInfoCard.TicketTypeStatusCard.MobileTickets(order, user)
            }
            else -> {
                TicketInfoAdapter.TicketInfoCard.TicketTypeStatusCard.TBD(order, user)
            }
        }
    }

    fun getTicketInfoCards(order: GetCurrentOrdersResp.Order):List<TicketInfoAdapter.TicketInfoCard>{
        return mutableListOf<TicketInfoAdapter.TicketInfoCard>().apply {
            add(buildStatusCard(order))
        }
    }


}
