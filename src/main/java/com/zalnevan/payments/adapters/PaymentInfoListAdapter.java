/*
 * Shows a customer's payment instruments in a RecyclerView, one radio-style row each, and
 * publishes taps as events. Callers feed the list through setNewItems, which replaces the items
 * and rereads the selected instrument from PaymentsManager before redrawing. onBindViewHolder
 * sends credit cards to one setup method and every other payment type to another. It then wires
 * the row tap and checks the radio whose id matches the stored selection. Row taps emit
 * PaymentEvent and edit-button taps emit EditClickEvent on one PublishSubject, which callers
 * subscribe to through getSubject.
 */
package com.zalnevan.payments.adapters;

import io.reactivex.subjects.PublishSubject;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import com.zalnevan.payments.PaymentsManager;
import com.zalnevan.payments.R;
import com.zalnevan.payments.kit.CardType;
import com.zalnevan.payments.kit.views.CardIcon;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.payments.utils.ExpirationDateExt;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentInfoListAdapter extends RecyclerView.Adapter<PaymentInfoListAdapter.ViewHolder> {

    /**
     * The adapter's own list of displayed instruments. setNewItems refills it instead of keeping
     * the caller's list, so later changes to that list don't reach the adapter.
     */
    private final List<PaymentInstrument> mItems = new ArrayList<>();
    private final Context mContext;
    /**
     * Id of the instrument whose radio is checked. Row taps don't change it; it is recomputed only
     * in the constructor and in setNewItems.
     */
    private String mSelectedPaymentInstrumentId;

    /**
     * One event stream shared by every row. A PublishSubject delivers only events emitted after a
     * subscriber joins, so taps made before anyone subscribes are lost.
     */
    private final PublishSubject<EventClickedListener> subject = PublishSubject.create();

    public PaymentInfoListAdapter(Context context) {
        super();
        mContext = context;
        updateCurrentSelection();
    }

    /**
     * hide() hands out a read-only Observable, so callers can subscribe but can't push events into
     * the subject.
     */
    public Observable<EventClickedListener> getSubject() {
        return subject.hide();
    }

    private void updateCurrentSelection() {
        String id;
        if (PaymentsManager.getInstance().hasCurrentSelection()) {
            // Currently selected, use it
            id = PaymentsManager.getInstance().getCurrentlySelectedPaymentInstrumentId();
        } else if (PaymentsManager.getInstance().getDefaultReceivablePaymentInstrument() != null) {
            // Default receivable instrument exists, use it
            id = PaymentsManager.getInstance().getDefaultReceivablePaymentInstrument().getId();
        } else {
            // No selection available, use empty
            id = "";
        }

        mSelectedPaymentInstrumentId = id;
        // Redraws every row, since any row's checked state may have changed with the new id.
        notifyDataSetChanged();
    }

    public PaymentInstrument getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_payment_instrument, parent, false));
    }

    private boolean isExpiredCreditCard(PaymentInstrument.ExpirationDate expirationDate) {
        return ExpirationDateExt.isExpired(expirationDate);
    }

    /**
     * Fills a card row. Each view state is set in both the expired and the valid branch because
     * holders are recycled. Without that, a row left disabled at half alpha would carry over to
     * the next card bound into it.
     */
    private void setupHolderForCreditCard(int position, View rowView, ViewHolder holder, PaymentInstrument item) {
        ViewHolder.getCardIcon(holder).setVisibility(View.VISIBLE);
        ViewHolder.getCardIcon(holder).setCardType(item.getCardDetails().getCardType());

        ViewHolder.getPaymentName(holder).setText(mContext.getResources().
                getString(R.string.payment_name,
                        item.getCardDetails().getLastFourDigits()));

        // An expired card shows an error-styled message, disables the radio, row and name, and
        // dims the icon to half alpha.
        if (isExpiredCreditCard(item.getCardDetails().getExpirationDate())) {
            ViewHolder.getPaymentDescription(holder).setTextAppearance(mContext, com.zalnevan.uikit.R.style.SubSectionErrorTitle);

            ViewHolder.getPaymentDescription(holder).setText(mContext.getResources()
                    .getString(R.string.payment_description_card_expired));

            ViewHolder.getRadioSelect(holder).setEnabled(false);
            ViewHolder.getRowView(holder).setEnabled(false);
            ViewHolder.getPaymentName(holder).setEnabled(false);
            ViewHolder.getCardIcon(holder).setAlpha(0.5F);
        } else {
            ViewHolder.getPaymentDescription(holder).setTextAppearance(mContext, com.zalnevan.uikit.R.style.SubSectionTitle);

            // Keeps the third and fourth characters of the year, so "2027" becomes "27". A year
            // string shorter than four characters throws StringIndexOutOfBoundsException.
            String year = item.getCardDetails().getExpirationDate().getYear().substring(2, 4);
            ViewHolder.getPaymentDescription(holder).setText(mContext.getResources().
                    getString(R.string.payment_description,
                            item.getCardDetails().getExpirationDate().getMonth(),
                            year));

            ViewHolder.getRadioSelect(holder).setEnabled(true);
            ViewHolder.getRowView(holder).setEnabled(true);
            ViewHolder.getPaymentName(holder).setEnabled(true);
            ViewHolder.getCardIcon(holder).setAlpha(1F);
        }
        // Only card rows show the edit button. It is made unfocusable and given a larger touch
        // area inside the row.
        ViewHolder.getEditButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getEditButton(holder).setFocusable(false);
        ViewHolder.getEditButton(holder).setFocusableInTouchMode(false);
        ViewUtils.expandTouchArea(rowView, ViewHolder.getEditButton(holder), 10);
        if (getItem(position) != null) {
            // The listener looks up the item at position when tapped, not when bound.
            ViewHolder.getEditButton(holder).setOnClickListener(view ->
                    subject.onNext(new EditClickEvent(getItem(position))));
        }
    }

    /**
     * Fills rows for non-card types. After the switch it always hides the edit button, drops its
     * listener, clears the description and re-enables the row, undoing whatever a recycled card
     * row left behind.
     */
    private void setupHolderForBraintreeInstrument(ViewHolder holder, PaymentInstrument item) {
        // Only these three types are drawn here. Any other type gets a blank name and hidden icon,
        // then the shared reset below.
        ViewHolder.getCardIcon(holder).setVisibility(View.VISIBLE);
        switch (item.getPaymentType()) {
            case BT_PAYPAL:
                ViewHolder.getCardIcon(holder).setCardType(CardType.PAYPAL);
                // A one-time PayPal instrument shows the generic PayPal label; a stored one shows
                // its email address.
                if (item.getBraintreePaypalDetails().isOneTimePaypal()) {
                    ViewHolder.getPaymentName(holder).setText(R.string.payments_paypal);
                } else {
                    ViewHolder.getPaymentName(holder).setText(item.getBraintreePaypalDetails().getEmailAddress());
                }
                break;
            case PAYPAL:
                ViewHolder.getCardIcon(holder).setCardType(CardType.PAYPAL);
                ViewHolder.getPaymentName(holder).setText(item.getPaypalDetails().getEmailAddress());
                break;
            case BT_GOOGLE_PAYMENTS:
                ViewHolder.getCardIcon(holder).setCardType(CardType.GOOGLE_PAYMENTS);
                ViewHolder.getPaymentName(holder).setText(R.string.payments_google_payments_content_description);
                break;
            default:
                ViewHolder.getCardIcon(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getPaymentName(holder).setText("");
                break;
        }
        ViewHolder.getPaymentDescription(holder).setText("");
        ViewHolder.getEditButton(holder).setVisibility(View.GONE);
        ViewHolder.getEditButton(holder).setOnClickListener(null);
        ViewHolder.getRadioSelect(holder).setEnabled(true);
        ViewHolder.getRowView(holder).setEnabled(true);
        ViewHolder.getPaymentName(holder).setEnabled(true);
        ViewHolder.getCardIcon(holder).setAlpha(1F);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binds in three steps: type-specific content, then the row tap, then the radio state.
        final PaymentInstrument item = getItem(position);
        if (PaymentType.CREDIT_CARD.equals(item.getPaymentType())) {
            setupHolderForCreditCard(position, ViewHolder.getRowView(holder), holder, item);
        } else {
            setupHolderForBraintreeInstrument(holder, item);
        }

        // Captures this row's item, so the PaymentEvent carries the instrument bound here. It
        // replaces any listener left from an earlier bind.
        ViewHolder.getRowView(holder)
                .setOnClickListener(view -> subject.onNext(new PaymentEvent(item)));

        // TextUtils.equals treats two nulls as equal. Both branches set the radio explicitly so a
        // recycled holder never keeps an old check mark.
        if (TextUtils.equals(item.getId(), mSelectedPaymentInstrumentId)) {
            ViewHolder.getRadioSelect(holder).setChecked(true);
        } else {
            ViewHolder.getRadioSelect(holder).setChecked(false);
        }
    }

    /**
     * Replaces all items; a null list makes addAll throw NullPointerException. The selection is
     * reread only after the new items are in place.
     */
    public void setNewItems(List<PaymentInstrument> newItems) {
        mItems.clear();
        mItems.addAll(newItems);

        updateCurrentSelection();
    }

    /**
     * Looks up each child view once, when the row is created; the static getters let the adapter
     * read them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mRowView;

        private final RadioButton mRadioSelect;
        private final CardIcon mCardIcon;
        private final AppCompatTextView mPaymentName;
        private final AppCompatTextView mPaymentDescription;
        private final ImageButton mEditButton;

        private ViewHolder(View rowView) {
            super(rowView);

            mRowView = rowView;
            mRadioSelect = rowView.findViewById(R.id.radio_payment_select);
            mCardIcon = rowView.findViewById(R.id.image_payment_icon);
            mPaymentName = rowView.findViewById(R.id.text_payment_name);
            mPaymentDescription = rowView.findViewById(R.id.text_payment_description);
            mEditButton = rowView.findViewById(R.id.btn_edit_payment);
        }

        static RadioButton getRadioSelect(ViewHolder holder) {
            return holder.mRadioSelect;
        }

        static CardIcon getCardIcon(ViewHolder holder) {
            return holder.mCardIcon;
        }

        static AppCompatTextView getPaymentName(ViewHolder holder) {
            return holder.mPaymentName;
        }

        static AppCompatTextView getPaymentDescription(ViewHolder holder) {
            return holder.mPaymentDescription;
        }

        static ImageButton getEditButton(ViewHolder holder) {
            return holder.mEditButton;
        }

        static View getRowView(ViewHolder holder) {
            return holder.mRowView;
        }
    }

    /**
     * Emitted when a card's edit button is tapped. As an inner class, each instance also holds a
     * reference to the adapter.
     */
    public class EditClickEvent implements PaymentInfoListAdapter.EventClickedListener {
        private final PaymentInstrument paymentInstrument;

        public EditClickEvent(PaymentInstrument paymentInstrument) {
            this.paymentInstrument = paymentInstrument;
        }

        public PaymentInstrument getPaymentInstrument() {
            return paymentInstrument;
        }
    }

    /**
     * Emitted on a row tap, for any instrument type.
     */
    public class PaymentEvent implements PaymentInfoListAdapter.EventClickedListener {
        private final PaymentInstrument paymentInstrument;

        public PaymentEvent(PaymentInstrument paymentInstrument) {
            this.paymentInstrument = paymentInstrument;
        }

        public PaymentInstrument getPaymentInstrument() {
            return paymentInstrument;
        }
    }

    /**
     * Empty marker type for the subject, so subscribers can tell the two events apart only by
     * their class.
     */
    public interface EventClickedListener {

    }

}
