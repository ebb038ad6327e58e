/*
 * Shows a full-screen dialog that compares the user's chosen listing with an alternate one. It
 * does this with two cards in a horizontal scroller and a seat map that highlights both sections.
 * newInstance turns the event, both listings and the venue configuration into JSON strings in the
 * argument bundle, and onCreate parses them back into fields. onViewCreated binds the views and
 * wires the toolbar close item and the upgrade button. onActivityCreated then builds the seat map
 * and the cards, which need the fields and views from both earlier steps. Scrolling the cards
 * sends a 0-to-1 fraction to the seat map, and a host can register a Callback to hear when the
 * user chooses the upgrade.
 */
package com.zalnevan.checkout.views;


import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.checkout.R;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.inventory.BlendedManager;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.ListingUtils;
import com.zalnevan.inventory.models.ExtendedVenueConfiguration;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.ListingsExtensions;
import com.zalnevan.seatmap.views.SeatMapView;
import com.zalnevan.uikit.views.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Create instances through newInstance: onCreate reads every field from getArguments() with no
 * null check, so a fragment made with the bare constructor fails there.
 */
public class SeatCompareDialogFragment extends ZalneVanDialogFragment {
    private static final String ARG_EVENT = "arg_event";
    private static final String ARG_LISTING = "arg_listing";
    private static final String ARG_ALTERNATE_LISTING = "arg_alternate_listing";
    private static final String ARG_LISTING_DELIVERY_METHOD_NAME = "arg_listing_delivery_method_name";
    private static final String ARG_ALTERNATE_LISTING_DELIVERY_METHOD_NAME = "arg_alternate_delivery_listing_method_name";
    private static final String ARG_QUANTITY = "arg_quantity";
    private static final String ARG_VENUE_ID = "arg_venue_id";
    private static final String ARG_VENUE_CONFIG_ID = "arg_venue_config_id";
    private static final String ARG_VENUE_CONFIG_VERSION = "arg_venue_config_version";
    /**
     * The key text differs from the constant's name, which does no harm: put and get both go
     * through this constant.
     */
    private static final String ARG_VENUE_CONFIGURATION = "arg_view_from_section";

    private Event mEvent;
    /**
     * The wrapper is kept whole, and the cards and seat map read its inner Listing through
     * listing() each time they need it.
     */
    private BlendedManager mListing;
    private BlendedManager mAlternateListing;
    private String mListingDeliveryMethodName;
    private String mAlternateListingDeliveryMethodName;
    /**
     * Picks the plural form for the card titles and the upgrade button, and is passed to the
     * row/quantity/delivery text.
     */
    private int mQuantity;
    private String mVenueId;
    private String mVenueConfigId;
    private String mVenueConfigVersion;
    private ExtendedVenueConfiguration mVenueConfiguration;
    /**
     * These view fields are null until onViewCreated runs, so they must not be used from onCreate.
     */
    private SeatMapView mSeatMapView;
    private HorizontalScrollView mSeatCompareScrollView;
    private ViewGroup mSeatCompareLayout;
    /**
     * Can stay null; the upgrade click checks for null before calling it.
     */
    private Callback mCallback;

    /**
     * Called after the dialog has started dismissing, when the user presses the upgrade button.
     */
    interface Callback {
        void onUpgradeSeat();
    }

    /**
     * The objects go into the bundle as Gson JSON strings, so they survive fragment recreation
     * without being Parcelable; the delivery method names are stored as given, including null.
     */
    public static SeatCompareDialogFragment newInstance(@NonNull Event event,
                                                        @NonNull BlendedManager listing,
                                                        @NonNull BlendedManager alternateListing,
                                                        @Nullable String listingDeliveryMethodName,
                                                        @Nullable String alternateListingDeliveryMethodName,
                                                        int quantity,
                                                        String venueId,
                                                        ExtendedVenueConfiguration venueConfiguration,
                                                        String venueConfigId,
                                                        String venueConfigVersion) {

        Bundle args = new Bundle();
        args.putString(ARG_EVENT, ZalneVanGson.getInstance().toJson(event));
        args.putString(ARG_LISTING, ZalneVanGson.getInstance().toJson(listing));
        args.putString(ARG_ALTERNATE_LISTING, ZalneVanGson.getInstance().toJson(alternateListing));
        args.putString(ARG_LISTING_DELIVERY_METHOD_NAME, listingDeliveryMethodName);
        args.putString(ARG_ALTERNATE_LISTING_DELIVERY_METHOD_NAME, alternateListingDeliveryMethodName);
        args.putInt(ARG_QUANTITY, quantity);
        args.putString(ARG_VENUE_ID, venueId);
        args.putString(ARG_VENUE_CONFIG_ID, venueConfigId);
        args.putString(ARG_VENUE_CONFIG_VERSION, venueConfigVersion);
        args.putString(ARG_VENUE_CONFIGURATION, ZalneVanGson.getInstance().toJson(venueConfiguration));
        SeatCompareDialogFragment fragment = new SeatCompareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates one comparison card, fills in its image, title, section, row/quantity/delivery text
     * and price, and appends it to parentLayout. Inflating with the parent and attachToRoot false
     * gives the card the parent's layout params, and addView at the end attaches it.
     */
    private void addCompareListingView(ViewGroup parentLayout,
                                       Listing listing,
                                       String deliveryMethodName,
                                       boolean isAlternate) {
        LayoutInflater inflater = LayoutInflater.from(getFragContext());
        View compareView = inflater.inflate(R.layout.item_seat_compare, parentLayout, false);

        AppCompatTextView titleTextView = compareView.findViewById(R.id.text_compare_type);
        RoundedImageView vfsImageView = compareView.findViewById(R.id.img_compare_vfs);
        AppCompatTextView sectionRowTextView = compareView.findViewById(R.id.text_section_compare);
        AppCompatTextView quantityDeliveryTextView = compareView.findViewById(R.id.text_quantity_delivery_compare);
        AppCompatTextView priceTextView = compareView.findViewById(R.id.text_price_compare);
        final AppCompatTextView vfsNotAvailableTextView = compareView.findViewById(R.id.text_vfs_not_available);

        RequestCreator imageRequestCompare;

        // The view-from-section image is loaded only when the venue configuration supports it and
        // the listing has a section id; otherwise the no-view drawable and the not-available label
        // are shown at once.
        if (InventoryUtils.isViewFromSectionAvailable(mVenueConfiguration) && !TextUtils.isEmpty(listing.getSectionId())) {
            int resourceWidth = InventoryUtils.getSectionViewImageWidth(requireContext());
            String vfsUrl = InventoryUtils.getViewFromSectionURL(mVenueId, mVenueConfigId, listing.getSectionId(), resourceWidth);
            // The placeholder and the error drawable are the same no-view image, so a slow or
            // failed load still shows it.
            imageRequestCompare = Picasso.get().load(vfsUrl).placeholder(com.zalnevan.inventory.R.drawable.img_no_vfs).error(com.zalnevan.inventory.R.drawable.img_no_vfs);
            vfsNotAvailableTextView.setVisibility(View.GONE);
        } else {
            imageRequestCompare = Picasso.get().load(com.zalnevan.inventory.R.drawable.img_no_vfs);
            vfsNotAvailableTextView.setVisibility(View.VISIBLE);
        }

        // The URL branch hides the not-available label before loading, so onError has to show it
        // again; on success nothing needs to change.
        imageRequestCompare.into(vfsImageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                vfsNotAvailableTextView.setVisibility(View.VISIBLE);
            }
        });

        // The plural form comes from mQuantity, e.g. a quantity of 1 picks the singular wording
        // for either title.
        int titleResourceId = isAlternate ?
                R.plurals.checkout_listing_better_seats : R.plurals.checkout_listing_your_seats;

        titleTextView.setText(getContext().getResources().getQuantityString(titleResourceId, mQuantity));
        titleTextView.setBackgroundResource(isAlternate ?
                R.drawable.bg_compare_listing_alternate_title : R.drawable.bg_compare_listing_selected_title);

        sectionRowTextView.setText(ListingUtils.getSectionText(listing));

        String rowText = ListingUtils.getRowText(getContext(), listing.getSeats());

        // The spans below cover characters 0 to rowText.length(), so they mark the row only while
        // this format string places the row argument first.
        String fullText = getContext().getString(com.zalnevan.inventory.R.string.inventory_listing_row_quantity_and_delivery,
                rowText,
                ListingUtils.getTicketQuantityText(getContext(), mQuantity, null),
                deliveryMethodName);

        // The row part of the text is shown bold and in a different color
        SpannableString spannableQuantityDeliveryText = new SpannableString(fullText);
        spannableQuantityDeliveryText.setSpan(new StyleSpan(Typeface.BOLD),
                0,
                rowText.length(),
                0);
        spannableQuantityDeliveryText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.zalnevan.uikit.R.color.uikit_grey6)),
                0,
                rowText.length(),
                0);

        quantityDeliveryTextView.setText(spannableQuantityDeliveryText);


        // With no price, the price view keeps whatever text the layout gives it.
        if (listing.getPrice() !=null) {
            priceTextView.setText(CurrencyUtils.getNativeFormattedPrice(ListingsExtensions.toOldAmountCurrency(listing.getPrice())));
        }

        // Only the selected card has its left padding set to 0; top and bottom keep their values,
        // and the right side takes the end padding.
        if (!isAlternate) {
            compareView.setPadding(0, compareView.getPaddingTop(), compareView.getPaddingEnd(), compareView.getPaddingBottom());
        }

        parentLayout.addView(compareView);
    }

    /**
     * Clearing first means a repeat call does not leave duplicate cards. The alternate card is
     * added before the selected one, so it comes first in the layout.
     */
    private void setupCompareViews() {
        mSeatCompareLayout.removeAllViews();
        addCompareListingView(mSeatCompareLayout, mAlternateListing.listing(), mAlternateListingDeliveryMethodName, true);
        addCompareListingView(mSeatCompareLayout, mListing.listing(), mListingDeliveryMethodName, false);

        mSeatCompareScrollView.getViewTreeObserver().addOnScrollChangedListener(
                () -> {
                    // The scroll range is the content width minus the scroller's inner width, e.g.
                    // 1200 − (800 − 16 − 16) = 432. A scrollX of 216 then gives 0.5. Math.max(1,
                    // …) keeps the division valid when the content fits, where the range is zero
                    // or negative and scrollX stays 0, giving 0.
                    int scrollRange = mSeatCompareScrollView.getChildAt(0).getWidth()
                            - (mSeatCompareScrollView.getWidth() - mSeatCompareScrollView.getPaddingLeft() - mSeatCompareScrollView.getPaddingRight());
                    float percentage = (float) mSeatCompareScrollView.getScrollX() / Math.max(1, scrollRange);
                    setupSeatMapViewWithCompare(percentage);
                }
        );
    }

    /**
     * The map is display only, since selection is off, and it is tied to this fragment's
     * lifecycle. The final call starts the comparison at fraction 0, which matches cards that have
     * not been scrolled.
     */
    private void setupSeatMapView() {
        mSeatMapView.setSelectionEnabled(false);
        mSeatMapView.setLifecycleOwner(this);
        mSeatMapView.setData(mEvent.getId(),
                mEvent.getName(),
                mVenueId,
                mVenueConfigId,
                mVenueConfigVersion,
                null, false, true);

        mSeatMapView.initializeInteractiveMap(false);

        setupSeatMapViewWithCompare(0);
    }

    /**
     * Builds a map from section id to section name for both listings. If both share a section id,
     * the map holds one entry with the alternate's name, because it is put second. Both ids and
     * the scroll fraction go to the seat map together.
     */
    private void setupSeatMapViewWithCompare(float scrollPercentage) {
        Map<String, String> sectionsZone = new HashMap<>();
        sectionsZone.put(mListing.listing().getSectionId(), mListing.listing().getSectionName());
        sectionsZone.put(mAlternateListing.listing().getSectionId(), mAlternateListing.listing().getSectionName());

        mSeatMapView.setSectionZoneInfosWithCompare(sectionsZone, null,
                mListing.listing().getSectionId(), mAlternateListing.listing().getSectionId(), scrollPercentage);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so the views and argument fields both exist. The seat map gets
        // its starting comparison state before the cards and their scroll listener are added.
        super.onActivityCreated(savedInstanceState);
        setupSeatMapView();
        setupCompareViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set here, before the dialog is created; once the dialog exists,
        // setStyle has no effect.
        setStyle(STYLE_NORMAL, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan);

        // Each field is read back from the JSON or value stored under its key by newInstance; a
        // missing string key yields null, and a missing quantity yields 0.
        mEvent = ZalneVanGson.getInstance().fromJson(getArguments().getString(ARG_EVENT),
                Event.class);
        mListing = ZalneVanGson.getInstance().fromJson(getArguments().getString(ARG_LISTING),
                BlendedManager.class);
        mAlternateListing = ZalneVanGson.getInstance().fromJson(getArguments().getString(ARG_ALTERNATE_LISTING),
                BlendedManager.class);
        mListingDeliveryMethodName = getArguments().getString(ARG_LISTING_DELIVERY_METHOD_NAME);
        mAlternateListingDeliveryMethodName = getArguments().getString(ARG_ALTERNATE_LISTING_DELIVERY_METHOD_NAME);
        mQuantity = getArguments().getInt(ARG_QUANTITY);
        mVenueId = getArguments().getString(ARG_VENUE_ID);
        mVenueConfigId = getArguments().getString(ARG_VENUE_CONFIG_ID);
        mVenueConfigVersion = getArguments().getString(ARG_VENUE_CONFIG_VERSION);
        mVenueConfiguration = ZalneVanGson.getInstance().fromJson(getArguments().getString(ARG_VENUE_CONFIGURATION),
                 ExtendedVenueConfiguration.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_seat_compare, container, false);
    }

    @Override
    public void onDestroy() {
        // The seat map is released along with the fragment. The null check covers a fragment whose
        // view was never created.
        super.onDestroy();

        if (mSeatMapView != null) {
            mSeatMapView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog's window exists by onStart, so this is where it is stretched to fill the
        // screen both ways.
        final Dialog dialog = getDialog();

        if (dialog != null) {
            final Window window = dialog.getWindow();

            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.sh_toolbar);
        mSeatMapView = view.findViewById(R.id.compare_seat_map);
        mSeatCompareScrollView = view.findViewById(R.id.compare_scrollview);
        mSeatCompareLayout = view.findViewById(R.id.compare_layout);
        Button upgradeSeatButton = view.findViewById(R.id.button_upgrade_seats);

        // setContentInsetsAbsolute takes raw pixels, so this inset of 46 does not scale with
        // screen density.
        toolbar.setContentInsetsAbsolute(46, 0);
        // A fixed count of 2 selects the title's plural form, whatever mQuantity is.
        toolbar.setTitle(getFragContext().getResources().getQuantityString(R.plurals.checkout_listing_compare_seats, 2));
        
        toolbar.inflateMenu(R.menu.seat_compare);

        // Returns true only for the close item, marking that click as handled; any other item is
        // left to default handling.
        toolbar.setOnMenuItemClickListener(menuItem -> {
            final int itemId = menuItem.getItemId();

            if (itemId == R.id.menu_close_seat_compare) {
                dismissAllowingStateLoss();
                return true;
            }

            return false;
        });

        upgradeSeatButton.setText(getFragContext().getResources().getQuantityString(R.plurals.checkout_listing_upgrade_seats_action, mQuantity));
        // Dismisses with state loss allowed, so the click works even after the host's state has
        // been saved, then notifies the callback if one is set.
        upgradeSeatButton.setOnClickListener(clickedView -> {
            dismissAllowingStateLoss();

            if (mCallback != null) {
                mCallback.onUpgradeSeat();
            }
        });
    }

    /**
     * The callback is not saved in the arguments, so after recreation it is null until the host
     * sets it again.
     */
    public void setSeatUpgradeCallback(Callback callback) {
        mCallback = callback;
    }
}
