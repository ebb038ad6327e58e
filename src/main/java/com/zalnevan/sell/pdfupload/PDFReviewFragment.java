package com.zalnevan.sell.pdfupload;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.ParsePDFResp;

/**
 * Lists the pages of the uploaded PDF with the seat read (or entered) for each, so the seller can
 * check them before going on. The host activity gives the parse response.
 */
public class PDFReviewFragment extends ZalneVanFragment {

    private static final String IS_GA_PARAM = "IS_GA_PARAM";

    private OnFragmentInteractionListener mListener;

    public static PDFReviewFragment newInstance(boolean isGA) {
        PDFReviewFragment fragment = new PDFReviewFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_GA_PARAM, isGA);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_review, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new PDFReviewSeatsAdapter(getContext(), mListener.getParseResponse(),
                getArguments() != null && getArguments().getBoolean(IS_GA_PARAM)));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        ParsePDFResp getParseResponse();
    }
}
