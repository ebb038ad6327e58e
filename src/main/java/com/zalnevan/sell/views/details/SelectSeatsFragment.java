/*
 * Lets the seller choose either specific seats or, for a general-admission listing, a ticket
 * quantity, both in one expandable tile fed from the listener's NewListing. onCreateView finds the
 * views, titles the tile with section and row, and starts OK disabled. onActivityCreated, which
 * runs after it, fills the options for the listing type and may enable OK. OK reports a quantity
 * through quantitySelected or seat strings through seatsSelected.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionExpandableTile;

import java.util.ArrayList;
import java.util.List;

public class SelectSeatsFragment extends ZalneVanFragment {


    private OnFragmentInteractionListener mListener;

    private OptionExpandableTile mSelectSeatsOptionExpandableTile;
    private AppCompatButton mOkButton;
    private AppCompatTextView mHeaderTitleTextView;
    private AppCompatTextView mHeaderSubtitleTextView;

    private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);

    public SelectSeatsFragment() {
        // Required empty public constructor
    }

    /**
     * Quantity options are "1" to n, so position p means quantity p + 1, e.g. position 2 gives 3.
     * Only the first selected position counts, and no selection gives 0.
     */
    private int getQuantitySelected() {
        List<Integer> selectedPositions= this.mSelectSeatsOptionExpandableTile.getAdapter().getSelectedItems();
        if(selectedPositions != null && !selectedPositions.isEmpty()) {
            return (selectedPositions.get(0) + 1);
        }
        return 0;
    }


    /**
     * Positions index straight into getSeats, the same list the tile shows in the seat case.
     */
    private ArrayList<String> getSeatsSelected() {
        List<Integer> selectedPositions = this.mSelectSeatsOptionExpandableTile.getAdapter().getSelectedItems();
        ArrayList<String> seatsSelected = new ArrayList<String>();

        for (Integer selectedPosition : selectedPositions) {
            seatsSelected.add(this.mListener.getNewListing().getSeats().get(selectedPosition));
        }

        return seatsSelected;
    }


    public static SelectSeatsFragment newInstance() {
        Bundle args = new Bundle();
        SelectSeatsFragment fragment = new SelectSeatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Seat case: the options are the listing's seats with its saved seats preselected, and OK
        // is enabled only if some seats were already saved.
        if(!this.mListener.getNewListing().isListingGA()) {
            this.mSelectSeatsOptionExpandableTile.setOptionsValues(this.mListener.getNewListing().getSeats(),
                    this.mListener.getNewListing().getSeatsSelected(), false);
            if(!this.mListener.getNewListing().getSeatsSelected().isEmpty()){
                mOkButton.setEnabled(true);
            }
        } else {
            // Quantity case: a quantity of 4 gives options "1", "2", "3", "4", with the saved
            // quantity preselected as text. OK is always enabled here.
            ArrayList<String> quantityOptions = new ArrayList<>();
            ArrayList<String> selectedQuantity = new ArrayList<>();
            for(int i = 1; i <= this.mListener.getNewListing().getQuantity(); i++){
                quantityOptions.add(String.valueOf(i));
            }
            selectedQuantity.add(String.valueOf(this.mListener.getNewListing().getQuantitySelected()));
            this.mSelectSeatsOptionExpandableTile.setOptionsValues(quantityOptions,selectedQuantity, true);
            mOkButton.setEnabled(true);
        }

        // The general-admission header replaces the layout's default title and subtitle.
        if (this.mListener.getNewListing().isListingGA()) {
            mHeaderTitleTextView.setText(R.string.select_seats_title_ga);
            mHeaderSubtitleTextView.setText(R.string.select_seats_subtitle_ga);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_seats, container, false);

        mSelectSeatsOptionExpandableTile = view.findViewById(R.id.select_seats_option_expandable_tile);
        mOkButton = view.findViewById(R.id.ok_button);
        mHeaderTitleTextView = view.findViewById(R.id.header_title_text_view);
        mHeaderSubtitleTextView = view.findViewById(R.id.header_subtitle_text_view);

        this.mSelectSeatsOptionExpandableTile.expand();

        // Section and row fill the tile title's format string, in that order.
        this.mSelectSeatsOptionExpandableTile.setTitle(String.format(getString(R.string.select_seats_seats_title), this.mListener.getNewListing().getSection(), this.mListener.getNewListing().getRow()));




        // Tracks selection count so OK is off whenever nothing is chosen.
        this.mSelectSeatsOptionExpandableTile.setOnSelectionListener((position, count, fromUser) -> mOkButton.setEnabled(count != 0));

        // Starts disabled; onActivityCreated runs later and can enable it.
        this.mOkButton.setEnabled(false);

        this.mOkButton.setOnClickListener(clickedView -> {
            // The listing type, read again at click time, picks which callback gets the result.
            if(mListener.getNewListing().isListingGA()){
                mListener.quantitySelected(getQuantitySelected());
            } else{
                ArrayList<String> seats = getSeatsSelected();
                mListener.seatsSelected(seats);
            }

        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        NewListing getNewListing();
        void seatsSelected(ArrayList<String> traits);
        void quantitySelected(int quantitySelected);
    }
}
