/*
 * Pages through the seat ids of a seller's listing, skipping sold seats. onCreateView reads the
 * listing id from arguments, shows a progress dialog, starts the listing request, and builds the
 * pager adapter on the shared seatIds list. The listener refills that list and tells the adapter
 * to refresh. onSuccess uses mPagerAdapter, which is assigned after the request starts, so the
 * response must arrive after onCreateView finishes. Back moves to the previous page before falling
 * back to default handling.
 */
package com.zalnevan.sell.views.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.R;
import com.zalnevan.inventory.api.InventoryServices;
import com.zalnevan.inventory.models.DetailedListing;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;

public class ListingPdfViewerFragment extends ZalneVanFragment {

  private static final String KEY_LISTING_ID = "KEY_LISTING_ID";
  private static final String SOLD_STATUS = "SOLD";

  private String mListingId;
  private ScreenSlidePagerAdapter mPagerAdapter;
  private ViewPager mPager;

  /**
   * Final and shared with the adapter: the listener clears and refills this same list rather than
   * replacing it.
   */
  private final ArrayList<String> seatIds = new ArrayList<String>();

  /**
   * Replaces the contents of seatIds with the seat ids of unsold products, the same list the adapter was built with,
   * then refreshes the pager.
   */
  private final SHApiResponseListener<DetailedListing> mListingDetailsListener = new SHApiResponseListener<DetailedListing>() {
    @Override
    public void onSuccess(final DetailedListing listing) {
      seatIds.clear();
      for (DetailedListing.Product product : listing.getProducts()){
        // Skip seats that are already sold
        String seatStatus = product.getSeatStatus();
        // Only an exact "SOLD" status is skipped; a null status keeps the seat.
        if(seatStatus != null && seatStatus.equals(SOLD_STATUS))
            continue;
        seatIds.add(product.getSeatId());
      }
      mPagerAdapter.setFileInfoIds(seatIds);
      mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(SHApiErrorResponse errorResponse) {
      // Show error message dialog
      new ZalneVanAlertDialog.Builder(getFragContext()).message(getString(com.zalnevan.sell.R.string.pricing_guidance_error_general))
              .positive(com.zalnevan.core.R.string.global_ok, null).show();
    }

    @Override
    public void onResponse() {
      // Dismisses the progress dialog shown in getPdfTickets.
      ZalneVanProgressDialog.getInstance().dismissDialog();
    }
  };

  private void getPdfTickets() {
    ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
    InventoryServices.getListingDetailsForSeller(this, mListingDetailsListener, mListingId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    View rootView = inflater
            .inflate(com.zalnevan.sell.R.layout.fragment_pdf_viewer, container, false);
    // Expects the fragment to be created through newInstance, which is what sets the listing id
    // argument.
    mListingId = getArguments().getString(KEY_LISTING_ID);
    getPdfTickets();

    // Instantiate a ViewPager and a PagerAdapter.
    mPager = rootView.findViewById(com.zalnevan.sell.R.id.pager);
    // The adapter is built with the activity's fragment manager, not this fragment's child
    // manager.
    mPagerAdapter = new ScreenSlidePagerAdapter(getZalneVanActivity().getSupportFragmentManager(), seatIds);
    mPager.setAdapter(mPagerAdapter);

    TabLayout tabLayout = rootView.findViewById(com.zalnevan.sell.R.id.dots_tab_layout);
    // Passing true makes the dots refresh whenever the adapter reports a change, as the listener
    // does after loading seats.
    tabLayout.setupWithViewPager(mPager, true);

    return rootView;
  }

  @Override
  public boolean onFragBackPressed() {
    // On the first page, back is passed to the default handling.
    if (mPager.getCurrentItem() == 0) {
      // On the first page, fall back to the default back handling.
      return super.onFragBackPressed();
    } else {
      // Otherwise, select the previous step.
      mPager.setCurrentItem(mPager.getCurrentItem() - 1);
      return true;
    }
  }

  public static ListingPdfViewerFragment newInstance(final String listingId){
    ListingPdfViewerFragment fragment = new ListingPdfViewerFragment();

    Bundle args = new Bundle();
    args.putString(KEY_LISTING_ID, listingId);
    fragment.setArguments(args);

    return fragment;
  }
}
