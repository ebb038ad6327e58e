/*
 * Shows the seller one expandable option tile of seat restrictions and reports the choice to the
 * host activity through OnFragmentInteractionListener, which onAttach requires the host to
 * implement. The event comes in as JSON in the arguments and is parsed in onCreate, before
 * onCreateView and onActivityCreated read its country and id. The tile lists a "none" entry, then
 * each restriction from the listener, then a missing-restriction entry when restriction feedback
 * is enabled for the event's country and a request URL is configured. Choosing "none" reports null
 * to the listener at once. OK reports the chosen SeatTrait objects, and the trailing entry opens
 * the request page in a custom tab.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class RestrictionsFragment extends ZalneVanFragment {


    private static final String EVENT_ARG = "event_arg";

    private OnFragmentInteractionListener mListener;

    private OptionExpandableTile mRestrictionsTile;
    private AppCompatButton mOkButton;

    private String mRestrictionMissingMessage;

    private Event mEvent;

    private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);

    private ConfigDataStore configDataStore = (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);

    public RestrictionsFragment() {
        // Required empty public constructor
    }

    /**
     * Turns tile positions back into SeatTrait objects by subtracting one for the leading "none"
     * entry. With 3 restrictions, position 2 gives index 1, and position 4 (the trailing message)
     * gives index 3, which fails the size check and is skipped.
     */
    private ArrayList<SeatTrait> getRestrictionsSelected() {
        List<Integer> selectedPositions = this.mRestrictionsTile.getAdapter().getSelectedItems();
        ArrayList<SeatTrait> restrictionsSelected = new ArrayList<SeatTrait>();

        // position 0 is the "none" option, so tile positions are shifted by one
        // The missing-restriction message after the last restriction is not a restriction, so it is skipped
        for (Integer selectedPosition : selectedPositions) {
            if (selectedPosition - 1 < this.mListener.getRestrictions().size()) {
                restrictionsSelected.add(this.mListener.getRestrictions().get(selectedPosition - 1));
            }
        }

        return restrictionsSelected;
    }

    /**
     * Names of the traits the listener already holds as selected, used to preselect tile rows and
     * set the first OK state; a null list gives an empty result.
     */
    private ArrayList<String> getRestrictionsStringSelected() {
        List<SeatTrait> traits = this.mListener.getRestrictionsSelected();
        ArrayList<String> restrictionsSelected = new ArrayList<String>();

        if(traits != null) {
            for (SeatTrait trait : traits) {
                restrictionsSelected.add(trait.getName());
            }
        }

        return restrictionsSelected;
    }

    /**
     * Option order is "none", then trait names in listener order, then the optional message. The
     * selection listener and getRestrictionsSelected rely on this order to map positions, so the
     * condition for the trailing entry must match theirs.
     */
    private ArrayList<String> getRestrictionsStrings() {
        ArrayList<String> restrictionsStrings = new ArrayList<String>();
        restrictionsStrings.add(getString(R.string.disclosures_features_restrictions_none));

        for (SeatTrait trait : this.mListener.getRestrictions()) {
            restrictionsStrings.add(trait.getName());
        }

        if(isRestrictionsFeedbackAllowed() && this.requestRestrictionUrl() != null) {
            restrictionsStrings.add(mRestrictionMissingMessage);
        }

        return restrictionsStrings;
    }

    /**
     * Per-country flag from ConfigDataStore; needs mEvent, which is set in onCreate.
     */
    private boolean isRestrictionsFeedbackAllowed() {
        return this.configDataStore.isRestrictionsFeedbackEnabled(mEvent.getCountry());
    }

    /**
     * The event is passed as a JSON string and parsed in onCreate with ZalneVanGson.
     */
    public static RestrictionsFragment newInstance(String event) {
        RestrictionsFragment fragment = new RestrictionsFragment();
        Bundle args = new Bundle();
        args.putString(EVENT_ARG, event);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Per-country base URL; when null, the trailing entry is not added and the request page is
     * never opened.
     */
    private String requestRestrictionUrl() {
        return this.configDataStore.getRequestRestrictionUrl(mEvent.getCountry());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The extra int pair from resources, a start and an end value, is passed only when the
        // trailing message is in the list.
        if(isRestrictionsFeedbackAllowed() && this.requestRestrictionUrl() != null) {
            this.mRestrictionsTile.setOptionsValues(getRestrictionsStrings(), getRestrictionsStringSelected()
                    , false, true, new int[] {
                            getResources().getInteger(R.integer.sell_missing_restriction_link_start),
                            getResources().getInteger(R.integer.sell_missing_restriction_link_end)
                    });
        } else {
            this.mRestrictionsTile.setOptionsValues(getRestrictionsStrings(), getRestrictionsStringSelected()
                    , false, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with the host's name if it does not implement the listener.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mRestrictionMissingMessage = getString(R.string.restrictions_missing);
        // Requires the argument set by newInstance; every later use of mEvent depends on this
        // parse.
        this.mEvent = ZalneVanGson.getInstance().fromJson(getArguments().getString(EVENT_ARG), Event.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        TextView headerTitleTextView = view.findViewById(R.id.header_title_text_view);
        headerTitleTextView.setText(R.string.disclosures_features_connections_title);

        TextView headerSubtitleTextView = view.findViewById(R.id.header_subtitle_text_view);
        headerSubtitleTextView.setText(R.string.disclosures_features_connections_subtitle);


        this.mRestrictionsTile = view.findViewById(R.id.option_expandable_tile);
        this.mRestrictionsTile.setTitle(R.string.disclosures_features_restrictions);
        this.mRestrictionsTile.setContent(R.string.disclosures_features_restrictions_empty);
        this.mRestrictionsTile.setSelectedContentFormat(R.plurals.restriction_selected_plurals);

        this.mOkButton = view.findViewById(R.id.ok_button);

        this.mRestrictionsTile.setOnExpandListener(new OptionExpandableTile.OnExpandListener() {
            @Override
            public void expanded() {

            }

            @Override
            public void collapsed() {

            }
        });

        // The tile starts expanded, so the options show without a tap.
        this.mRestrictionsTile.expand();

        // When feedback is enabled, selecting the trailing missing-restriction message opens the
        // request page, and the OK button is not updated on that path.
        this.mRestrictionsTile.setOnSelectionListener((position, count, fromUser) -> {
            // The trailing entry sits at restrictions size plus one, e.g. position 4 with 3
            // restrictions. Only user taps open the page.
            if (fromUser && isRestrictionsFeedbackAllowed() && requestRestrictionUrl() != null
                    && position == mListener.getRestrictions().size() + 1) {
                // The event id is appended straight onto the configured base URL, with no
                // separator added.
                String requestRestrictionUrl = requestRestrictionUrl() + mEvent.getId();
                CustomTabActivityHelper.openCustomTab(
                        getFragContext(), CustomTabActivityHelper.buildStandardZalneVanCustomTab(getActivity()),
                        Uri.parse(requestRestrictionUrl), new WebviewFallback());

            } else {
                // Choosing "none" completes the step at once with null instead of waiting for OK.
                if (position == 0) {
                    mListener.restrictionsCompleted(null);
                    mOkButton.setEnabled(true);
                } else {
                    // For any other row, OK is usable only while at least one row stays selected.
                    mOkButton.setEnabled(count != 0);
                }
            }
        });
        // A revisit with restrictions already chosen starts with OK enabled.
        this.mOkButton.setEnabled(getRestrictionsStringSelected().size() > 0);
        this.mOkButton.setOnClickListener(clickedView -> {
            ArrayList<SeatTrait> restrictions =getRestrictionsSelected();
            mListener.restrictionsCompleted(restrictions);
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached host.
        mListener = null;
    }

    /**
     * The order of getRestrictions defines the tile positions; restrictionsCompleted receives null
     * for "none" or the chosen traits.
     */
    public interface OnFragmentInteractionListener {
        ArrayList<SeatTrait> getRestrictions();
        ArrayList<SeatTrait> getRestrictionsSelected();
        NewListing getNewListing();
        void restrictionsCompleted(ArrayList<SeatTrait> traits);
    }
}
