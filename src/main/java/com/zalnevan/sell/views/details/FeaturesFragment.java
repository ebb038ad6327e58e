/*
 * Shows a selectable list of seat features for a new listing and hands the chosen features back to
 * the host activity. The host, cast to OnFragmentInteractionListener in onAttach, supplies both
 * the full feature list and the current selection. The event arrives as JSON in the arguments and
 * is parsed in onCreate. onCreateView wires the tile and its listeners, then onActivityCreated
 * fills the tile with feature names. When feedback is enabled for the event's country and a
 * request URL exists, it appends one extra "missing feature" row, and tapping that row opens the
 * URL for this event in a custom tab.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionExpandableTile;

import java.util.ArrayList;
import java.util.List;

public class FeaturesFragment extends ZalneVanFragment {

    // the fragment initialization parameters
    private static final String EVENT_ARG = "event_arg";
    /**
     * Parsed from EVENT_ARG in onCreate. Its country gates the feedback row, and its id is
     * appended to the request URL.
     */
    private Event mEvent;
    private SellLogHelper sellLogHelper;
    private ConfigDataStore configDataStore;

    /**
     * Label for the extra trailing row. It is loaded in onCreate, where a context is available for
     * getString.
     */
    private String mFeatureMissingMessage;

    /**
     * Set in onAttach and cleared in onDetach, so the list helpers below only work while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private OptionExpandableTile mSeatFeaturesTile;
    private AppCompatButton mOkButton;

    public FeaturesFragment() {
        // Required empty public constructor
        sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);
        configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    }

    /**
     * Maps the tile adapter's selected row indices back to the host's features. An index at or
     * past the feature count is the extra feedback row and is dropped. For example, with 5
     * features and rows [1, 5] selected, only feature 1 is returned.
     */
    private ArrayList<SeatTrait> getFeaturesSelected() {
        List<Integer> selectedIndices = mSeatFeaturesTile.getAdapter().getSelectedItems();
        ArrayList<SeatTrait> selectedItems = new ArrayList<>();
        
        for (Integer currentIndex : selectedIndices) {
            if (currentIndex < mListener.getFeatures().size()) {
                selectedItems.add(mListener.getFeatures().get(currentIndex));
            }
        }

        return selectedItems;
    }

    /**
     * Names of the features the host already holds as selected, passed to the tile so those rows
     * start preselected.
     */
    private ArrayList<String> getFeaturesStringSelected() {

        ArrayList<String> selections = new ArrayList<>();

        for (SeatTrait currentComment : mListener.getFeaturesSelected()) {
            selections.add(currentComment.getName());
        }

        return selections;
    }
    
    /**
     * Labels keep the host's order, so row i is feature i. The feedback label, when added, lands
     * at index == feature count, which the selection listener and getFeaturesSelected rely on.
     */
    private ArrayList<String> getFeaturesStrings() {
        ArrayList<String> strings = new ArrayList<>();

        for (SeatTrait currentComment : mListener.getFeatures()) {
            strings.add(currentComment.getName());
        }

        if (isFeaturesFeedbackAllowed() && requestFeatureUrl() != null) {
            strings.add(mFeatureMissingMessage);
        }

        return strings;
    }

    /**
     * Feedback is switched on or off per country of the event, using configuration.
     */
    private boolean isFeaturesFeedbackAllowed() {
        return configDataStore.isFeaturesFeedbackEnabled(mEvent.getCountry());
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FeaturesFragment.
     */
    public static FeaturesFragment newInstance(Event event) {
        FeaturesFragment fragment = new FeaturesFragment();
        Bundle args = new Bundle();
        args.putString(EVENT_ARG, ZalneVanGson.getInstance().toJson(event));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May return null. Every caller treats null as "no feedback row", even when feedback is
     * enabled.
     */
    private String requestFeatureUrl() {
        return configDataStore.getRequestFeatureUrl(mEvent.getCountry());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the tile already exists. With the feedback row present,
        // a start/end pair read from integer resources is also passed. Otherwise the shorter
        // overload is used.
        if (isFeaturesFeedbackAllowed() && requestFeatureUrl() != null) {
            mSeatFeaturesTile.setOptionsValues(getFeaturesStrings(), getFeaturesStringSelected(), false, true,
                    new int[]{getResources().getInteger(R.integer.sell_missing_restriction_link_start),
                            getResources().getInteger(R.integer.sell_missing_restriction_link_end)});
        } else {
            mSeatFeaturesTile.setOptionsValues(getFeaturesStrings(), getFeaturesStringSelected(), false, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by newInstance. The event must be set here, before
        // onActivityCreated reads its country.
        mFeatureMissingMessage = getString(R.string.features_missing);
        mEvent = ZalneVanGson.getInstance().fromJson(getArguments().getString(EVENT_ARG), Event.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_details, container, false);
        mSeatFeaturesTile = v.findViewById(R.id.option_expandable_tile);
        mSeatFeaturesTile.setTitle(R.string.disclosures_features_features);
        mSeatFeaturesTile.setContent(R.string.disclosures_features_features_empty);
        mSeatFeaturesTile.setSelectedContentFormat(R.plurals.feature_selected_plurals);

        mOkButton = v.findViewById(R.id.ok_button);
        
        mSeatFeaturesTile.setOnExpandListener(new OptionExpandableTile.OnExpandListener() {
            @Override
            public void collapsed() {
            }

            @Override
            public void expanded() {
            }
        });
        
        // Tapping the row at index == feature count is the feedback row, not a feature, so
        // selecting it opens the request page instead. The feedback checks are repeated here
        // because config could differ from when the rows were built.
        mSeatFeaturesTile.setOnSelectionListener((index, findex, isSelected) -> {
            if (isSelected && index == mListener.getFeatures().size()
                    && isFeaturesFeedbackAllowed() && requestFeatureUrl() != null) {
                // The event id is appended directly to the configured URL, with no separator
                // added.
                String url = requestFeatureUrl() + mEvent.getId();
                CustomTabActivityHelper.openCustomTab(getFragContext(),
                        CustomTabActivityHelper.buildStandardZalneVanCustomTab(getActivity()),
                        Uri.parse(url),
                        new WebviewFallback());
            }
            // When findex is 0, the tile text goes back to the empty-state message set in
            // onCreateView.
            if (findex == 0) {
                mSeatFeaturesTile.setContent(R.string.disclosures_features_features_empty);
            }
        });
        
        // Hands the current selection to the host. The feedback row is never included, because
        // getFeaturesSelected filters it out.
        mOkButton.setOnClickListener(view -> {
            ArrayList<SeatTrait> selected = getFeaturesSelected();
            mListener.featuresCompleted(selected);
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {

        /**
         * Full ordered feature list. Its order defines the row indices in the tile.
         */
        ArrayList<SeatTrait> getFeatures();

        /**
         * Features chosen earlier. They are used only to preselect rows, matched by name.
         */
        ArrayList<SeatTrait> getFeaturesSelected();

        /**
         * Receives the selected features when OK is tapped.
         */
        void featuresCompleted(ArrayList<SeatTrait> selectedFeatures);

        NewListing getNewListing();
    }

}
