/*
 * Shows a venue's location on a static map, plus directions, phone and website rows that each open
 * the matching external action when tapped. setup stores the venue and fills the rows at once. The
 * map is configured immediately if a GoogleMap was already obtained, or otherwise in the
 * getMapAsync callback that caches it. The on* lifecycle methods only forward to the embedded
 * MapView, so the host must call them at the matching lifecycle points, starting with onCreate,
 * for the map to render.
 */
package com.zalnevan.landings.venue;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalnevan.contacts.util.ContactUtils;
import com.zalnevan.core.models.GeoLocation;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.VenueAddress;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.VenueUtils;
import com.zalnevan.zalnevan.R;
import com.zalnevan.thirdparty.GoogleMapActivity;

public class VenueMapDetailsView extends LinearLayout implements LifecycleObserver {

    /**
     * Camera zoom level used when centering on the venue.
     */
    private static final int VENUE_MAP_ZOOM = 12;

    private final AppCompatTextView mDirectionsTextView;
    private final MapView mVenueMapView;
    private final View mContactInformationDivider;
    private final AppCompatTextView mWebsiteTextView;
    private AppCompatTextView mPhoneTextView;

    /**
     * Set by setup. The click listeners and the async map callback read it, so they see the venue
     * from the most recent setup call.
     */
    private Venue mVenue;

    /**
     * Builds a geo URI from the address parts: for parts A, L, S and P it gives
     * "geo:0,0?q=A,+L,+S+P". Does nothing when no venue or no address is set.
     */
    private final OnClickListener mOnDirectionsClickListener = v -> {
        if (null != mVenue && null != mVenue.getAddress()) {
            VenueAddress address = mVenue.getAddress();
            StringBuilder venueLocation = new StringBuilder();
            venueLocation.append("geo:0,0?q=").append(address.getAddress()).append(",+")
                    .append(address.getLocality()).append(",+").append(address.getState())
                    .append("+").append(address.getPostalCode());
            ApplicationUtils.openInMap(getContext(), venueLocation.toString());
        }
    };

    /**
     * Dials the text shown in the phone row, which is the formatted form of the first phone
     * number.
     */
    private final OnClickListener mOnPhoneClickListener = v -> ApplicationUtils.openTelephonyDial(getContext(),
            mPhoneTextView.getText().toString());

    /**
     * Opens only the first URL. The listener is attached only when the list is non-empty, and the
     * check here repeats that condition.
     */
    private final OnClickListener mOnWebsiteClickListener = v -> {
        if (!mVenue.getUrls().isEmpty()) {
            ApplicationUtils.openWebSite(getContext(), mVenue.getUrls().get(0).getUrl());
        }
    };

    /**
     * Cached once getMapAsync delivers it. mIsMapReady marks it valid, so later setup calls skip
     * the async request.
     */
    private GoogleMap mGoogleMap;
    private boolean mIsMapReady;

    public VenueMapDetailsView(Context context) {
        this(context, null);
    }

    public VenueMapDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueMapDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        // Inflates with this view as root, so the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.view_venue_map_details, this);

        mVenueMapView = findViewById(R.id.venue_map_map_view);

        // Directions to the venue
        mDirectionsTextView = findViewById(R.id.venue_map_directions);

        // Contact information
        mContactInformationDivider = findViewById(R.id.venue_map_contact_divider);
        mPhoneTextView = findViewById(R.id.venue_map_phone);
        mWebsiteTextView = findViewById(R.id.venue_map_website);
    }

    /**
     * Places a marker at the venue's coordinates and disables all gestures, so the map acts as a
     * fixed preview.
     */
    private void setupMapWhenReady(GoogleMap googleMap, Venue venue) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        LatLng latLng = new LatLng(venue.getLatitude(), venue.getLongitude());

        googleMap.addMarker(new MarkerOptions().position(latLng));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, VENUE_MAP_ZOOM));

        googleMap.getUiSettings().setAllGesturesEnabled(false);

        // Captures the venue parameter, so a tap opens GoogleMapActivity for the venue this map
        // was configured with.
        googleMap.setOnMapClickListener(latLng1 -> {
            Context context = getContext();
            context.startActivity(GoogleMapActivity.newIntent(context,
                    new GeoLocation(venue.getLatitude(), venue.getLongitude()), venue.getName()));
        });
    }

    /**
     * MapView needs its host to forward these lifecycle calls, and onCreate must come before the
     * others.
     */
    public void onCreate(Bundle savedInstanceState) {
        mVenueMapView.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        mVenueMapView.onDestroy();
    }

    public void onLowMemory() {
        mVenueMapView.onLowMemory();
    }

    public void onPause() {
        mVenueMapView.onPause();
    }

    public void onResume() {
        mVenueMapView.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        mVenueMapView.onSaveInstanceState(outState);
    }

    public void onStart() {
        mVenueMapView.onStart();
    }

    public void onStop() {
        mVenueMapView.onStop();
    }

    /**
     * Sets up the MapView, the directions to the venue, and the contact information.
     */
    public void setup(final Venue venue) {
        mVenue = venue;

        if (mIsMapReady) {
            setupMapWhenReady(mGoogleMap, venue);
        } else {
            // The callback reads mVenue rather than the parameter, so if setup ran again before
            // the map was ready, the latest venue is drawn.
            mVenueMapView.getMapAsync(googleMap -> {
                mGoogleMap = googleMap;
                mIsMapReady = true;
                setupMapWhenReady(googleMap, mVenue);
            });
        }

        mDirectionsTextView.setText(VenueUtils.getFormattedVenueLocation(mVenue));
        mDirectionsTextView.setOnClickListener(mOnDirectionsClickListener);

        // A null or empty phone array hides the row and removes its listener.
        if (mVenue.getPhones() != null && mVenue.getPhones().length > 0) {
            mPhoneTextView.setVisibility(VISIBLE);
            mPhoneTextView.setOnClickListener(mOnPhoneClickListener);
            mPhoneTextView.setText(ContactUtils.getFormattedPhoneNumber(mVenue.getPhones()[0].getNumber(), VenueUtils.getVenueCountry(mVenue)));
        } else {
            mPhoneTextView.setVisibility(GONE);
            mPhoneTextView.setOnClickListener(null);
        }

        // Unlike the phones, the URL list is used without a null check, so getUrls must return a
        // non-null list.
        if (mVenue.getUrls().isEmpty()) {
            mWebsiteTextView.setVisibility(GONE);
            mWebsiteTextView.setOnClickListener(null);
        } else {
            mWebsiteTextView.setVisibility(VISIBLE);
            mWebsiteTextView.setOnClickListener(mOnWebsiteClickListener);
        }

        // The divider hides only when both contact rows are hidden; one visible row keeps it
        // shown.
        if (mPhoneTextView.getVisibility() == GONE && mWebsiteTextView.getVisibility() == GONE) {
            mContactInformationDivider.setVisibility(GONE);
        } else {
            mContactInformationDivider.setVisibility(VISIBLE);
        }
    }
}
