/*
 * Shows default rows (current location, all locations, recent history) and, while the user types,
 * back-end search results; tapping a row saves the choice, posts a SelectedLocationChangedEvent
 * and then calls exit(), which tells the listener. Row clicks reach onLocationChosen through the
 * adapter's click stream, which is held in disposables so that cleanup() can drop it. The
 * current-location path makes two asynchronous calls, a fused last-location read and then a
 * coordinate lookup. currentLocationRequestTag ties both answers to the newest request, so stale
 * or cancelled answers are ignored. SearchFilter delivers search replies, and they are shown only
 * if they match latestQuery.
 */
package com.zalnevan.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.models.CountryCode;
import com.zalnevan.location.api.GetLocationResp;
import com.zalnevan.location.api.LocationServices;
import com.zalnevan.location.events.SelectedLocationChangedEvent;
import com.zalnevan.location.models.LocationPreference;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Lets the user choose the location that events are searched around: the current location, all
 * locations, a recent one, or a city found by typing its name or postal code. The choice is saved
 * through LocationPreferenceManager and announced with a SelectedLocationChangedEvent.
 */
public class LocationPickerFragment extends ZalneVanFragment {

    public static final String TAG = "LocationPickerFragment";
    /**
     * Argument key for the flag that newInstance(boolean) stores.
     */
    private static final String ARG_CURRENT_LOCATION_ONLY = "current_location_only";

    /** Told when the picker is done (a location chosen, or cancelled). */
    public interface LocationActionsListener {
        void onExit();
    }

    /**
     * Receives exit(); while it is null, exit() does nothing.
     */
    private LocationActionsListener locationActionsListener;
    private LocationRecycleViewAdapter adapter;
    /**
     * Holds the adapter click subscription; cleanup() clears it so clicks stop reaching a view
     * that is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Identity of the newest current-location request; a callback whose captured tag differs, or
     * that finds null after cleanup(), drops its answer.
     */
    private Object currentLocationRequestTag;
    /**
     * Last trimmed search text; publishResults compares against it so that a slow reply to an
     * older query cannot overwrite newer results.
     */
    private String latestQuery = "";

    public static LocationPickerFragment newInstance() {
        // The full picker with its list, not the current-location-only mode.
        return newInstance(false);
    }

    /**
     * @param currentLocationOnly the picker is used without a screen, only to look up and store
     *                            the current location (onboarding)
     */
    public static LocationPickerFragment newInstance(boolean currentLocationOnly) {
        LocationPickerFragment fragment = new LocationPickerFragment();
        // The flag goes into arguments so it survives the framework re-creating the fragment
        // through its no-argument constructor.
        Bundle args = new Bundle();
        args.putBoolean(ARG_CURRENT_LOCATION_ONLY, currentLocationOnly);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLocationActionListeners(LocationActionsListener listener) {
        locationActionsListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.location_picker, container, false);
        Context context = inflater.getContext();

        // SearchFilter is an inner class, so it reads this fragment's adapter and latestQuery
        // directly.
        adapter = new LocationRecycleViewAdapter(context, new SearchFilter());
        RecyclerView list = root.findViewById(R.id.location_results_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The default rows stay until the user types.
        adapter.setLocationResults(buildDefaultItems(context));
        disposables.add(adapter.getPositionClicks().subscribe(click -> onLocationChosen(click.getLocationInfo())));

        EditText searchBar = root.findViewById(R.id.search_bar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that text of spaces alone counts as empty; for example, "  " brings
                // back the default rows instead of searching.
                String query = s.toString().trim();
                // Recorded before filtering starts, so publishResults can tell which reply is
                // current.
                latestQuery = query;
                if (query.isEmpty()) {
                    // Rebuilt instead of cached, so the rows reflect preferences saved since the
                    // view was created.
                    adapter.setLocationResults(buildDefaultItems(context));
                } else {
                    // Filter runs performFiltering on a worker thread and publishResults on the UI
                    // thread.
                    adapter.getFilter().filter(query);
                }
            }
        });

        // Both buttons only close the picker; a choice is saved only by tapping a row.
        root.findViewById(R.id.cancel_btn).setOnClickListener(v -> exit());
        root.findViewById(R.id.done_btn).setOnClickListener(v -> exit());
        return root;
    }

    /** Current location, all locations, then the recent locations, the chosen one marked. */
    private List<LocationInfo> buildDefaultItems(Context context) {
        // When all locations is on, its row is the selected one and no history entry is.
        boolean allLocations = LocationPreferenceManager.isAllLocationsEnabled();
        List<LocationInfo> items = new ArrayList<>();
        // The current-location row is never shown as selected; tapping it starts a lookup instead.
        items.add(new LocationInfo(context.getString(R.string.location_picker_current_location),
                LocationInfo.TYPE_CURRENT_LOCATION_ITEM, LocationInfo.STATE_CURRENT_OR_ALL_LOCATIONS_UNSELECTED));
        items.add(new LocationInfo(context.getString(R.string.location_picker_all_locations),
                LocationInfo.TYPE_ALL_LOCATION_ITEM,
                allLocations ? LocationInfo.STATE_SELECTED : LocationInfo.STATE_CURRENT_OR_ALL_LOCATIONS_UNSELECTED));
        List<LocationInfo> history = LocationPreferenceManager.getLocationHistory();
        // Example: history [Paris, Lyon] with all locations off gives Paris selected and Lyon
        // unselected; with it on, both are unselected.
        for (int i = 0; i < history.size(); i++) {
            LocationInfo info = history.get(i);
            // the first history entry is the location saved last
            info.setLocationItemState(i == 0 && !allLocations ? LocationInfo.STATE_SELECTED : LocationInfo.STATE_UNSELECTED);
            items.add(info);
        }
        return items;
    }

    private void onLocationChosen(LocationInfo info) {
        // Current location neither saves nor exits here; getCurrentLocation does both when its
        // lookup succeeds, and nothing happens while the fragment has no activity.
        if (info.locationItemType == LocationInfo.TYPE_CURRENT_LOCATION_ITEM) {
            Activity activity = getActivity();
            if (activity != null) {
                getCurrentLocation(activity);
            }
            return;
        }
        if (info.locationItemType == LocationInfo.TYPE_ALL_LOCATION_ITEM) {
            LocationPreferenceManager.setAllLocationsEnabled(true);
        } else {
            saveLocation(info);
        }
        // Posted after saving, so subscribers that read LocationPreferenceManager see the new
        // choice.
        RxBus.getInstance().post(new SelectedLocationChangedEvent());
        exit();
    }

    private static void saveLocation(LocationInfo info) {
        LocationPreference preference = new LocationPreference();
        preference.setCountryCode(CountryCode.valueOfOrAll(info.countryCode));
        // Null strings are stored as empty text.
        preference.setCountry(info.country == null ? "" : info.country);
        preference.setCityName(info.city == null ? "" : info.city);
        preference.setStateCode(info.stateCode == null ? "" : info.stateCode);
        // The LatLng is set only when both coordinates are present.
        if (info.latitude != null && info.longitude != null) {
            preference.setLatLng(new LatLng(info.latitude, info.longitude));
        }
        LocationPreferenceManager.setLocationPreference(preference);
        // Saving a city switches all locations off, so the two choices never stay on together.
        LocationPreferenceManager.setAllLocationsEnabled(false);
    }

    /**
     * Looks up the device's last known position (when the location permission is granted), finds
     * the nearest city on the back end and saves it as the chosen location.
     */
    public void getCurrentLocation(Activity activity) {
        // Either fine or coarse permission is enough; with neither, the method returns silently
        // without asking for one.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A fresh object per call, compared by identity, so a later call or cleanup() invalidates
        // this request.
        Object tag = new Object();
        currentLocationRequestTag = tag;
        FusedLocationProviderClient client = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(activity);
        // getLastLocation can yield null when no position is cached, and then nothing is saved.
        client.getLastLocation().addOnSuccessListener(location -> {
            if (location == null || currentLocationRequestTag != tag) {
                return;
            }
            LocationServices.getLocationDataFromCoordinate(tag, location.getLatitude(), location.getLongitude(),
                    new SHApiResponseListener<GetLocationResp>() {
                        @Override
                        public void onSuccess(GetLocationResp response) {
                            super.onSuccess(response);
                            // Checked again because cleanup() or a newer request may have happened
                            // while the lookup ran.
                            if (currentLocationRequestTag != tag || response == null || response.locations.isEmpty()) {
                                return;
                            }
                            // Only the first returned location is saved.
                            saveLocation(response.locations.get(0));
                            RxBus.getInstance().post(new SelectedLocationChangedEvent());
                            // The choice is saved and announced even after detaching, but exit()
                            // runs only while the fragment is added.
                            if (isAdded()) {
                                exit();
                            }
                        }
                    });
        });
    }

    /** Drops the answers of lookups still running. */
    public void cleanup() {
        // Nulling the tag makes both pending callbacks fail their identity check.
        currentLocationRequestTag = null;
        disposables.clear();
    }

    private void exit() {
        if (locationActionsListener != null) {
            locationActionsListener.onExit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending lookups and row clicks once the view is gone.
        cleanup();
    }

    /** Searches cities by name or postal code on the back end (off the main thread). */
    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty constraint gives results whose values are null, and publishResults ignores
            // them.
            FilterResults results = new FilterResults();
            if (TextUtils.isEmpty(constraint)) {
                return results;
            }
            try {
                GetLocationResp response = LocationServices.getLocationSync(constraint.toString());
                // A null response counts as no matches.
                List<LocationInfo> locations = response == null ? new ArrayList<>() : response.locations;
                results.values = locations;
                results.count = locations.size();
            } catch (RuntimeException e) {
                results.values = new ArrayList<LocationInfo>();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Drops replies to queries the user has since changed, for example results for "Lon"
            // that arrive after "London" was typed.
            if (results.values != null && adapter != null && TextUtils.equals(constraint, latestQuery)) {
                // Copied into a new list so the adapter does not share the response's list.
                adapter.setLocationResults(new ArrayList<>((List<LocationInfo>) results.values));
            }
        }
    }
}
