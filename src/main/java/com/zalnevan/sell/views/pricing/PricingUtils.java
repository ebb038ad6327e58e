package com.zalnevan.sell.views.pricing;

import android.content.Context;

import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.StatusTile;

/**
 * Fills the pricing step of the listing overview once a price is set.
 */
public class PricingUtils {

    /**
     * Title: the price per ticket. Content: the total payout when known, else (auto pricing) the
     * auto-pricing disclosure.
     */
    public static void setupPricingTileForSell(Context context, StatusTile pricingTile, NewListing newListing, Event event) {
        String currencyCode = event != null ? event.getCurrencyCode() : null;
        pricingTile.setType("completed");
        pricingTile.setTitle(CurrencyUtils.getNativeFormattedPrice(newListing.getSeatPrice(), currencyCode));
        if (newListing.getPayout() != null) {
            pricingTile.setContent(String.format(context.getString(R.string.status_tile_total_payout),
                    CurrencyUtils.getNativeFormattedPrice(newListing.getPayout(), currencyCode)));
        } else if (newListing.isAutoPricingEnabled()) {
            pricingTile.setContent(R.string.status_tile_autopricing_disclosure);
        }
    }
}
