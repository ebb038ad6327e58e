/*
 * Shows the signed-in seller's hub: a search bar and a vertical list of seller options whose rows
 * show listing counts. A search, search-button or mic tap goes through openSellSearch, which
 * checks the regional kill switch before starting search. onViewCreated must build the adapter
 * before the count observer and preLoadAdapter use it. onResume asks the view model to reload the
 * counts, and the observer writes each count into its matching row. Tapping a row calls
 * selectTicketOption, which opens the listings screen for that status, the sales screen, or a
 * payments prompt.
 */
package com.zalnevan.sell.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.VoiceInputHelperKt;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.mytickets.sell.MySalesFragment;
import com.zalnevan.search.SearchActivity;
import com.zalnevan.sell.ListingCount;
import com.zalnevan.sell.SellItemsAdapter;
import com.zalnevan.sell.model.SellItemOption;
import com.zalnevan.sell.viewmodel.SellViewModel;
import com.zalnevan.sell.views.ListingsActivity;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanSearchBar;

import java.util.ArrayList;

import kotlin.Lazy;

public class SellFragment extends ZalneVanFragment {

    private RecyclerView mSellItemsRecyclerView;
    private SellItemsAdapter mAdapter;

    private ZalneVanSearchBar mSellSearchBar;

    /**
     * Koin resolves the view model lazily, on the first getValue call, so no view model exists
     * until onViewCreated or onResume reads it.
     */
    private Lazy<SellViewModel> viewModel = KoinJavaComponent.inject(SellViewModel.class);

    public static SellFragment newInstance() {
        return new SellFragment();
    }

    private void openSellSearch(boolean isVoicePressed) {
        // When selling is switched off for the region, no search starts. The dialog cannot be
        // dismissed by tapping outside, so the user must choose either the regional sell website
        // or cancel.
        if(LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillSell()) {
            new ZalneVanAlertDialog.Builder(getFragContext())
                .message(R.string.global_sell_disabled_for_region_message)
                .positive(R.string.global_visit_website, (dialog, which) -> {
                    ApplicationUtils.openWebSite(getFragContext(), LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getSHUtilitiesSellURL());
                })
                .negative(R.string.global_alert_dialog_cancel, null)
                .cancellable(false)
                .show();
        } else {
            // The voice flag passes straight through, so a mic tap and a text tap reach the same
            // search screen with different start modes.
            startActivity(SearchActivity.Companion.newIntent(getFragContext(), null, isVoicePressed, true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zalnevan.zalnevan.R.layout.sell, container, false);

        mSellItemsRecyclerView = view.findViewById(com.zalnevan.zalnevan.R.id.sell_recyclerview);
        mSellSearchBar = view.findViewById(com.zalnevan.zalnevan.R.id.sell_search_bar);

        return view;
    }

    private void preLoadAdapter() {
        // Rows are added in a fixed order, which sets their display order. Payments is appended
        // last, and only when the regional configuration enables it, so the list has five or six
        // rows.
        ArrayList<SellItemsAdapter.SellListingItemWrapper> options = new ArrayList<>();
        options.add(new SellItemsAdapter.SellListingItemWrapper(SellItemOption.ACTIVE_LISTINGS));
        options.add(new SellItemsAdapter.SellListingItemWrapper(SellItemOption.PENDING_LISTINGS));
        options.add(new SellItemsAdapter.SellListingItemWrapper(SellItemOption.DEACTIVATED_LISTINGS));
        options.add(new SellItemsAdapter.SellListingItemWrapper(SellItemOption.EXPIRED_LISTINGS));
        options.add(new SellItemsAdapter.SellListingItemWrapper(SellItemOption.SALES));
        if (LocalizationConfigurationHelper.getLocalizationConfiguration().getSHMyTickets().isShowPaymentsOption()) {
            options.add(new SellItemsAdapter.SellListingItemWrapper(SellItemOption.PAYMENTS));
        }
        // Runs after the count observer is attached, but LiveData delivers values only once the
        // view lifecycle is started. The rows therefore exist before the first count arrives.
        mAdapter.updateData(options);
    }

    private void selectTicketOption(SellItemOption option) {
        switch (option) {
            case ACTIVE_LISTINGS:
                Intent activeListingsIntent = new Intent(getActivity(), ListingsActivity.class);
                // A deep-link URI on the host activity's intent is forwarded with read permission,
                // then cleared from the host intent. This hands it on once and keeps a later tap
                // or recreation from replaying it.
                if(getActivity() != null && getActivity().getIntent() != null){
                    activeListingsIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activeListingsIntent.setData(getActivity().getIntent().getData());
                    getActivity().getIntent().setData(null);
                }
                activeListingsIntent.putExtra("SELLER_LISTING_STATUS_PARAM",
                    SellerListingStatus.ACTIVE);
                // Active listings is the only option started for a result, with request code 205.
                startActivityForResult(activeListingsIntent, 205);
                break;
            case PENDING_LISTINGS:
                Intent pendingListingsIntent = new Intent(getActivity(), ListingsActivity.class);
                if(getActivity() != null && getActivity().getIntent() != null){
                    pendingListingsIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pendingListingsIntent.setData(getActivity().getIntent().getData());
                    getActivity().getIntent().setData(null);
                }
                pendingListingsIntent.putExtra("SELLER_LISTING_STATUS_PARAM",
                    SellerListingStatus.PENDING);
                startActivity(pendingListingsIntent);
                break;
            case DEACTIVATED_LISTINGS:
                // Unlike the active, pending and expired cases, this one forwards no deep-link
                // data from the host intent.
                Intent deactivateListingsIntent = new Intent(getActivity(), ListingsActivity.class);
                deactivateListingsIntent.putExtra("SELLER_LISTING_STATUS_PARAM",
                    SellerListingStatus.INACTIVE);
                startActivity(deactivateListingsIntent);
                break;
            case EXPIRED_LISTINGS:
                Intent expiredListingsIntent = new Intent(getActivity(), ListingsActivity.class);
                if(getActivity() != null && getActivity().getIntent() != null){
                    expiredListingsIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    expiredListingsIntent.setData(getActivity().getIntent().getData());
                    getActivity().getIntent().setData(null);
                }
                expiredListingsIntent.putExtra("SELLER_LISTING_STATUS_PARAM",
                    SellerListingStatus.EXPIRED);
                startActivity(expiredListingsIntent);
                break;
            case SALES:
                HomeNavigationManager.openContentFullScreen(getFragContext(), MySalesFragment.newInstance());
                break;
            case PAYMENTS:
                new ZalneVanAlertDialog.Builder(getFragContext())
                        .message(com.zalnevan.sell.R.string.myaccount_payment_prompt)
                        .negative(R.string.global_cancel, null)
                        .positive(R.string.global_ok, (dialog, which) ->
                                CustomTabActivityHelper.openCustomTab(getFragContext(),
                                        CustomTabActivityHelper.buildStandardZalneVanCustomTab(getActivity()),
                                        Uri.parse(LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getSHUtilitiesPaymentURL() != null ? LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getSHUtilitiesPaymentURL() : ""),
                                        new WebviewFallback())).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSellSearchBar.setSearchEditInteraction(() -> {
            openSellSearch(false);
        });

        mSellSearchBar.setSearchButtonInteraction(v -> {
            openSellSearch(false);
        });

        // The mic button is enabled only when the device supports voice input. All three search
        // entry points share openSellSearch and differ only in the voice flag.
        mSellSearchBar.setVoiceInputEnabled(VoiceInputHelperKt.isVoiceInputSupported(requireActivity()));

        mSellSearchBar.setMicButtonInteraction(v -> {
            openSellSearch(true);
        });

        // Must come before the observer below, which writes into mAdapter.
        setupRecyclerView();

        // Each status is mapped to its row through getItemOptionFromListingStatus. Sales has no
        // listing status, so its row is addressed directly. The payments row never receives a
        // count.
        viewModel.getValue().getListingCount().observe(getViewLifecycleOwner(), given -> {
            ListingCount listingCount = given;
            mAdapter.updateItem(getItemOptionFromListingStatus(SellerListingStatus.ACTIVE), listingCount.getActive());
            mAdapter.updateItem(getItemOptionFromListingStatus(SellerListingStatus.INACTIVE), listingCount.getInactive());
            mAdapter.updateItem(getItemOptionFromListingStatus(SellerListingStatus.EXPIRED), listingCount.getExpired());
            mAdapter.updateItem(getItemOptionFromListingStatus(SellerListingStatus.PENDING), listingCount.getPending());
            mAdapter.updateItem(SellItemOption.SALES, listingCount.getSales());
        });
        preLoadAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSellSearchBar.onResume();
        mSellSearchBar.clearFocus();
        // mAdapter is set in onViewCreated, so counts are requested only once the list exists.
        // Reloading on every resume refreshes the counts after returning from a listings screen.
        if (mAdapter != null) {
            viewModel.getValue().getAllListings();
        }
        viewModel.getValue().logTrackScreenView();
    }

    private void setupRecyclerView() {
        mSellItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getFragContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new SellItemsAdapter(getFragContext(), new ArrayList<>(), this::selectTicketOption);
        mSellItemsRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Maps four listing statuses to their rows. INACTIVE maps to the deactivated row, and any
     * other status returns null.
     */
    public SellItemOption getItemOptionFromListingStatus(SellerListingStatus status) {
        switch (status) {
            case ACTIVE:
                return SellItemOption.ACTIVE_LISTINGS;
            case EXPIRED:
                return SellItemOption.EXPIRED_LISTINGS;
            case INACTIVE:
                return SellItemOption.DEACTIVATED_LISTINGS;
            case PENDING:
                return SellItemOption.PENDING_LISTINGS;
            default:
                return null;
        }
    }
}
