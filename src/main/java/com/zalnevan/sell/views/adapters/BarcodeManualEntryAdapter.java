package com.zalnevan.sell.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.core.models.Event;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.ValidateBarcodeResp;
import com.zalnevan.sell.views.barcode.BarcodeManualEntryFragment;
import com.zalnevan.sell.views.barcode.BarcodeWrapper;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.BackAwareEditText;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This is the RecyclerView adapter for the view which allows users to manually input barcodes
 * we use a RecyclerView so we can have a dynamic list of EditText fields that the user either fills
 * up with barcode numbers or un-focuses from.
 */
public class BarcodeManualEntryAdapter extends RecyclerView.Adapter<BarcodeManualEntryAdapter.EditTextViewHolder> {


    private ArrayList<BarcodeWrapper> mBarcodeArray;
    private final BarcodeManualEntryFragment.UserInterfaceCallback mCallback;
    private final Context mContext;
    private final Event mEvent;

    /**
     * Keeps the caller's list itself rather than a copy, so changes the fragment makes to its
     * wrappers show up on the next bind.
     */
    public BarcodeManualEntryAdapter(ArrayList<BarcodeWrapper> mBarcodeArray, Context context, Event event, BarcodeManualEntryFragment.UserInterfaceCallback callback) {
        this.mBarcodeArray = mBarcodeArray;
        this.mContext = context;
        this.mEvent = event;
        this.mCallback = callback;
    }


    /**
     *
     * This class represents each one of the EditText views that the user sees in the
     * barcode manual entry screen.  Will change depending on the validation state.
     */
    public class EditTextViewHolder extends RecyclerView.ViewHolder {

        public final TextInputLayout textInputLayout;
        public final TextInputLayout textInputLayoutSuccess;
        private final BackAwareEditText editTextBarcodeManualEntry;


        public EditTextViewHolder(View itemView) {
            super(itemView);

            // Each row has two input layouts. Only one is visible at a time, chosen in
            // onBindViewHolder by the wrapper's validation state.
            textInputLayout = itemView.findViewById(R.id.barcode_edit_text_input);
            textInputLayoutSuccess = itemView.findViewById(R.id.barcode_edit_text_input_success);
            editTextBarcodeManualEntry = itemView.findViewById(R.id.barcode_edit_text);


            // Set the error text up front but keep it disabled until validation fails
            textInputLayout.setError(mContext.getString(R.string.barcode_error_validation_warning));
            textInputLayout.setErrorEnabled(false);
            editTextBarcodeManualEntry.setImeOptions(EditorInfo.IME_ACTION_NEXT);

            // when the user hits the next action
            editTextBarcodeManualEntry.setOnEditorActionListener((v, actionId, event) -> {
                // Returning true consumes the Next action even when the field is empty, so the
                // editor never performs its default move for that key.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    // check if string is empty . if not then we will validate the field.
                    if(!TextUtils.isEmpty(editTextBarcodeManualEntry.getText().toString())) {
                        validateBarcode(v);
                    }
                    return true;
                }
                return false;
            });

            // when back button is pressed
            editTextBarcodeManualEntry.setBackPressedListener(text -> {

                // check if string is empty . if not then we will validate the field.
                if(!TextUtils.isEmpty(editTextBarcodeManualEntry.getText().toString())) {
                    // call validate barcode function
                    validateBarcode(text);
                }
            });

        }

        /**
         * validate the users barcode and let fragment know
         * @param v TextView of EditText field
         */
        private void validateBarcode(TextView v) {
            List<String> list = new ArrayList<>();

            // The dialog is shown before the request and only dismissed in onResponse.
            ZalneVanProgressDialog.getInstance().showDialog(mContext);

            // The service takes a list, but each call sends exactly one barcode, read from the
            // editable layout.
            list.add(textInputLayout.getEditText().getText().toString());
            SellServices.validateBarcode(BarcodeManualEntryAdapter.this, mEvent.getId(), list,
                    new SHApiResponseListener<ValidateBarcodeResp>() {

                        @Override
                        public void onSuccess(ValidateBarcodeResp response) {
                            super.onSuccess(response);

                            int index;
                            // The row may have moved or been detached while the request was in
                            // flight. Adapter position is preferred, and layout position is the
                            // fallback. If both are NO_POSITION the result is dropped and the
                            // fragment is not told.
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                index = getAdapterPosition();
                            } else if (getLayoutPosition() != RecyclerView.NO_POSITION) {
                                index = getLayoutPosition();
                            } else {
                                return;
                            }
                            // pass the validation results to the callbacks in the fragment
                            mCallback.onValidationSuccess(index,
                                    response, v.getText().toString());
                        }

                        @Override
                        public void onFailure(SHApiErrorResponse errorResponse) {
                            super.onFailure(errorResponse);

                            // Same position fallback as onSuccess. A failure for a row no longer
                            // placed is silently ignored.
                            int index;
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                index = getAdapterPosition();
                            } else if (getLayoutPosition() != RecyclerView.NO_POSITION) {
                                index = getLayoutPosition();
                            } else {
                                return;
                            }

                            // pass the validation results to the callbacks in the fragment
                            mCallback.onValidationFailure(index, v.getText().toString());
                        }

                        @Override
                        public void onResponse() {
                            super.onResponse();
                            // Dismissed here rather than in onSuccess or onFailure, so the early
                            // returns there for an unplaced row do not leave the dialog showing.
                            ZalneVanProgressDialog.getInstance().dismissDialog();
                        }
                    });

        }
    }

    @NonNull
    @Override
    public EditTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // each EditTextViewHolder will correspond to a row in the RecyclerView.
        // each row will contain an EditText.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_barcode_manual_entry_row, parent, false);
        return new EditTextViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull EditTextViewHolder holder, int position) {

        // Holders are recycled, so every branch below sets both layouts' visibility and the text.
        // Otherwise a row would keep the state of the barcode it last showed.
        BarcodeWrapper wrapper = mBarcodeArray.get(position);

        // if barcode has been valid then show valid text.  Otherwise set default and show the warning
        if(wrapper.hasBarcodeValueBeenSet() && wrapper.isBarcodeValid()) {

            holder.textInputLayoutSuccess.setVisibility(View.VISIBLE);
            holder.textInputLayout.setVisibility(View.GONE);
            holder.textInputLayoutSuccess.getEditText().setText(mBarcodeArray.get(position).getBarcodeNumber());

            holder.textInputLayoutSuccess.setError("");
            holder.textInputLayoutSuccess.setErrorEnabled(false);


        }
        else if(wrapper.hasBarcodeValueBeenSet() && !wrapper.isBarcodeValid()) {

            holder.textInputLayoutSuccess.setVisibility(View.GONE);
            holder.textInputLayout.setVisibility(View.VISIBLE);
            // A set but invalid barcode keeps its text and shows the warning, so the user can
            // correct it in place.
            holder.textInputLayout.getEditText().setText(mBarcodeArray.get(position).getBarcodeNumber());
            holder.textInputLayout.setError(mContext.getString(R.string.barcode_error_validation_warning));
            holder.textInputLayout.setErrorEnabled(true);

            ViewUtils.hideSoftKeyboard(mContext);

        }
        else {
            holder.textInputLayoutSuccess.setVisibility(View.GONE);
            holder.textInputLayout.setVisibility(View.VISIBLE);
            // A row with no value is cleared, so text typed into a recycled holder does not appear
            // in a new empty row.
            holder.textInputLayout.getEditText().getText().clear();
            holder.textInputLayout.setErrorEnabled(false);
            holder.textInputLayout.setHintEnabled(true);
        }

        // The last position get's focus
        if(mBarcodeArray.size() > 0 && position == mBarcodeArray.size() - 1) {
            holder.editTextBarcodeManualEntry.setFocusable(true);
            holder.editTextBarcodeManualEntry.requestFocus();
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if(mBarcodeArray != null) {
            return mBarcodeArray.size();
        }
        return 0;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView. The caller must call a notify
     * method afterwards.
     */
    public void setBarcodeArray(ArrayList<BarcodeWrapper> mBarcodeArray) {
        this.mBarcodeArray = mBarcodeArray;
    }
}
