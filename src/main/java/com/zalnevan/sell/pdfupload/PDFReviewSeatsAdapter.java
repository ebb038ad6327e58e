/*
 * A RecyclerView adapter that shows one cell for each FileInfo in the parse response. Each cell
 * loads the ticket image with Picasso from a URL built from the file id. A file whose parsed data
 * has a seat shows the selected container with its seat number at full opacity. A file with no
 * parsed data or no seat shows the deleted container, with the image faded to 0.2. The constructor
 * keeps only the parse response.
 */
package com.zalnevan.sell.pdfupload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.models.ParsedData;

/**
 * PDF Review Seats Adapter
 */
public class PDFReviewSeatsAdapter
        extends RecyclerView.Adapter<PDFReviewSeatsAdapter.PDFReviewSeatViewHolder> {

    /**
     * Inflates one seat cell and keeps references to its image, its seat text and the two state
     * containers, so binding does no view lookups.
     */
    public static class PDFReviewSeatViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mPDFTicketImageView;
        private final AppCompatTextView mSeatNumberTextView;
        private final LinearLayout selectedItemsContainer;
        private final LinearLayout deletedItemsContainer;

        public PDFReviewSeatViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_pdf_review_seat, parent, false));
            mPDFTicketImageView = itemView.findViewById(R.id.pdf_ticket_image_view);
            mSeatNumberTextView = itemView.findViewById(R.id.seat_number_text_view);
            selectedItemsContainer = itemView.findViewById(R.id.selected_content_container);
            deletedItemsContainer = itemView.findViewById(R.id.deleted_content_container);

        }

        public LinearLayout getDeletedItemsContainer() {
            return deletedItemsContainer;
        }

        public ImageView getImageView() {
            return mPDFTicketImageView;
        }

        public LinearLayout getSelectedItemsContainer() {
            return selectedItemsContainer;
        }

        public ImageView getmPDFTicketImageView() {
            return mPDFTicketImageView;
        }

        public AppCompatTextView getmSeatNumberTextView() {
            return mSeatNumberTextView;
        }
    }

    private final ParsePDFResp mParsePDFResp;

    public PDFReviewSeatsAdapter(Context context, ParsePDFResp parsePDFResp,
                                 boolean isGASeat) {
        super();
        mParsePDFResp = parsePDFResp;

    }

    @Override
    public int getItemCount() {
        // One cell per file in the parse response; the response and its file list must not be
        // null.
        return mParsePDFResp.getFileInfos().size();
    }

    @NonNull
    @Override
    public PDFReviewSeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PDFReviewSeatViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PDFReviewSeatViewHolder holder, int position) {
        FileInfo fileInfo = mParsePDFResp.getFileInfos().get(position);
        // Picasso loads the image asynchronously into the cell's image view, using the URL
        // SellServices derives from the file id.
        Picasso.get().load(SellServices.getFileInfoUrlForFileInfoId(fileInfo.getFileInfoId()))
                .into(holder.getmPDFTicketImageView());

        ParsedData parsedData = fileInfo.getParsedData();

        // Only a null seat counts as deleted here, so an empty seat string still shows the
        // selected state. PDFReviewActivity, by contrast, skips empty seats.
        if (parsedData != null && parsedData.getSeat() != null) {

            holder.getDeletedItemsContainer().setVisibility(View.GONE);
            holder.getSelectedItemsContainer().setVisibility(View.VISIBLE);
            holder.getmSeatNumberTextView().setText(parsedData.getSeat());
            // Alpha is reset because holders are recycled: a cell faded for a deleted file would
            // otherwise stay faded when reused for a selected one.
            holder.getImageView().setAlpha(1.0f);
        } else {

            // The old seat text is not cleared, but its container is hidden, so it does not show.
            holder.getDeletedItemsContainer().setVisibility(View.VISIBLE);
            holder.getSelectedItemsContainer().setVisibility(View.GONE);
            holder.getImageView().setAlpha(0.2f);

        }
    }
}
