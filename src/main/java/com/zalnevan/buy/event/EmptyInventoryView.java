package com.zalnevan.buy.event;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.buy.event.domain.EventExtensionsKt;
import com.zalnevan.buy.event.domain.ExtendedEvent;
import com.zalnevan.pricealerts.PriceAlertActivity;
import com.zalnevan.pricealerts.models.PriceAlert;
import com.zalnevan.zalnevan.R;

/**
 * The event page's content when the event has no tickets listed: a message, and (when the page is
 * actionable) a price alert button, so the buyer hears when tickets come, and a sell button.
 */
public class EmptyInventoryView extends FrameLayout {

    /** The price alert screen answers EventActivity's onActivityResult under this code. */
    private static final int REQUEST_CODE_PRICE_ALERT = 1004;

    public interface ActionListener {
        void onAuthenticationRequired();

        void onPriceAlertUpdated(PriceAlert priceAlert);

        void onSellTicketPressed();
    }

    private final TextView mMessage;
    private final View mActions;
    private final Button mPriceAlertButton;
    private ActionListener mActionListener;
    private ExtendedEvent mEvent;
    private PriceAlert mPriceAlert;

    public EmptyInventoryView(Context context) {
        this(context, null);
    }

    public EmptyInventoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_empty_inventory, this, true);
        mMessage = findViewById(R.id.text_empty_inventory_message);
        mActions = findViewById(R.id.layout_empty_inventory_notify_actions);
        mPriceAlertButton = findViewById(R.id.notify_button);
        mPriceAlertButton.setOnClickListener(view -> onPriceAlertClicked());
        findViewById(R.id.btn_sell_tickets).setOnClickListener(view -> {
            if (mActionListener != null) {
                mActionListener.onSellTicketPressed();
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * @param firstLoad true when the page has just loaded (false after an alert was set or removed)
     * @param actionable false hides the price alert and sell actions
     */
    public void setup(ExtendedEvent event, PriceAlert priceAlert, boolean firstLoad, boolean actionable) {
        mEvent = event;
        mPriceAlert = priceAlert;
        mMessage.setText(priceAlert != null ? com.zalnevan.pricealerts.R.string.price_alert_has_been_set : com.zalnevan.inventory.R.string.inventory_no_tickets);
        mPriceAlertButton.setText(priceAlert != null ? com.zalnevan.pricealerts.R.string.price_alert_edit_price_alert : com.zalnevan.pricealerts.R.string.event_page_set_price_alert);
        mActions.setVisibility(actionable && event != null ? View.VISIBLE : View.GONE);
    }

    private void onPriceAlertClicked() {
        if (!User.getInstance().isLoggedIn()) {
            if (mActionListener != null) {
                mActionListener.onAuthenticationRequired();
            }
            return;
        }
        if (mEvent != null && getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(
                    PriceAlertActivity.newIntent(getContext(), EventExtensionsKt.toOldEvent(mEvent), mPriceAlert, 0, null, true),
                    REQUEST_CODE_PRICE_ALERT);
        }
    }
}
