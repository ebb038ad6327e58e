/*
 * Shows an order's info cards in a RecyclerView, one bound view per card. Each TicketInfoCard
 * subclass reports a viewType equal to an ordinal of TicketInfoViewType. The adapter receives that
 * number in onCreateViewHolder, turns it back into the enum and lets the enum build the holder,
 * then onBindViewHolder passes the card to that holder's bind. Every bind starts with the shared
 * delivery-date line in the base class and then sets its own title, description and illustration.
 */
package com.zalnevan.mytickets.adapters

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.orders.api.GetCurrentOrdersResp
import com.zalnevan.zalnevan.R
import com.zalnevan.orders.R as OrdersR
import com.zalnevan.uikit.R as UikitR

/**
 * The card list is only read, by position, for the item count, the view type and binding.
 */
class TicketInfoAdapter(private val cards: List<TicketInfoCard>) :
    RecyclerView.Adapter<TicketInfoAdapter.TicketInfoViewHolder>() {

    override fun onBindViewHolder(holder: TicketInfoViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    /**
     * viewType must be an ordinal of TicketInfoViewType, since values()[viewType] maps it back;
     * for example CANCELLED has ordinal 3 and yields a CancelledViewHolder. The holder comes from
     * the enum rather than from the card, and every type inflates the same ticket_info_card
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketInfoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ticket_info_card,parent,false)
        val mShowViewType = TicketInfoViewHolder.TicketInfoViewType.values()[viewType]
        return mShowViewType.getViewHolder(view)
    }

    override fun getItemCount(): Int = cards.size

    /**
     * Returns the card's enum ordinal, which is the value onCreateViewHolder later receives.
     */
    override fun getItemViewType(position: Int): Int {
        return cards[position].viewType
    }

    /**
     * Status strings that the holders compare against order.overallStatus.
     */
    companion object{
        const val ORDER_STATUS_STARTED = "started"
        const val ORDER_STATUS_AVAILABLE = "available"
        const val ORDER_STATUS_CANCELED = "cancelled"
    }



    /**
     * Looks up the four views of ticket_info_card once per holder; subclasses only change their
     * content and visibility in bind.
     */
    abstract class TicketInfoViewHolder(val view:View) : RecyclerView.ViewHolder(view){

        protected val estimatedDeliveryDate: TextView =
            view.findViewById(R.id.ticket_estimated_delivery_date_text)
        protected val ticketStatusIllustration: ImageView =
            view.findViewById(R.id.ticket_status_illustration)
        protected val ticketStatusTitle: TextView =
            view.findViewById(R.id.ticket_status_title)
        protected val ticketStatusDescription: TextView =
            view.findViewById(R.id.ticket_status_description)


        /**
         * Subclasses call this first, so the delivery-date line is set before their own changes,
         * which may hide it again.
         */
        open fun bind(ticketInfoCard: TicketInfoCard) {
            estimatedDeliveryDate(ticketInfoCard.order)
        }

        /**
         * Shows the cancelled title and image and hides both the description and the date,
         * overriding whatever super.bind made visible.
         */
        class CancelledViewHolder(view:View): TicketInfoViewHolder(view){
            override fun bind(ticketInfoCard: TicketInfoCard) {
                super.bind(ticketInfoCard)
                ticketStatusTitle.text = view.context.getString(OrdersR.string.mytickets_order_canceled_bullet)
                ticketStatusIllustration.setImageResource(R.drawable.cancel_order)
                ticketStatusDescription.visibility = GONE
                estimatedDeliveryDate.visibility = GONE
            }
        }

        /**
         * Adds nothing to the base bind, so only the delivery-date line is set.
         */
        class ExternalMobileTransferViewHolder(view: View) : TicketInfoViewHolder(view) {

        }

        class MobileTicketViewHolder(view: View) : TicketInfoViewHolder(view) {

            /**
             * The illustration, title and description are cleared first, so values from a recycled
             * earlier binding don't carry over into this card.
             */
            override fun bind(ticketInfoCard: TicketInfoCard) {
                super.bind(ticketInfoCard)
                ticketStatusIllustration.visibility = GONE
                ticketStatusTitle.text = ""
                ticketStatusDescription.text = ""
                // Statuses other than these two leave this holder's views cleared.
                when {
                    ticketInfoCard.order.overallStatus == ORDER_STATUS_AVAILABLE -> {
                        ticketStatusIllustration.setImageResource(R.drawable.my_tickets_mobile_transfer)
                        ticketStatusIllustration.visibility = VISIBLE
                        ticketStatusTitle.text = view.context.getString(OrdersR.string.my_tickets_mobile_accept_title)
                        ticketStatusDescription.text = view.context.getString(OrdersR.string.my_tickets_mobile_accept_description)
                    }
                    // For the started status the illustration stays hidden, and the user's email
                    // fills the format argument of the pending description string.
                    ticketInfoCard.order.overallStatus == ORDER_STATUS_STARTED -> {
                        ticketStatusTitle.text = view.context.getString(OrdersR.string.mytickets_external_transfer_seller_step_title)
                        ticketStatusDescription.text = String.format(view.context.getString(OrdersR.string.my_tickets_mobile_pending_description),
                            ticketInfoCard.user.userEmail)
                    }
                }
            }

        }

        class PDFViewHolder(view: View) : TicketInfoViewHolder(view) {
            override fun bind(ticketInfoCard: TicketInfoCard) {
                super.bind(ticketInfoCard)
                print("abt")

            }
        }

        /**
         * Adds nothing to the base bind; it serves RESELL cards.
         */
        class ReSellViewHolder(view: View) : TicketInfoViewHolder(view) {

        }

        /**
         * Adds nothing to the base bind; the enum also uses it for ACTION_REQUIRED and FAN_ID.
         */
        class TBDViewHolder(view: View) : TicketInfoViewHolder(view) {

        }



        /**
         * The ordinals are the view-type numbers, so reordering entries shifts each card's
         * viewType and the holder built for it together, because both sides use ordinal.
         */
        enum class TicketInfoViewType {
            MOBILE_TICKET,
            PDF,
            EXTERNAL_MOBILE_TRANSFER,
            CANCELLED,
            TBD,
            ACTION_REQUIRED,
            FAN_ID,
            RESELL;

            fun getViewHolder(view: View): TicketInfoViewHolder = when (this) {
                MOBILE_TICKET -> MobileTicketViewHolder(view)
                PDF -> PDFViewHolder(view)
                EXTERNAL_MOBILE_TRANSFER -> ExternalMobileTransferViewHolder(view)
                CANCELLED -> CancelledViewHolder(view)
                TBD -> TBDViewHolder(view)
                ACTION_REQUIRED -> TBDViewHolder(view)
                FAN_ID -> TBDViewHolder(view)
                RESELL -> ReSellViewHolder(view)
            }
        }

        /**
         * Hides the date when it is missing or the order is already available. Otherwise it parses
         * latestExpectedDeliveryDate with the localization's weekday-and-date pattern and shows
         * the result inside the delivery-date sentence only if it is non-empty. Each branch sets
         * visibility explicitly, because a recycled view may still show another card's state.
         */
        private fun estimatedDeliveryDate(order: GetCurrentOrdersResp.Order) {
            if (order.latestExpectedDeliveryDate == null ||
                    order.overallStatus == ORDER_STATUS_AVAILABLE){
                estimatedDeliveryDate.visibility = GONE
                return
            }else {
                val date = DateTimeUtils
                    .rawParseDate(
                        order.latestExpectedDeliveryDate,
                        LocalizationConfigurationHelper.getLocalizationConfiguration()
                            .shFormat.weekdayAndDate
                    )

                if (!TextUtils.isEmpty(date))
                    estimatedDeliveryDate.apply {
                        visibility = VISIBLE
                        val format: String = view.context.getResources().getString(
                            OrdersR.string.my_tickets_order_delivery_date)
                        val formattedDate = String.format(format, date)
                        text = applyColorToDeliveryDate(formattedDate, date)
                }
                else
                    estimatedDeliveryDate.visibility = GONE
            }
        }

       /**
        * Colors the first occurrence of deliveryDate inside the full sentence pink and leaves the
        * rest unstyled. For example, the sentence "On abc" with the date "abc" gives start 3 and
        * end 6. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncolored.
        */
       private fun applyColorToDeliveryDate(expectedDeliveryDate: String, deliveryDate: String): SpannableString {
           val start = expectedDeliveryDate.indexOf(deliveryDate)
           val end = start + deliveryDate.length
           val sb = SpannableString(expectedDeliveryDate)
           sb.setSpan(
               ForegroundColorSpan(ContextCompat.getColor(view.context, UikitR.color.uikit_pink)),
               start,
               end,
               SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
           )

           return sb
        }

    }

    /**
     * Holds the order and user that a holder reads while binding; each subclass fixes its viewType
     * and a matching holder factory.
     */
    sealed class TicketInfoCard constructor (val order: GetCurrentOrdersResp.Order,
        val user: User){

        abstract val viewType: Int

        abstract fun getViewHolder(view:View) : TicketInfoViewHolder

        sealed class TicketTypeStatusCard(order: GetCurrentOrdersResp.Order, user: User) :
            TicketInfoCard(order, user){

            /**
             * This is the default for status cards; MobileTickets inherits it, while the other
             * subclasses override it.
             */
            override val viewType: Int
                get() = TicketInfoViewHolder.TicketInfoViewType.MOBILE_TICKET.ordinal

            class MobileTickets(order: GetCurrentOrdersResp.Order, user: User) :
                TicketTypeStatusCard(order, user) {
                override fun getViewHolder(view: View) = TicketInfoViewHolder.MobileTicketViewHolder(view)
            }

            class ExternalMobileTransfer(order: GetCurrentOrdersResp.Order, user: User) :
                TicketTypeStatusCard(order, user) {
                override val viewType: Int = TicketInfoViewHolder.TicketInfoViewType.EXTERNAL_MOBILE_TRANSFER.ordinal
                override fun getViewHolder(view: View) = TicketInfoViewHolder.ExternalMobileTransferViewHolder(view)

            }

            class Cancelled(order: GetCurrentOrdersResp.Order, user: User) :
                TicketTypeStatusCard(order, user) {
                override val viewType: Int = TicketInfoViewHolder.TicketInfoViewType.CANCELLED.ordinal
                override fun getViewHolder(view: View) = TicketInfoViewHolder.CancelledViewHolder(view)
            }
            class TBD(order: GetCurrentOrdersResp.Order, user: User) : TicketTypeStatusCard(order, user){
                override val viewType: Int = TicketInfoViewHolder.TicketInfoViewType.TBD.ordinal
                override fun getViewHolder(view:View):TicketInfoViewHolder = TicketInfoViewHolder.TBDViewHolder(view)
            }
            class PDF(order: GetCurrentOrdersResp.Order, user: User) : TicketTypeStatusCard(order, user){
                override val viewType: Int = TicketInfoViewHolder.TicketInfoViewType.PDF.ordinal
                override fun getViewHolder(view:View) = TicketInfoViewHolder.PDFViewHolder(view)
            }

            /**
             * Although it is nested here, it extends TicketInfoCard directly, so it is not a
             * TicketTypeStatusCard; the adapter renders its ACTION_REQUIRED type with
             * TBDViewHolder.
             */
            class ActionRequiredCard(order: GetCurrentOrdersResp.Order, user: User) : TicketInfoCard(order, user){
                override val viewType: Int = TicketInfoViewHolder.TicketInfoViewType.ACTION_REQUIRED.ordinal
                override fun getViewHolder(view:View) = TicketInfoViewHolder.MobileTicketViewHolder(view)
            }

        }

    }

    /**
     * Declared beside TicketInfoCard rather than inside it; it reports FAN_ID, which the adapter
     * renders with TBDViewHolder.
     */
    class FanIdCard(order: GetCurrentOrdersResp.Order, user: User) : TicketInfoCard(order, user) {
        override val viewType: Int = TicketInfoViewHolder.TicketInfoViewType.FAN_ID.ordinal
        override fun getViewHolder(view:View) = TicketInfoViewHolder.TBDViewHolder(view)
    }

    /**
     * Reports RESELL, so the adapter builds a ReSellViewHolder for it.
     */
    class ReSellCard(order: GetCurrentOrdersResp.Order, user: User) : TicketInfoCard(order, user) {
        override val viewType: Int = TicketInfoViewHolder.TicketInfoViewType.RESELL.ordinal
        override fun getViewHolder(view:View) = TicketInfoViewHolder.ReSellViewHolder(view)
    }




}
