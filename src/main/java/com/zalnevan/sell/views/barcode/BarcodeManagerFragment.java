/*
 * Runs a barcode-entry flow inside an Android fragment by listening on the RxBus for navigation,
 * scan and back-button events and swapping child screens into R.id.fragment_container of the
 * activity's support fragment manager. setData supplies the sale, listing or new-listing context,
 * and each screen is built from whichever of those is non-null. Subscriptions made in onCreate are
 * kept in one CompositeDisposable and disposed in onDestroy. Each transition also shows or hides
 * the activity toolbar, which is hidden only for the scan screen.
 */
package com.zalnevan.sell.views.barcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.views.barcode.events.BarcodeBackButtonEvent;
import com.zalnevan.sell.views.barcode.events.BarcodeNavigationEvent;
import com.zalnevan.sell.views.barcode.events.BarcodeScanEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class BarcodeManagerFragment extends ZalneVanFragment {
    public static final String FLOW_TYPE_EDIT_BARCODE = "edit";
    public static final String SALES_FLOW_TYPE = "sales";
    private Sale mSale;
    private NewListing mNewListing;
    private SellerListing mListing;
    private FulfillmentOptions mFulfillmentOptions;
    private FulfillmentMandatory mFulfillmentMandatory;
    private EventMetadata.VenueResp mVenue;
    private Event mEvent;
    /**
     * Collected barcodes, passed as a list to the manual-entry screen when navigating there by
     * event.
     */
    private final ArrayList<BarcodeWrapper> mBarcodes = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    // The fragment named by the topmost back stack entry
    private Fragment getCurrentFragment(){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Reads entry count minus one, so at least one back stack entry must exist or
        // getBackStackEntryAt fails on index -1.
        String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        return fragmentManager.findFragmentByTag(fragmentTag);
    }

    /**
     * Returns an empty fragment; setData must be called afterwards to give it the context the
     * handlers read.
     */
    public static BarcodeManagerFragment getInstance() {
        return new BarcodeManagerFragment();
    }

    private void registerEvents() {
        // Each subscription is added to compositeDisposable so that onDestroy can cancel all three
        // together.
        compositeDisposable.add(RxBus.getInstance().register(BarcodeNavigationEvent.class).subscribe(barcodeEvent -> barcodeNavigationEvent((BarcodeNavigationEvent)barcodeEvent)));
        compositeDisposable.add(RxBus.getInstance().register(BarcodeScanEvent.class).subscribe(barcodeEvent -> barcodeScanEvent((BarcodeScanEvent)barcodeEvent)));
        compositeDisposable.add(RxBus.getInstance().register(BarcodeBackButtonEvent.class).subscribe(barcodeEvent -> barcodeEvent((BarcodeBackButtonEvent)barcodeEvent)));
    }

    /**
     * The parameter is a boxed Boolean, so a null value would fail when unboxed in the if test.
     */
    private void showToolbar(Boolean showToolbar) {
        if (showToolbar){
            getZalneVanActivity().showToolbar();
        }
        else {
            getZalneVanActivity().hideToolbar();
        }
    }

    public void barcodeEvent(BarcodeBackButtonEvent event) {
        Fragment currentFragment = getCurrentFragment();
        // Shows the toolbar when the selector or manual-entry screen is on top and hides it for
        // the scan screen. Any other tag leaves the toolbar as it is.
        if (TextUtils.equals(currentFragment.getTag(), BarcodeSelectorFragment.getFragmentTag()) ||
                TextUtils.equals(currentFragment.getTag(), BarcodeManualEntryFragment.getFragmentTag())) {
            showToolbar(true);
        } else if (TextUtils.equals(currentFragment.getTag(), BarcodeScanFragment.getFragmentTag())){
            showToolbar(false);
        }
    }

    public void barcodeNavigationEvent(BarcodeNavigationEvent event){
        Fragment fragment;
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // The flags are tested in order and the first true one wins. If manual entry and scan are
        // both set, only manual entry opens.
        if (event.getGoToManualEntrypage()) {
            // A sale is checked first. Otherwise a null listing means the new listing is used. For
            // example, with sale null and listing set, the listing overload is chosen.
            if (mSale != null) {
                fragment = BarcodeManualEntryFragment.getInstance(mEvent, mBarcodes, mSale, mVenue, mFulfillmentOptions);
            } else if (mListing == null) {
                fragment = BarcodeManualEntryFragment.getInstance(mEvent, mBarcodes, mNewListing, mVenue, mFulfillmentOptions);
            } else {
                fragment = BarcodeManualEntryFragment.getInstance(mEvent, mBarcodes, mListing, mVenue, mFulfillmentOptions);
            }
            showToolbar(true);
            fragmentTransaction.replace(R.id.fragment_container, fragment, BarcodeManualEntryFragment.getFragmentTag());
        } else if (event.getGoToScanpage()) {
            if (mSale != null) {
                fragment = BarcodeScanFragment.getInstance(mEvent, mSale);
            } else if (mListing != null) {
                fragment = BarcodeScanFragment.getInstance(mEvent, mListing);
            } else {
                fragment = BarcodeScanFragment.getInstance(mEvent, mNewListing);
            }
            showToolbar(false);
            // Unlike manual entry, the scan and selector transitions also add a back stack entry
            // named "" before the final addToBackStack call.
            fragmentTransaction.addToBackStack("").replace(R.id.fragment_container, fragment, BarcodeScanFragment.getFragmentTag());
        } else if (event.getGoToSelectorFragment()) {
            if (mListing != null)
                fragment = BarcodeSelectorFragment.getInstance(mEvent, mFulfillmentOptions, mFulfillmentMandatory, mListing);
            else
                fragment = BarcodeSelectorFragment.getInstance(mEvent, mFulfillmentOptions, mFulfillmentMandatory, mNewListing);
            showToolbar(true);
            fragmentTransaction.addToBackStack("").replace(R.id.fragment_container, fragment, BarcodeSelectorFragment.getFragmentTag());
        } else {
            // With no flag set, nothing is committed and the toolbar is left untouched.
            return;
        }
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost that this change may not survive a state restore.
        fragmentTransaction.addToBackStack(fragment.getTag()).commitAllowingStateLoss();
    }

    /**
     * Opens manual entry prefilled with the single scanned barcode rather than mBarcodes. The
     * toolbar is not changed here.
     */
    public void barcodeScanEvent(BarcodeScanEvent event) {
        Fragment fragment;
        if(mSale!=null)
            fragment = BarcodeManualEntryFragment.getInstance(mEvent, event.getBarcode(), mSale, mVenue, mFulfillmentOptions);
        else if(mListing==null)
            fragment = BarcodeManualEntryFragment.getInstance(mEvent, event.getBarcode(), mNewListing, mVenue, mFulfillmentOptions);
        else
            fragment = BarcodeManualEntryFragment.getInstance(mEvent,event.getBarcode(), mListing, mVenue, mFulfillmentOptions);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, BarcodeManualEntryFragment.getFragmentTag());
        fragmentTransaction.addToBackStack(fragment.getTag()).commitAllowingStateLoss();
    }


    public Event getEvent() {
        return mEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing in onCreate rather than onCreateView keeps the handlers active while the
        // view is torn down and rebuilt, until onDestroy.
        registerEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_barcode_manager,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops bus events from reaching handlers that call getActivity on a destroyed
        // fragment.
        compositeDisposable.dispose();
    }

    /**
     * Stores every argument as given, nulls included. Which of sale, listing and newListing is
     * non-null decides which screen overloads the later handlers use.
     */
    public void setData(Sale sale,Event event,FulfillmentOptions fulfillmentOptions,SellerListing listing, NewListing newListing,EventMetadata.VenueResp venue, FulfillmentMandatory fulfillmentMandatory) {
        mSale = sale;
        mEvent = event;
        mFulfillmentOptions = fulfillmentOptions;
        mNewListing = newListing;
        mVenue = venue;
        mFulfillmentMandatory = fulfillmentMandatory;
        mListing = listing;
    }
}
