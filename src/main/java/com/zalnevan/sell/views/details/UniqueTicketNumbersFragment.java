/*
 * Collects a unique ticket number for each seat or ticket in a SeatsExtraInformationView set up
 * from the listener's NewListing, with its saved numbers prefilled. A text watcher given to that
 * view turns OK on or off after each edit. On OK the entered list goes to the listener and the
 * soft keyboard is hidden.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.SeatsExtraInformationView;

import java.util.List;

public class UniqueTicketNumbersFragment extends ZalneVanFragment {

    private OnFragmentInteractionListener mListener;
    private SeatsExtraInformationView mSeatsExtraInformationView;
    private AppCompatButton mOkButton;


    /**
     * for this view, watch text and enable/disable button based on 
     * whether all fields have been filled in
     */
    private TextWatcher mExtrasTextWatcher = new TextWatcher() {
        // Only afterTextChanged acts; it asks the view whether every field holds text.
        public void afterTextChanged(Editable s) {
            mOkButton.setEnabled(mSeatsExtraInformationView.hasFilledInAllFields());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    public UniqueTicketNumbersFragment() {
        // Required empty public constructor
    }

    public static UniqueTicketNumbersFragment newInstance() {
        return new UniqueTicketNumbersFragment();
    }

    /**
     * Passes the general-admission flag, seats, quantity, hint text, the watcher and any saved
     * numbers into the view in one call.
     */
    private void setupViews() {
        NewListing newListing = mListener.getNewListing();
        mSeatsExtraInformationView.setup(newListing.isListingGA(), newListing.getSeats(),
                newListing.getQuantity(), getString(R.string.unique_ticket_numbers_hint), mExtrasTextWatcher, newListing.getUniqueTicketNumbers());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unique_ticket_numbers, container, false);
        mSeatsExtraInformationView = view.findViewById(R.id.seats_extra_information_view);
        mOkButton = view.findViewById(R.id.ok_button);
        mOkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is read into a local and null-checked because onDetach clears the
                // field.
                OnFragmentInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onUniqueTicketNumbersEntered(mSeatsExtraInformationView.getExtrasList());
                }
                ViewUtils.hideSoftKeyboard(getFragContext());
            }
        });
        // Must run after the views are found, since setup uses mSeatsExtraInformationView and the
        // watcher it receives touches mOkButton.
        setupViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        NewListing getNewListing();
        void onUniqueTicketNumbersEntered(List<String> uniqueTicketNumbers);
    }
}
