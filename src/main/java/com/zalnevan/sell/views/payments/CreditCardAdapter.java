/*
 * Binds a list of payment instruments to rows in one of two modes fixed at construction, card mode
 * or payout mode. The mode picks the row layout in onCreateViewHolder, the tile the ViewHolder
 * looks up, and the binding in onBindViewHolder. The list is held by reference, so a caller that
 * adds to it must notify the adapter itself. Tapping a selectable row passes its instrument to the
 * PaymentInstrumentCallback.
 */
package com.zalnevan.sell.views.payments;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.payments.utils.ExpirationDateExt;
import com.zalnevan.sell.R;
import com.zalnevan.sell.views.OptionTile;

import java.util.ArrayList;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.ViewHolder> {
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private ArrayList<PaymentInstrument> creditCardItems;

    /**
     * Used only to resolve the expired-card label and its color.
     */
    private Context context;
    private InstrumentType instrumentType;
    private final PaymentInstrumentCallback callback;

    /**
     * Selects layout, tile lookup and binding; one adapter never mixes modes.
     */
    public enum InstrumentType {
        PAYPAL_INSTRUMENT_TYPE,
        CREDIT_CARD_INSTRUMENT_TYPE
    }

    // Provide a reference to the views used for instruments
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the tile matching instrumentType is looked up; the other stays null for the
         * holder's lifetime.
         */
        public OptionTile creditCardDetails;
        public OptionTile mSellPaymentDetails;

        /**
         * As an inner class, the holder reads the adapter's instrumentType, so the mode must be
         * set before any holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // set up the instrument views according to type
            switch (instrumentType) {
                case CREDIT_CARD_INSTRUMENT_TYPE:
                    creditCardDetails = itemView.findViewById(R.id.add_credit_card_accounts_option_tile);
                    break;
                case PAYPAL_INSTRUMENT_TYPE:
                    mSellPaymentDetails = itemView.findViewById(R.id.add_paypal_accounts_option_tile);
                    break;
            }
        }
    }

    public CreditCardAdapter(ArrayList<PaymentInstrument> creditCardItems,
                             InstrumentType instrumentType,
                             PaymentInstrumentCallback callback,
                              Context context) {
        this.creditCardItems = creditCardItems;
        this.instrumentType = instrumentType;
        this.callback = callback;
        this.context = context;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public CreditCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Create a new view.
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any mode other than card mode falls back to the PayPal row layout.
        switch (instrumentType) {
            case CREDIT_CARD_INSTRUMENT_TYPE:
                itemView = inflater.inflate(R.layout.add_credit_card_row, parent, false);
                break;
            case PAYPAL_INSTRUMENT_TYPE:
            default:
                itemView = inflater.inflate(R.layout.add_paypal_row, parent, false);
                break;
        }
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(CreditCardAdapter.ViewHolder viewHolder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        // load data
        PaymentInstrument paymentInstrument = creditCardItems.get(position);

        // Each branch sets the click listener explicitly, since recycled holders keep listeners
        // from their previous row.
        switch (instrumentType) {
            case CREDIT_CARD_INSTRUMENT_TYPE:
                // For example, a card type named X with last four 1234 gives X **** 1234.
                String creditCardDescription = paymentInstrument.getCardDetails().getCardType().getName() + " **** " + paymentInstrument.getCardDetails().getLastFourDigits();
                // A card that is not expired shows an arrow and is selectable.
                if (!ExpirationDateExt.isExpired(paymentInstrument.getCardDetails().getExpirationDate())) {
                    viewHolder.creditCardDetails.showArrow();
                    viewHolder.creditCardDetails.setContent(creditCardDescription);
                    viewHolder.creditCardDetails.setOnClickListener(v -> callback.onPaymentInstrumentSelected(paymentInstrument));
                } else {
                    // Three spaces and the expired label are appended; both spans start at the end
                    // of the plain description, so the spaces and label render red and bold. With
                    // an 11-character description and a label of n characters, the spans cover
                    // indices 11 to 14 + n.
                    String expiredDescription = creditCardDescription + "   " +
                            context.getString(com.zalnevan.payments.R.string.payment_description_card_expired);
                    SpannableString ss = new SpannableString(expiredDescription);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_red));
                    ss.setSpan(fcs, creditCardDescription.length(), expiredDescription.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    StyleSpan myBoldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                    ss.setSpan(myBoldSpan, creditCardDescription.length(), expiredDescription.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    viewHolder.creditCardDetails.hideArrow();

                    viewHolder.creditCardDetails.setContent(ss);
                    // Clearing the listener stops a holder recycled from a valid card from staying
                    // selectable.
                    viewHolder.creditCardDetails.setOnClickListener(null);
                }
                break;
            case PAYPAL_INSTRUMENT_TYPE:
                PaymentType paymentType = paymentInstrument.getPaymentType();
                // PayPal rows show the account email; ACH rows show the bank and last four digits;
                // other payment types are not bound here.
                if (PaymentType.PAYPAL.equals(paymentType)) {
                    viewHolder.mSellPaymentDetails.setTitle(R.string.payments_select_choose_paypal);
                    viewHolder.mSellPaymentDetails.setContent(paymentInstrument.getPaypalDetails().getEmailAddress());
                    viewHolder.mSellPaymentDetails.setOnClickListener(v -> callback.onPaymentInstrumentSelected(paymentInstrument));
                } else if (PaymentType.ACH.equals(paymentType)) {
                    viewHolder.mSellPaymentDetails.setTitle(R.string.payments_select_choose_direct_deposit);
                    PaymentInstrument.PayableDetails achAccount = paymentInstrument.getPayableDetails();
                    // For example, bank name B and last four 6789 give B **** 6789.
                    String bankDescription = achAccount.getBankName() + " **** " + achAccount.getLastFourDigits();
                    viewHolder.mSellPaymentDetails.setContent(bankDescription);
                    viewHolder.mSellPaymentDetails.setOnClickListener(v -> callback.onPaymentInstrumentSelected(paymentInstrument));
                }
                break;
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return creditCardItems.size();
    }

    public interface PaymentInstrumentCallback {
        void onPaymentInstrumentSelected(PaymentInstrument paymentInstrument);
    }

}
