/*
 * Bottom sheet menu with two rows, one to take a photo and one to choose one, for a delivery
 * receipt. Each row's click goes to the matching method of the listener set through
 * setDeliveryReceiptMenuClickListener. Clicks are ignored while no listener is set.
 */
package com.zalnevan.sell.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalnevan.sell.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

public class DeliveryReceiptMenuDialog extends BottomSheetDialogFragment {

    /**
     * Held only as a plain field and not in the arguments, so after the system recreates the
     * fragment it is null and clicks do nothing until it is set again.
     */
    private OnDeliveryReceiptMenuClickListener mDeliveryReceiptMenuClickListener;

    /**
     * Attaches an empty argument bundle, so callers supply no data and only the listener
     * configures the menu.
     */
    public static DeliveryReceiptMenuDialog newInstance() {
        DeliveryReceiptMenuDialog dialog = new DeliveryReceiptMenuDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container because the fragment
        // framework attaches the returned view.
        View v = inflater.inflate(R.layout.delivery_receipt_action_menu_list, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {

        ViewGroup takePhotoContainer = v.findViewById(R.id.take_photo_container);
        ViewGroup choosePhotoContainer = v.findViewById(R.id.choose_photo_container);

        takePhotoContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mDeliveryReceiptMenuClickListener != null){
                    mDeliveryReceiptMenuClickListener.onTakePhoto();
                }
            }
        });

        choosePhotoContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mDeliveryReceiptMenuClickListener != null){
                    mDeliveryReceiptMenuClickListener.onChoosePhoto();
                }
            }
        });


    }

    public void setDeliveryReceiptMenuClickListener(OnDeliveryReceiptMenuClickListener deliveryReceiptMenuClickListener) {
        mDeliveryReceiptMenuClickListener = deliveryReceiptMenuClickListener;
    }

    /**
     * Receives the user's choice of taking a new photo or picking an existing one.
     */
    public interface OnDeliveryReceiptMenuClickListener {

        void onTakePhoto();

        void onChoosePhoto();

    }
}
