/*
 * Inflates the last-minute services layout and forwards a tap on its option tile to the hosting
 * context, which must implement the listener interface below. The listener is taken in onAttach
 * and cleared in onDetach, so it is only set while the fragment is attached.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;

/**
 * Last-minute services delivery: the seller picks drop-off at the event's last-minute service
 * centre.
 */
public class LMSFragment extends ZalneVanFragment {

    private OnFragmentInteractionListener mListener;

    public static LMSFragment newInstance() {
        LMSFragment fragment = new LMSFragment();
        // The arguments bundle is empty, and this fragment reads nothing from it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here with a message naming it,
            // instead of failing later when the tile is tapped.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lms, container, false);
        view.findViewById(R.id.lms_option_tile).setOnClickListener(v -> mListener.LMSSelected());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its host after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void LMSSelected();
    }
}
