package com.zalnevan.orders.delegates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.util.DateFormatUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.util.BuyerOrderUtils;
import com.zalnevan.orders.views.TicketContainerUPSView;

import java.util.Locale;

/**
 * This class provides the functionality to handle purchased orders using Paper and default view holder
 */
public class PaperTicketDelegate extends BaseTicketDelegate {

    /**
     * Customer contact
     */
    private CustomerContact mCustomerContact;

    /**
     * Constructor for this class
     * @param buyerOrder       The buyer's order object
     * @param context          The context
     * @param displayDownloadButton Whether or not to display a button for downloading
     * @param customerContact The buyer's contact info
     */
    public PaperTicketDelegate(BuyerOrder buyerOrder, Context context, boolean displayDownloadButton,
                               CustomerContact customerContact, boolean onClickEnabled) {
        super(buyerOrder, context, displayDownloadButton, onClickEnabled);
        mCustomerContact = customerContact;
    }

    /**
     * Sets the container's view with information
     */
    @Override
    protected void setTicketContainer(BaseTicketViewHolder holder, OrderItem orderItem, int position) {
        // The cast assumes the holder was built by this delegate's onCreateViewHolder with a
        // TicketContainerUPSView container. A holder from any other delegate fails here with a
        // ClassCastException.
        TicketContainerUPSView viewHolder = (TicketContainerUPSView) ((PaperTicketViewHolder) holder).ticketContainerView;

        viewHolder.populateHeaderContainer(orderItem.getSection(),
                                           mBuyerOrder.getTicketInfo(),
                                           orderItem.isParkingPass(),
                                           orderItem.isGeneralAdmission(),
                                           mBuyerOrder.getNumberOfTickets())
                  .setPosition(position);

        // getOverallStatus returns "error" when no status is set. An order without a status
        // therefore also shows the exception state.
        boolean isInExceptionState = "error".equals(mBuyerOrder.getOverallStatus());

        // The issue date uses the configured weekday, month and day pattern, rendered in the
        // device's default locale rather than a locale taken from the order.
        String orderIssuedDate = DateFormatUtils.format(BuyerOrderUtils.getIssueDate(mBuyerOrder),
                                                        l10nConfig.getValue()
                                                                  .getSHFormat()
                                                                  .getWeekdayMonthAndDay(),
                                                        Locale.getDefault());

        // The exception flag is set on the view and also passed into setShippingStatus, so both
        // read the same value for one bind.
        viewHolder.setContactInfo(mCustomerContact)
                  .setIsInExceptionState(isInExceptionState)
                  .setOrderIssuedDate(orderIssuedDate)
                  .setShippingStatus(orderItem.getStatus(), isInExceptionState)
                  .setOrderFulfilledStatus(orderItem.getExpectedDeliveryDate(),
                                           orderItem.getStatus(),
                                           orderItem.getTrackingNumber(),
                                           orderItem.getTrackingUrl(),
                                           orderItem.getDisplayableDeliveryType(),
                                           mBuyerOrder.getFulfillmentType())
                  .currentStatusOrder(orderItem.getStatus(),
                                      orderItem.getTrackingUrl(),
                                      orderItem.getDisplayableDeliveryType(),
                                      mBuyerOrder.isLocalAddressRequired());

        // Delivery details show only when the order is UPS-fulfilled and the localization
        // configuration enables delivery detail info. Either condition alone is not enough.
        if (FulfillmentType.isUPS(mBuyerOrder.getFulfillmentType()) &&
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHMyTickets().isShowDeliveryDetailInfo()) {
            viewHolder.setUpsView(orderItem.getStatus(), orderItem.getTrackingUrl(), orderItem.getDisplayableDeliveryType());
        }
    }

    /**
     * This class provides the view holder for buyers purchased orders using paper with default view container
     */
    public class PaperTicketViewHolder extends BaseTicketViewHolder {

        /**
         * Constructor for this class
         * @param itemView The view
         * @param ticketContainerView The view's container
         */
        public PaperTicketViewHolder(View itemView, TicketContainerUPSView ticketContainerView) {
            super(itemView, ticketContainerView);
            this.ticketContainerView = ticketContainerView;
        }

        /**
         * Updates the customer's contact information
         * @param customerContact
         */
        public void updateCustomerContact(CustomerContact customerContact) {
            // This replaces the delegate-wide contact shared by every holder. All cards bound
            // after this call show the new contact, not just this one.
            mCustomerContact = customerContact;
        }
    }

    /**
     * Creates a new ViewHolder and initializes it's views
     * @param parent The parent view group
     * @return The new ViewHolder object
     */
    @Override
    public PaperTicketViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent supplies layout params, but attachToRoot is false, so the view is not added
        // to the parent here.
        View itemView =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mot_card_container, parent, false);
        TicketContainerUPSView ticketContainer = new TicketContainerUPSView(parent.getContext());
        // The listener is copied into each container once, at creation. Holders created earlier
        // keep the listener that was current when they were made.
        ticketContainer.setTicketListener(mTicketsClickListener);
        return new PaperTicketViewHolder(itemView, ticketContainer);
    }
}
