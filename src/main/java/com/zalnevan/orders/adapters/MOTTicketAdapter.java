/*
 * Feeds a RecyclerView with one ticket card per item group of a buyer order, choosing each card's
 * view type from its order item's status and item type. setBuyerOrder stores the order and its
 * past and guest flags, rewrites item types in place through checkForErrorInOrderItems, then
 * refreshes the list. getItemViewType maps each group's first item to a view-holder id, and
 * onCreateViewHolder builds the matching ticket delegate, giving it the current order, flags,
 * contact, view model and listeners. Binding pushes the contact or the required buyer actions into
 * paper and PDF holders, and each card attach reports its position to the brightness listener.
 */
package com.zalnevan.orders.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.orders.R;
import com.zalnevan.orders.delegates.BarcodeTicketDelegate;
import com.zalnevan.orders.delegates.BaseTicketDelegate;
import com.zalnevan.orders.delegates.EventCancelledToBeAnnouncedTicketDelegate;
import com.zalnevan.orders.delegates.ExternalTransferTicketDelegate;
import com.zalnevan.orders.delegates.LMSTicketDelegate;
import com.zalnevan.orders.delegates.MessageTicketDelegate;
import com.zalnevan.orders.delegates.PDFTicketDelegate;
import com.zalnevan.orders.delegates.PaperTicketDelegate;
import com.zalnevan.orders.details.OrderDetailsViewModel;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.uikit.views.statusbar.ActionsRequiredStatusBarStep;

import java.util.List;

public class MOTTicketAdapter extends RecyclerView.Adapter<BaseTicketDelegate.BaseTicketViewHolder> {

    /**
     * Order whose item groups drive the list; while it or its groups are null, getItemCount
     * reports zero.
     */
    private BuyerOrder mBuyerOrder;
    private ChangeBrightnessListener mChangeBrightnessListener;
    private final Context mContext;
    private CustomerContact mContact;
    private boolean mIsGuestOrder;
    /**
     * Set by setBuyerOrder and passed into every delegate created afterwards; a past order also
     * forces item rewrites in checkForErrorInOrderItems.
     */
    private boolean mIsPastOrder;
    private BaseTicketDelegate.OnOptionsTicketClickListener mOptionsTicketListener;
    private final ActionsRequiredStatusBarStep.OnRequiredActionClickListener mOnRequiredActionClickListener;
    private BaseTicketDelegate.OnTicketsClickListener mTicketClickListener;
    /**
     * Supplies the checkout disclosure flag at bind time, and the transfer flag and user email
     * when an external transfer delegate is built.
     */
    private final OrderDetailsViewModel mViewModel;

    public MOTTicketAdapter(OrderDetailsViewModel viewModel, Context context, ActionsRequiredStatusBarStep.OnRequiredActionClickListener actionClickListener) {
        mViewModel = viewModel;
        mContext = context;
        mOnRequiredActionClickListener = actionClickListener;
    }

    @Deprecated
    private void checkForErrorInOrderItems() {
        if (mBuyerOrder != null &&
                mBuyerOrder.getItemGroups() != null &&
                mBuyerOrder.getItemGroups().size() > 0) {

            final int itemGroupSize = mBuyerOrder.getItemGroups().size();
            // Mutates the shared OrderItem objects in place, so the rewritten types are what
            // getDelegateTypeId later reads.
            for (int index = 0; index < itemGroupSize; index++) {
                OrderItem orderItem = getOrderItemAtPosition(index);
                // Returning here ends the whole pass, so this group and every later group keep
                // their current types.
                if ("event_cancelled_tba".equalsIgnoreCase(orderItem.getItemType())) {
                    return;
                }

                // A cancelled item, an errored item that is not shipped, or any item of a past
                // order becomes a message; for example, a "mot" item in a past order turns into
                // "message".
                if ("cancelled".equalsIgnoreCase(orderItem.getStatus()) ||
                        ("error".equalsIgnoreCase(orderItem.getStatus())
                                && !"shipped".equals(orderItem.getItemType())) || mIsPastOrder) {
                    orderItem.setItemType("message");
                } else if ("message".equals(orderItem.getItemType()) && orderItem.getDeliveryTypeId() == 10) {
                    orderItem.setItemType("external_transfer");
                }

                // Runs after the earlier rewrites, so when the order has any required buyer action
                // every item processed reaches the web card, including ones just set to message;
                // note that an "error" or "cancelled" status still wins in getDelegateTypeId.
                if (this.mBuyerOrder.getRequiredBuyerActions().size() > 0)
                    orderItem.setItemType("web");
            }
        }
    }

    private int getDelegateTypeId(OrderItem orderItem) {

        // Status is checked before item type, so an error or cancelled item always gets the
        // message card whatever its type.
        switch (orderItem.getStatus()) {
            case "error":
            case "cancelled":
                return R.id.message_viewHolder_id;
            default:
                break;
        }

        switch (orderItem.getItemType()) {
            case "mot":
                return R.id.mot_viewHolder_id;
            case "lms":
                return R.id.lms_viewHolder_id;
            case "shipped":
                return R.id.paper_viewHolder_id;
            case "web":
                return R.id.web_viewHolder_id;
            case "flash":
                return R.id.veritix_viewHolder_id;
            case "secure_entry":
                return R.id.secure_entry_viewHolder_id;
            case "external_transfer":
            case "tm_transfer":
                return R.id.external_transfer_viewHolder_id;
            case "event_cancelled_tba":
                return R.id.event_cancelled_postponed_viewHolder_id;
            case "message":
                return R.id.message_viewHolder_id;
            // Other item types: delivery type id 10 gives external transfer, anything else gives
            // web.
            default:
                return orderItem.getDeliveryTypeId() == 10 ? R.id.external_transfer_viewHolder_id : R.id.web_viewHolder_id;
        }
    }

    /**
     * Each item group is a list of indices into the order's items, and the group's first index
     * picks the item shown, so every group needs at least one index; for example, group [3, 4]
     * shows item 3.
     */
    private OrderItem getOrderItemAtPosition(int position) {
        List<Integer> itemGroup = mBuyerOrder.getItemGroups().get(position);
        return mBuyerOrder.getOrderItems().get(itemGroup.get(0));
    }

    public CustomerContact getContact() {
        return mContact;
    }

    @Override
    public int getItemCount() {
        if (mBuyerOrder != null && mBuyerOrder.getItemGroups() != null) {
            return mBuyerOrder.getItemGroups().size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        OrderItem orderItem = getOrderItemAtPosition(position);
        return getDelegateTypeId(orderItem);
    }

    public void setBuyerOrder(BuyerOrder buyerOrder, boolean isCurrent, boolean isGuestOrder) {
        mBuyerOrder = buyerOrder;
        // Flags must be stored before checkForErrorInOrderItems runs, because that method reads
        // mIsPastOrder.
        mIsPastOrder = !isCurrent;
        mIsGuestOrder = isGuestOrder;
        checkForErrorInOrderItems();
        // Full refresh, since the rewrite pass may change the view type of any position.
        notifyDataSetChanged();
    }

    public void setChangeBrightnessListener(ChangeBrightnessListener logoutListener) {
        this.mChangeBrightnessListener = logoutListener;
    }

    public void setCustomerContact(CustomerContact contact) {
        mContact = contact;
    }

    @Override
    public BaseTicketDelegate.BaseTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new delegate is built for each view holder, capturing the adapter's order, flags and
        // contact as they are at creation time.
        BaseTicketDelegate ticketDelegate;

        if (viewType == R.id.mot_viewHolder_id) {
            ticketDelegate = new BarcodeTicketDelegate(mBuyerOrder, mContext, mIsPastOrder, "mot", mIsGuestOrder);
        } else if (viewType == R.id.web_viewHolder_id) {
            ticketDelegate = new PDFTicketDelegate(mBuyerOrder, mContext, mIsPastOrder, mOnRequiredActionClickListener, mIsGuestOrder);
            // Only the web, paper, message and fallback delegates receive the ticket click
            // listener; the options listener below goes to every delegate.
            ticketDelegate.setTicketClickListener(mTicketClickListener);
        } else if (viewType == R.id.lms_viewHolder_id) {
            ticketDelegate = new LMSTicketDelegate(mBuyerOrder, mContext, mIsPastOrder, mIsGuestOrder);
        } else if (viewType == R.id.paper_viewHolder_id) {
            ticketDelegate = new PaperTicketDelegate(mBuyerOrder, mContext, mIsPastOrder, mContact, mIsGuestOrder);
            ticketDelegate.setTicketClickListener(mTicketClickListener);
        } else if (viewType == R.id.message_viewHolder_id) {
            ticketDelegate = new MessageTicketDelegate(mViewModel, mBuyerOrder, mContext, mIsPastOrder, mIsGuestOrder);
            ticketDelegate.setTicketClickListener(mTicketClickListener);
        } else if (viewType == R.id.veritix_viewHolder_id) {
            ticketDelegate = new BarcodeTicketDelegate(mBuyerOrder, mContext, mIsPastOrder, "flash", mIsGuestOrder);
        } else if (viewType == R.id.secure_entry_viewHolder_id) {
            ticketDelegate = new BarcodeTicketDelegate(mBuyerOrder, mContext, mIsPastOrder, "secure_entry", mIsGuestOrder);
        } else if (viewType == R.id.external_transfer_viewHolder_id) {
            // The view model's transfer flag and email are read once here, when the holder is
            // created.
            ticketDelegate = new ExternalTransferTicketDelegate(mBuyerOrder, mContext, mIsPastOrder, mIsGuestOrder, mViewModel.isShowMobileTransferExtendedInfo(), mViewModel.getUserEmail());
        } else if (viewType == R.id.event_cancelled_postponed_viewHolder_id){
            ticketDelegate = new EventCancelledToBeAnnouncedTicketDelegate(mViewModel, mBuyerOrder, mContext, mIsPastOrder, mIsGuestOrder);
        } else  {
            ticketDelegate = new MessageTicketDelegate(mViewModel, mBuyerOrder, mContext, mIsPastOrder, mIsGuestOrder);
            ticketDelegate.setTicketClickListener(mTicketClickListener);
        }

        ticketDelegate.setOptionsTicketClickListener(mOptionsTicketListener);

        return ticketDelegate.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseTicketDelegate.BaseTicketViewHolder holder, int position) {
        // Reused holders get the adapter's current contact or required buyer actions before the
        // shared bind call.
        if (holder instanceof PaperTicketDelegate.PaperTicketViewHolder) {
            ((PaperTicketDelegate.PaperTicketViewHolder) holder).updateCustomerContact(mContact);
        } else if (holder instanceof PDFTicketDelegate.PDFTicketViewHolder) {
            ((PDFTicketDelegate.PDFTicketViewHolder) holder).updateRequiredActions(mBuyerOrder.getRequiredBuyerActions());
        }
        // Passes the position and total count so each card can tell where it sits in the list.
        holder.onBindViewHolder(holder, getOrderItemAtPosition(position), mViewModel.showCheckoutPageDisclosure(), position, getItemCount());
    }


    @Override
    public void onViewAttachedToWindow(@NonNull BaseTicketDelegate.BaseTicketViewHolder holder) {
        // Each attach reports the card's adapter position to the brightness listener and then asks
        // for maximum screen brightness.
        int position = holder.getAdapterPosition();
        mChangeBrightnessListener.onCardChanged(position);
        mChangeBrightnessListener.setMaxScreenBrightness();
    }

    public void setOptionsTicketClickListener(BaseTicketDelegate.OnOptionsTicketClickListener optionsTicketClickListener) {
        mOptionsTicketListener = optionsTicketClickListener;
    }

    public void setTicketClickListener(BaseTicketDelegate.OnTicketsClickListener ticketsClickListener) {
        this.mTicketClickListener = ticketsClickListener;
    }

    /**
     * Callback set through setChangeBrightnessListener; the adapter calls onCardChanged and
     * setMaxScreenBrightness each time a card attaches.
     */
    public interface ChangeBrightnessListener {

        void setMaxScreenBrightness();

        void restoreScreenBrightness();

        void onCardChanged(int position);
    }
}
