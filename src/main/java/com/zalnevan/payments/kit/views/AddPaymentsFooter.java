/*
 * Shows a footer with add-payment options for PayPal, credit card and Google Pay, each shown or
 * hidden on every call to refreshForPayments. refreshForPayments sets the shared isEmptyList flag,
 * the three setup methods clear it when they show an option, and setupView then hides the whole
 * group if no option was shown. The view model must be set before a refresh that can show PayPal,
 * and before a Google Pay click. The credit card and PayPal listeners are read only on click, so
 * they may be set before or after a refresh.
 */
package com.zalnevan.payments.kit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnevan.payments.PaymentsViewModel;
import com.zalnevan.payments.R;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.payments.utils.PaymentsUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddPaymentsFooter extends LinearLayout {

    private final LinearLayout mLayoutAddPaymentMethod;
    private final View mPayPalOptionView;
    private final View mGpayOptionView;
    private final View mCreditCardOptionView;

    /**
     * Read only by setupView, so it is meaningful only after refreshForPayments has run all three
     * setup methods.
     */
    private boolean isEmptyList = true;

    // Listeners
    private View.OnClickListener mOnAddCCListener;
    private View.OnClickListener mOnAddPayPalListener;

    // View Model
    private PaymentsViewModel mViewModel;

    public AddPaymentsFooter(final Context context) {
        this(context, null);
    }

    public AddPaymentsFooter(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPaymentsFooter(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setOrientation(LinearLayout.VERTICAL);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout's views become children of this view, which
        // lets the findViewById lookups below find them; those lookups must come after this line.
        inflater.inflate(R.layout.layout_add_payments_footer, this, true);
        mLayoutAddPaymentMethod = findViewById(R.id.layout_add_payment_method);
        mPayPalOptionView = findViewById(R.id.add_paypal_btn);
        mGpayOptionView = findViewById(R.id.add_google_pay_btn);
        mCreditCardOptionView = findViewById(R.id.add_credit_card_btn);
    }

    private static boolean isAddCreditCardOptionAvailable(final Map<String, Set<String>> paymentTokensMap) {
        return paymentTokensMap.containsKey(PaymentType.CREDIT_CARD.getValue());
    }

    /**
     * Offered only when the token map has the Google Pay key and PaymentsUtils returns null when
     * looking for that type in the list.
     */
    private static boolean isAddGooglePayOptionAvailable(final Map<String, Set<String>> paymentTokensMap,
                                                         final List<PaymentInstrument> finalListWithAddNew) {
        if (!paymentTokensMap.containsKey(PaymentType.BT_GOOGLE_PAYMENTS.getValue())) {
            return false;
        }
        return PaymentsUtils.getPaymentTypeFromAvailableInstruments(finalListWithAddNew,
                PaymentType.BT_GOOGLE_PAYMENTS) == null;
    }

    private static boolean isAddPayPalOptionAvailable(final Map<String, Set<String>> paymentTokensMap,
                                                      final List<PaymentInstrument> finalListWithAddNew) {
        if (!paymentTokensMap.containsKey(PaymentType.BT_PAYPAL.getValue())) {
            return false;
        }
        return PaymentsUtils.getPaymentTypeFromAvailableInstruments(finalListWithAddNew, PaymentType.BT_PAYPAL) == null;
    }

    /**
     * Credit card depends only on the token map, so unlike PayPal and Google Pay it stays offered
     * even when the list already holds a card.
     */
    private void setupCreditCardIfAvailable(final Map<String, Set<String>> paymentTokensMap,
                                            final List<PaymentInstrument> finalListWithAddNew) {
        if (isAddCreditCardOptionAvailable(paymentTokensMap)) {
            isEmptyList = false;
            mCreditCardOptionView.setVisibility(VISIBLE);

            // The listener field is read at click time, so a listener set after the refresh still
            // takes effect, and a null one makes the click do nothing.
            mCreditCardOptionView.setOnClickListener(v -> {
                if (mOnAddCCListener != null) {
                    mOnAddCCListener.onClick(v);
                }
            });
        } else {
            // The click handler is also removed, so a handler from an earlier refresh can't fire
            // on a hidden view.
            mCreditCardOptionView.setVisibility(GONE);
            mCreditCardOptionView.setOnClickListener(null);
        }
    }

    private void setupGooglePayIfAvailable(final Map<String, Set<String>> paymentTokensMap,
                                           final List<PaymentInstrument> finalListWithAddNew) {
        if (isAddGooglePayOptionAvailable(paymentTokensMap, finalListWithAddNew)) {
            isEmptyList = false;
            mGpayOptionView.setVisibility(VISIBLE);

            mGpayOptionView.setOnClickListener(v -> {
                // mViewModel is read at click time, so it must be set by then.
                mViewModel.onAddGooglePayClicked();
            });
        } else {
            mGpayOptionView.setVisibility(GONE);
            mGpayOptionView.setOnClickListener(null);
        }
    }

    private void setupPayPalIfAvailable(final Map<String, Set<String>> paymentTokensMap,
                                        final List<PaymentInstrument> finalListWithAddNew) {
        if (isAddPayPalOptionAvailable(paymentTokensMap, finalListWithAddNew)) {
            isEmptyList = false;
            mPayPalOptionView.setVisibility(VISIBLE);

            // The view model is read here during the refresh, so it must be set before this call.
            // While the one-time flag is set, clicks go to the view model and mOnAddPayPalListener
            // is bypassed. A change to that flag takes effect only on the next refresh.
            if (mViewModel.isOneTimePaypalRequired()) {
                mPayPalOptionView.setOnClickListener(view -> mViewModel.onAddOneTimePaypalClicked());
            } else {
                mPayPalOptionView.setOnClickListener(view -> {
                    if (mOnAddPayPalListener != null) {
                        mOnAddPayPalListener.onClick(view);
                    }
                });
            }
        } else {
            mPayPalOptionView.setVisibility(GONE);
            mPayPalOptionView.setOnClickListener(null);
        }
    }

    private void setupView() {
        mLayoutAddPaymentMethod.setVisibility(isEmptyList ? GONE : VISIBLE);
    }

    public void refreshForPayments(final Map<String, Set<String>> paymentTokensMap,
                                   final List<PaymentInstrument> finalListWithAddNew) {
        // Without this reset, an option shown by an earlier refresh would keep the group visible.
        // For example, a map holding only the credit card key clears the flag, so the group stays
        // visible, while an empty map leaves it true and setupView hides the group.
        isEmptyList = true;
        setupPayPalIfAvailable(paymentTokensMap, finalListWithAddNew);
        setupCreditCardIfAvailable(paymentTokensMap, finalListWithAddNew);
        setupGooglePayIfAvailable(paymentTokensMap, finalListWithAddNew);
        setupView();
    }

    public void setOnAddCreditCardListener(final View.OnClickListener listener) {
        this.mOnAddCCListener = listener;
    }

    public void setOnAddPayPalListener(final View.OnClickListener listener) {
        this.mOnAddPayPalListener = listener;
    }

    public void setPaymentsViewModel(final PaymentsViewModel vm) {
        mViewModel = vm;
    }
}
