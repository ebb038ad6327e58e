/*
 * Shows each cart item of an order review as one list row, in a ListAdapter diffed by
 * OrderReviewCartItemsDiffUtil. For each bind, the adapter builds a new
 * OrderReviewCartItemsViewModel from the config store and the item. It then hands the holder every
 * collaborator and callback. The holder looks up its child views, fills the event, section,
 * quantity, delivery, fine print, price and marketing rows, and decides whether to show the
 * contact row. The selected contact is read through a lambda at bind time, so
 * updateSelectedContact swaps that lambda and rebinds every row. Clicks flow back out through
 * contactInfoClickListener and userAgreementCheckedCallback, and checkbox changes are written onto
 * the item itself.
 */
package com.zalnevan.checkout.orderreview.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.checkout.orderreview.view.models.toModel
import com.zalnevan.checkout.orderreview.view.views.EventImageDetailView
import com.zalnevan.checkout.orderreview.view.views.MarketingCheckboxesView
import com.zalnevan.checkout.orderreview.view.views.TicketPriceView
import com.zalnevan.checkout.views.ContactInfoRowView
import com.zalnevan.checkout.views.DeliveryRowView
import com.zalnevan.checkout.views.FinePrintUIModel
import com.zalnevan.checkout.views.QuantityRowView
import com.zalnevan.checkout.views.SectionRowView
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.CountryCode
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes
import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentTypeMapping
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.location.rules.LocationRulesUk
import com.zalnevan.orderreviewview.R

/**
 * The Boolean and contact suppliers are lambdas that are invoked on each bind, so every row
 * reflects the state current at that moment. selectedContact is a var so updateSelectedContact can
 * replace it.
 */
class OrderReviewCartItemsAdapter(
    private val locationRulesIntlEvents: LocationRulesIntlEvents,
    private val locationRulesUk: LocationRulesUk,
    private val configDataStore: ConfigDataStore,
    private val isLocalAddressProvided: () -> Boolean,
    private val hideAttendeesDisclosure: () -> Boolean,
    private val contactInfoClickListener: (
        isShowingAddress: Boolean,
        isShipping: Boolean,
        countryFilter: String?,
        localAddressRequired: Boolean,
        eventTitle: String,
        eventId: String?
    ) -> Unit,
    var selectedContact: () -> CustomerContact?,
    private val userAgreementCheckedCallback: () -> Unit
) : ListAdapter<OrderReviewCartItem, OrderReviewCartItemsAdapter.OrderReviewCartItemsViewHolder>(
    OrderReviewCartItemsDiffUtil()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderReviewCartItemsViewHolder {
        // Inflates without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.order_review_cart_item,
            parent,
            false
        )
        return OrderReviewCartItemsViewHolder(view)
    }

    /**
     * The view model is built anew for each bind rather than kept per item, so it always pairs the
     * config store with the item now at this position.
     */
    override fun onBindViewHolder(holder: OrderReviewCartItemsViewHolder, position: Int) {
        holder.bind(
            getItem(position),
            OrderReviewCartItemsViewModel(configDataStore, getItem(position)),
            locationRulesIntlEvents,
            locationRulesUk,
            configDataStore,
            isLocalAddressProvided,
            hideAttendeesDisclosure,
            contactInfoClickListener,
            selectedContact,
            userAgreementCheckedCallback
        )
    }

    /**
     * Wraps the given contact, which may be null, in a constant lambda that replaces any earlier
     * supplier. Every row's contact section depends on it, but it is not part of the list items,
     * so the diff callback cannot see the change and a full rebind is forced.
     */
    fun updateSelectedContact(selectedContact: CustomerContact?) {
        this.selectedContact = {
            selectedContact
        }

        this.notifyDataSetChanged()
    }

    /**
     * The lateinit views and viewModel are set only in bind, so handleContactRowInfoRow and the
     * click lambdas depend on bind having run first.
     */
    class OrderReviewCartItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var eventHeaderView: EventImageDetailView
        private lateinit var deliveryRow: DeliveryRowView
        private lateinit var contactRow: ContactInfoRowView
        private lateinit var layoutContactDivider: View
        private lateinit var marketingTermsRow: MarketingCheckboxesView
        private lateinit var quantityRowView: QuantityRowView
        private lateinit var sectionRowView: SectionRowView
        private lateinit var ticketPriceRow: TicketPriceView

        /**
         * Replaced on every bind. Click lambdas read this field when they fire, so they see the
         * model from the holder's latest bind.
         */
        private lateinit var viewModel: OrderReviewCartItemsViewModel

        fun bind(
            item: OrderReviewCartItem,
            viewModel: OrderReviewCartItemsViewModel,
            locationRulesIntlEvents: LocationRulesIntlEvents,
            locationRulesUk: LocationRulesUk,
            configDataStore: ConfigDataStore,
            isLocalAddressProvided: () -> Boolean,
            hideAttendeesDisclosure: () -> Boolean,
            contactInfoClickListener: (
                isShowingAddress: Boolean,
                isShipping: Boolean,
                countryFilter: String?,
                localAddressIsRequired: Boolean,
                eventTitle: String,
                eventId: String?
            ) -> Unit,
            selectedContact: () -> CustomerContact?,
            userAgreementCheckedCallback: () -> Unit
        ) {
            eventHeaderView = itemView.findViewById(R.id.eventHeaderView)
            deliveryRow = itemView.findViewById(R.id.deliveryRow)
            contactRow = itemView.findViewById(R.id.contactRow)
            layoutContactDivider = itemView.findViewById(R.id.layoutContactDivider)
            marketingTermsRow = itemView.findViewById(R.id.marketingTermsRow)
            quantityRowView = itemView.findViewById(R.id.quantityRowView)
            sectionRowView = itemView.findViewById(R.id.sectionRowView)
            ticketPriceRow = itemView.findViewById(R.id.ticketPriceRow)
            this.viewModel = viewModel

            eventHeaderView.apply {
                setEvent(item)
            }

            sectionRowView.apply {
                populateInfo(
                    item.eventId,
                    item.sectionName,
                    item.quantity,
                    item.determineIsAllGeneralAdmission(),
                    item.seats.toModel()
                )
            }

            quantityRowView.apply {
                populateQuantityInfo(item.quantity, false)
            }

            // The first fulfillment window is taken as the selected one. An empty list throws
            // IndexOutOfBoundsException here.
            val selectedFulfillment = item.fulfillmentWindows[0]
            // The contact supplier is invoked now, so the row shows the contact as it is at this
            // bind.
            handleContactRowInfoRow(item, isLocalAddressProvided, selectedFulfillment, contactInfoClickListener, selectedContact())

            // Seat traits without an id are dropped from the id list, while the attributes object
            // receives the full trait list.
            val seatTraitIds = item.seatTraits.mapNotNull { it.id }
            val allAttributes = DynamicSeatTraitAttributes(item.seatTraits)

            // The attendees disclosure is shown only when hideAttendeesDisclosure returns false.
            deliveryRow.populateInfo(
                selectedFulfillment,
                item.fulfillmentWindows,
                seatTraitIds,
                allAttributes,
                !hideAttendeesDisclosure(),
                item.legalRestrictions.attendeeTypeInfo
            )

            val finePrintUiModel = FinePrintUIModel(
                item.buyerMessage,
                seatTraitIds,
                allAttributes,
                true,
                locationRulesIntlEvents.getFanProtectURL(
                    CountryCode.valueOfOrAll(item.country)
                ),
                null,
                locationRulesUk
            )

            deliveryRow.populatePrintUIModel(finePrintUiModel)

            ticketPriceRow.apply {
                populateInfo(item.price)
            }

            // createMarketingViewClickListeners is called twice, giving two separate lambdas with
            // the same behaviour for the two listener parameters.
            marketingTermsRow.apply {
                populateInfo(
                    item,
                    configDataStore.isMarketingOptInByDefaultInAccountCreation(),
                    createMarketingViewClickListeners(item, userAgreementCheckedCallback),
                    viewModel.termsMessage,
                    createMarketingViewClickListeners(item, userAgreementCheckedCallback)
                )
            }
        }

        private fun handleContactRowInfoRow(
            item: OrderReviewCartItem,
            isLocalAddressProvided: () -> Boolean,
            selectedFulfillment: FulfillmentWindow,
            contactInfoClickListener: (Boolean, Boolean, String?, Boolean, String, String?) -> Unit,
            contact: CustomerContact?
        ) {
            // The mapping chooses among three outcomes: an electronic mapping hides the row, a
            // shipping mapping shows it with isShipping true, and any other mapping shows it with
            // isShipping false.
            val fulfillmentTypeMapping: FulfillmentTypeMapping = selectedFulfillment.fulfillmentMethod.mapping
            // Hide contact info section if we have eTicket and/or the user hasn't selected a contact
            if (FulfillmentTypeMapping.ELECTRONIC == fulfillmentTypeMapping || contact == null) {
                contactRow.visibility = View.GONE
            } else {
                contactRow.visibility = View.VISIBLE
                val isShipping = FulfillmentTypeMapping.SHIPPING == fulfillmentTypeMapping
                contactRow.populateInfo(
                    contact,
                    isShipping,
                    viewModel.showLocalAddressDisclaimer(isLocalAddressProvided),
                    false,
                    true
                )
                // The click listener and the local-address listener send the same arguments.
                // isShowingAddress, countryFilter and isLocalAddressRequired are read at click
                // time, not at bind time.
                contactRow.setOnClickListener {
                    contactInfoClickListener(
                        contactRow.isShowingAddress(),
                        FulfillmentTypeMapping.SHIPPING == fulfillmentTypeMapping,
                        viewModel.countryFilter,
                        viewModel.isLocalAddressRequired,
                        item.eventName,
                        item.eventId
                    )
                }
                contactRow.setLocalAddressListener {
                    contactInfoClickListener(
                        contactRow.isShowingAddress(),
                        FulfillmentTypeMapping.SHIPPING == fulfillmentTypeMapping,
                        viewModel.countryFilter,
                        viewModel.isLocalAddressRequired,
                        item.eventName,
                        item.eventId
                    )
                }
            }
            // The divider always copies the contact row's final visibility, so it hides and shows
            // with that row.
            layoutContactDivider.visibility = contactRow.visibility
        }

        /**
         * Returns a lambda rather than acting at once. For example, checked = true with
         * isForcedToAcknowledgeTerms true sets item.isUserAgreementChecked to true and fires the
         * callback, leaving the marketing flag untouched. With isForcedToAcknowledgeTerms false,
         * only isMarketingCheckBoxChecked changes and no callback fires.
         */
        private fun createMarketingViewClickListeners(
            item: OrderReviewCartItem,
            userAgreementCheckedCallback: () -> Unit
        ) = { checked: Boolean ->
            if (viewModel.isForcedToAcknowledgeTerms) {
                item.isUserAgreementChecked = checked
                userAgreementCheckedCallback()
            } else {
                item.isMarketingCheckBoxChecked = checked
            }
        }
    }
}
