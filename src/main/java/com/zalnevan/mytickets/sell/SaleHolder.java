/*
 * Binds one sale row's views to a Sale. The constructor looks up the row's text and image views
 * once. Each call to setData then fills them with the event name, venue, formatted date, ticket
 * count and total payout. It also fills the delivery option and status, and starts or stops a
 * spinning indicator depending on the draft flag. Because the holder stays with its row view,
 * setData overwrites every field on each call, so values from an earlier sale never linger.
 */
package com.zalnevan.mytickets.sell;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.zalnevan.R;

import java.math.BigDecimal;

/**
 * Holder for Sale rows.
 *
 */
class SaleHolder {

    /**
     * Looked up once in the constructor and reused on every setData call for this row.
     */
    private TextView eventDescriptionView = null;
    private TextView venueDescriptionView = null;
    private TextView eventDateView = null;
    private TextView quantityView = null;
    private TextView payoutView = null;
    private TextView deliveryView = null;
    private TextView statusView = null;
    private Context context;
    private ImageView throbber = null;

    /**
     * Replaced by a new instance each time setData runs with the draft flag set; only used to
     * drive the throbber.
     */
    private RotateAnimation rotate;

    /**
     * base must be the inflated row layout containing all these ids; context is kept for resource
     * strings used in setData.
     */
    SaleHolder(View base, Context context) {
        this.context = context;
        eventDescriptionView = (TextView)base.findViewById(R.id.eventdescription);
        venueDescriptionView = (TextView)base.findViewById(R.id.venuedescription);
        eventDateView = (TextView)base.findViewById(R.id.event_date_value);
        quantityView = (TextView)base.findViewById(R.id.quantity_value);
        payoutView = (TextView)base.findViewById(R.id.payout_value);
        deliveryView = (TextView)base.findViewById(R.id.delivery_value);
        statusView = (TextView)base.findViewById(R.id.status_value);
        throbber = (ImageView)base.findViewById(R.id.salerow_throbber);
    }

    void setData(Sale sale, boolean isForegroundDraft) {
        //setEvent
        if (sale.getEventDescription() != null) {
            // A missing event description clears the text explicitly so a row bound earlier to
            // another sale does not keep its event name.
            eventDescriptionView.setText(EventUtils.getEventName(sale.getEventDescription()));
        } else {
            eventDescriptionView.setText(null);
        }

        //setVenue
        venueDescriptionView.setText(sale.getVenueDescription());

        //setdate
        eventDateView.setText(DateTimeUtils.formatDate(sale.getEventDate(), "yyyy-MM-dd'T'HH:mm:ss", DateTimeUtils.getLegacyEventTimeFormat()));

        // quantities								
        if(sale.getQuantity() > 1) {
            // Only quantities above 1 use the plural word; 1 and 0 both fall to the singular
            // branch, e.g. 3 gives the plural and 1 the singular.
            quantityView.setText(context.getResources().getString(R.string.my_sales_list_adapter_quantity_text, String.valueOf(sale.getQuantity()), context.getString(com.zalnevan.core.R.string.global_tickets_small_plural)));
        } else {
            quantityView.setText(context.getResources().getString(R.string.my_sales_list_adapter_quantity_text, String.valueOf(sale.getQuantity()), context.getString(com.zalnevan.core.R.string.global_tickets_small_single)));
        }

        //setPayout
        AmountCurrency totalPayout = new AmountCurrency(sale.getPayoutPerTicket().getAmount().multiply(new BigDecimal(sale.getQuantity())),
                sale.getPayoutPerTicket().getCurrency());
        // totalPayout is the per-ticket amount times the quantity, kept in the per-ticket
        // currency, e.g. 12.50 per ticket with quantity 4 gives 50.00.
        payoutView.setText(CurrencyUtils.getNativeFormattedPrice(totalPayout));
        //setDelivery
        deliveryView.setText(sale.getDisplayDeliveryOption(context));

        //setStatus
        statusView.setText(sale.getDisplayStatus(context));

        // Draft rows spin the throbber a full turn about its own centre every 900 ms, at constant
        // speed, restarting without end.
        if(isForegroundDraft) {
            throbber.setVisibility(View.VISIBLE);
            rotate = new RotateAnimation(0f, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(900);
            rotate.setRepeatMode(Animation.RESTART);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            throbber.startAnimation(rotate);
        } else {
            // The animation is cleared before hiding so a row that previously showed a draft stops
            // spinning.
            throbber.clearAnimation();
            throbber.setVisibility(View.GONE);
        }
    }

}
