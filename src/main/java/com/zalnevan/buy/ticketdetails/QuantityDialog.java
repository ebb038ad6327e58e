/*
 * Shows a dialog with a single-choice list of ticket quantities and reports the chosen row to a
 * listener. The caller puts an integer list and an optional start index into the fragment
 * arguments and registers a listener through setSelectionListener. onCreateDialog turns each
 * integer into a label and builds the dialog, and pressing OK hands back the checked position.
 */
package com.zalnevan.buy.ticketdetails;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertDialog;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.inventory.R;

import java.util.ArrayList;
import java.util.List;

public class QuantityDialog extends ZalneVanDialogFragment {
	
	public static final String KEY_QUANTITY_OPTIONS = "key_quantity_options";
	public static final String KEY_QUANTITY_SELECTED_INDEX = "key_quantity_selected_index";
	
	public interface NoticeDialogListener {
		void onDialogPositiveClick(int index);
    }
	
	private NoticeDialogListener mListener;
	
	private String[] getQuantityOptionsList(List<Integer> optionsList) {
		// add quantity options
		String[] quantityOptions = new String[optionsList.size()];
		for (int i = 0; i < optionsList.size(); i++) {
			// The first integer picks the locale's plural form and the second fills the format
			// placeholder, so 1 and 4 can get differently worded labels.
			quantityOptions[i] = getResources().getQuantityString(R.plurals.inventory_listing_tickets_quantity, optionsList.get(i), optionsList.get(i));
		}
		return quantityOptions;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<Integer> options = getArguments().getIntegerArrayList(KEY_QUANTITY_OPTIONS);
		int selectedIndex = getArguments().getInt(KEY_QUANTITY_SELECTED_INDEX, 0);
        
        String[] quantityOptions = getQuantityOptionsList(options);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null item listener means a tap only moves the radio check, and nothing is reported
        // until OK is pressed.
        builder.setSingleChoiceItems(quantityOptions, selectedIndex, null)
               .setPositiveButton(getString(com.zalnevan.core.R.string.global_ok), (dialog, which) -> {
                   AbsListView v = ((AlertDialog)dialog).getListView();
                   if(mListener != null)
                	   mListener.onDialogPositiveClick(v.getCheckedItemPosition());
               });
        
        return builder.create();
    }
	
	public void setSelectionListener(NoticeDialogListener listener) {
		mListener = listener;
	}
}
