/*
 * Shows a selectable list of seat disclosures for the event a listing is being created for, and
 * reports the choice back to the host activity. The host must implement
 * OnFragmentInteractionListener, which supplies the available disclosures and any already chosen.
 * onAttach stores that listener, onCreate parses the event, onCreateView builds the header, tile
 * and OK button, and onActivityCreated then fills the tile. Tile row 0 is a "none" option and rows
 * 1..n map to the listener's disclosures. When the event's country enables limitation feedback and
 * has a request URL, one more row is added after the disclosures, and checking it opens that URL.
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

/**
 * A simple {@link ZalneVanFragment} subclass. Use the {@link DisclosuresFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class DisclosuresFragment extends ZalneVanFragment {

    /**
     * Bundle key holding the event as a JSON string; newInstance writes it and onCreate reads it.
     */
    private static final String EVENT_ARG = "event_arg";
    private String mLimitationMissingMessage;
    private OnFragmentInteractionListener mListener;
    private OptionExpandableTile mDisclosuresTile;
    private AppCompatButton mOkButton;
    private Event mEvent;

    /**
     * Both helpers are resolved from Koin when the fragment object is constructed, not in a
     * lifecycle callback.
     */
    private SellLogHelper sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);
    private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);

    public DisclosuresFragment() {
        // Required empty public constructor
    }

    /**
     * Maps checked tile positions back to listener disclosures by subtracting one. With 3
     * disclosures and a limitation row, checked positions {2, 4} give 2-1=1, so disclosure index 1
     * is kept; 4-1=3 is not below 3, so the limitation row is dropped.
     */
    private ArrayList<SeatTrait> getDisclosuresSelected() {
        List<Integer> items = mDisclosuresTile.getAdapter().getSelectedItems();
        ArrayList<SeatTrait> traits = new ArrayList<SeatTrait>();
        // Position 0 of the tile is the "none" option, so tile positions are shifted by one
        // The limitation row after the last disclosure is not a disclosure, so it is skipped
        for (int selected : items) {
            if (selected - 1 < mListener.getDisclosures().size()) {
                traits.add(mListener.getDisclosures().get(selected - 1));
            }
        }
        return traits;
    }

    /**
     * Returns the names of the listener's previously chosen disclosures, or an empty list when it
     * has none. These names serve as the tile's preselection and also decide whether OK starts
     * enabled.
     */
    private ArrayList<String> getDisclosuresStringSelected() {
        ArrayList<String> strings = new ArrayList<String>();
        List<SeatTrait> traits = mListener.getDisclosuresSelected();
        if (traits != null) {
            for (SeatTrait trait : traits) {
                strings.add(trait.getName());
            }

        }
        return strings;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DisclosuresFragment.
     */
    public static DisclosuresFragment newInstance(String eventString) {
        // The event travels as a string in the arguments, so it is re-parsed whenever the fragment
        // is recreated.
        DisclosuresFragment fragment = new DisclosuresFragment();
        Bundle args = new Bundle();
        args.putString(EVENT_ARG, eventString);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isLimitationsFeedbackAllowed() {
        // Both config lookups are keyed by the event's country, so they can only run after
        // onCreate has set mEvent.
        return configDataStore.isLimitationsFeedbackEnabled(mEvent.getCountry());
    }

    private String requestLimitationUrl() {
        return configDataStore.getRequestLimitationUrl(mEvent.getCountry());
    }

    /**
     * The order here (none, disclosures, optional limitation message) is what the position
     * arithmetic elsewhere depends on.
     */
    public ArrayList<String> getDisclosuresStrings() {
        ArrayList<String> disclosureStrings = new ArrayList<>();
        disclosureStrings.add(getString(R.string.disclosures_features_disclosures_none));
        for (SeatTrait dis : mListener.getDisclosures()) {
            disclosureStrings.add(dis.getName());
        }

        // The same enabled-and-URL-present condition guards the extra row here, the tile setup and
        // the selection listener, so the three stay consistent.
        if (!isLimitationsFeedbackAllowed() || requestLimitationUrl() == null) {
            return disclosureStrings;
        }
        disclosureStrings.add(mLimitationMissingMessage);
        return disclosureStrings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isLimitationsFeedbackAllowed() && requestLimitationUrl() != null) {
            // Only when the limitation row is shown, these two integer resources are passed to the
            // tile as an extra int array.
            int start = getResources().getInteger(R.integer.sell_missing_restriction_link_start);
            int end = getResources().getInteger(R.integer.sell_missing_restriction_link_end);
            mDisclosuresTile.setOptionsValues(getDisclosuresStrings(), getDisclosuresStringSelected(), false, true, new int[] {start, end});
        }
        else {
            mDisclosuresTile.setOptionsValues(getDisclosuresStrings(), getDisclosuresStringSelected(), false, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach if the host cannot act as the listener, since nearly every method
        // here calls it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        else {
            throw new ClassCastException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLimitationMissingMessage = getString(R.string.limitations_missing);
        // Assumes arguments were set through newInstance; the parsed event supplies the country
        // and id used later.
        mEvent = ZalneVanGson.getInstance().fromJson(getArguments().getString(EVENT_ARG), Event.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_details, container, false);

        // Header
        TextView mHeaderTitle = view.findViewById(R.id.header_title_text_view);
        mHeaderTitle.setText(R.string.disclosures_features_connections_title);
        TextView mHeaderSubtitle = view.findViewById(R.id.header_subtitle_text_view);
        mHeaderSubtitle.setText(R.string.disclosures_features_connections_subtitle);

        // Tile
        mDisclosuresTile = view.findViewById(R.id.option_expandable_tile);
        mDisclosuresTile.setTitle(R.string.disclosures_features_disclosures);
        mDisclosuresTile.setContent(R.string.disclosures_features_disclosures_empty);
        mDisclosuresTile.setSelectedContentFormat(R.plurals.disclosure_selected_plurals);

        mOkButton = view.findViewById(R.id.ok_button);

        mDisclosuresTile.setOnExpandListener(new OptionExpandableTile.OnExpandListener() {
            @Override
            public void expanded() {

            }

            @Override
            public void collapsed() {

            }
        });
        // The tile opens already expanded; the expand listener above does nothing.
        mDisclosuresTile.expand();

        // The branches are checked in order. While the request link is available, checking the
        // limitation row opens the link and skips the OK button update below.
        mDisclosuresTile.setOnSelectionListener((selectedItemPosition, numSelected, checkedChanged) -> {
            // The limitation row sits at disclosures size + 1; for example, with 3 disclosures it
            // is position 4. It only fires when its check state changed.
            if (checkedChanged && isLimitationsFeedbackAllowed() && requestLimitationUrl() != null
                && selectedItemPosition == mListener.getDisclosures().size() + 1) {
                String url = requestLimitationUrl() + mEvent.getId();
                CustomTabActivityHelper.openCustomTab(getFragContext(), CustomTabActivityHelper.buildStandardZalneVanCustomTab(getActivity()), Uri.parse(url), new WebviewFallback());
            } else if (selectedItemPosition == 0) {
                mListener.disclosuresCompleted(null);
                mOkButton.setEnabled(true);
            } else if (numSelected == 0) {
                mOkButton.setEnabled(false);
            } else {
                mOkButton.setEnabled(true);
            }

        });

        // OK starts enabled only when the listener already holds at least one chosen disclosure.
        mOkButton.setEnabled(getDisclosuresStringSelected().size() > 0);
        mOkButton.setOnClickListener(v -> {
            // On OK, the currently checked rows are converted to SeatTraits and handed to the
            // listener.
            ArrayList<SeatTrait> disclosures = getDisclosuresSelected();
            mListener.disclosuresCompleted(disclosures);
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the methods above read mListener, so they rely on the fragment being
        // attached.
        mListener = null;
    }

    /**
     * Host contract: it provides the disclosure list and the prior selection, and it receives the
     * result, which is null for "none".
     */
    public interface OnFragmentInteractionListener {
        void disclosuresCompleted(ArrayList<SeatTrait> disclodures);
        ArrayList<SeatTrait> getDisclosures();
        ArrayList<SeatTrait>  getDisclosuresSelected();
        NewListing getNewListing();
    }

}
