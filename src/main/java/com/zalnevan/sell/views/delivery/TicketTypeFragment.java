/*
 * Shows one tile per ticket delivery type and hands each tap to the host, which must implement
 * OnFragmentInteractionListener. onAttach captures the host, onCreateView inflates the layout and
 * binds the six tiles, and onActivityCreated, which runs after both, wires the clicks and hides
 * each tile whose type the host's FulfillmentOptions does not offer. onDetach drops the host
 * reference, so the listener is only set between attach and detach.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;

public class TicketTypeFragment extends ZalneVanFragment {
    private OnFragmentInteractionListener mListener;
    private OptionTile mPdfTile;
    private OptionTile mPhysicalTile;
    private OptionTile mBarcodeTile;
    private OptionTile mSeasonCardTile;
    private OptionTile mMobileTile;
    private OptionTile mExtMobileTitle;

    private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);

    public TicketTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads nothing from it and gets all its data
     * from the host.
     */
    public static TicketTypeFragment newInstance() {
        Bundle args = new Bundle();
        TicketTypeFragment fragment = new TicketTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each tile forwards its tap to the matching host method; the fragment itself keeps no
        // selection state.
        mPdfTile.setOnClickListener(view -> mListener.openPDF());
        mPhysicalTile.setOnClickListener(view -> mListener.openPhysical());
        mBarcodeTile.setOnClickListener(view -> mListener.openBarcode());
        mSeasonCardTile.setOnClickListener(view -> mListener.openSeasonCard());
        mMobileTile.setOnClickListener(view -> mListener.openMobile());
        mExtMobileTitle.setOnClickListener(view -> mListener.openExternalMobile());
        // Tiles start in whatever visibility the layout gives them and are only ever hidden here,
        // so each flag is checked on its own and any mix of offered types works.
        if (!mListener.getFulfillmentOptions().hasBarcode()) {
            mBarcodeTile.setVisibility(View.GONE);
        }
        if (!mListener.getFulfillmentOptions().hasPaper()) {
            mPhysicalTile.setVisibility(View.GONE);
        }
        if (!mListener.getFulfillmentOptions().hasPDF()) {
            mPdfTile.setVisibility(View.GONE);
        }
        if (!mListener.getFulfillmentOptions().hasSeasonCard()) {
            mSeasonCardTile.setVisibility(View.GONE);
        }
        if (!mListener.getFulfillmentOptions().hasMobile()) {
            mMobileTile.setVisibility(View.GONE);
        }
        if (!mListener.getFulfillmentOptions().hasExternalMobile()) {
            mExtMobileTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement the listener; a failed cast is rethrown with the
            // host's name so the cause is clear in the crash.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_type, container, false);
        mPdfTile = view.findViewById(R.id.pdf_option_tile);
        mPhysicalTile = view.findViewById(R.id.physical_option_tile);
        mBarcodeTile = view.findViewById(R.id.barcode_option_tile);
        mSeasonCardTile = view.findViewById(R.id.seasoncard_option_tile);
        mMobileTile = view.findViewById(R.id.mobile_option_tile);
        mExtMobileTitle = view.findViewById(R.id.ext_mobile_option_title);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void openPDF();
        void openPhysical();
        void openBarcode();
        void openSeasonCard();
        void openMobile();
        void openExternalMobile();
        NewListing getNewListing();
        FulfillmentOptions getFulfillmentOptions();
    }
}
