/*
 * Binds a list of mobile ticket items to rows that show seat text, an upload-status icon and a
 * ticket image, and reports taps and upload completion to one listener. For each row,
 * onBindViewHolder picks the image source: the item's local Bitmap first, then a placeholder when
 * the item has no fulfillment artifact, otherwise a Picasso load from the file-info URL for that
 * artifact. The list passed to the constructor is kept as is and read again at each bind, so
 * changes to its items appear after the next refresh. Both setMobileTicketInteractionListener and
 * onMobileTicketImageUploaded scan the list and fire the completion callback when every item has
 * an artifact.
 */
package com.zalnevan.sell.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.models.MobileTicketItem;
import com.zalnevan.uikit.R;

import java.util.List;

/**
 *
 * This is the RecyclerView Adapter for the MobileTickets screen.
 *
 */

public class MobileTicketsAdapter extends RecyclerView.Adapter<MobileTicketsAdapter.MobileTicketViewHolder> {
    private final List<MobileTicketItem> mMobileTicketsList;
    private final Context mContext;
    /**
     * Stays null until setMobileTicketInteractionListener runs; the click handler and
     * onMobileTicketImageUploaded check for null before using it.
     */
    private OnMobileTicketInteractionListener mMobileTicketInteractionListener;


    /**
     * Callbacks invoked whenever the user interacts with a list item in the RecyclerView.
     */
    public interface OnMobileTicketInteractionListener {
        /**
         * Called on a tap when the tapped item has no fulfillment artifact yet.
         */
        void onMobileTicketImageSelect(final int position);
        /**
         * Called on a tap when the tapped item already has a fulfillment artifact.
         */
        void onMobileTicketImageEdit(final int position);
        /**
         * Can fire more than once, because both the setter and each onMobileTicketImageUploaded
         * call run the completion check.
         */
        void onMobileTicketImagesUploadComplete();
    }


    /**
     * Mobile Ticket View Holder Class.   This View Holder class represents the list item in the
     * MobileTickets RecyclerView.  Shows either the local Bitmap or the uploaded image depending
     * on the Upload state of the Mobile Ticket Image.
     */
    static class MobileTicketViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView mSeatInfo;
        private final AppCompatImageView mUploadStatusIndicator;
        private final AppCompatImageView mMobileTicketImage;
        private final ViewGroup mMobileTicketImageContainer;
        private final ViewGroup mMobileTicketTitleContainer;
        private final AppCompatImageView mMobileTicketSeatIcon;

        MobileTicketViewHolder(final View itemView) {
            super(itemView);

            mSeatInfo = itemView.findViewById(com.zalnevan.sell.R.id.mobile_ticket_seat_info);
            mUploadStatusIndicator = itemView.findViewById(com.zalnevan.sell.R.id.mobile_ticket_upload_status_indicator);
            mMobileTicketImage = itemView.findViewById(com.zalnevan.sell.R.id.mobile_ticket_image);
            mMobileTicketImageContainer = itemView.findViewById(com.zalnevan.sell.R.id.mobile_ticket_image_container);
            mMobileTicketTitleContainer = itemView.findViewById(com.zalnevan.sell.R.id.mobile_ticket_title_container);
            mMobileTicketSeatIcon = itemView.findViewById(com.zalnevan.sell.R.id.mobile_ticket_seat_icon);
        }
    }

    public MobileTicketsAdapter(@NonNull final Context context,
                                @NonNull final List<MobileTicketItem> mobileTickets) {
        // The caller's list is stored, and getMobileTicketsList hands back that same object.
        mMobileTicketsList = mobileTickets;
        mContext = context;
    }

    @NonNull
    @Override
    public MobileTicketViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(com.zalnevan.sell.R.layout.mobile_ticket_recycler_item, parent, false);
        return new MobileTicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MobileTicketViewHolder holder, int position) {
        final MobileTicketItem currentItem = mMobileTicketsList.get(position);
        holder.mSeatInfo.setText(currentItem.getSeat());
        // The lambda captures this bind's position and item, but it checks the artifact only at
        // tap time, so a tap after an upload goes to edit.
        holder.mMobileTicketImageContainer.setOnClickListener((view)-> {
            if (mMobileTicketInteractionListener != null) {
                if (currentItem.getFulFillmentArtifact() == null) {
                    mMobileTicketInteractionListener.onMobileTicketImageSelect(position);
                } else {
                    mMobileTicketInteractionListener.onMobileTicketImageEdit(position);
                }
            }

        });

        // Both branches set all four views, so a recycled row that last showed an error is fully
        // reset to the normal colours and icons.
        if (currentItem.hadErrorUploading()) {
            holder.mMobileTicketTitleContainer.setBackgroundColor(mContext.getResources().getColor(com.zalnevan.uikit.R.color.uikit_red));
            holder.mUploadStatusIndicator.setImageResource(com.zalnevan.sell.R.drawable.mobile_ticket_upload_error);
            holder.mMobileTicketSeatIcon.setImageResource(com.zalnevan.sell.R.drawable.mobile_ticket_icon_white);
            holder.mSeatInfo.setTextColor(mContext.getResources().getColor(android.R.color.white));
        } else {
            holder.mMobileTicketTitleContainer.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            holder.mUploadStatusIndicator.setImageDrawable(null);
            holder.mMobileTicketSeatIcon.setImageResource(com.zalnevan.sell.R.drawable.mobile_ticket_icon);
            holder.mSeatInfo.setTextColor(mContext.getResources().getColor(com.zalnevan.uikit.R.color.uikit_grey6));
        }

        // Cancels any Picasso load still pending for this recycled ImageView, so an image
        // requested for an earlier item cannot land on this row.
        Picasso.get().cancelRequest(holder.mMobileTicketImage);
        if (currentItem.getImageBitmap() != null) {
            holder.mMobileTicketImage.setImageBitmap(currentItem.getImageBitmap());
            // With a bitmap but no artifact, the row returns early and the status icon stays as
            // set above: the error icon if the upload failed, otherwise empty.
            if (currentItem.getFulFillmentArtifact() == null) {
                return;
            } else {
                holder.mUploadStatusIndicator.setImageResource(com.zalnevan.sell.R.drawable.mobile_ticket_upload_success);
            }
        } else if (currentItem.getFulFillmentArtifact() == null) {
            holder.mMobileTicketImage.setImageResource(com.zalnevan.sell.R.drawable.mobile_ticket_image_placeholder);
        } else {
            // The placeholder stays visible until Picasso finishes loading the uploaded image.
            Picasso.get().load(SellServices.getFileInfoUrlForFileInfoId(currentItem.getFulFillmentArtifact()))
                    .placeholder(com.zalnevan.sell.R.drawable.mobile_ticket_image_placeholder)
                    .into(holder.mMobileTicketImage);
            holder.mUploadStatusIndicator.setImageResource(com.zalnevan.sell.R.drawable.mobile_ticket_upload_success);
        }
    }

    /**
     * Check whether all of the active MobileTickets already have Fulfillment IDs.  If that's
     * the case then we immediately notify the listener that all uploads are complete.
     */
    private void checkIfAlreadyCompletedUploads() {
        // An empty or null list never reports completion here. The listener is not null-checked
        // because this is called only right after the setter assigns it.
        if (mMobileTicketsList != null && !mMobileTicketsList.isEmpty()) {
            for (final MobileTicketItem item : mMobileTicketsList) {
                if (item.getFulFillmentArtifact() == null) {
                    return;
                }
            }
            mMobileTicketInteractionListener.onMobileTicketImagesUploadComplete();
        }
    }




    /**
     * Free up any Bitmap Data that the adapter has saved.
     */
    public void clearBitmapsAndRecycle() {
        // Each bitmap is cleared from its item after recycling, so a later bind finds null and
        // shows the placeholder or the remote image instead of a recycled bitmap.
        if (mMobileTicketsList != null && !mMobileTicketsList.isEmpty()) {
            for (final MobileTicketItem item : mMobileTicketsList) {
                final Bitmap bitmap = item.getImageBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                    item.setImageBitmap(null);
                }
            }
        }
    }


    public MobileTicketItem getItemAtPosition(final int position) {
        // Returns null for any index outside the list, including negative ones, instead of
        // throwing.
        if (mMobileTicketsList != null && position < mMobileTicketsList.size() && position >= 0) {
            return mMobileTicketsList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mMobileTicketsList == null ? 0 : mMobileTicketsList.size();
    }

    public List<MobileTicketItem> getMobileTicketsList() {
        return mMobileTicketsList;
    }

    /**
     * Notify the RecyclerView to refresh itself and incorporate any new or updated views inside
     * each list item.  Once we notify the adapter we check to see if all images have completed
     * upload.  If that's the case we notify the listener.
     */
    public void onMobileTicketImageUploaded() {
        // The refresh comes first, so rows show their new upload state before the listener runs.
        notifyDataSetChanged();

        // Unlike checkIfAlreadyCompletedUploads, an empty list reports completion here, because
        // the loop body never runs and control reaches the callback.
        if (mMobileTicketInteractionListener != null && mMobileTicketsList != null) {
            for (final MobileTicketItem item : mMobileTicketsList) {
                if (item.getFulFillmentArtifact() == null) {
                    return;
                }
            }
            mMobileTicketInteractionListener.onMobileTicketImagesUploadComplete();
        }
    }

    /**
     * Sets the callback interface that will be referenced whenever the user interacts with any
     * of the list items in the recycler view.
     */
    public void setMobileTicketInteractionListener(@NonNull final OnMobileTicketInteractionListener listener) {
        mMobileTicketInteractionListener = listener;
        // The check runs right away, so the new listener may be called with
        // onMobileTicketImagesUploadComplete before this setter returns.
        checkIfAlreadyCompletedUploads();
    }
}
