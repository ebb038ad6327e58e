package com.zalnevan.location;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.koin.java.KoinJavaComponent;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.location.models.LocaleValues;
import com.zalnevan.location.util.SphericalUtil;
import com.zalnevan.location.util.UnitConversionUtils;
import com.zalnevan.uikit.utils.ViewUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Wrapper of the GoogleMap.
 */

public class DistanceMapView extends FrameLayout {

    /**
     * DEFAULT_DISTANCE is applied in the constructor, so the label shows it before any map exists.
     * setDistance hides the label for any requested distance above MAX_DISTANCE.
     */
    public static final int DEFAULT_DISTANCE = 50;
    public static final float MAX_DISTANCE = 1000;
    /**
     * Floor for mDistance. setDistance clamps anything at or below 1 to exactly 1 and switches the
     * label to the singular unit string.
     */
    private static final float MIN_DISTANCE = 1;
    private static final LocationMode DEFAULT_LOCATION_MODE = LocationMode.SINGLE_LOCATION;

    private LocationMode mLocationMode = DEFAULT_LOCATION_MODE;
    /**
     * Set by showAsWorldwideMap and cleared by the next camera-move start in ALL_LOCATIONS mode.
     * That first move keeps the mode, and any later move switches back to SINGLE_LOCATION.
     */
    private boolean mAllLocationsMapLocked = false;

    private LatLng mCenter = null;
    private GoogleMap mMap = null;

    private TextView mDistanceLabel;
    private FramedMapView mMapView;

    private double mDistance;

    // Gets called when the map finished its preparations
    private OnDistanceMapReadyCallback mMapReadyCallback = null;
    // Will be called when the map center changes
    private OnDistanceMapCenterChangeListener mOnMapCenterChangedListener = null;
    // Will be called when the map center changes from user gesture
    private OnCameraMovedByGestureListener mCameraMovedByGestureListener = null;

    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Compared with the camera zoom on each idle event. The radius is recalculated only when the
     * two differ.
     */
    private float mCurrentZoomLevel = MIN_DISTANCE; // Starts with the farthest zoom level
    private boolean mIsMapMoving; // true while the camera is moving, set to false when the camera is idle
    // Will be set to true when camera move is due to call to moveCamera() or animateCamera() instead of user gesture
    private boolean mIsFromCameraUpdate = false;
    /**
     * Set inside prepareMap's delayed task. Until then the lifecycle forwarders skip the MapView.
     */
    private boolean mIsPrepared = false;

    /**
     * Wraps camera failures so they are reported as handled exceptions instead of propagating.
     */
    private static class DistanceMapViewError extends Exception{
        DistanceMapViewError(String message, Throwable t){
            super("DistanceMapViewError happened. Message = "+message,t);
        }
    }

    public DistanceMapView(Context context) {
        this(context, null);
    }


    public DistanceMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * In edit mode this returns before inflating, leaving mDistanceLabel and mMapView null.
     */
    public DistanceMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }

        View v = LayoutInflater.from(context).inflate(R.layout.distance_map_view, this, true);
        mDistanceLabel = (TextView) v.findViewById(R.id.distance_label);
        mMapView = (FramedMapView) v.findViewById(R.id.location_picker_google_map_view);

        // Must follow the findViewById calls because setDistance writes mDistanceLabel. mMap is
        // still null here, so no camera move happens.
        setDistance(DEFAULT_DISTANCE);
    }

    private  void setPrepared(boolean prepared) {
        this.mIsPrepared = prepared;
    }

    private OnDistanceMapReadyCallback getMapReadyCallback(){
        return mMapReadyCallback;
    }

    /**
     * The bottom padding moves the map's logical center to the drawn circle's center. Rotate and
     * tilt are disabled to keep the camera north-up and flat, which calculateNewRadius relies on
     * when it treats the northeast latitude as the top edge.
     */
    private void setupMap(final GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setPadding(0 , 0 , 0
        , mMapView.getOffCenterPadding());
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false );

        /*
         * setOnCameraMoveStartedListener
         *
         * Called when the camera starts moving.
         */
        mMap.setOnCameraMoveStartedListener(reason -> {
            DistanceMapView.this.mIsMapMoving = true;
            // In ALL_LOCATIONS the first move after showAsWorldwideMap only unlocks. Every later
            // move, user or programmatic, reverts the mode.
            if (mLocationMode.equals(LocationMode.ALL_LOCATIONS)) {
                if (DistanceMapView.this.mAllLocationsMapLocked) {
                    DistanceMapView.this.mAllLocationsMapLocked = false;
                } else {
                    // The module's location mode will be set back to 'SINGLE_LOCATION' from
                    // 'ALL_LOCATIONS' when the user scrolls the map.
                    mLocationMode = LocationMode.SINGLE_LOCATION;
                }
            }

            // If map moved by user gesture, listener should be called so event can be emitted
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                DistanceMapView.this.mIsFromCameraUpdate = false;
            }
            if(mCameraMovedByGestureListener != null && reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                mCameraMovedByGestureListener.onCameraMovedByGesture();
            }
        });

        /*
         * setOnCameraIdleListener
         *
         * Called when the camera stops moving.
         */
        mMap.setOnCameraIdleListener(() -> {
                DistanceMapView.this.mIsMapMoving = false;
                CameraPosition cameraPosition = DistanceMapView.this.mMap.getCameraPosition();
                // setting the `mCenter` to the new location if the camera's new position isn't due a call to
                // centerIn()
                if (!DistanceMapView.this.mIsFromCameraUpdate) {
                    DistanceMapView.this.mCenter = cameraPosition.target;
                    if (mOnMapCenterChangedListener != null) {
                        mOnMapCenterChangedListener.onDistanceMapCenterChanged(cameraPosition.target);
                    }
                }
                // Sometimes the isCameraIdling listener is called multiple times continuously
                // So we make sure we compare the resulted zoom level with the previous one.
                if (cameraPosition.zoom != DistanceMapView.this.mCurrentZoomLevel) {
                    DistanceMapView.this.mCurrentZoomLevel = cameraPosition.zoom;
                    // Runs after mCenter is updated above, so the radius is measured from the
                    // current center.
                    DistanceMapView.this.calculateNewRadius();
                }

                // Reset on every idle event, so only the idle that follows a programmatic move
                // skips the center update.
                DistanceMapView.this.mIsFromCameraUpdate = false;
        });
    }

    /**
     * The radius is the spherical distance from mCenter due north to the visible region's top
     * latitude. It is converted to the display unit, then rounded and clamped by setDistance.
     */
    private void calculateNewRadius() {
        // calculating the distance to the border of the maps bounds from the camera point
        Projection projection = mMap.getProjection();
        VisibleRegion vr = projection.getVisibleRegion();
        LatLngBounds latLngBounds = vr.latLngBounds;

        // public LatLng(double latitude, double longitude) expects the latitude to be between -90 and 90
        double maxLatitude = latLngBounds.northeast.latitude;
        LatLng maxLatLong = new LatLng(maxLatitude, mCenter.longitude);
        double resultSpan =
                SphericalUtil.computeDistanceBetween(mCenter , maxLatLong);
        double newDistance = UnitConversionUtils.getDistanceInAppropriateMeasure(resultSpan);
        setDistance(newDistance);
    }

    private void centerCameraPosition(boolean animate) {

        // newLatLngBounds with padding needs the map view to have been laid out. Calls made
        // earlier are dropped, and onLayout re-centers later.
        if (mMap == null || mCenter == null || !mFirstLayoutPassed) return;

        double mDistanceInMeters = UnitConversionUtils.getDistanceInMeters(mDistance);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(toBounds(mCenter ,
                mDistanceInMeters), 0);
        try {
            // Set before the call so the idle listener treats the resulting move as programmatic
            // and leaves mCenter alone.
            mIsFromCameraUpdate = true;
            if (animate) {
                mMap.animateCamera(cameraUpdate);
            } else {
                mMap.moveCamera(cameraUpdate);
            }
        } catch (IllegalStateException e) {
            errorReporter.logHandledException(new DistanceMapViewError(
                    "GoogleMap Error: Camera move failed at centerCameraPosition "+e.getMessage(),e), null);
        }
    }

    private boolean checkMapPrepared() {
        return mMapView != null && mIsPrepared;
    }

    /**
     * Set on the first layout pass and never cleared.
     */
    private boolean mFirstLayoutPassed = false;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mFirstLayoutPassed = true;
        /*
        When the getWidth() and getHeight() is called while the view is preparing itself, they
        return zero as a value and the calculation gets faulty.
         */
        if (changed && !mLocationMode.equals(LocationMode.ALL_LOCATIONS))
            centerCameraPosition(false);
    }

    /**
     * Returns bounds whose two corners lie `radius` meters from center, on opposite headings. For
     * example, a 1080 px wide screen gives quarterWidth 540, and with mapHalfWidth 700 the offset
     * is atan(540 / 700) ≈ 37.7 degrees.
     */
    private LatLngBounds toBounds(LatLng center, double radius) {
        DisplayMetrics displayMetric = getContext().getResources().getDisplayMetrics();
        int quarterWidth = displayMetric.widthPixels / 2;
        double mapHalfWidth = mMapView.getFrameRadiusInPx() +
                ViewUtils.dipToPixels(getContext(), mMapView.getTopMargingInDp());

        // As the circle that we are drawing cant be centered inside the container, we calculate the new center
        // which is the center of the drawn circle.
        double offsetAngle = Math.toDegrees(Math.atan(quarterWidth / mapHalfWidth));
        // Adding 180 makes the southwest heading the opposite of the northeast heading, so the two
        // corners sit on either side of the center.
        double offsetSouthwest = 180.0 + (offsetAngle);
        double offsetNortheast = offsetAngle;

        LatLng southwest = SphericalUtil.computeOffset(center, radius, offsetSouthwest);
        LatLng northeast = SphericalUtil.computeOffset(center, radius, offsetNortheast);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Center the 'DistanceMapView' into the map with the bounds of the given 'locationData',
     * where the 'distance' is the measure of the distance between the center and the edge.
     *
     * @param locationData Locations model for latitude, longitude data store
     */
    public void centerIn(LatLng locationData, double distance) {
        // mCenter is stored before setDistance because setDistance re-centers the camera itself
        // when distance is 1 or less.
        mCenter = locationData;
        setDistance(distance);
        // If the map is missing or not yet laid out, this does nothing, but the stored center and
        // distance are used on the next layout change.
        centerCameraPosition(true); // Camera Position needs a center LatLng to position itself
    }

    /**
     * This method returns the location of the center of the current drawn circle also known as the center of the present map
     * @return center coordinate of the present map
     */
    public LatLng getCurrentMapCenter(){
        // Prefers the live camera target while idle, then mCenter, then the fixed GB location, so
        // the result is never null.
        if(!mIsMapMoving && mMap != null && mMap.getCameraPosition() != null
                && mMap.getCameraPosition().target != null)
            return mMap.getCameraPosition().target;
        // if the map is moving the camera position will return invalid lat long
        else if (mCenter != null)
            return mCenter;
        return LocaleValues.GB.INSTANCE.getLatLng();
    }

    /**
     * This method returns the current zoom level of the map
     * @return current zoom level of the map
     */
    public float getCurrentZoomLevel() {
        return mCurrentZoomLevel;
    }

    /**
     * Current selected distance, which is the measure of the distance
     * between the map center and the visible edge of the map;
     * @return distance
     */
    public float getDistance(){
        // mDistance is already a whole number after setDistance; rounding here only converts it to
        // float.
        return Math.round(mDistance);
    }

    public LocationMode getLocationMode() {
        return mLocationMode;
    }

    public boolean isMapPrepared() {
        return checkMapPrepared();
    }

    /**
     * This method must be called from the hosting Activity's
     * or Fragments's "onCreate" method.
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        // Same guard in every forwarder below: calls before prepareMap's task has run are dropped,
        // including this savedInstanceState.
        if (checkMapPrepared()) {
            mMapView.onCreate(savedInstanceState);
        }
    }

    /**
     * This method must be called from the hosting Activity's
     * or Fragments's "onDestroy" method.
     */
    public void onDestroy() {
        if (checkMapPrepared()) {
            mMapView.onDestroy();
        }
    }

    /**
     * This method must be called from the hosting Activity's
     * or Fragments's "onLowMemory" method.
     */
    public void onLowMemory() {
        if (checkMapPrepared()) {
            mMapView.onLowMemory();
        }
    }

    /**
     * This method must be called from the hosting Activity's
     * or Fragments's "onPause" method.
     */
    public void onPause() {
        if (checkMapPrepared()) {
            mMapView.onPause();
        }
    }

    /**
     * This method must be called from the hosting Activity's
     * or Fragments's "onResume" method.
     */
    public void onResume() {
        if (checkMapPrepared()) {
            mMapView.onResume();
        }
    }

    /**
     * This method must be called from the hosting Activity's
     * or Fragments's "onSaveInstanceState" method.
     */
    public void onSaveMapInstanceState(Bundle outState) {
        if (checkMapPrepared()) {
            mMapView.onSaveInstanceState(outState);
        }
    }


    /**
     * Prepares the map after a short delay.
     */
    public void prepareMap() {
        // Order matters. onCreate runs before setPrepared, so forwarded lifecycle calls only reach
        // a created MapView. The host is notified only after setupMap has installed padding and
        // listeners.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Created with null, so no saved map state is restored.
                mMapView.onCreate(null);
                setPrepared(true);
                mMapView.onResume();
                mMapView.getMapAsync(googleMap -> {
                    setupMap(googleMap);
                    OnDistanceMapReadyCallback listener = getMapReadyCallback();
                    if(listener != null) {
                        listener.onDistanceMapReady(googleMap);
                    }
                });
            }
        }, 50);
    }

    /**
     * Set the location mode.
     * A DistanceMapView supports two location modes: ALL_LOCATIONS and SINGLE_LOCATION.
     *
     * @param locationMode Valid values: {@link LocationMode#SINGLE_LOCATION} and {@link LocationMode#ALL_LOCATIONS}
     */
    public void setLocationMode(LocationMode locationMode) {
        // Also changed by the camera-move listener when the map is moved in ALL_LOCATIONS mode.
        mLocationMode = locationMode;
    }

    /**
     * Set the center point coordinate of the map
     * @param center coordinate value of the map center point
     */
    public void setMapCenter(LatLng center){
        // Only stores the center. The camera does not move until the next centerCameraPosition
        // call.
        mCenter = center;
    }

    /**
     * Registers a distance map camera gesture listener.
     */
    public void setOnCameraMoveByGestureListener(OnCameraMovedByGestureListener listener) {
        mCameraMovedByGestureListener = listener;
    }

    /**
     * Registers a distance map center change listener.
     */
    public void setOnDistanceMapCenterChangeListener(OnDistanceMapCenterChangeListener listener) {
        mOnMapCenterChangedListener = listener;
    }

    /**
     * Registers a distance callback after map is ready.
     */
    public void setOnDistanceMapReadyCallback(OnDistanceMapReadyCallback listener) {
        this.mMapReadyCallback = listener;
    }

    /**
     * Shows the Map with the given parameters.
     */
    public void showAsLocalMap(LatLng location, double distance, boolean cameraAnimation) {

        // Without cameraAnimation, location and distance are ignored; only the mode and label
        // visibility change.
        mLocationMode = LocationMode.SINGLE_LOCATION;
        if (cameraAnimation) {
            centerIn(location, distance);
        }
        // Shows the label even if setDistance hid it for exceeding MAX_DISTANCE.
        mDistanceLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Show the whole world in the selected units
     *
     * @param cameraAnimation enables or disables the animation.
     */
    public void showAsWorldwideMap(boolean cameraAnimation) {
        mDistanceLabel.setVisibility(View.GONE);
        // The text is set while the label is hidden. It stays hidden until showAsLocalMap or
        // setDistance makes it visible.
        mDistanceLabel.setText(getContext().getString(R.string.location_picker_map_label));
        mLocationMode = LocationMode.ALL_LOCATIONS;
        // Lock so the zoom-out below does not itself revert the mode to SINGLE_LOCATION.
        mAllLocationsMapLocked = true;

        if(mMap != null && mCenter != null && mFirstLayoutPassed) {
            // mIsFromCameraUpdate is not set here, so the idle after this move replaces mCenter
            // with the camera target and notifies the center listener.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mCenter, 0.0F);
            try {
                if (cameraAnimation) {
                    mMap.animateCamera(cameraUpdate);
                } else {
                    mMap.moveCamera(cameraUpdate);
                }
            } catch ( IllegalStateException e){
                errorReporter.logHandledException(new DistanceMapViewError(
                        "GoogleMap Error: Camera move failed at showAsWorldwideMap "+e.getMessage(),e), null);
            }
        }

    }

    // SETTERS/GETTERS

    private void setDistance(double distance) {
        // Distances at or below the minimum are clamped to it and the camera is re-centered.
        if(distance <= MIN_DISTANCE){
            // Clamped values also trigger an animated re-center, which is skipped if the map is
            // not ready.
            mDistance = MIN_DISTANCE;
            centerCameraPosition(true);
        }else{
            // Whole numbers only, e.g. 12.6 becomes 13.
            mDistance = Math.round(distance);
        }
        long distanceToShow = Math.round(mDistance);
        String distanceString = "";
        // Always US grouping, whatever the device locale, e.g. 1500 shows as "1,500".
        distanceString = NumberFormat.getInstance(Locale.US).format(distanceToShow);
        distanceString += " ";

        int unit;

        // Singular only when the rounded distance is 1, which after clamping is the minimum; 2 and
        // above use the plural string.
        if(Math.round(mDistance) <= MIN_DISTANCE)
            unit = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance()?
                    R.string.location_picker_distance_unit : R.string.location_picker_distance_unit_km;
        else
            unit = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance()?
                    R.string.location_picker_distance_units : R.string.location_picker_distance_units_km;

        distanceString += getContext().getString(unit);
        mDistanceLabel.setText(distanceString);

        // Tests the raw argument, not the rounded mDistance. For example, 1000.4 shows as 1000 but
        // still hides the label.
        mDistanceLabel.setVisibility(distance > MAX_DISTANCE ? GONE : VISIBLE);
    }

    public enum LocationMode {SINGLE_LOCATION, ALL_LOCATIONS}

    /**
     * This interface will be invoked after the map is ready to show and can receive positioning calls
     */
    public interface OnDistanceMapReadyCallback{
        void onDistanceMapReady(GoogleMap googleMap);
    }

    /**
     * This interface will be called when DistanceMapView center changes
     * has changed.
     */
    public interface OnDistanceMapCenterChangeListener {

        void onDistanceMapCenterChanged(LatLng location);
    }

    /**
     * This interface will be called when DistanceMapView camera position
     * has changed via gesture.
     */
    public interface OnCameraMovedByGestureListener {
        void onCameraMovedByGesture();
    }

}
