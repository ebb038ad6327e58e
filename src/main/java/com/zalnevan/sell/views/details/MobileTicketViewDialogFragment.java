/*
 * Shows a full-screen preview of one mobile ticket image, with a dismiss button and a delete
 * button. newInstance stores the ticket item and the listing as Serializable arguments, and
 * onCreate reads them back and applies a dark dialog theme. onCreateView shows the item's
 * in-memory bitmap or, failing that, loads its fulfillment artifact through Picasso with a
 * placeholder. Both buttons route to onClick, which always dismisses the dialog. Only a delete tap
 * first reports the item to the listener that the caller sets through
 * setOnMobileTicketImageDeletedListener.
 */
package com.zalnevan.sell.views.details;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import org.koin.java.KoinJavaComponent;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.models.MobileTicketItem;
import com.zalnevan.sell.models.NewListing;

/**
 * Mobile ticket preview
 *
 */

public class MobileTicketViewDialogFragment extends ZalneVanDialogFragment implements View.OnClickListener {

    private static final String MOBILE_TICKET_ITEM_PARAM = "mobile_ticket_item_param";
    private static final String NEW_LISTING_PARAM = "new_listing_param";

    /**
     * Stays null when the arguments are missing. In that case no image is shown and a delete tap
     * reports nothing.
     */
    private MobileTicketItem mMobileTicketItem;
    private NewListing mNewListing;

    /**
     * Held only in this field and set by the caller, not in onAttach. An instance rebuilt by the
     * framework has no listener until one is set again.
     */
    private OnMobileTicketImageDeletedListener mOnMobileTicketImageDeletedListener;

    private SellLogHelper sellLogHelper;


    public MobileTicketViewDialogFragment() {
        // Required empty constructor
        sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);
    }

    public interface OnMobileTicketImageDeletedListener {
        public void onMobileTicketImageDeleted(MobileTicketItem ticketItem);
    }

    public static MobileTicketViewDialogFragment newInstance(MobileTicketItem mobileTicketItem, NewListing newListing) {
        MobileTicketViewDialogFragment fragment = new MobileTicketViewDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(MOBILE_TICKET_ITEM_PARAM, mobileTicketItem);
        args.putSerializable(NEW_LISTING_PARAM, newListing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The delete is reported only when a listener and an item both exist and the delete button
        // was the one tapped.
        if (mOnMobileTicketImageDeletedListener != null) {
            if (mMobileTicketItem != null) {
                if (id == R.id.mobile_ticket_image_delete) {
                    mOnMobileTicketImageDeletedListener.onMobileTicketImageDeleted(mMobileTicketItem);
                }
            }
        }
        // Every tap on either button ends here. The state-loss variant avoids the exception that
        // plain dismiss throws after the instance state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NORMAL;
        int theme = com.zalnevan.uikit.R.style.AlertDialog_ZalneVan_Dark;

        setStyle(style, theme);
        final Bundle args = getArguments();
        if (args != null) {
            mMobileTicketItem = (MobileTicketItem) args.get(MOBILE_TICKET_ITEM_PARAM);
            mNewListing = (NewListing) args.get(NEW_LISTING_PARAM);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mobile_ticket_view, container, false);

        // Taps outside the dialog do not close it, so the buttons are the way out.
        getDialog().setCanceledOnTouchOutside(false);

        AppCompatImageView dismissButton = v.findViewById(R.id.dismiss_button);
        dismissButton.setOnClickListener(this);

        AppCompatImageView deleteButton = v.findViewById(R.id.mobile_ticket_image_delete);
        deleteButton.setOnClickListener(this);

        PhotoView photoView = v.findViewById(R.id.mobile_ticket_image_preview);

        // A bitmap already held in memory is preferred. Otherwise the image is fetched by artifact
        // id, and with neither the view stays empty.
        if(mMobileTicketItem != null){
            if(mMobileTicketItem.getImageBitmap() != null){
                photoView.setImageBitmap(mMobileTicketItem.getImageBitmap());
            }else {
                if (mMobileTicketItem.getFulFillmentArtifact() != null) {
                    Picasso.get()
                            .load(SellServices.getFileInfoUrlForFileInfoId(mMobileTicketItem.getFulFillmentArtifact()))
                            .placeholder(R.drawable.mobile_ticket_image_placeholder)
                            .into(photoView);
                }
            }
        }

        return v;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Stretches the dialog window to match its parent in both directions, so the preview fills
        // the screen instead of the default dialog size.
        if (dialog != null && dialog.getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }


    public void setOnMobileTicketImageDeletedListener(OnMobileTicketImageDeletedListener l) {
        mOnMobileTicketImageDeletedListener = l;
    }
}
