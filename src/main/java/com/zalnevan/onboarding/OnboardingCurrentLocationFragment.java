/*
 * Onboarding screen that asks for fine location permission and then for device location services,
 * and advances the onboarding flow once the user grants, declines or skips. The OK button chooses
 * a path from current state: no permission leads to a runtime request, or to an app-settings
 * dialog if an earlier denial was stored as permanent; permission without services leads to a
 * settings check through the GoogleApiClient; permission with services fetches location and moves
 * on. The permission and settings results come back through onRequestPermissionsResult and
 * onActivityResult, which re-read provider status into the shared isLocationServiceEnabled flag.
 * The client is built and connected in onStart and disconnected in onStop and onDestroy.
 * animateViews places five pins relative to the map's measured size and drops them in with
 * staggered bounces.
 */
package com.zalnevan.onboarding;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.onboarding.views.OnboardingBottomLayout;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.util.AnimationUtils;

public class OnboardingCurrentLocationFragment extends GenericOnboardingFragment {

    /**
     * Request codes that tell this fragment's two callbacks apart; onActivityResult acts only on
     * code 5, and any permission result other than code 4 is passed to super.
     */
    private static final int USE_LOCATION_PERMISSION_REQUEST_CODE = 4;
    private static final int OPEN_LOCATION_SETTINGS_REQUEST_CODE = 5;

    /**
     * Length in milliseconds of each pin's bounce.
     */
    private static final int BOUNCE_IN_DOWN_DURATION = 1000;

    /**
     * Start delays in milliseconds for the pin bounces, staggered so the pins land one after
     * another; VISIBILITY_DELAY is added on top before a pin is made visible.
     */
    private static final int LOCATION_PIN_DELAY = 0;
    private static final int SPORTS_PIN_DELAY = 150;
    private static final int VENUES_PIN_DELAY = 300;
    private static final int MIC_PIN_DELAY = 400;
    private static final int THEATER_PIN_DELAY = 500;
    private static final int VISIBILITY_DELAY = 20;

    private static final String SCREEN_NAME = "onboarding_location";

    private FrameLayout mMapContainerView;
    private ImageView mSportsPinView;
    private ImageView mVenuesPinView;
    private ImageView mMicPinView;
    private ImageView mTheaterPinView;
    private ImageView mLocationPinView;

    /**
     * Result of the last checkLocationServiceStatus call. It is set in onCreateView and after
     * permission or settings results, not before each OK tap, so it reflects the most recent
     * check.
     */
    private boolean isLocationServiceEnabled = false;

    private GoogleApiClient mGoogleApiClient;

    public static final String TAG = "OnboardingCurrentLocationFragment";

    /**
     * If a permanent denial was stored earlier, a dialog offering the app settings or a skip
     * replaces the system permission prompt.
     */
    private void askForLocationPermission() {
        if(canAskLocationPermission()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, USE_LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            showLocationPermissionPreviouslyRejectedDialog();
        }
    }

    private boolean canAskLocationPermission() {
        return !LocationPreferenceManager.getLocationPermissionAlwaysDenied();
    }

    /**
     * Each isProviderEnabled call has its own try block, so an exception from one provider counts
     * as that provider being off without discarding the other's result.
     */
    private void checkLocationServiceStatus() {
        LocationManager locationManager =
                (LocationManager) getOnboardingActivity().getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {}

        boolean networkEnabled = false;
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {}

        isLocationServiceEnabled = gpsEnabled || networkEnabled;
    }

    /**
     * Used only once permission and services are both available; the fetch is started before the
     * page changes.
     */
    private void fetchLocationAndGotoNextPage() {
        getOnboardingActivity().fetchLocation();
        getOnboardingActivity().goToNextPage();
    }

    private boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(getFragContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static OnboardingCurrentLocationFragment newInstance() {
        OnboardingCurrentLocationFragment fragment = new OnboardingCurrentLocationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private void setupBottomLayout(View view) {
        View okButton = view.findViewById(R.id.onboarding_bottom_layout_ok_button);
        // Order matters: permission is checked first, then services. For example, with permission
        // granted and both providers off, the tap opens the settings check rather than fetching.
        okButton.setOnClickListener(v -> {
            if (!isActivityAttached()) {
                return;
            }
            // Stops the animation held in the inherited mYoYoString before any prompt or page
            // change.
            AnimationUtils.stopAnimation(mYoYoString);

            if(!isLocationPermissionGranted()) {
                askForLocationPermission();
            } else if(!isLocationServiceEnabled) {
                showLocationPickerDialog();
            } else {
                fetchLocationAndGotoNextPage();
            }

        });
        OnboardingBottomLayout bottomLayout = (OnboardingBottomLayout) view.findViewById(R.id.onboarding_bottom_layout);
        bottomLayout.setOBLBackgroundColor(ContextCompat.getColor(requireContext(), com.zalnevan.uikit.R.color.uikit_teal_dark));
        ((Button) view.findViewById(R.id.onboarding_bottom_layout_ok_button)).setText(getString(R.string.onboarding_grant_permission_yes));
        // Set Title
        ((AppCompatTextView) view.findViewById(R.id.onboarding_bottom_layout_title)).setText(getString(R.string.onboarding_current_location_off_title));
        ((AppCompatTextView) view.findViewById(R.id.onboarding_bottom_layout_caption)).setText(getString(R.string.onboarding_ask_permission_caption));

        AppCompatTextView skipButtonTv = (AppCompatTextView) view.findViewById(R.id.onboarding_bottom_layout_skip_button);
        skipButtonTv.setText(getResources().getString(R.string.onboarding_maybe_later));
        // Skip advances without requesting permission or touching settings.
        skipButtonTv.setOnClickListener(v -> {
            AnimationUtils.stopAnimation(mYoYoString);
            getOnboardingActivity().goToNextPage();
        });
    }

    /**
     * The connection callbacks are empty, so readiness is only checked later through isConnected
     * in showLocationPickerDialog. Because this runs in every onStart, each start builds and
     * connects a new client.
     */
    private void setupGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
            }

            @Override
            public void onConnectionSuspended(int cause) {

            }
        }).addOnConnectionFailedListener(connectionResult -> {}).build();
        mGoogleApiClient.connect();
    }

    /**
     * Shown when the stored preference says the permission was permanently denied: the positive
     * button opens the app settings, the negative one skips to the next page.
     */
    private void showLocationPermissionPreviouslyRejectedDialog() {
        ZalneVanAlertDialog.Builder dialogBuilder = new ZalneVanAlertDialog.Builder(getFragContext());
        dialogBuilder
                .message(getString(R.string.onboarding_location_permission_always_denied_message))
                .positive(getString(R.string.onboarding_location_permission_message_grant),
                        (dialog, which) -> {
                            ApplicationUtils.openZalneVanAppSettings(getFragContext());
                        })
                .negative(getString(R.string.onboarding_location_permission_skip),
                        (dialog, which) -> {
                            getOnboardingActivity().goToNextPage();
                        })
                .show();
    }

    /**
     * Plain acknowledgement after a denial; OK only advances the flow.
     */
    private void showLocationPermissionRejectedDialog() {
        ZalneVanAlertDialog.Builder dialogBuilder = new ZalneVanAlertDialog.Builder(getFragContext());
        dialogBuilder
                .message(getString(R.string.onboarding_location_permission_rejected_message))
                .positive(getString(android.R.string.ok), (dialogInterface, i) -> {
                    getOnboardingActivity().goToNextPage();
                }).show();
    }

    /**
     * Asks Google Play services whether current settings satisfy a high-accuracy request. If the
     * client has not connected yet, it returns at once, so the OK tap has no visible effect.
     */
    private void showLocationPickerDialog() {
        if (!mGoogleApiClient.isConnected()) {
            return;
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // 30 s interval and 5 s fastest interval; this request is only used to describe the needed
        // settings for the check.
        int interval = 30 * 1000;
        locationRequest.setInterval(interval);
        int fastestInterval = 5 * 1000;
        locationRequest.setFastestInterval(fastestInterval);
        LocationSettingsRequest.Builder builder = new
                LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Asks for the settings dialog to be shown without a "never" option.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback((LocationSettingsResult res) -> {
            final Status status = res.getStatus();
            final LocationSettingsStates state = res.getLocationSettingsStates();
            // RESOLUTION_REQUIRED opens the system dialog, whose outcome is handled in
            // onActivityResult under code 5; SUCCESS means settings already fit, so it fetches and
            // advances; any other status code does nothing.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // The activity starts the resolution, so the result is delivered to the
                        // activity's onActivityResult.
                        status.startResolutionForResult(getOnboardingActivity(),
                                OPEN_LOCATION_SETTINGS_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SUCCESS:
                    fetchLocationAndGotoNextPage();
                    break;
            }
        });
    }

    @Override
    public void animateEntrance() {
        super.animateEntrance();
    }

    @Override
    public void animateViews() {
        // Posted so measured sizes are known after layout. Margins are fractions of the map size;
        // on a 1000×800 map the location pin gets top 120 and left 450.
        mMapContainerView.post(() -> {
            int mapWidth = mMapContainerView.getMeasuredWidth();
            int mapHeight = mMapContainerView.getMeasuredHeight();

            ViewUtils.setMarginTop(mLocationPinView, (int) (mapHeight *0.15));
            ViewUtils.setMarginLeft(mLocationPinView, (int) (mapWidth *0.45));

            ViewUtils.setMarginTop(mSportsPinView, (int) (mapHeight *0.26));
            ViewUtils.setMarginLeft(mSportsPinView, (int) (mapWidth *0.14));

            ViewUtils.setMarginTop(mVenuesPinView, (int) (mapHeight *0.50));
            ViewUtils.setMarginLeft(mVenuesPinView, (int) (mapWidth *0.58));

            ViewUtils.setMarginTop(mMicPinView, (int) (mapHeight *0.68));
            ViewUtils.setMarginLeft(mMicPinView, (int) (mapWidth *0.28));

            ViewUtils.setMarginTop(mTheaterPinView, (int) (mapHeight *0.19));
            ViewUtils.setMarginLeft(mTheaterPinView, (int) (mapWidth *0.71));

            View[] pinViews = new View[] {
                    mLocationPinView,
                    mSportsPinView,
                    mVenuesPinView,
                    mMicPinView,
                    mTheaterPinView
            };

            // Relayout so the new margins take effect before the bounce starts.
            for (View view : pinViews) {
                view.requestLayout();
            }

            // Despite the name, these are start delays; index i belongs to pinViews[i].
            int[] durations = new int[] {
                    LOCATION_PIN_DELAY,
                    SPORTS_PIN_DELAY,
                    VENUES_PIN_DELAY,
                    MIC_PIN_DELAY,
                    THEATER_PIN_DELAY
            };

            for (int i = 0; i < pinViews.length; i++) {
                View view = pinViews[i];
                int delay = durations[i];
                YoYo.with(Techniques.BounceInDown)
                        .duration(BOUNCE_IN_DOWN_DURATION)
                        .delay(delay)
                        .withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Visibility is set delay plus 20 ms after onAnimationStart fires,
                                // for example 170 ms for the sports pin.
                                getOnboardingActivity().getHandler().postDelayed(
                                        () -> view.setVisibility(View.VISIBLE),
                                        delay + VISIBILITY_DELAY);
                            }
                        })
                        .playOn(view);
            }
        });
    }

    @Override
    protected String getOnboardingScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == OPEN_LOCATION_SETTINGS_REQUEST_CODE) {
            checkLocationServiceStatus();
            if(isLocationServiceEnabled && isLocationPermissionGranted()) {
                fetchLocationAndGotoNextPage();
            } else {
                getOnboardingActivity().goToNextPage();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the pin views and checks providers once, so the OK button starts with a valid
        // flag.
        View v = inflater.inflate(R.layout.onboarding_location, container, false);

        mMapContainerView = (FrameLayout) v.findViewById(R.id.map_container);

        mSportsPinView = (ImageView) v.findViewById(R.id.sports_pin);
        mVenuesPinView = (ImageView) v.findViewById(R.id.venues_pin);
        mMicPinView = (ImageView) v.findViewById(R.id.mic_pin);
        mTheaterPinView = (ImageView) v.findViewById(R.id.theater_pin);
        mLocationPinView = (ImageView) v.findViewById(R.id.location_pin);

        setupBottomLayout(v);
        checkLocationServiceStatus();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips a client that onStop already disconnected.
        if(mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == USE_LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant clears any stored permanent denial, so later OK taps use the runtime
                // prompt again.
                LocationPreferenceManager.setLocationPermissionAlwaysDenied(false);
                checkLocationServiceStatus();
                if(isLocationServiceEnabled) {
                    fetchLocationAndGotoNextPage();
                } else {
                    // Services are off, so the settings check runs; it does nothing if the client
                    // is not connected yet.
                    showLocationPickerDialog();
                }
            } else {
                // After a denial, a false rationale result means the user chose not to be asked
                // again. Storing that makes the next OK tap show the settings dialog instead.
                if(!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LocationPreferenceManager.setLocationPermissionAlwaysDenied(true);
                }
                showLocationPermissionRejectedDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which disconnects the client built here.
        setupGoogleApiClient();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
