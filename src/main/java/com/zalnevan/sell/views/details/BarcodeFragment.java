/*
 * Lets the seller choose between uploading barcodes now and uploading them later, and reports the
 * choice to the host activity through OnFragmentInteractionListener. onViewCreated reads the first
 * barcode FulfillmentItem from the host's FulfillmentOptions, stores it and its in-hand date in
 * fields, and puts the formatted date into the upload-later tile title; the upload-later click
 * sends that same date and item back. When the host's FulfillmentMandatory requires a barcode
 * upload, the fragment pops the back stack and goes straight to the upload step.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;
import com.zalnevan.uikit.utils.OnSingleClickListener;

public class BarcodeFragment extends ZalneVanFragment {
    private OnFragmentInteractionListener mListener;
    private OptionTile mReadyToUploadTile;
    private OptionTile mUploadLaterTile;
    /**
     * Raw in-hand date of the first barcode item; stays null when no item exists, and then the
     * upload-later tap does nothing.
     */
    private String mLatestDate;
    private FulfillmentItem mFulfillmentItem;

    private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);

    public BarcodeFragment() {
        // Required empty public constructor
    }

    public static BarcodeFragment newInstance() {
        Bundle args = new Bundle();
        BarcodeFragment fragment = new BarcodeFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode, container, false);
        mReadyToUploadTile = view.findViewById(R.id.ready_to_upload_option_tile);
        mUploadLaterTile = view.findViewById(R.id.upload_later_option_tile);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mListener == null) {
            return;
        }
        // Each level may be missing, so the title is only changed when a non-empty barcode list
        // exists; otherwise the tile keeps its layout title.
        if (mListener.getFulfillmentOptions() != null) {
            if (mListener.getFulfillmentOptions().getBarcode() != null) {
                if ( mListener.getFulfillmentOptions().getBarcode().getBarcode() != null
                        && !mListener.getFulfillmentOptions().getBarcode().getBarcode().isEmpty()) {
                    mFulfillmentItem = mListener.getFulfillmentOptions().getBarcode().getBarcode().get(0);
                    if (mFulfillmentItem != null) {
                        mLatestDate = mFulfillmentItem.getInHandDate();
                        // The date is converted from a timestamp with zone offset into a
                        // month-name, day, year form before being placed in the title string.
                        mUploadLaterTile.setTitle(
                                String.format(getString(R.string.status_tile_delivery_upload_by_srs),
                                DateTimeUtils.formatDate(mLatestDate
                                        , "yyyy-MM-dd'T'HH:mm:ssXXX", "MMMM dd, yyyy")));
                    }

                }
            }
        }

        mReadyToUploadTile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The host may have detached between the click and its delivery, so a missing
                // listener just drops the tap.
                if (mListener == null) {
                    return;
                }
                mListener.readyToUploadBarcode();
            }
        });

        mUploadLaterTile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mListener == null) {
                    return;
                }
                // Without an in-hand date there is nothing to pass on, so the tap is ignored; the
                // same formatting as the title is used so host and tile show the same text.
                if (mLatestDate != null) {
                    mListener.uploadBarcodeLater(DateTimeUtils.formatDate(mLatestDate
                            , "yyyy-MM-dd'T'HH:mm:ssXXX", "MMMM dd, yyyy"), mFulfillmentItem);
                }
            }
        });

        // When the upload is mandatory the later option is hidden, the back stack is popped and
        // the host is told to start the upload at once, so the user makes no choice here.
        if (mListener.getFulfillmentMandatory().isCheckHasToUploadBarcode()) {
            mUploadLaterTile.setVisibility(View.GONE);
            getFragmentManager().popBackStack();
            mListener.readyToUploadBarcode();
        }
    }

    public interface OnFragmentInteractionListener {
        NewListing getNewListing();
        Event getEvent();
        FulfillmentOptions getFulfillmentOptions();
        FulfillmentMandatory getFulfillmentMandatory();
        void uploadBarcodeLater(String date, FulfillmentItem fulfillmentItem);
        void readyToUploadBarcode();
    }
}
