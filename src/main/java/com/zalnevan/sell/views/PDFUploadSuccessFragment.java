/*
 * The last screen of the PDF upload flow. It reports RESULT_OK through getFragContext() as soon as
 * it is created. Building the view hides the host toolbar and clears ListingCache. The OK button
 * sets RESULT_OK on the host activity and finishes it.
 */
package com.zalnevan.sell.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.pdfupload.ListingCache;

/**
 * Success page in the pdf upload flow.
 */
public class PDFUploadSuccessFragment extends ZalneVanFragment {

    /**
     * The argument bundle is empty, since the screen needs no input.
     */
    public static PDFUploadSuccessFragment newInstance() {
        PDFUploadSuccessFragment fragment = new PDFUploadSuccessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.ok_button).setOnClickListener(v -> {
                    Intent intent = new Intent();
                    getZalneVanActivity().setResult(Activity.RESULT_OK, intent);
                    getZalneVanActivity().finish();
                }
        );
    }

    /* Lifecycle methods */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set here, before the user taps OK.
        getFragContext().setResult(Activity.RESULT_OK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pdf_upload_success, container, false);

        ((ZalneVanActivity) getActivity()).hideToolbar();
        setListeners(rootView);
        // The cache is cleared every time the view is built, not only once per fragment.
        ListingCache.clear();
        return rootView;
    }
}
