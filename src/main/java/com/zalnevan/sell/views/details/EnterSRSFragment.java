/*
 * Collects the section, row, seats and barcodes for a listing and hands them to the host activity.
 * Text typed in the section field filters a SectionAdapter list. Picking an entry confirms the
 * section, tints both fields green and enables the seat inputs; any other text tints them red and
 * disables the seat inputs. When the section or row field loses focus, or a section is picked,
 * with both fields non-empty and at least one seat field filled, the barcodes are validated on the
 * server. The response updates the barcode fields and re-evaluates the OK button. The host must
 * implement OnFragmentInteractionListener, which supplies the venue, event and NewListing for
 * restoring state and receives the result.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.inventory.models.VenueConfigurationMetadata;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.ValidateBarcodeResp;
import com.zalnevan.sell.models.BarcodeItem;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.MultiSeatBarcodeInput;
import com.zalnevan.sell.views.adapters.SectionAdapter;
import com.zalnevan.sell.views.main.ListingOverviewUtils;
import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.List;

public class EnterSRSFragment extends ZalneVanFragment implements MultiSeatBarcodeInput.SeatBarcodeListener, SectionAdapter.SectionAdapterListener {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onCreateView and onResume
     * dereference it without a null check, so they rely on onAttach having run first.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView mSectionList;
    private SectionAdapter mSectionAdapter;
    private AppCompatEditText mSectionEditText, mRowEditText;
    private AppCompatButton mOkButton;
    private AppCompatTextView mMatchSuccessTextView;
    private AppCompatTextView mNoMatchTextView;
    private MultiSeatBarcodeInput mMultiSeatBarcodeInput;
    /**
     * Id of the confirmed section, set by onSectionSelected or restored from NewListing in
     * onResume; setSectionRowMatchNotFound resets it to null.
     */
    private String mSectionId;
    private ScrollView mScrollView;
    /**
     * Name of the last picked or restored section; the section TextWatcher compares typed text
     * against it to decide whether the text is still a confirmed match.
     */
    private String mLastSectionName;
    /**
     * Set true only by setSectionRowMatchFound and false by setSectionRowMatchNotFound;
     * enableNextButton reads it through invalidSection.
     */
    private boolean mValidSection;
    /**
     * Keeps setupListeners to one call per view hierarchy, so repeated onResume calls do not stack
     * duplicate TextWatchers on the same fields.
     */
    private boolean mListenersAttached;
    private SellLogHelper sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);

    /**
     * Callback for checkBarcodes. Success and failure each update the barcode fields and then
     * re-evaluate the OK button. onResponse dismisses the progress dialog that checkBarcodes
     * showed.
     */
    private final SHApiResponseListener<ValidateBarcodeResp> mValidateBarcodesListener = new SHApiResponseListener<ValidateBarcodeResp>() {
        @Override
        public void onSuccess(ValidateBarcodeResp result) {
            mMultiSeatBarcodeInput.updateBarcodesFromTickets(result.getListing().getTickets());
            enableNextButton();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            mMultiSeatBarcodeInput.updateBarcodesWithFailure();
            enableNextButton();
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * Creates the fragment with an empty arguments bundle; all input data comes from the host
     * listener instead.
     */
    public static EnterSRSFragment newInstance() {
        Bundle args = new Bundle();
        EnterSRSFragment fragment = new EnterSRSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.zalnevan.sell.R.layout.fragment_enter_srs, container, false);

        mScrollView = v.findViewById(com.zalnevan.sell.R.id.srs_scrollview);
        TextInputLayout sectionTextInput = v.findViewById(com.zalnevan.sell.R.id.section_text_input);
        mSectionEditText = v.findViewById(com.zalnevan.sell.R.id.section_edit_text);

        mSectionList = v.findViewById(com.zalnevan.sell.R.id.section_list);

        TextInputLayout rowTextInput = v.findViewById(com.zalnevan.sell.R.id.row_text_input);
        mRowEditText = v.findViewById(com.zalnevan.sell.R.id.row_edit_text);

        mMatchSuccessTextView = v.findViewById(com.zalnevan.sell.R.id.section_match_text_view);
        mNoMatchTextView = v.findViewById(com.zalnevan.sell.R.id.section_no_match_text_view);

        mMultiSeatBarcodeInput = v.findViewById(com.zalnevan.sell.R.id.seat_input);
        mOkButton = v.findViewById(com.zalnevan.sell.R.id.ok_button);

        // The seat input is initialised before this fragment registers as its listener. OK starts
        // disabled until the fields pass enableNextButton.
        mMultiSeatBarcodeInput.init();
        mMultiSeatBarcodeInput.addSeatBarcodeListener(this);
        mOkButton.setEnabled(false);
        // A new view hierarchy has no listeners yet, so the flag is reset and the next onResume
        // attaches them to these new views.
        mListenersAttached = false;

        // The adapter is scoped to the host's venue configuration id, which needs mListener to be
        // set by onAttach.
        mSectionAdapter = new SectionAdapter(this, mListener.getVenue().getVenueConfigId());

        mSectionList.setHasFixedSize(true);
        mSectionList.setLayoutManager(new LinearLayoutManager(getContext()));

        mSectionList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mSectionList.setAdapter(mSectionAdapter);

        return v;
    }

    private void setupListeners() {

        mOkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // On OK, barcode items are built from the current section, row, seats and barcodes
                // and passed to the host with the section id. The seat input's onDestroy is then
                // called.
                List<String> seats = mMultiSeatBarcodeInput.getSeats();

                List<BarcodeItem> barcodeItems = ListingOverviewUtils.createBarcodesList(mSectionEditText.getText().toString(),
                        mRowEditText.getText().toString(), seats, mMultiSeatBarcodeInput.getBarcodes());

                mListener.enterSRSCompleted(mSectionId, mSectionEditText.getText().toString(),
                        mRowEditText.getText().toString(), seats, barcodeItems);

                mMultiSeatBarcodeInput.onDestroy();
            }
        });

        mSectionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the suggestion list; afterTextChanged then clears the
                // tint and both messages.
                if (s.length() == 0)
                    hideSectionList();
                else {
                    // Text that differs from the last confirmed name is treated as unconfirmed:
                    // the list is filtered, the fields turn red and the seat fields are disabled.
                    // For example, with "101" confirmed, typing "1010" marks the section invalid;
                    // deleting back to "101" takes the else branch and turns the fields green
                    // again without reselecting.
                    if (mLastSectionName == null || !mLastSectionName.equals(s.toString())) {
                        showSectionList();
                        mSectionAdapter.getFilter().filter(s);

                        setSectionRowMatchNotFound();
                        mMultiSeatBarcodeInput.disableFields();
                    }
                    else if (null != mLastSectionName && mLastSectionName.equals(s.toString())) {
                        hideSectionList();
                        setSectionRowMatchFound();
                        mMultiSeatBarcodeInput.enableFields();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty section field loses both its tint and its messages. The button still
                // stays disabled, because invalidSection treats empty text as invalid.
                if (TextUtils.isEmpty(mSectionEditText.getText().toString())) {
                    mSectionEditText.getBackground().clearColorFilter();
                    mRowEditText.getBackground().clearColorFilter();
                    mNoMatchTextView.setVisibility(View.GONE);
                    mMatchSuccessTextView.setVisibility(View.GONE);
                }

                enableNextButton();
            }
        });

        // Row text only affects whether OK is enabled; it plays no part in section matching.
        mRowEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableNextButton();
            }
        });

        mRowEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus changes re-apply the tint matching whichever message is visible. Leaving the
            // row field triggers server validation only when the row and section are non-empty and
            // a seat field is filled.
            applyColorFilters();

            if (!hasFocus && !TextUtils.isEmpty(mRowEditText.getText().toString()) &&
                    !TextUtils.isEmpty(mSectionEditText.getText().toString()) &&
                    mMultiSeatBarcodeInput.isAFieldFilled()) {
                checkBarcodes();
            }
        });

        mSectionEditText.setOnFocusChangeListener((v, hasFocus) -> {
            applyColorFilters();
            // Same rule as for the row field: leaving the section field validates only when both
            // text fields are non-empty and at least one seat field is filled.
            if (!hasFocus && !TextUtils.isEmpty(mRowEditText.getText().toString()) &&
                    !TextUtils.isEmpty(mSectionEditText.getText().toString()) &&
                    mMultiSeatBarcodeInput.isAFieldFilled())
                checkBarcodes();
        });

    }

    private void checkBarcodes() {
        // Shows a blocking progress dialog, which mValidateBarcodesListener.onResponse later
        // dismisses, then sends the current section id, event id, barcodes, section text, row text
        // and seats for validation.
        ZalneVanProgressDialog.getInstance().showDialog(getContext());
        SellServices.validateBarcodesNFL(this, mSectionId, mListener.getEvent().getId(), mMultiSeatBarcodeInput.getBarcodes(),
                mSectionEditText.getText().toString(), mRowEditText.getText().toString(), mMultiSeatBarcodeInput.getSeats(), mValidateBarcodesListener);
    }

    private void enableNextButton() {
        // OK is enabled only when the section is confirmed and non-empty, the row is non-empty and
        // no seat field is invalid. For example, a confirmed section "101" with an empty row keeps
        // the button disabled.
        mOkButton.setEnabled(!invalidSection() && !TextUtils.isEmpty(mRowEditText.getText().toString()) &&
                !mMultiSeatBarcodeInput.isAFieldInvalid());
    }

    private boolean invalidSection() {
        return !mValidSection || TextUtils.isEmpty(mSectionEditText.getText().toString());
    }

    private void setSectionRowMatchFound() {
        // Marks the section valid and shows the match message. mSectionId is left unchanged, so
        // callers set it first when one is known.
        mValidSection = true;
        mSectionEditText.getBackground().mutate().
                setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_green), PorterDuff.Mode.SRC_ATOP);
        mRowEditText.getBackground().mutate().
                setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_green), PorterDuff.Mode.SRC_ATOP);

        mNoMatchTextView.setVisibility(View.GONE);
        mMatchSuccessTextView.setVisibility(View.VISIBLE);
    }

    private void setSectionRowMatchNotFound() {
        // Clears the section id as well as the valid flag, so an unconfirmed section name cannot
        // be sent with a stale id.
        mSectionId = null;
        mValidSection = false;
        mSectionEditText.getBackground().mutate().
                setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_red), PorterDuff.Mode.SRC_ATOP);
        mRowEditText.getBackground().mutate().
                setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_red), PorterDuff.Mode.SRC_ATOP);

        mNoMatchTextView.setVisibility(View.VISIBLE);
        mMatchSuccessTextView.setVisibility(View.GONE);
    }

    private void applyColorFilters() {
        // Re-tints both fields from message visibility alone. When neither message is visible, as
        // after onResume or with an empty section field, the backgrounds are left untouched.
        if (mMatchSuccessTextView.getVisibility() == View.VISIBLE) {
            mSectionEditText.getBackground().mutate().
                    setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_green), PorterDuff.Mode.SRC_ATOP);
            mRowEditText.getBackground().mutate().
                    setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_green), PorterDuff.Mode.SRC_ATOP);
        }

        if (mNoMatchTextView.getVisibility() == View.VISIBLE) {
            mSectionEditText.getBackground().mutate().
                    setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_red), PorterDuff.Mode.SRC_ATOP);
            mRowEditText.getBackground().mutate().
                    setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_red), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void showSectionList() {
        mSectionList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSectionList() {
        mSectionList.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the interaction interface; any other context fails
        // attach with a ClassCastException naming that context.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onFieldChanged() {
        enableNextButton();
    }

    @Override
    public void onBarcodeValidationFailed(String fieldNum) {
    }

    @Override
    public void onNewFieldAdded() {
        // The scroll is posted so it runs after the new field has been laid out. Scrolling to the
        // view's height moves toward the bottom, where the new field is.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mScrollView.getHeight());
            }
        });
    }

    @Override
    public void onFieldRemoved() {
        enableNextButton();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Messages start hidden on each resume; the restore steps below show the match message
        // again when a saved section id exists.
        mNoMatchTextView.setVisibility(View.GONE);
        mMatchSuccessTextView.setVisibility(View.GONE);

        if (!mListenersAttached) {
            setupListeners();
            mListenersAttached = true;
        }

        // A section id saved in NewListing is treated as already confirmed, so the fields are
        // tinted green without going through the list.
        if (mListener.getNewListing().getSectionId() != null) {
            mSectionId = mListener.getNewListing().getSectionId();
            setSectionRowMatchFound();
        }

        // Restore last fragment state
        if (mSectionId != null && mListener.getNewListing().getSeats() != null &&
                mListener.getNewListing().getBarcodeItemList() != null && mListener.getEvent().getId() != null &&
                mListener.getNewListing().getSection() != null && mListener.getNewListing().getRow() != null) {
            // The number of fields is the larger of the saved seat and barcode counts. For
            // example, 3 seats and 2 barcode items give 3 fields, so no saved value is dropped.
            mMultiSeatBarcodeInput.setData(mSectionId, mListener.getEvent().getId(),
                    mListener.getNewListing().getSection(), mListener.getNewListing().getRow());
            mMultiSeatBarcodeInput.addFields(Math.max(mListener.getNewListing().getSeats().size(),
                    mListener.getNewListing().getBarcodeItemList().size()));
            mMultiSeatBarcodeInput.setSeats(mListener.getNewListing().getSeats());

            mMultiSeatBarcodeInput.setBarcodes(ListingOverviewUtils.getBarcodes(mListener.getNewListing().getBarcodeItemList()));
        }

        if (mListener.getNewListing().getSection() != null) {
            // mLastSectionName is set before setText so the section TextWatcher sees equal text
            // and takes the match branch instead of marking the restored section red.
            mLastSectionName = mListener.getNewListing().getSection();
            mSectionEditText.setText(mListener.getNewListing().getSection());
        }

        if (mListener.getNewListing().getRow() != null)
            mRowEditText.setText(mListener.getNewListing().getRow());

        // Once the saved seats, section and row are all present, the button is re-evaluated after
        // the restored text is in place.
        if (mListener.getNewListing().getSeats() != null &&
                mListener.getNewListing().getSection() != null &&
                mListener.getNewListing().getRow() != null)
            enableNextButton();

    }

    @Override
    public void seatBarcodeValidated() {
        enableNextButton();
    }

    @Override
    public void onFieldFocusChanged(View v, boolean hasFocus) {
        applyColorFilters();
    }

    @Override
    public void onSectionSelected(VenueConfigurationMetadata.SeatingSection section) {
        // The name is stored before setText for the same reason as in onResume: the TextWatcher
        // then sees a match and keeps the fields green.
        mSectionId = String.valueOf(section.getId());
        mLastSectionName = section.getName();
        mSectionEditText.setText(mLastSectionName);
        setSectionRowMatchFound();
        hideSectionList();

        // The seat input receives the newly confirmed section and the current row text before its
        // fields are enabled.
        mMultiSeatBarcodeInput.setData(mSectionId, mListener.getEvent().getId(),
                mSectionEditText.getText().toString(), mRowEditText.getText().toString());
        mMultiSeatBarcodeInput.enableFields();
        enableNextButton();

        // Picking a section re-validates the entered barcodes right away when the row and at least
        // one seat field are already filled, because they may not fit the new section.
        if (!TextUtils.isEmpty(mRowEditText.getText().toString()) &&
                !TextUtils.isEmpty(mSectionEditText.getText().toString()) &&
                mMultiSeatBarcodeInput.isAFieldFilled()) {
            checkBarcodes();
        }

        // Focus moves to the row field, which is typically the next input after the section.
        mRowEditText.requestFocus();
    }

    public boolean shouldGoBack() {
        // Intended to be asked by the host on a back press. While the suggestion list is showing,
        // back only closes the list and returns false; otherwise it returns true to let navigation
        // proceed.
        if (mSectionList != null && mSectionList.getVisibility() == View.VISIBLE) {
            hideSectionList();
            return false;
        } else
            return true;
    }

    /**
     * Contract the host activity must implement: it supplies the listing, event and venue this
     * fragment reads, and receives the completed section, row, seats and barcodes.
     */
    public interface OnFragmentInteractionListener {
        void enterSRSCompleted(String sectionId, String sectionName, String row, List<String> seats, List<BarcodeItem> validatedBarcodeList);

        NewListing getNewListing();

        Event getEvent();

        EventMetadata.VenueResp getVenue();
    }
}
