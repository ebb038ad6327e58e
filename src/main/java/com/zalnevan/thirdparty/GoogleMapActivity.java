/*
 * Shows a venue on a map view, with a marker at the coordinates passed in the launching intent and
 * the camera brought to them. newIntent packs the coordinates and venue name as extras, and
 * onCreate reads them back. onCreate then waits for the map asynchronously before checking
 * location permission and placing the marker. With fine-location permission granted, a listener on
 * the network or GPS provider keeps the latest device fix in mCurrentLocation, which initAnimation
 * uses to place the camera before moving to the venue. The activity forwards its lifecycle
 * callbacks to the map view and unregisters the listener on destroy.
 */
package com.zalnevan.thirdparty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.models.GeoLocation;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ToastUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

public class GoogleMapActivity extends ZalneVanActivity {

    private static final String ARG_GEO_LOCATION = "arg_geo_location";
    private static final String ARG_VENUE_NAME = "arg_venue_name";
    /**
     * Request code that onRequestPermissionsResult matches to pick out this activity's own
     * location request; other codes go to the superclass.
     */
    private static final int USE_LOCATION_PERMISSIONS_REQUEST = 2;

    /**
     * Venue coordinates from the intent extra; null when the extra is absent, in which case no
     * marker is drawn and an unavailable toast is shown.
     */
    private GeoLocation mGeoLocation;
    private String mVenueName;
    /**
     * Latest device fix, written by the listener or seeded from the provider's last known
     * location; stays null without permission, provider or any earlier fix.
     */
    private Location mCurrentLocation;
    private GoogleMap mMap;
    /**
     * Provider used for the last-known-location lookup; starts as network and is replaced when the
     * listener reports a provider being enabled.
     */
    private String locationProvider;
    private MapView mMapView;
    /**
     * True until the first venue animation; selects zoom 8 rather than 15 for the device-location
     * move, and an animated rather than instant move to the venue.
     */
    private boolean isFirstTimeAnimation = true;
    /**
     * Kept so onDestroy can unregister the same listener instance that was registered.
     */
    private LocationListener mLocationListener;

    /**
     * Adds the venue marker when coordinates exist, then runs initAnimation in every case, so the
     * camera logic and the unavailable toast still run without a marker. It relies on mMap being
     * set, which the getMapAsync callback ensures.
     */
    private void addMarker() {
        if (mGeoLocation != null) {

            double lat = mGeoLocation.getLatitude();
            double lng = mGeoLocation.getLongitude();
            //StadiumLocation Marker
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .title(mVenueName)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker)));
        }
        initAnimation();
    }

    /**
     * Callers reach getCurrLocation only after the fine-location permission is found granted or is
     * granted in the request result.
     */
    @SuppressLint("MissingPermission")
    private void getCurrLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationProvider = LocationManager.NETWORK_PROVIDER;
        LocationListener locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                mCurrentLocation = location;
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                // Records the provider that was just enabled in locationProvider.
                locationProvider = provider;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        mLocationListener = locationListener;
        // Network is preferred over GPS; updates are requested at intervals of at least 100 ms and
        // at least 1 metre of movement.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
            ///Register a listener to get locations update
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, locationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
            ///Register a listener to get locations update
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, locationListener);
        } else {
            // With neither provider enabled, the user is told and sent to location settings;
            // locationProvider stays network for the lookup below.
            Toast.makeText(this, getString(R.string.google_maps_no_location_provider),
                    Toast.LENGTH_SHORT).show();
            ApplicationUtils.openLocationSettings(this);
        }

        // Listener callbacks arrive later, so the last known fix gives initAnimation a position
        // right away; it may still be null.
        if (mCurrentLocation == null) {
            mCurrentLocation = locationManager.getLastKnownLocation(locationProvider);
        }
    }

    /**
     * Places the camera on the device location first, when known, then on the venue at zoom 15 and
     * tilt 30. Example on the first call with both known: an instant move to the device at zoom 8,
     * then an animation to the venue.
     */
    private void initAnimation() {
        LatLng currLocation;
        if (mCurrentLocation != null) {
            currLocation = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            if (isFirstTimeAnimation) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLocation, 8));
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLocation, 15));
            }
        }

        // Without venue coordinates the camera stays where the device-location step left it, or
        // unmoved if that step was skipped.
        if (mGeoLocation == null) {
            ToastUtils.showToast(this, R.string.google_maps_unavailable);
        } else {
            double lat = mGeoLocation.getLatitude();
            double lng = mGeoLocation.getLongitude();

            LatLng stadiumLocation = new LatLng(lat, lng);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(stadiumLocation)
                    .zoom(15)
                    .tilt(30)
                    .build();
            // Only the first venue move is animated; the flag is cleared so any later call jumps
            // directly.
            if (isFirstTimeAnimation) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                isFirstTimeAnimation = false;
            } else {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

        }
    }

    /**
     * Builds the launch intent; onCreate reads both extras back under the same keys, casting the
     * location to GeoLocation.
     */
    public static Intent newIntent(Context context, GeoLocation geoLocation, String venueName) {
        Intent intent = new Intent(context, GoogleMapActivity.class);
        intent.putExtra(ARG_GEO_LOCATION, geoLocation);
        intent.putExtra(ARG_VENUE_NAME, venueName);
        return intent;
    }

    private void setupViews() {
        mMapView = findViewById(R.id.google_map);
    }

    /**
     * Three outcomes: permission already granted starts location updates; not granted and not
     * marked always-denied shows the system request, answered in onRequestPermissionsResult;
     * marked always-denied shows a dialog whose negative button opens the app settings and whose
     * positive button only dismisses.
     */
    private void showCurrentLocationIfAllowed() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!LocationPreferenceManager.getLocationPermissionAlwaysDenied()) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        USE_LOCATION_PERMISSIONS_REQUEST);
            } else {
                new ZalneVanAlertDialog.Builder(this)
                        .message(getString(com.zalnevan.location.R.string.permissions_location_always_deny))
                        .negative(getString(com.zalnevan.location.R.string.permissions_location_open_settings),
                                (dialog, which) -> ApplicationUtils.openZalneVanAppSettings(this))
                        .positive(getString(com.zalnevan.location.R.string.permissions_location_cancel), null)
                        .show();
            }
        } else {
            getCurrLocation();
        }
    }

    /**
     * setContentView must precede setupViews so findViewById finds the map view. In the map
     * callback, the permission check runs before addMarker, so an already granted permission can
     * seed mCurrentLocation before the camera is placed; a pending request's result arrives after
     * the camera has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        Intent intent = getIntent();
        mGeoLocation = (GeoLocation) intent.getSerializableExtra(ARG_GEO_LOCATION);
        mVenueName = intent.getStringExtra(ARG_VENUE_NAME);

        setupViews();
        setupToolbar(getString(R.string.google_maps_local_info));

        MapsInitializer.initialize(this);
        // The map view must receive onCreate with the saved state before getMapAsync is called.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(map -> {
            mMap = map;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            showCurrentLocationIfAllowed();
            addMarker();
        });
    }

    @Override
    public void onDestroy() {
        // The listener exists only once getCurrLocation has run, so removal is skipped otherwise.
        if (mLocationListener != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(mLocationListener);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    /**
     * The map view needs each host lifecycle call forwarded; the null checks cover callbacks that
     * arrive before setupViews has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == USE_LOCATION_PERMISSIONS_REQUEST) {
            // Exactly one granted result clears the always-denied flag and starts location
            // updates.
            if (grantResults.length == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                LocationPreferenceManager.setLocationPermissionAlwaysDenied(false);
                getCurrLocation();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationPreferenceManager.setLocationPermissionAlwaysDenied(true);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }
}
