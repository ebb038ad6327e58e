/*
 * Lets the seller confirm that mobile tickets are ready to upload, and hands the host activity the
 * mobile fulfillment item to use. onAttach takes the host as the listener. onCreateView wires the
 * tile's click to look up the first mobile item and pass it, or null, back to the host. onDetach
 * drops the host reference, so the host is reachable only while the fragment is attached.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.views.OptionTile;

/**
 * Mobile tickets delivery: the seller confirms the tickets are ready to upload (screenshots of
 * the mobile tickets), with the event's first mobile fulfillment option.
 */
public class MobileTicketsFragment extends ZalneVanFragment {

    private OnFragmentInteractionListener mListener;
    private OptionTile mReadyToUploadTile;

    public static MobileTicketsFragment newInstance() {
        MobileTicketsFragment fragment = new MobileTicketsFragment();
        // An empty Bundle means getArguments() is non-null even though no arguments are stored.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting at attach time makes a host that lacks the interface fail as soon as it is
            // attached, not on the first tap; the rethrown exception names the host.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_tickets, container, false);
        mReadyToUploadTile = view.findViewById(R.id.ready_to_upload_option_tile);
        // The item is looked up on each click rather than when the view is created, so fulfillment
        // options the host sets later are still picked up.
        mReadyToUploadTile.setOnClickListener(v -> mListener.readyToUploadMobileTicket(getMobileFulfillmentItem()));
        return view;
    }

    private FulfillmentItem getMobileFulfillmentItem() {
        FulfillmentOptions options = mListener.getFulfillmentOptions();
        // Every level of the chain may be null, and an empty list counts as none, so
        // readyToUploadMobileTicket must accept a null item.
        if (options != null && options.getMobile() != null && options.getMobile().getMobile() != null
                && !options.getMobile().getMobile().isEmpty()) {
            return options.getMobile().getMobile().get(0);
        }
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        FulfillmentOptions getFulfillmentOptions();

        void readyToUploadMobileTicket(FulfillmentItem fulfillmentItem);
    }
}
