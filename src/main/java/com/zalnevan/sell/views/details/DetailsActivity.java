/*
 * Runs the listing-details wizard for one NewListing inside a single fragment container and
 * returns the finished listing as the activity result. onCreate reads the event, venue, listing
 * and GA-only flag from the intent, and the initiator extra picks the first screen. Each step
 * reports back through a listener callback or a fragment-result key; the handler writes its values
 * onto mNewListing and opens the next screen. The main sell path runs seat count, define seats,
 * optional unique ticket numbers, split (only when quantity is above 1), features, then the
 * other-comments menu. Connection, disclosure and restriction screens pop back to the screen
 * before them.
 */
package com.zalnevan.sell.views.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.sell.defineseats.SellDefineSeatsFragment;
import com.zalnevan.sell.models.BarcodeItem;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SplitOption;
import com.zalnevan.sell.seatsnumber.SellSeatsNumberFragment;
import com.zalnevan.sell.split.SellSplitFragment;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends ZalneVanActivity implements EnterSeatsFragment.OnFragmentInteractionListener, EnterSRSFragment.OnFragmentInteractionListener,
        SelectSeatsFragment.OnFragmentInteractionListener, FeaturesFragment.OnFragmentInteractionListener, RestrictionsFragment.OnFragmentInteractionListener,
        DisclosuresFragment.OnFragmentInteractionListener, ConnectionsFragment.OnFragmentInteractionListener, OtherCommentsMenuFragment.OnFragmentInteractionListener,
        UniqueTicketNumbersFragment.OnFragmentInteractionListener {

    /**
     * Fallback seat count used by getSeatsNumber when the incoming listing has no seats.
     */
    public static final int DEFAULT_SEATS_NUMBER = 2;
    /**
     * Row value written for general-admission listings in enterSeatsCompleted.
     */
    public static final String GENERAL_ADMISSION_ROW = "GA";
    /**
     * Keys 36 to 41 name the intent extras read in onCreate and the result extra put on the
     * returned intent.
     */
    public static final String GENERAL_ADMISSION_ONLY_PARAM = "GENERAL_ADMISSION_ONLY_PARAM";
    public static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";
    public static final String VENUE_DATA_PARAM = "VENUE_DATA_PARAM";
    public static final String NEW_LISTING_PARAM = "NEW_LISTING";
    public static final String NEW_LISTING_RESULT_PARAM = "NEW_LISTING_RESULT_PARAM";
    public static final String INITIATOR_PARAM = "INITIATOR_PARAM";
    private static final String ENTER_SEATS_FRAGMENT = "ENTER_SEATS_FRAGMENT";
    private static final String SELECT_SEATS_FRAGMENT = "SELECT_SEATS_FRAGMENT";
    private static final String FEATURES_FRAGMENT = "FEATURES_FRAGMENT";
    private static final String SPLIT_FRAGMENT = "SPLIT_FRAGMENT";
    private static final String UNIQUE_TICKET_NUMBERS_FRAGMENT = "UNIQUE_TICKET_NUMBERS_FRAGMENT";
    /**
     * Initiator values are read from INITIATOR_PARAM in onCreate to choose the first screen; any
     * unknown value falls back to the seat-count screen.
     */
    private static final int INITIATOR_SELL = 1;
    private static final int INITIATOR_RELIST = 2;
    public static final int INITIATOR_SELL_PDF = 3;
    private static final int INITIATOR_SELL_BARCODES = 4;
    public static final int INITIATOR_NFL_ENTER_BARCODES = 5;
    /**
     * Shared listing state that every step writes into and that is returned with RESULT_OK.
     */
    private NewListing mNewListing;
    private Event mEvent;
    private EventMetadata.VenueResp mVenue;
    private boolean mIsGaOnly;
    /**
     * Seeded from the listing in onCreate and replaced by the split result, so reopening the split
     * screen gets the last choice.
     */
    private SplitOption mSplitOption = null;
    /**
     * Read once in onCreate from the localization configuration for the event's country and passed
     * to the other-comments menu.
     */
    private boolean mConnectionsDisclosureEnabled;

    /**
     * Uses the incoming listing's seat count when there is one, e.g. 3 seats gives 3; a null
     * listing or an empty list gives 2.
     */
    private int getSeatsNumber() {
        return mNewListing != null && !mNewListing.getSeats().isEmpty() ? mNewListing.getSeats().size() : DEFAULT_SEATS_NUMBER;
    }

    /**
     * A single ticket cannot be split, so quantity 1 records the None option and skips straight to
     * features; quantity 4 opens the split screen with 4.
     */
    private void goToSplitOptionFragment() {
        if (mNewListing.getQuantity() > 1) {
            openFragment(SellSplitFragment.newInstance(mNewListing.getQuantity(),
                    mSplitOption, false));
        } else {
            mNewListing.setSplitOption(SplitOption.None.INSTANCE.parseSplitOption());
            openFragment(FeaturesFragment.newInstance(mEvent), FEATURES_FRAGMENT);
        }
    }

    private void goToUniqueTicketNumbersFragment() {
        openFragment(UniqueTicketNumbersFragment.newInstance(), UNIQUE_TICKET_NUMBERS_FRAGMENT);
    }

    /**
     * Replaces the container's fragment and pushes the transaction under the same tag, so back
     * undoes one step; onBackPressed finds the entry screen by this tag.
     */
    private void openFragment(ZalneVanFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(com.zalnevan.uikit.R.anim.slide_in_right,
                        com.zalnevan.uikit.R.anim.slide_out_left,
                        com.zalnevan.uikit.R.anim.slide_in_left,
                        com.zalnevan.uikit.R.anim.slide_out_right).
                replace(R.id.fragment_holder, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Handles the define-seats result. For GA the quantity comes from the result; otherwise it is
     * the seat list size, e.g. seats 1, 2 and 3 give quantity 3. The seat list is stored in both
     * cases.
     */
    private void setDefineSeatsListener() {
        getSupportFragmentManager().setFragmentResultListener("sell_define_seats_result_key", this, ((requestKey, result) -> {
            String sectionId = result.getString("section_id_param");
            String sectionName = result.getString("section_name_param");
            String rowName = result.getString("row_name_param");
            List<String> seatList = result.getStringArrayList("seat_list_param");
            int quantity = result.getInt("quantity_param");
            boolean isGa = result.getBoolean("is_ga_param");
            boolean allowUniqueTicketNumbers = result.getBoolean("is_unique_ticket_number_para,");

            if (isGa) {
                mNewListing.setQuantity(quantity);
                mNewListing.setQuantitySelected(quantity);
                mNewListing.setListingGA(true);
            } else {
                mNewListing.setListingGA(false);
                mNewListing.setQuantity(seatList.size());
                mNewListing.setQuantitySelected(seatList.size());
            }
            mNewListing.setSeats(seatList);
            mNewListing.setSeatsSelected(seatList);
            mNewListing.setRow(rowName);
            mNewListing.setSectionId(sectionId);
            mNewListing.setSection(sectionName);

            // Unique ticket numbers come before the split step; when not allowed the list is reset
            // so values from an earlier pass are not kept.
            if(allowUniqueTicketNumbers) {
                goToUniqueTicketNumbersFragment();
            } else {
                mNewListing.setUniqueTicketNumbers(new ArrayList<>());
                goToSplitOptionFragment();
            }
        }));
    }

    /**
     * The chosen seat count is passed on to the define-seats screen along with the listing, event,
     * venue and GA-only flag.
     */
    private void setSeatsNumberListener() {
        getSupportFragmentManager().setFragmentResultListener("sell_seats_number_result_key", this, ((requestKey, result) -> {
            int seatsNumber = result.getInt("seats_number_param");
            openFragment(SellDefineSeatsFragment.newInstance(mNewListing, mEvent, mVenue, mIsGaOnly, seatsNumber, false));
        }));
    }

    private void setSplitListener() {
        // Stores both the option and its quantity on the listing before moving to features.
        getSupportFragmentManager().setFragmentResultListener("sell_split_result_key", this, (requestKey, result) -> {
            mSplitOption = (SplitOption) result.getSerializable("split_option_param");
            mNewListing.setSplitOption(mSplitOption.parseSplitOption());
            mNewListing.setSplitQuantity(mSplitOption.parseSplitOptionQuantity());
            openFragment(FeaturesFragment.newInstance(mEvent), FEATURES_FRAGMENT);
        });
    }

    /**
     * Mobile fulfillment continues to the ticket upload screen; every other type ends the wizard
     * and returns the listing.
     */
    @Override
    public void allDone() {
        if (FulfillmentType.isMobile(mNewListing.getFulfillmentType())) {
            openFragment(UploadMobileTicketsFragment.newInstance(mNewListing));
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void connectionsCompleted(ArrayList<SeatTrait> selectedConnections) {
        // Stores the choice and pops back to the screen that opened this one.
        mNewListing.setConnectionsSelected(selectedConnections);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void disclosuresCompleted(ArrayList<SeatTrait> disclosures) {
        mNewListing.setDisclosuresSelected(disclosures);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void enterSRSCompleted(String sectionId, String sectionName, String row, List<String> seatList, List<BarcodeItem> barcodeItems) {
        ViewUtils.hideSoftKeyboard(this);
        mNewListing.setRow(row);
        mNewListing.setSeats(seatList);
        mNewListing.setSeatsSelected(seatList);
        mNewListing.setListingGA(false);
        mNewListing.setQuantity(seatList.size());
        mNewListing.setQuantitySelected(seatList.size());
        mNewListing.setBarcodeItemList(barcodeItems);
        mNewListing.setListingGA(false);
        mNewListing.setSectionId(sectionId);
        mNewListing.setSection(sectionName);

        openFragment(FeaturesFragment.newInstance(mEvent), FEATURES_FRAGMENT);
    }

    @Override
    public void enterSeatsCompleted(String sectionId, String sectionName, String row, List<String> seatList, int quantity, boolean isGa, boolean allowUniqueTicketNumbers) {
        ViewUtils.hideSoftKeyboard(this);

        // For GA the row is fixed to the GA value and the seat lists are left untouched; otherwise
        // quantity follows the seat list size.
        if (isGa) {
            mNewListing.setQuantity(quantity);
            mNewListing.setQuantitySelected(quantity);
            mNewListing.setListingGA(true);
            mNewListing.setRow(GENERAL_ADMISSION_ROW);
        } else {
            mNewListing.setRow(row);
            mNewListing.setSeats(seatList);
            mNewListing.setSeatsSelected(seatList);
            mNewListing.setListingGA(false);
            mNewListing.setQuantity(seatList.size());
            mNewListing.setQuantitySelected(seatList.size());
        }

        mNewListing.setSectionId(sectionId);
        mNewListing.setSection(sectionName);

        // Same branching as the define-seats result: optional unique ticket numbers, then split.
        if (allowUniqueTicketNumbers) {
            goToUniqueTicketNumbersFragment();
        } else {
            goToSplitOptionFragment();
        }
    }

    @Override
    public void featuresCompleted(ArrayList<SeatTrait> features) {
        // Selected features are stored before the menu of connections, disclosures and
        // restrictions opens.
        mNewListing.setFeaturesSelected(features);

        openFragment(OtherCommentsMenuFragment.newInstance(mConnectionsDisclosureEnabled, mEvent), FEATURES_FRAGMENT);
    }

    @Override
    public ArrayList<SeatTrait> getConnections() {
        return mNewListing.getConnections();
    }

    @Override
    public ArrayList<SeatTrait> getConnectionsSelected() {
        return mNewListing.getConnectionsSelected();
    }

    @Override
    public ArrayList<SeatTrait> getDisclosures() {
        return mNewListing.getDisclosures();
    }

    @Override
    public ArrayList<SeatTrait> getDisclosuresSelected() {
        return mNewListing.getDisclosuresSelected();
    }

    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public ArrayList<SeatTrait> getFeatures() {
        return mNewListing.getFeatures();
    }

    @Override
    public ArrayList<SeatTrait> getFeaturesSelected() {
        return mNewListing.getFeaturesSelected();
    }

    @Override
    public NewListing getNewListing() {
        return mNewListing;
    }

    @Override
    public ArrayList<SeatTrait> getRestrictions() {
        return mNewListing.getRestrictions();
    }

    @Override
    public ArrayList<SeatTrait> getRestrictionsSelected() {
        return mNewListing.getRestrictionsSelected();
    }

    @Override
    public EventMetadata.VenueResp getVenue() {
        return mVenue;
    }

    @Override
    public void onBackPressed() {
        // Back is vetoed only when a fragment is registered under the entry tag and its
        // shouldGoBack returns false; otherwise normal back-stack handling runs.
        boolean shouldGoBack = true;
        Fragment enterFragment = getSupportFragmentManager().findFragmentByTag(ENTER_SEATS_FRAGMENT);
        if (enterFragment != null) {
            if (enterFragment instanceof EnterSRSFragment) {
                shouldGoBack = ((EnterSRSFragment)enterFragment).shouldGoBack();
            } else if (enterFragment instanceof EnterSeatsFragment) {
                shouldGoBack = ((EnterSeatsFragment)enterFragment).shouldGoBack();
            }
        }
        if (shouldGoBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mEvent must be present in the intent because its country is read for the configuration
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_seats);
        mEvent = (Event) getIntent().getSerializableExtra(EVENT_DATA_PARAM);
        mVenue = (EventMetadata.VenueResp) getIntent().getSerializableExtra(VENUE_DATA_PARAM);
        mNewListing = (NewListing) getIntent().getSerializableExtra(NEW_LISTING_PARAM);
        mIsGaOnly = getIntent().getBooleanExtra(GENERAL_ADMISSION_ONLY_PARAM, false);
        mSplitOption = SplitOption.Companion.parseFromListing(mNewListing);

        setupToolbar("");
        mConnectionsDisclosureEnabled = LocalizationConfigurationHelper.getLocalizationConfiguration(mEvent.getCountry()).getSHSell().isConnectedDisclosureEnabled();

        // The first screen is opened only on a fresh start; on recreation the fragment manager
        // restores the back stack. The result listeners below are registered every time because
        // they are tied to this activity instance.
        if (savedInstanceState == null) {
            int initiator = getIntent().getIntExtra(INITIATOR_PARAM, INITIATOR_SELL);
            switch (initiator) {
                case INITIATOR_RELIST:
                    openFragment(SelectSeatsFragment.newInstance(), SELECT_SEATS_FRAGMENT);
                    break;
                case INITIATOR_SELL_PDF:
                case INITIATOR_SELL_BARCODES:
                    openFragment(FeaturesFragment.newInstance(mEvent), FEATURES_FRAGMENT);
                    break;
                case INITIATOR_NFL_ENTER_BARCODES:
                    openFragment(EnterSRSFragment.newInstance(), ENTER_SEATS_FRAGMENT);
                    break;
                case INITIATOR_SELL:
                default:
                    openFragment(SellSeatsNumberFragment.newInstance(getSeatsNumber(), false));
                    break;
            }
        }
        setDefineSeatsListener();
        setSeatsNumberListener();
        setSplitListener();
    }

    @Override
    public void onUniqueTicketNumbersEntered(List<String> ticketNumbers) {
        // After ticket numbers are entered the flow continues at the split decision.
        mNewListing.setUniqueTicketNumbers(ticketNumbers);
        goToSplitOptionFragment();
    }

    @Override
    public void quantitySelected(int quantity) {
        // Marks the listing as GA with the chosen quantity and no seats, then ends the wizard at
        // once; the total quantity is not changed.
        mNewListing.setQuantitySelected(quantity);
        mNewListing.setSeats(new ArrayList<String>());
        mNewListing.setSeatsSelected(new ArrayList<String>());
        mNewListing.setListingGA(true);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void restrictionsCompleted(ArrayList<SeatTrait> restrictions) {
        // Stores the chosen restrictions and returns to the previous screen.
        mNewListing.setRestrictionsSelected(restrictions);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void seatsSelected(ArrayList<String> seatsSelected) {
        // Selection path: quantity and selected quantity both become the selection size, e.g. 2
        // seats give 2, and the wizard ends immediately.
        mNewListing.setSeatsSelected(seatsSelected);
        mNewListing.setQuantitySelected(seatsSelected.size());
        mNewListing.setQuantity(seatsSelected.size());
        mNewListing.setQuantitySelected(seatsSelected.size());
        mNewListing.setListingGA(false);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
