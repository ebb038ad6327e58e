/*
 * Shows the details of one seller listing. It reads the listing and its status from the launching
 * intent and titles the toolbar by that status. It then fetches the listing's details behind a
 * progress dialog. A successful response stores the event and the minimum listing price and
 * installs ListingDetailFragment, which reads those values back through the getter callbacks. A
 * missing event shows an alert instead, and that alert closes the screen. Barcode results are
 * forwarded to the fragment by its tag, and back navigation and status changes return the listing
 * to the caller with a numeric result code.
 */
package com.zalnevan.sell.views.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.R;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.inventory.api.ListingAction;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.api.GetSellerListingDetailsResp;
import com.zalnevan.sell.api.SellerListingServices;
import com.zalnevan.sell.api.UpdateListingPriceResp;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

public class ListingDetailActivity extends ZalneVanActivity implements ListingDetailFragment.OnFragmentInteractionListener,
        ListingEnterBarcodesFragment.OnBarcodesEnteredListener {

    public static final String TAG = ListingDetailActivity.class.getSimpleName();
    /**
     * Tag under which the detail fragment is added, so the barcode callbacks can find it again.
     */
    private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";
    public static final String SELLER_LISTING_PARAM = "SELLER_LISTING_PARAM";
    public static final String SELLER_LISTING_STATUS_PARAM = "SELLER_LISTING_STATUS_PARAM";

    private SellerListing mSellerListing;
    private SellerListingStatus mSellerListingStatus;
    /**
     * Amount as text, or "0" when the response does not carry exactly one price entry with a
     * minimum price.
     */
    private String mMinListingPrice;
    /**
     * Stays null until a details response with event details arrives; the fragment reads it
     * through getEvent.
     */
    private Event mEvent;

    /**
     * Both extras are stored as Serializable and read back with getSerializableExtra in onCreate.
     * A null status would make getActivityTitle throw when it switches on it.
     */
    public static Intent newIntent( Context context, SellerListing sellerListing, SellerListingStatus sellerListingStatus ) {
        Intent intent = new Intent(context, ListingDetailActivity.class);
        intent.putExtra( SELLER_LISTING_PARAM, sellerListing );
        intent.putExtra( SELLER_LISTING_STATUS_PARAM, sellerListingStatus );
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnevan.sell.R.layout.activity_listing_detail);

        // The status has to be read before setupToolbar, because getActivityTitle switches on this
        // field.
        mSellerListingStatus = (SellerListingStatus) getIntent().getSerializableExtra(SELLER_LISTING_STATUS_PARAM);
        mSellerListing = (SellerListing) getIntent().getSerializableExtra( SELLER_LISTING_PARAM );

        setupToolbar( getActivityTitle() );

        // Also re-run from onActivityResult, which reloads the screen with fresh data.
        makeGetListingDetailsAPICall();
    }

    private void makeGetListingDetailsAPICall() {
        ZalneVanProgressDialog.getInstance().showDialog(this);
        // Needs a non-null listing from the intent, because both IDs come from it.
        SellerListingServices.getSellerListingDetails(this, mGetListingDetailsListener, mSellerListing.getListingId(), mSellerListing.getEventId() );
    }

    private final SHApiResponseListener<GetSellerListingDetailsResp> mGetListingDetailsListener = new SHApiResponseListener<GetSellerListingDetailsResp>() {
        @Override
        public void onFailure(SHApiErrorResponse shApiErrorResponse) {
            // Dismisses the progress dialog before showing the error. No fragment is installed, so
            // the screen stays empty behind the alert.
            showAPIErrorDialog();
        }
        @Override
        public void onSuccess(GetSellerListingDetailsResp response) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            // A null response or null results only dismisses the dialog; no fragment and no
            // message are shown.
            if (response != null
                    && response.results != null) {

                mEvent = response.results.getEventDetails();
                if( mEvent == null ) {
                    // No event details: the event has expired, so close the screen once acknowledged
                    new ZalneVanAlertDialog.Builder(ListingDetailActivity.this)
                            .message(com.zalnevan.sell.R.string.listings_event_expired)
                            .cancellable(false)
                            .positive(R.string.global_ok, (dialog, which) -> ListingDetailActivity.this.finish()).show();
                    return;
                }

                UpdateListingPriceResp.PriceInfoResp priceInfoResp = response.results.getPriceResponseList();
                // Requires exactly one price entry. For example, a list with two entries or with
                // none falls to the "0" branch.
                if( priceInfoResp != null
                        && priceInfoResp.getPriceResponse() != null
                        && priceInfoResp.getPriceResponse().size() == 1
                        && priceInfoResp.getPriceResponse().get(0).getMinListingPrice() != null ) {
                    String minListingPrice = priceInfoResp.getPriceResponse().get(0).getMinListingPrice().getAmount().toString();
                    mMinListingPrice = minListingPrice;
                } else {
                    mMinListingPrice = "0";
                }

                // The response can arrive after the activity is gone, so the transaction is
                // skipped then. commitAllowingStateLoss lets the commit proceed even after state
                // has been saved. replace swaps in a fresh fragment on each reload.
                if( !isDestroyed() ) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(com.zalnevan.sell.R.id.main_content_frame_layout, ListingDetailFragment.newInstance(), MAIN_FRAGMENT)
                            .commitAllowingStateLoss();
                }
            }
        }
    };

    private void showAPIErrorDialog() {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        new ZalneVanAlertDialog.Builder(ListingDetailActivity.this)
                .message( R.string.global_backend_error_try_later )
                .cancellable( false )
                .positive( R.string.global_ok, null)
                .show();
    }

    @Override
    public int getActivityTitle() {
        // Active-listings title is the default for any status not matched below.
        int resID = com.zalnevan.sell.R.string.ab_title_myaccount_active_listings;
        switch( mSellerListingStatus ) {
            case ACTIVE:
                resID = com.zalnevan.sell.R.string.ab_title_myaccount_active_listings;
                break;
            case EXPIRED:
                resID = com.zalnevan.sell.R.string.ab_title_myaccount_expired_listings;
                break;
            case PENDING:
                resID = com.zalnevan.sell.R.string.ab_title_myaccount_pending_listings;
                break;
            case INACTIVE:
                resID = com.zalnevan.sell.R.string.ab_title_myaccount_deactivated_listings;
                break;
        }
        return resID;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent();
                i.putExtra( SELLER_LISTING_PARAM, mSellerListing );
                // Home reports 204 with the listing, the same code used by onBackPressed.
                setResult( 204, i );
                finish();
                break;
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch( requestCode ) {
            // Only this request code is handled; any other result code, or any other request,
            // leaves the screen as it is.
            case 4007:
                // Reload the details screen after a successful change
                if( resultCode == Activity.RESULT_OK ) {
                    makeGetListingDetailsAPICall();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public String getMinimumListingPrice() {
        return mMinListingPrice;
    }

    @Override
    public SellerListing getSellerListing() {
        return mSellerListing;
    }

    @Override
    public SellerListingStatus getSellerListingStatus() {
        return mSellerListingStatus;
    }

    @Override
    public void statusUpdated( ListingAction action ) {
        // The listing is attached whatever the action, so the caller can match the result to its
        // entry.
        Intent i = new Intent();
        i.putExtra( SELLER_LISTING_PARAM, mSellerListing );
        // Result codes tell the caller which action was applied to the listing
        switch( action ) {
            // Example: a deactivate action returns 203. An action not among these three finishes
            // without setting a result, so the caller gets the default.
            case ACTION_ACTIVATE:
                setResult( 202, i );
                break;
            case ACTION_DEACTIVATE:
                setResult( 203, i );
                break;
            case ACTION_DELETE:
                setResult( 201, i );
                break;
        }
        finish();
    }

    @Override
    public void onBarcodesEntered() {
        // Returns null before the details load has added the fragment, and the barcode event is
        // then dropped.
        ListingDetailFragment fragment = (ListingDetailFragment) getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT);
        if( fragment != null ) {
            fragment.onBarcodesEntered();
        }
    }

    @Override
    public void onBarcodesCancelled() {
        ListingDetailFragment fragment = (ListingDetailFragment) getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT);
        if( fragment != null ) {
            fragment.onBarcodesCancelled();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra( SELLER_LISTING_PARAM, mSellerListing );
        // The result has to be set before super.onBackPressed finishes the activity, otherwise the
        // caller would not receive it.
        setResult(204, i);
        super.onBackPressed();
    }
}
