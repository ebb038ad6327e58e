/*
 * Acts as a hub that links to the restriction, disclosure and, optionally, connection screens, and
 * enables OK once each required section is done. newInstance stores a show-connected flag and the
 * event as JSON. That JSON string is passed unchanged to the restriction and disclosure fragments,
 * which the host ZalneVanActivity opens. The connections tile gets its click handler and becomes
 * visible only when the flag is set. onResume re-reads the selections from the host each time the
 * screen returns to the front, marks tiles completed, and enables OK only if no required list is
 * empty. OK then calls allDone on the host.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.sell.R;
import com.zalnevan.sell.views.StatusTile;

import java.util.ArrayList;
import java.util.List;

public class OtherCommentsMenuFragment extends ZalneVanFragment {

    // the fragment initialization parameters
    private static final String SHOW_CONNECTED_ARG = "show_connected_param";
    private static final String EVENT_ARG = "event_arg";

    /**
     * Set in onAttach and cleared in onDetach. onResume and the OK handler depend on it being set.
     */
    private OnFragmentInteractionListener mListener;
    private StatusTile mRestrictionsTile;
    private StatusTile mDisclosuresTile;
    private StatusTile mConnectedTile;
    private AppCompatButton mOkButton;
    /**
     * Taken from SHOW_CONNECTED_ARG. It decides both whether the connections tile is shown and
     * whether connections count toward completion.
     */
    private boolean mConnectionsEnabled;

    public OtherCommentsMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OtherCommentsMenuFragment.
     */
    public static OtherCommentsMenuFragment newInstance(boolean showConnected, Event event) {
        OtherCommentsMenuFragment fragment = new OtherCommentsMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_CONNECTED_ARG, showConnected);
        args.putString(EVENT_ARG, ZalneVanGson.getInstance().toJson(event));
        fragment.setArguments(args);
        return fragment;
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
        // The cast unboxes to a primitive. A missing key yields null, and unboxing null throws
        // NullPointerException, so the arguments must come from newInstance.
        mConnectionsEnabled = (Boolean) getArguments().get(SHOW_CONNECTED_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_disclosures_and_features, container, false);
        mRestrictionsTile = v.findViewById(R.id.restrictions_status_tile);
        mDisclosuresTile = v.findViewById(R.id.disclosures_status_tile);
        mConnectedTile = v.findViewById(R.id.connected_status_tile);
        mOkButton = v.findViewById(R.id.ok_button);
        
        mOkButton.setOnClickListener((view) -> {
                mListener.allDone();
        });

        mRestrictionsTile.setOnClickListener((view) -> {
            // The host must be a ZalneVanActivity as well as the listener. The opened screen gets
            // the raw event JSON, not a parsed Event.
            ZalneVanActivity zalneVanActivity = (ZalneVanActivity) getActivity();
            zalneVanActivity.openFragment(RestrictionsFragment.newInstance(getArguments().getString(EVENT_ARG)));
        });
        
        mDisclosuresTile.setOnClickListener((view) -> {
            ZalneVanActivity zalneVanActivity = (ZalneVanActivity) getActivity();
            zalneVanActivity.openFragment(DisclosuresFragment.newInstance(getArguments().getString(EVENT_ARG)));
        });
        
        // Without the flag, the tile keeps the visibility set in the layout and gets no click
        // handler.
        if (mConnectionsEnabled) {
            mConnectedTile.setOnClickListener((view) -> {
                ZalneVanActivity zalneVanActivity = (ZalneVanActivity) getActivity();
                zalneVanActivity.openFragment(ConnectionsFragment.newInstance());
            });
            mConnectedTile.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty list blocks completion, while null counts as done. For example, restrictions
        // null and disclosures [] marks the restrictions tile completed and leaves OK disabled.
        boolean allDone = true;

        List<SeatTrait> selectedRestrictions = mListener.getRestrictionsSelected();
        if (selectedRestrictions != null && selectedRestrictions.isEmpty()) {
            allDone = false;
        } else {
            mRestrictionsTile.setType("completed");
        }

        List<SeatTrait> selectedDisclosures = mListener.getDisclosuresSelected();
        if (selectedDisclosures != null && selectedDisclosures.isEmpty()) {
            allDone = false;
        } else {
            mDisclosuresTile.setType("completed");
        }

        if (mConnectionsEnabled) {
            List<SeatTrait> selectedConnections = mListener.getConnectionsSelected();
            // Same rule as above, written the other way round: null or non-empty marks the tile
            // completed.
            if (selectedConnections == null || !selectedConnections.isEmpty()) {
                mConnectedTile.setType("completed");
            } else {
                allDone = false;
            }
        }

        // Recomputed on every resume, so coming back from a sub-screen refreshes the button.
        mOkButton.setEnabled(allDone);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {

        /**
         * For all three getters, a null result is treated as completed and an empty list as
         * pending.
         */
        public ArrayList<SeatTrait> getRestrictionsSelected();
        public ArrayList<SeatTrait> getDisclosuresSelected();
        public ArrayList<SeatTrait> getConnectionsSelected();
        /**
         * Called from OK, which is only enabled once every required section is done.
         */
        public void allDone();
    }

}
