/*
 * Shows the screen from which a user attaches a PDF ticket file, carrying a flow type, an event id
 * and a listing id in its arguments. Both factories fill the same three keys, and onCreate copies
 * them into fields. When the view is created, the attach section is hidden if ApplicationUtils
 * rejects the PDF picker intent; otherwise the attach button starts the picker through
 * getFragContext() with request code 4006.
 */
package com.zalnevan.sell.pdfupload;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;

public class PDFUploadMessageFragment extends ZalneVanFragment {
    private static final String ARG_FLOW = "arg_flow";
    private static final String ARG_EVENT_ID = "arg_event_id";
    private static final String ARG_LISTING_ID = "arg_listing_id";
    private static final String DEFAULT_FLOW = "sell";
    private SellLogHelper sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);

    private String mFlow = null;
    private String mEventId = null;
    private String mListingId = null;

    public PDFUploadMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a PDFUploadMessageFragment instance.
     *
     * @return A new instance of fragment PDFUploadMessageFragment.
     */
    public static PDFUploadMessageFragment newInstance(NewListing newListing, SellerListing sellerListing) {
        // Defaults to the sell flow with no ids. A NewListing takes precedence and supplies its
        // own flow type and event id but no listing id; a SellerListing alone supplies both ids.
        String flow = DEFAULT_FLOW;
        String eventId = null;
        String listingId = null;

        if (newListing != null) {
            flow = newListing.getFlowType();
            eventId = newListing.getEventId();
        } else {
            if (sellerListing != null) {
                flow = DEFAULT_FLOW;
                eventId = sellerListing.getEventId();
                listingId = sellerListing.getListingId();
            }
        }

        final PDFUploadMessageFragment fragment = new PDFUploadMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FLOW, flow);
        args.putString(ARG_EVENT_ID, eventId);
        args.putString(ARG_LISTING_ID, listingId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the same arguments directly from the ids, always with the sell flow.
     */
    public static PDFUploadMessageFragment newInstance(String eventId, String listingId) {
        final PDFUploadMessageFragment fragment = new PDFUploadMessageFragment();

        Bundle args = new Bundle();
        args.putString(ARG_FLOW, DEFAULT_FLOW);
        args.putString(ARG_EVENT_ID, eventId);
        args.putString(ARG_LISTING_ID, listingId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when only the empty constructor was used; the fields then stay
        // null.
        if (getArguments() != null) {
            mFlow = getArguments().getString(ARG_FLOW);
            mEventId = getArguments().getString(ARG_EVENT_ID);
            mListingId = getArguments().getString(ARG_LISTING_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final View attachFile = view.findViewById(R.id.layout_attach_file);
        final View attachButton = view.findViewById(R.id.attach_button);

        // When ApplicationUtils.safeToUseImplicitIntent rejects the picker intent, the whole
        // attach layout is hidden; otherwise a fresh picker intent is built on each click.
        if (!ApplicationUtils.safeToUseImplicitIntent(getFragContext(), getFileExplorerIntent())) {
            attachFile.setVisibility(View.GONE);
        } else {
            attachButton.setOnClickListener(v -> getFragContext().startActivityForResult(getFileExplorerIntent(), 4006));
        }
    }

    private Intent getFileExplorerIntent() {
        // Asks for an openable document of type application/pdf; CATEGORY_OPENABLE limits the
        // choice to content that can be opened as a stream.
        final Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("application/pdf");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        return target;
    }
}
