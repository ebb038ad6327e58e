/*
 * Screen that hosts a ListingsFragment built from the SellerListingStatus passed in the launching
 * intent.
 */
package com.zalnevan.sell.views;

import android.os.Bundle;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.sell.R;

public class ListingsActivity extends ZalneVanActivity {

    /**
     * Intent extra key under which callers put the Serializable SellerListingStatus.
     */
    public static final String SELLER_LISTING_STATUS_PARAM = "SELLER_LISTING_STATUS_PARAM";
    private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listings);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the one tagged MAIN_FRAGMENT and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {

            SellerListingStatus sellerListingStatus =
                    (SellerListingStatus) getIntent().getSerializableExtra(SELLER_LISTING_STATUS_PARAM);

            ListingsFragment fragment = ListingsFragment.newInstance(sellerListingStatus);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_content_frame_layout, fragment, MAIN_FRAGMENT)
                    .commit();
        }
    }
}
