/*
 * Shows one seller's listings for a single status, passed in through the fragment arguments by
 * newInstance. onCreateView reads that status, binds the views, wires item clicks and sets the
 * toolbar title. onActivityCreated then starts the fetch, whose listener refills the shared
 * mSellerListings list and calls setAdapter. Tapping a row opens ListingDetailActivity for a
 * result. onActivityResult then removes or updates that listing in the same list, or finishes the
 * host activity, and rebuilds the adapter. Each onResume logs a screen view.
 */
package com.zalnevan.sell.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.R;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.adapters.SellerListingsAdapter;
import com.zalnevan.sell.api.GetSellerListingsResp;
import com.zalnevan.sell.api.SellerListingServices;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.views.main.ListingDetailActivity;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uikit.views.PinnedHeaderListView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ListingsFragment extends ZalneVanFragment {
    /**
     * Argument key that newInstance writes the status under and onCreateView reads it back from.
     */
    private static final String LISTING_STATUS_PARAM = "LISTING_STATUS_PARAM";


    /**
     * Read from the arguments in onCreateView. It sets the toolbar title, the fetch filter, the
     * empty-state text and whether the active-listing disclaimers apply.
     */
    private SellerListingStatus mListingStatus;

    private ListView mSellerListingsListView;
    private SellerListingsAdapter mSellerListingsAdapter;
    /**
     * One list instance for the fragment's whole life. The fetch listener clears and refills it,
     * onActivityResult edits it, and each setAdapter wraps it in a new adapter.
     */
    private final List<SellerListing> mSellerListings = new ArrayList<>();

    private View mCircularProgressBar;
    private ZalneVanTrackManager zalneVanTrackManager;
    /**
     * The tracker is looked up at construction time, so ServiceLocator must already hold a
     * ZalneVanTrackManager when the fragment is created, including when the system recreates it.
     */
    public ListingsFragment(){
        zalneVanTrackManager = (ZalneVanTrackManager) KoinJavaComponent.get(ZalneVanTrackManager.class);
    }

    /**
     * The status goes into the arguments bundle, not a field, so the framework restores it when it
     * recreates the fragment with the no-argument constructor.
     */
    public static ListingsFragment newInstance(SellerListingStatus status) {
        ListingsFragment fragment = new ListingsFragment();
        Bundle args = new Bundle();
        args.putSerializable(LISTING_STATUS_PARAM, status);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(com.zalnevan.sell.R.layout.fragment_listings, container, false);

        // The fragment expects to be built through newInstance, because the status comes only from
        // these arguments.
        mListingStatus = (SellerListingStatus) getArguments().getSerializable(LISTING_STATUS_PARAM);
        mSellerListingsListView = rootView.findViewById(com.zalnevan.sell.R.id.seller_listings_list);
        mCircularProgressBar = rootView.findViewById(com.zalnevan.orders.R.id.progress_bar);
        setListeners();
        // getTitle maps the status to a string resource, for example INACTIVE gives the
        // deactivated-listings title.
        getZalneVanActivity().setupToolbar(getTitle(mListingStatus));
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen logs another screen view.
        trackScreenView(User.getInstance().getUserGuid());
    }

    private void setListeners() {
        mSellerListingsListView
                .setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view,
                                            int section, int position, long id) {
                        // Section and position go to the adapter, so the row is looked up in
                        // whichever adapter setAdapter installed last.
                        SellerListing mSellerListing = mSellerListingsAdapter
                                .getItem(section, position);
                        Intent intent = new Intent(getActivity(),
                                ListingDetailActivity.class);
                        // Passes the host intent's data URI to the detail screen, with the
                        // read-URI grant flag.
                        if(getActivity()!=null && getActivity().getIntent()!=null){
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setData(getActivity().getIntent().getData());
                        }
                        intent.putExtra(
                                "SELLER_LISTING_PARAM",
                                mSellerListing);

                        intent.putExtra(
                                "SELLER_LISTING_STATUS_PARAM",
                                mListingStatus);

                        // Request code 1019 is the only one onActivityResult handles.
                        startActivityForResult(intent,
                                1019);
                    }

                    @Override
                    public void onSectionClick(AdapterView<?> adapter,
                                               View view, int index, long id) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1019) {
            SellerListing sellerListing;
            switch (resultCode) {
                // the listing no longer belongs in this list
                case 201:
                case 202:
                case 203:
                    // Codes 201 to 203 share this branch. The returned listing is matched by
                    // listing ID, not by reference, and only the first match is dropped.
                    sellerListing = (SellerListing) data
                            .getSerializableExtra("SELLER_LISTING_PARAM");
                    if (sellerListing != null) {
                        SellerListing toRemove = null;
                        for (SellerListing item : mSellerListings) {
                            if (item.getListingId().equals(
                                    sellerListing.getListingId())) {
                                toRemove = item;
                                break;
                            }
                        }
                        // The removal happens after the loop ends, because removing inside the
                        // for-each would throw ConcurrentModificationException.
                        if (toRemove != null) {
                            mSellerListings.remove(toRemove);
                        }
                    }
                    // Runs even when no match was found, so the list and empty state are redrawn.
                    // Removing the only listing, for example, brings up the no-listings message.
                    setAdapter();
                    break;
                // the listing was edited: take over its price and in-hand date
                case 204:
                    sellerListing = (SellerListing) data
                            .getSerializableExtra("SELLER_LISTING_PARAM");
                    if (sellerListing != null) {
                        for (SellerListing item : mSellerListings) {
                            if (item.getListingId().equals(
                                    sellerListing.getListingId())) {
                                // Only the price amount and the in-hand date are copied onto the
                                // existing item. Its other fields keep their old values.
                                item.setPriceEach(sellerListing.getPriceEach()
                                        .getAmount());
                                item.setInhandDate(sellerListing.getInhandDate());
                                break;
                            }
                        }
                    }
                    setAdapter();
                    break;
                // Instead of updating the list, this closes the host activity with RESULT_OK and
                // an empty result intent.
                case 205:
                    Intent resultIntent= new Intent();
                    getActivity().setResult(Activity.RESULT_OK,resultIntent);
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts here, after onCreateView has bound the progress bar and list view that
        // getSellerListings and setAdapter use.
        getSellerListings();
    }

    private void getSellerListings() {
        // The spinner shown here is hidden again in the listener's onResponse.
        mCircularProgressBar.setVisibility(View.VISIBLE);
        SellerListingServices.getSellerListings(this, mSellerListingsListener,
                mListingStatus);
    }

    private final SHApiResponseListener<GetSellerListingsResp> mSellerListingsListener = new SHApiResponseListener<GetSellerListingsResp>() {
        @Override
        public void onSuccess(GetSellerListingsResp getSellerListingsResp) {
            // The list is refilled in place rather than replaced, so the field keeps pointing at
            // the same list that the adapters and onActivityResult use.
            mSellerListings.clear();
            mSellerListings.addAll(getSellerListingsResp.getListings());
            setAdapter();
        }

        @Override
        public void onFailure(SHApiErrorResponse shApiErrorResponse) {
            // Retry calls getSellerListings again with the same status and shows the spinner
            // again. OK only closes the dialog and leaves the current list on screen.
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(R.string.global_no_response_message)
                    .positive(R.string.global_ok, null)
                    .negative(R.string.global_alert_dialog_retry, (dialog, which) -> getSellerListings())
                    .show();
        }

        @Override
        public void onResponse() {
            mCircularProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * A new adapter is built on every call, over the same backing list.
     */
    public void setAdapter() {
        mSellerListingsAdapter = new SellerListingsAdapter(getFragContext(),
                mSellerListings);
        mSellerListingsListView.setAdapter(mSellerListingsAdapter);


        // getView is null once the view is gone or before it exists. In that case the adapter is
        // still set, but the empty-state views are not touched.
        View rootView=getView();
        if(rootView==null){
            return;
        }

        AppCompatTextView noListingsTextView = null ;
        View disclaimersContainer = null ;
        View activeListingsDisclaimer =null;
        View disclaimerFooter = rootView.findViewById(com.zalnevan.sell.R.id.active_listings_disclaimer_footer);

        // With no listings, the list is hidden and the disclaimers container shows the message for
        // the status. For ACTIVE, the inline disclaimer is shown and the footer hidden; with
        // listings, ACTIVE shows the footer.
        if(mSellerListings.size() <= 0 ){
            disclaimersContainer = rootView.findViewById(com.zalnevan.sell.R.id.disclaimers_container);
            activeListingsDisclaimer = rootView.findViewById(com.zalnevan.sell.R.id.active_listings_disclaimer);
            noListingsTextView = rootView.findViewById(com.zalnevan.sell.R.id.no_listings_text_view);
            noListingsTextView.setText(getTypeOfListing());
            disclaimersContainer.setVisibility(View.VISIBLE);
            mSellerListingsListView.setVisibility(View.GONE);
            if(SellerListingStatus.ACTIVE.equals(mListingStatus)){
                activeListingsDisclaimer.setVisibility(View.VISIBLE);
                disclaimerFooter.setVisibility(View.GONE);
            }
        } else {
            if(SellerListingStatus.ACTIVE.equals(mListingStatus)){
                disclaimerFooter.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Picks the empty-state message for the status. Each of the four statuses has its own string.
     */
    public String getTypeOfListing() {
        String typeOfListing = "";
        switch (mListingStatus) {
            case ACTIVE:
                typeOfListing = getResources().getString(com.zalnevan.sell.R.string.mytickets_seller_listing_no_active_listings);
                break;
            case EXPIRED:
                typeOfListing = getResources().getString(com.zalnevan.sell.R.string.mytickets_seller_listing_no_expired_listings);
                break;
            case INACTIVE:
                typeOfListing = getResources().getString(com.zalnevan.sell.R.string.mytickets_seller_listing_no_deactivated_listings);
                break;
            case PENDING:
                typeOfListing = getResources().getString(com.zalnevan.sell.R.string.mytickets_seller_listing_no_pending_listings);
                break;
        }
        return typeOfListing;
    }

    /**
     * Static mapping from status to toolbar title. It starts from the active-listings title, so
     * that is the result if no case matches.
     */
    private static @StringRes
    int getTitle(SellerListingStatus mListingStatus) {
        int value = com.zalnevan.sell.R.string.ab_title_myaccount_active_listings;
        switch (mListingStatus) {
            case ACTIVE:
                value = com.zalnevan.sell.R.string.ab_title_myaccount_active_listings;
                break;
            case INACTIVE:
                value = com.zalnevan.sell.R.string.ab_title_myaccount_deactivated_listings;
                break;
            case PENDING:
                value = com.zalnevan.sell.R.string.ab_title_myaccount_pending_listings;
                break;
            case EXPIRED:
                value = com.zalnevan.sell.R.string.ab_title_myaccount_expired_listings;
                break;
        }
        return value;
    }

    /**
     * Builds a screen_view event with the fixed screen name mytix_listings and the user GUID, then
     * sends it through the tracker looked up in the constructor.
     */
    public void trackScreenView(String userGuid) {
        TrackAnalyticsEvent eventClickCTA =
                new TrackAnalyticsEvent()
                        .logName("screen_view")
                        .addProperty("screen_name", "mytix_listings")
                        .addProperty("user_id", userGuid)
                        .addProperty("visit_guid", userGuid);

        zalneVanTrackManager.trackAnalyticsEvent(eventClickCTA);

    }

}
