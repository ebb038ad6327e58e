/*
 * Shows courier accounts in an AlertDialog as a sorted list of names, and sends the tapped
 * account, with the button id from the arguments, to the target fragment. Every input travels in
 * the arguments bundle, so the inputs survive re-creation. The listener is read from
 * getTargetFragment() on each attach. Before the dialog is shown, the caller must set a target
 * fragment that implements DeliveryServicePickerDialogListener.
 */
package com.zalnevan.mytickets.sell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalnevan.api.domains.sales.CourierOptionsResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog that lists the courier services a sale can ship with, by name. The chosen one is reported
 * to the target fragment, with the id of the field that opened the picker.
 */
public class CourierServicePickerFragment extends DialogFragment {
    public interface DeliveryServicePickerDialogListener {
        void onServiceSelected(int btnId, CourierOptionsResp.CourierAccount courierService);
    }

    private static final String ARG_BUTTON_ID = "arg_button_id";
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_COURIER_ACCOUNTS = "arg_courier_accounts";

    private DeliveryServicePickerDialogListener mListener;

    public static CourierServicePickerFragment newInstance(int btnId, String title,
                                                           List<CourierOptionsResp.CourierAccount> courierAccounts) {
        Bundle args = new Bundle();
        args.putInt(ARG_BUTTON_ID, btnId);
        args.putString(ARG_TITLE, title);
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the bundle; a null list becomes an empty one.
        args.putSerializable(ARG_COURIER_ACCOUNTS, courierAccounts == null ? new ArrayList<>() : new ArrayList<>(courierAccounts));
        CourierServicePickerFragment picker = new CourierServicePickerFragment();
        picker.setArguments(args);
        return picker;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the target does not implement the listener;
        // without a target, mListener stays null.
        mListener = (DeliveryServicePickerDialogListener) getTargetFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final List<CourierOptionsResp.CourierAccount> accounts =
                (ArrayList<CourierOptionsResp.CourierAccount>) args.getSerializable(ARG_COURIER_ACCOUNTS);
        // Sorted by CourierAccount's natural order before the names are built, so each name's
        // index matches its account.
        Collections.sort(accounts);
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts.get(i).name;
        }
        // which is the index in the sorted list; for example, tapping the second name returns
        // accounts.get(1).
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setItems(names, (dialog, which) ->
                        mListener.onServiceSelected(args.getInt(ARG_BUTTON_ID), accounts.get(which)))
                .create();
    }
}
