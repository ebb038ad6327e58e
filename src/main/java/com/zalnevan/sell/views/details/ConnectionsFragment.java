/*
 * Lets the seller pick seat connection traits from an expandable tile and returns them to the host
 * through OnFragmentInteractionListener. The tile's option list is a leading "None" entry followed
 * by the host's connections in order, so tile index i maps to connection i minus one. onCreateView
 * binds and expands the tile and OK button, onActivityCreated fills the options and marks the
 * host's earlier selections by name, and the OK click converts the tile's selected indexes back
 * into SeatTrait objects for connectionsCompleted.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionExpandableTile;

import java.util.ArrayList;
import java.util.List;

public class ConnectionsFragment extends ZalneVanFragment {
    private OnFragmentInteractionListener mListener;
    private OptionExpandableTile mConnectedTile;
    private AppCompatButton mOkButton;

    private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);

    public ConnectionsFragment() {
        // Required empty public constructor
    }

    /**
     * Translates tile indexes into connections by subtracting one to skip the "None" row; for
     * example selected indexes 1 and 3 give the host's connections at positions 0 and 2.
     */
    private ArrayList<SeatTrait> getConnectionsSelected() {
        List<Integer> selectedIndexes = mConnectedTile.getAdapter().getSelectedItems();
        ArrayList<SeatTrait> connectionsSelected = new ArrayList<>();
        for (int index : selectedIndexes) {
            connectionsSelected.add(mListener.getConnections().get(index - 1));
        }
        return connectionsSelected;
    }

    /**
     * Builds the names of the host's earlier selections, which the tile uses to preselect options
     * and the OK button uses for its starting state; a null list gives an empty result.
     */
    private ArrayList<String> getConnectionsStringSelected() {
        ArrayList<String> selectedList = new ArrayList<>();
        List<SeatTrait> list = mListener.getConnectionsSelected();
        if (list != null) {
            for (SeatTrait seatTrait : list) {
                selectedList.add(seatTrait.getName());
            }
        }
        return selectedList;
    }

    private ArrayList<String> getConnectionsStrings() {
        ArrayList<String> connectionList = new ArrayList<>();
        // first element should be "None"
        connectionList.add(getString(R.string.disclosures_features_connections_none));
        // Names are added in the host list's order, which getConnectionsSelected relies on when
        // mapping indexes back.
        for (SeatTrait seatTrait : mListener.getConnections()) {
            connectionList.add(seatTrait.getName());
        }
        return connectionList;
    }

    public static ConnectionsFragment newInstance() {
        return new ConnectionsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the tile is already bound and the host attached when the
        // options are filled in.
        mConnectedTile.setOptionsValues(getConnectionsStrings()
                , getConnectionsStringSelected(), false, true);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        TextView headerTitleTextView = view.findViewById(R.id.header_title_text_view);
        headerTitleTextView.setText(R.string.disclosures_features_connections_title);
        TextView headerSubtitleTextView = view.findViewById(R.id.header_subtitle_text_view);
        headerSubtitleTextView.setText(R.string.disclosures_features_connections_subtitle);
        mConnectedTile = view.findViewById(R.id.option_expandable_tile);
        mConnectedTile.setTitle(R.string.disclosures_features_special_access);
        mConnectedTile.setContent(R.string.disclosures_features_special_access_option_content);
        mConnectedTile.setSelectedContentFormat(R.plurals.connection_selected_plurals);
        mOkButton = view.findViewById(R.id.ok_button);
        mConnectedTile.setOnExpandListener(new OptionExpandableTile.OnExpandListener() {
            @Override
            public void expanded() {
            }

            @Override
            public void collapsed() {
            }
        });
        // The tile is opened straight away so the options are visible without a tap.
        mConnectedTile.expand();
        mConnectedTile.setOnSelectionListener((selectedItems, optionsLength, selected) -> {
            // With nothing selected the host is told at once with null and OK stays usable; a
            // non-zero count while optionsLength is zero disables OK.
            if (selectedItems == 0) {
                mListener.connectionsCompleted(null);
                mOkButton.setEnabled(true);
            } else if (optionsLength == 0) {
                mOkButton.setEnabled(false);
            } else {
                mOkButton.setEnabled(true);
            }
        });
        // OK starts enabled only if the host already has saved connections.
        mOkButton.setEnabled(getConnectionsStringSelected().size() > 0);
        mOkButton.setOnClickListener(clickedView -> {
            // Reads the tile's current selection at click time rather than tracking it in a field.
            ArrayList<SeatTrait> listDeliveryOptionSelected = getConnectionsSelected();
            mListener.connectionsCompleted(listDeliveryOptionSelected);
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        ArrayList<SeatTrait> getConnections();
        ArrayList<SeatTrait> getConnectionsSelected();
        NewListing getNewListing();
        void connectionsCompleted(ArrayList<SeatTrait> connections);
    }
}
