/*
 * Shows the success screen after a listing is published. It reads the event, listing, fulfillment
 * selection and sell initiator from the intent extras and passes them to a Koin-provided view
 * model for logging. One tile opens the listings screen filtered to active listings and closes
 * this screen; the other only closes it. Listing details are logged on a fresh start only, while
 * the view is logged on every resume.
 */
package com.zalnevan.sell.views.success;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FulfillmentSelection;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.ListingsActivity;

import org.koin.android.compat.ViewModelCompat;

/**
 * Shown once a listing is published: congratulates the seller and offers the active listings or
 * selling more tickets. Logs the listing's details once, when first shown.
 */
public class ListingSuccessActivity extends ZalneVanActivity {

    private ListingSuccessViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_success);
        // Koin's ViewModelCompat ties the view model to this activity, so the same instance
        // survives a configuration change.
        viewModel = ViewModelCompat.getViewModel(this, ListingSuccessViewModel.class);

        Event event = (Event) getIntent().getSerializableExtra("EVENT_DATA_PARAM");
        NewListing newListing = (NewListing) getIntent().getSerializableExtra("NEW_LISTING_PARAM");
        FulfillmentSelection fulfillmentSelection =
                (FulfillmentSelection) getIntent().getSerializableExtra("FULFILLMENT_SELECTION_PARAM");
        // A missing initiator extra is read as 0.
        int sellInitiator = getIntent().getIntExtra("SELL_INITIATOR_PARAM", 0);

        ((TextView) findViewById(R.id.header_title_text_view)).setText(R.string.listing_success_congrats_title);
        ((TextView) findViewById(R.id.header_subtitle_text_view)).setText(R.string.listing_success_congrats_subtitle);

        findViewById(R.id.go_to_tickets_option_tile_small).setOnClickListener(v -> {
            Intent intent = new Intent(this, ListingsActivity.class);
            intent.putExtra(ListingsActivity.SELLER_LISTING_STATUS_PARAM, SellerListingStatus.ACTIVE);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from the listings
            // screen skips it.
            finish();
        });
        findViewById(R.id.sell_more_option_tile_small).setOnClickListener(v -> finish());

        // savedInstanceState is null only on first creation, so recreation after rotation does not
        // log the details twice. Without a listing nothing is logged, but event and
        // fulfillmentSelection may still be null here.
        if (savedInstanceState == null && newListing != null) {
            viewModel.logListingSuccessDetails(event, fulfillmentSelection, newListing, sellInitiator);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including when the user returns from another screen, so views
        // can be logged more often than details.
        viewModel.logListingSuccessView();
    }
}
