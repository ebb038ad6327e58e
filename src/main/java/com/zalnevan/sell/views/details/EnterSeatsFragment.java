/*
 * Collects where a listing's tickets sit, either section, row and seat names or, in general
 * admission (GA) mode, a section and a ticket count, and hands the result to the host through
 * OnFragmentInteractionListener. onAttach captures the host, and onCreateView binds the views and
 * shows optional switches driven by localization config. It also starts a venue configuration
 * request whose callback decides whether sections are mapped, and wires the SectionAdapter list.
 * setupViews then attaches listeners and prefills fields from the host's NewListing. Text
 * watchers, focus listeners and picker callbacks update shared flags (mValidSection,
 * mIsRowNameValid, mQuantity, mIsGeneralAdmission) and underline tints, and every change ends in
 * enableNextButton recomputing whether OK is enabled.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.inventory.api.GetVenueConfigByIdResp;
import com.zalnevan.inventory.api.catalog.venues.CatalogVenueServices;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.inventory.models.VenueConfiguration;
import com.zalnevan.inventory.models.VenueConfigurationMetadata;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.FormsManager;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.SeatInput;
import com.zalnevan.sell.views.adapters.SectionAdapter;
import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ClearableAutoCompleteTextView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Implements the seat input and section adapter callbacks so that seat changes, seat field focus,
 * seat text checks and section picks all land here and feed enableNextButton.
 */
public class EnterSeatsFragment extends ZalneVanFragment
        implements SeatInput.OnSeatAddedListener, SeatInput.OnSeatFieldFocusChangeListener, SectionAdapter.SectionAdapterListener, SeatInput.OnSeatTextValidationListener {

    /**
     * Bundle key under which newInstance stores the GA-only flag that onCreateView reads back into
     * mIsGAOnly.
     */
    private static final String GENERAL_ADMISSION_ONLY_ARG = "general_admission_only_arg";
    /**
     * Section text placed in the section field when the user turns the general admission switch
     * on.
     */
    private final static String DEFAULT_GENERAL_ADMISSION_SECTION = "General Admission";

    /**
     * Resolved through Koin once when the class loads and shared by every instance; supplies the
     * row character filters and the row check.
     */
    private static FormsManager formsManager = (FormsManager) KoinJavaComponent.get(FormsManager.class);
    private static LocationRulesIntlEvents locationRulesIntlEvents  = (LocationRulesIntlEvents) KoinJavaComponent.get(LocationRulesIntlEvents.class);
    private ClearableAutoCompleteTextView clearableSectionAutoCompleteTextView;
    private AutoCompleteTextView mSectionEditText;
    private TextInputLayout mRowTextInput;
    private AppCompatEditText mRowEditText;
    private AppCompatTextView mMatchSuccessTextView;
    private AppCompatTextView mNoMatchTextView;
    private SeatInput mSeatInput;
    private AppCompatButton mOkButton;
    private QuantityPicker mQuantityPicker;
    private RecyclerView mSectionList;
    private OnFragmentInteractionListener mListener;
    private View mNoSeatInfoAvailableContainer;
    private SwitchCompat mNoSeatInfoAvailableSwitch;
    /**
     * True while the form is in GA mode, which uses section plus quantity with no row or seats.
     * showGAInputAndValues sets it; hideQuantityPicker, hideGAInputAndValues and setupViews clear
     * it.
     */
    private boolean mIsGeneralAdmission;
    private SwitchCompat mGeneralAdmissionSwitch;
    private View mGeneralAdmissionContainer;
    /**
     * Taken from the first venue configuration returned. When true, typed section text filters the
     * section list and only counts as valid once it matches a picked name.
     */
    private boolean isSectionMapped;
    /**
     * Ticket count from the quantity picker, 0 meaning none picked. The picker option at index
     * mQuantity - 1 is the selected one, so a quantity of 2 selects option 1.
     */
    private int mQuantity;
    /**
     * Starts true so an untouched row shows no error; validateRowText keeps it in step with the
     * latest row check.
     */
    private boolean mIsRowNameValid = true;
    private SectionAdapter mSectionAdapter;
    /**
     * Id of the section picked from the list or prefilled from the listing; set to null when typed
     * text no longer matches a mapped section.
     */
    private String mSectionId;
    /**
     * Name of the last accepted section; the section watcher compares new text against it to tell
     * a refill or list pick from a fresh edit.
     */
    private String mLastSectionName;
    /**
     * Whether the section text is accepted; read through validSection, which also requires the
     * text to be non-empty.
     */
    private boolean mValidSection;
    private AppCompatTextView mRowNotValidText;
    private boolean mIsGAOnly;
    private AppCompatImageView mGeneralAdmissionDisclosureBtn;
    private View mUniqueTicketNumbersContainer;
    private SwitchCompat mUniqueTicketNumbersSwitch;
    private AppCompatImageView mUniqueTicketNumbersDisclosureBtn;
    private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);
    /**
     * Callback for the request started in isEventMapped. Only the first configuration is read; an
     * empty list leaves isSectionMapped as it was and the GA switch stays hidden.
     */
    private final SHApiResponseListener<GetVenueConfigByIdResp> mGetSectionListener =
            new SHApiResponseListener<GetVenueConfigByIdResp>() {
                @Override
                public void onSuccess(GetVenueConfigByIdResp response) {
                    List<VenueConfiguration> venueConfigurationList = response.getVenueConfigurations();
                    if (!venueConfigurationList.isEmpty()) {
                        isSectionMapped = venueConfigurationList.get(0).isSectionMapped();
                        showGeneralAdmissionSwitchIfApplies();
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse errorResponse) {
                    // A failed request treats the venue as unmapped, so typed section text is
                    // accepted as it stands.
                    isSectionMapped = false;
                }

                @Override
                public void onResponse(Response response) {
                    // Closes the progress dialog opened in isEventMapped.
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    public EnterSeatsFragment() { }

    /**
     * The GA-only flag travels in the arguments bundle, so it is available again in onCreateView.
     */
    public static EnterSeatsFragment newInstance(boolean isGAOnly) {
        EnterSeatsFragment enterSeatsFragment = new EnterSeatsFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(GENERAL_ADMISSION_ONLY_ARG, isGAOnly);
        enterSeatsFragment.setArguments(arguments);
        return enterSeatsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnFragmentInteractionListener; otherwise attaching fails
        // with a ClassCastException naming the context, before any view code uses mListener.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.zalnevan.sell.R.layout.fragment_enter_seats, container, false);
        clearableSectionAutoCompleteTextView = view.findViewById(com.zalnevan.sell.R.id.section_edit_text);
        mSectionEditText = clearableSectionAutoCompleteTextView.getTextView();
        mRowTextInput = view.findViewById(com.zalnevan.sell.R.id.row_text_input);
        mRowEditText = view.findViewById(com.zalnevan.sell.R.id.row_edit_text);
        mRowNotValidText = view.findViewById(com.zalnevan.sell.R.id.row_no_match_text_view);
        mMatchSuccessTextView = view.findViewById(com.zalnevan.sell.R.id.section_match_text_view);
        mNoMatchTextView = view.findViewById(com.zalnevan.sell.R.id.section_no_match_text_view);
        mSeatInput = view.findViewById(com.zalnevan.sell.R.id.seat_input);
        mOkButton = view.findViewById(com.zalnevan.sell.R.id.ok_button);
        mQuantityPicker = view.findViewById(com.zalnevan.sell.R.id.quantity_picker);
        mSectionList = view.findViewById(com.zalnevan.sell.R.id.section_list);
        mNoSeatInfoAvailableContainer = view.findViewById(com.zalnevan.sell.R.id.no_seat_info_available_container);
        mNoSeatInfoAvailableSwitch = view.findViewById(com.zalnevan.sell.R.id.no_seat_info_available_switch);
        mGeneralAdmissionSwitch = view.findViewById(com.zalnevan.sell.R.id.general_admission_switch);
        mGeneralAdmissionContainer = view.findViewById(com.zalnevan.sell.R.id.general_admission_container);
        mGeneralAdmissionDisclosureBtn = view.findViewById(com.zalnevan.sell.R.id.general_admission_disclosure_btn);
        mUniqueTicketNumbersContainer = view.findViewById(com.zalnevan.sell.R.id.unique_ticket_numbers_container);
        mUniqueTicketNumbersSwitch = view.findViewById(com.zalnevan.sell.R.id.unique_ticket_numbers_switch);
        mUniqueTicketNumbersDisclosureBtn = view.findViewById(com.zalnevan.sell.R.id.unique_ticket_numbers_disclosure_btn);

        // Reads the flag that newInstance put in the arguments.
        mIsGAOnly = getArguments().getBoolean(GENERAL_ADMISSION_ONLY_ARG);

        clearableSectionAutoCompleteTextView.setCloseButtonIcon(R.drawable.ic_close_black);
        // Both switches depend on localization config; the unique ticket numbers one uses the
        // event's country and state.
        showNoSeatInfoAvailableSwitchIfApplies();
        showUniqueTicketNumbersSwitchIfApplies();
        // The GA switch stays hidden until the venue configuration response reports an unmapped
        // venue.
        mGeneralAdmissionSwitch.setVisibility(View.GONE);
        mGeneralAdmissionContainer.setVisibility(View.GONE);
        // Starts the asynchronous request; showGeneralAdmissionSwitchIfApplies runs later from the
        // success callback.
        isEventMapped();

        mSectionEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSectionEditText.setHint(com.zalnevan.core.R.string.global_section);
        mSectionEditText.setHintTextColor(ContextCompat.getColor(getFragContext(), R.color.uikit_grey4));

        // Swaps the seat fields for the quantity picker and back. Either way the earlier choice is
        // deselected and the count reset, so a quantity of 3 clears option index 2 and sets
        // mQuantity to 0.
        mNoSeatInfoAvailableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mSeatInput.clearSeats();
                mSeatInput.setEnabled(false);
                mSeatInput.setVisibility(View.GONE);
                mQuantityPicker.setVisibility(View.VISIBLE);
            } else {
                mSeatInput.setEnabled(true);
                mSeatInput.setVisibility(View.VISIBLE);
                mQuantityPicker.setVisibility(View.GONE);
            }
            mQuantityPicker.deselectOptionViewAt(mQuantity - 1);
            mQuantity = 0;
            enableNextButton();
        });

        mSeatInput.addOnSeatAddedListener(this);
        mSeatInput.setOnSeatFocusChangeListener(this);
        mSeatInput.setOnSeatTextValidationListener(this);
        // OK stays disabled until enableNextButton finds complete input.
        mOkButton.setEnabled(false);

        // The section list and adapter are built only when the host has a venue; the adapter gets
        // that venue's configuration id.
        if (mListener.getVenue() != null) {
            mSectionAdapter = new SectionAdapter(this, mListener.getVenue().getVenueConfigId());
            mSectionList.setHasFixedSize(true);
            mSectionList.setLayoutManager(new LinearLayoutManager(getContext()));
            mSectionList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mSectionList.setAdapter(mSectionAdapter);
        }

        // Runs last because it attaches listeners and prefills fields, and the watchers it sets
        // off touch views bound above.
        setupViews();
        return view;
    }

    /**
     * Lets the host handle back: an open section list is closed and false returned; true is
     * returned when the list is hidden or not yet created.
     */
    public boolean shouldGoBack() {
        if (mSectionList != null && mSectionList.getVisibility() == View.VISIBLE){
            hideSectionList();
            return false;
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment no longer reaches the host activity.
        mListener = null;
    }

    @Override
    public boolean onFragBackPressed() {
        return super.onFragBackPressed();
    }

    @Override
    public void seatAdded(boolean zeroSeats, boolean oneSeat) {
        enableNextButton();
    }

    /**
     * Requests the venue configuration only when the host has both venue and event; the progress
     * dialog stays up until onResponse.
     */
    private void isEventMapped() {
        if (mListener.getVenue() != null && mListener.getEvent() != null){
            CatalogVenueServices.getVenueConfigurationForEvent(getContext(), mGetSectionListener,
                    mListener.getVenue().getVenueConfigId(),
                    mListener.getEvent().getId());
            ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        }
    }

    /**
     * Re-tints the section and row underlines after a focus change: green while the match text
     * shows, red while the no-match text shows, untouched when neither. The row is tinted only
     * while valid, so the red from setRowTextInvalid is kept. With a matched section and a blank
     * row, the row turns black instead of green.
     */
    private void applyColorFilters() {
        if (mMatchSuccessTextView.getVisibility() == View.VISIBLE) {

            mSectionEditText.getBackground().mutate().setColorFilter(
                    ContextCompat.getColor(getFragContext(), R.color.uikit_green),
                    PorterDuff.Mode.SRC_ATOP);

            if (mIsRowNameValid) {
                int rowColor = TextUtils.isEmpty(mRowEditText.getText().toString()) ?
                        com.zalnevan.widgets.R.color.sh_black
                        : R.color.uikit_green;
                mRowEditText.getBackground().mutate().setColorFilter(
                        ContextCompat.getColor(getFragContext(), rowColor),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }

        if (mNoMatchTextView.getVisibility() == View.VISIBLE) {

            mSectionEditText.getBackground().mutate().setColorFilter(
                    ContextCompat.getColor(getFragContext(), R.color.uikit_red),
                    PorterDuff.Mode.SRC_ATOP);

            if (mIsRowNameValid) {
                mRowEditText.getBackground().mutate().setColorFilter(
                        ContextCompat.getColor(getFragContext(), R.color.uikit_red),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * The row filter depends on the location rule for special characters and on
     * mIsGeneralAdmission, which setupViews has just set to false.
     */
    private void configureInputFilters() {
        formsManager.setAllowedCharacters(
            mRowEditText,
            locationRulesIntlEvents.allowSpecialCharactersRowSeat(),
            formsManager.getRowAllowedCharacters(mIsGeneralAdmission)
        );
        mSeatInput.configureInputFilters(formsManager);
    }

    /**
     * Checks the row through isRowValidInput. Invalid state is applied only when moving from
     * valid, so repeated failures do not re-tint; success always clears it. Either way OK is
     * recomputed. textChanged is true from the row watcher and false on focus change and on OK.
     */
    private boolean validateRowText(String rowText, boolean textChanged) {
        boolean valid;

        if (!isRowValidInput(rowText, textChanged)) {
            if (mIsRowNameValid){
                setRowTextInvalid();
            }

            valid = false;
        } else {
            setRowTextValid();
            valid = true;
        }
        enableNextButton();

        return valid;
    }

    /**
     * GA mode needs a quantity and non-empty section text. While the no-seat-info container shows,
     * && binds tighter than ||, giving two alternatives. With the switch on, row text, a valid
     * section, a quantity and a valid row are needed; with it off, at least one seat replaces the
     * quantity. For example: switch on, matched section, row "A", quantity 2 enables OK; quantity
     * 0 does not. Without the container, the switch-off rule applies.
     */
    private void enableNextButton() {
        boolean isEnable;

        if(mIsGeneralAdmission) {
            isEnable = mQuantity > 0 && !TextUtils.isEmpty(mSectionEditText.getText().toString());
        } else if (mNoSeatInfoAvailableContainer.getVisibility() == View.VISIBLE){
            isEnable = (mNoSeatInfoAvailableSwitch.isChecked()) &&
                    !TextUtils.isEmpty(mRowEditText.getText().toString()) &&
                    validSection() &&
                    mQuantity > 0 && mIsRowNameValid ||
                    !mNoSeatInfoAvailableSwitch.isChecked() &&
                    !TextUtils.isEmpty(mRowEditText.getText().toString()) &&
                    validSection() &&
                    !mSeatInput.allInputsEmpty() && mIsRowNameValid;
        } else {
            isEnable = validSection() &&
                            !TextUtils.isEmpty(mRowEditText.getText().toString()) &&
                            !mSeatInput.allInputsEmpty() && mIsRowNameValid;
        }

        mOkButton.setEnabled(isEnable);
    }

    private boolean isRowValidInput(String row, boolean textChanged) {
        // The row check gets the GA flag, whether the text is mid-edit, and the row exclusion list
        // from localization config.
        return formsManager.validateRow(row, mIsGeneralAdmission, textChanged,
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHSell().getRowNameContainExclusionList());

    }

    private boolean isSeatValidInput(String seatText) {
        // A seat passes when it contains none of the contain-exclusion entries and equals none of
        // the equal-exclusion entries, with false passed to both helpers.
        return !StringOperationsUtils.containsInvalidString(seatText, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHSell().getSeatNameContainExclusionList(), false)
                        && !StringOperationsUtils.equalsToInvalidString(seatText, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHSell().getSeatNameEqualExclusionList(), false);
    }

    private void showSeatNameNotValidDialog(final AppCompatEditText seatEditText) {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(com.zalnevan.sell.R.string.enter_seat_error_no_valid)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> seatEditText.requestFocus())
                .show();
    }

    @Override
    public void onSectionSelected(VenueConfigurationMetadata.SeatingSection section) {
        // Id and name are stored before setText, so the section watcher sees text equal to
        // mLastSectionName and treats it as a match instead of reopening the list.
        mSectionId = String.valueOf(section.getId());
        mLastSectionName = section.getName();
        mSectionEditText.setText(mLastSectionName);
        mSectionEditText.setEnabled(false);

        // GA sections switch to quantity mode; other sections move focus to the row field.
        if (section.getGASectionIndicator()){
            showGAInputAndValues();
        } else {
            mRowEditText.requestFocus();
        }

        setSectionRowMatchFound();
        hideSectionList();
        enableNextButton();
    }

    private void setRowTextValid() {
        mRowNotValidText.setVisibility(View.GONE);
        mIsRowNameValid = true;
    }

    private void setRowTextInvalid() {
        mRowNotValidText.setVisibility(View.VISIBLE);
        mRowEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), R.color.uikit_red), PorterDuff.Mode.SRC_ATOP);
        mIsRowNameValid = false;
    }

    /**
     * Marks the section valid, tints both fields green and shows the match text so later
     * applyColorFilters calls keep them green.
     */
    private void setSectionRowMatchFound(){
        mValidSection = true;
        mSectionEditText.getBackground().mutate().setColorFilter(
                ContextCompat.getColor(getFragContext(), R.color.uikit_green),
                PorterDuff.Mode.SRC_ATOP);

        mRowEditText.getBackground().mutate().setColorFilter(
                ContextCompat.getColor(getFragContext(), R.color.uikit_green),
                PorterDuff.Mode.SRC_ATOP);

        mNoMatchTextView.setVisibility(View.GONE);
        mMatchSuccessTextView.setVisibility(View.VISIBLE);
    }

    private void setSectionRowMatchNotFound() {
        // Cleared so partially typed text is never submitted with the id of an earlier section.
        mSectionId = null;
        mValidSection = false;

        mSectionEditText.getBackground().mutate().setColorFilter(
                ContextCompat.getColor(getFragContext(), R.color.uikit_red),
                PorterDuff.Mode.SRC_ATOP);

        mRowEditText.getBackground().mutate().setColorFilter(
                ContextCompat.getColor(getFragContext(), R.color.uikit_red),
                PorterDuff.Mode.SRC_ATOP);

        mNoMatchTextView.setVisibility(View.VISIBLE);
        mMatchSuccessTextView.setVisibility(View.GONE);
    }

    private void setupListeners() {
        mOkButton.setOnClickListener(v -> {
            List<String> seats;

            // Without seat info, one empty name is sent per ticket, so a quantity of 3 gives three
            // empty strings.
            if (!mIsGeneralAdmission && mNoSeatInfoAvailableContainer.getVisibility() == View.VISIBLE &&
                    mNoSeatInfoAvailableSwitch.isChecked()) {
                // No seat info: one empty seat name per selected ticket
                seats = new ArrayList<>();
                for (int i = 0; i < mQuantity; ++i) {
                    seats.add("");
                }
            } else {
                seats = mSeatInput.getSeats();

                // Duplicate seat names stop submission with a dialog and leave the form as it is.
                if (mSeatInput.hasRepeatedSeats()) {
                    new ZalneVanAlertDialog.Builder(getFragContext())
                            .message(com.zalnevan.sell.R.string.enter_seats_all_seats_different)
                            .positive(com.zalnevan.core.R.string.global_ok, null)
                            .show();
                    return;
                }
            }

            // The row is checked again with textChanged false before submitting; a failing row
            // stops submission.
            if(mRowEditText.getText() != null) {
                if(!validateRowText(mRowEditText.getText().toString(), false)) {
                    return;
                }
            }

            // The unique ticket numbers flag is true only when its container is visible and its
            // switch is on.
            mListener.enterSeatsCompleted(
                    mSectionId,
                    mSectionEditText.getText().toString(),
                    mRowEditText.getText().toString(),
                    seats, mQuantity,
                    mIsGeneralAdmission,
                    (mUniqueTicketNumbersContainer.getVisibility() == View.VISIBLE && mUniqueTicketNumbersSwitch.isChecked())
            );
        });

        mSectionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the section resets the form: the list closes, quantity mode ends and
                // both switches are unchecked. The GA switch listener ignores this unchecking
                // because it is not pressed.
                if(s.length() == 0){
                    hideSectionList();
                    hideQuantityPicker();
                    mNoSeatInfoAvailableSwitch.setChecked(false);
                    mGeneralAdmissionSwitch.setChecked(false);
                    mSectionEditText.requestFocus();
                } else if (!isGeneralAdmission()) {
                    // Text equal to the last accepted name, as after a list pick or prefill,
                    // counts as a match.
                    if (mLastSectionName != null && mLastSectionName.equals(s.toString())) {
                        if (mLastSectionName!= null && mLastSectionName.equals(s.toString())) {
                            hideSectionList();
                            setSectionRowMatchFound();
                        }
                    } else if(getSectionMapped()) {
                        showSectionList();
                        mSectionAdapter.getFilter().filter(s);
                        setSectionRowMatchNotFound();
                    } else {
                        mLastSectionName = s.toString();
                        mValidSection = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no section text, tints and both match messages are removed.
                if (TextUtils.isEmpty(mSectionEditText.getText().toString())) {
                    mSectionEditText.getBackground().clearColorFilter();
                    mRowEditText.getBackground().clearColorFilter();
                    mNoMatchTextView.setVisibility(View.GONE);
                    mMatchSuccessTextView.setVisibility(View.GONE);
                }
                enableNextButton();
            }
        });

        mRowEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every row edit is validated with textChanged set to true.
                validateRowText(s.toString(), true);
            }
        });

        // The row is validated on both focus gain and loss, before the tints are reapplied.
        mRowEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(mRowEditText.getText() != null) {
                validateRowText(mRowEditText.getText().toString(), false);
            }

            applyColorFilters();
        });

        mSectionEditText.setOnFocusChangeListener((v, hasFocus) -> applyColorFilters());

        mQuantityPicker.addOnItemSelectedListener(quantity -> {
            // The picker reports the chosen count directly, which becomes mQuantity.
            mQuantity = quantity;
            enableNextButton();
        });
    }

    /**
     * Resets the form, attaches listeners, then prefills from the host's listing. Listeners come
     * first so prefilled text runs through the watchers, and mLastSectionName is set before
     * setText so a prefilled section counts as a match.
     */
    private void setupViews() {
        mNoMatchTextView.setVisibility(View.GONE);
        mMatchSuccessTextView.setVisibility(View.GONE);
        mRowNotValidText.setVisibility(View.GONE);
        mQuantity = 0;
        mIsGeneralAdmission = false;
        setupListeners();
        configureInputFilters();
        // A stored section id means the section was matched before, so the match state is restored
        // ahead of the text.
        if (mListener.getNewListing().getSectionId() != null) {
            mSectionId = mListener.getNewListing().getSectionId();
            setSectionRowMatchFound();
        }
        if (mListener.getNewListing().getSection() != null) {
            mLastSectionName = mListener.getNewListing().getSection();
            mSectionEditText.setText(mListener.getNewListing().getSection());
        }
        if (mListener.getNewListing().getSeats() != null && mListener.getNewListing().getSection() != null && mListener.getNewListing().getRow() != null) {
            enableNextButton();
        }
        // A GA listing or GA-only fragment restores the quantity, so 4 selects option index 3;
        // otherwise seats and row are restored, and setting the row text fires the row watcher's
        // check.
        if (mListener.getNewListing().isListingGA() || mIsGAOnly) {
            showGAInputAndValues();

            mQuantity = mListener.getNewListing().getQuantity();
            if (mQuantity >= 1) {
                mQuantityPicker.selectOptionViewAt(mQuantity - 1);
                enableNextButton();
            }
        }
        else {
            if (mListener.getNewListing().getSeats() != null) {
                mSeatInput.setSeats(mListener.getNewListing().getSeats());
            }
            if (mListener.getNewListing().getRow() != null) {
                mRowEditText.setText(mListener.getNewListing().getRow());
            }
        }
    }

    /**
     * Leaves quantity mode when the section is cleared; unlike hideGAInputAndValues it leaves the
     * section text alone and does not re-show the no-seat-info switch.
     */
    private void hideQuantityPicker() {
        mIsGeneralAdmission = false;
        mQuantityPicker.setVisibility(View.GONE);
        mRowTextInput.setVisibility(View.VISIBLE);
        mSeatInput.setVisibility(View.VISIBLE);
        mSeatInput.setEnabled(true);
        mSectionEditText.setEnabled(true);
        mQuantityPicker.deselectOptionViewAt(mQuantity - 1);
        mQuantity = 0;
    }

    /**
     * Runs when the GA switch is turned off; emptying the section text sets off the watcher's
     * empty-text reset.
     */
    private void hideGAInputAndValues() {
        mIsGeneralAdmission = false;
        showNoSeatInfoAvailableSwitchIfApplies();
        mQuantityPicker.setVisibility(View.GONE);
        mRowTextInput.setVisibility(View.VISIBLE);
        mSeatInput.setVisibility(View.VISIBLE);
        mSeatInput.setEnabled(true);
        mSectionEditText.setText("");
        mSectionEditText.setEnabled(true);
        mQuantityPicker.deselectOptionViewAt(mQuantity - 1);
        mQuantity = 0;
    }

    /**
     * mIsGeneralAdmission is set first so section text set here skips matching in the watcher. The
     * no-seat-info switch is unchecked and hidden, and row and seat input are hidden and emptied.
     * A GA-only fragment also locks the section to the GA string and disables its clear button.
     */
    private void showGAInputAndValues() {
        mIsGeneralAdmission = true;
        mNoSeatInfoAvailableSwitch.setChecked(false);
        mNoSeatInfoAvailableContainer.setVisibility(View.GONE);
        mQuantityPicker.setVisibility(View.VISIBLE);
        mRowTextInput.setVisibility(View.GONE);
        mSeatInput.setVisibility(View.GONE);
        mRowEditText.setText("");

        if (mIsGAOnly) {
            mSectionEditText.setText(com.zalnevan.sell.R.string.enter_seats_general_admission);
            mSectionEditText.setEnabled(false);
            clearableSectionAutoCompleteTextView.disableCloseButton();
        }

        mNoMatchTextView.setVisibility(View.GONE);
        mMatchSuccessTextView.setVisibility(View.GONE);

        mSeatInput.clearSeats();
        hideSectionList();
        ViewUtils.hideSoftKeyboard(getFragContext());
    }

    @Override
    public void showSectionList(){
        // Called by SectionAdapter as well as by the section watcher.
        mSectionList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSectionList(){
        mSectionList.setVisibility(View.GONE);
    }

    private void showNoSeatInfoAvailableSwitchIfApplies() {
        // Shown only when the config allows it; otherwise visibility stays as the layout sets it.
        if(LocalizationConfigurationHelper.getLocalizationConfiguration().getSHSell().getShowSeatsInfoNAOption()) {
            mNoSeatInfoAvailableContainer.setVisibility(View.VISIBLE);
            mNoSeatInfoAvailableSwitch.setChecked(false);
        }
    }

    private void showGeneralAdmissionSwitchIfApplies() {
        // The GA switch is offered only for venues that are not section-mapped and fragments that
        // are not GA-only. Turning it on fills the default section name and hides the section
        // field; turning it off empties and re-shows it.
        if (!isSectionMapped && !mIsGAOnly) {
            mGeneralAdmissionSwitch.setVisibility(View.VISIBLE);
            mGeneralAdmissionContainer.setVisibility(View.VISIBLE);
            mGeneralAdmissionSwitch.setChecked(mIsGeneralAdmission);
            mGeneralAdmissionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only react to user toggles, not programmatic changes
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        showGAInputAndValues();
                        mSectionEditText.setText(DEFAULT_GENERAL_ADMISSION_SECTION);
                        clearableSectionAutoCompleteTextView.setVisibility(View.GONE);
                    } else {
                        hideGAInputAndValues();
                        clearableSectionAutoCompleteTextView.setVisibility(View.VISIBLE);
                    }
                    enableNextButton();
                }
            });

            mGeneralAdmissionDisclosureBtn.setOnClickListener(v -> showDialogGeneralAdmissionDisclosure());
        } else {
            mGeneralAdmissionSwitch.setVisibility(View.GONE);
            mGeneralAdmissionContainer.setVisibility(View.GONE);
        }
    }

    private void showDialogGeneralAdmissionDisclosure() {
        // The two disclosure strings are joined by a blank line into one dialog message.
        String message = getString(com.zalnevan.sell.R.string.enter_seats_general_admission_disclosure) + "\n\n" + getString(com.zalnevan.sell.R.string.enter_seats_general_admission_disclosure_options_available);
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(message)
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    private void showUniqueTicketNumbersSwitchIfApplies() {
        Event event = mListener.getEvent();

        // Uses the event's country and state; the switch appears, unchecked, only when that config
        // requires a ticket face value.
        if(LocalizationConfigurationHelper.getLocalizationConfiguration(event.getCountry(), event.getState()).getSHSell().getRequireTicketFaceValue()) {
            mUniqueTicketNumbersContainer.setVisibility(View.VISIBLE);
            mUniqueTicketNumbersSwitch.setChecked(false);

            mUniqueTicketNumbersDisclosureBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    new ZalneVanAlertDialog.Builder(getFragContext())
                            .message(com.zalnevan.sell.R.string.enter_seats_unique_ticket_numbers_disclosure)
                            .positive(com.zalnevan.core.R.string.global_ok, null)
                            .show();
                }
            });
        }
    }

    private boolean validSection() {
        // Both are needed: a section marked valid whose text was then cleared does not count.
        return (mValidSection && !TextUtils.isEmpty(mSectionEditText.getText().toString()));
    }

    private boolean getSectionMapped() {
        return isSectionMapped;
    }

    private boolean isGeneralAdmission() {
        return mIsGeneralAdmission;
    }

    @Override
    public void onSeatFieldFocusChanged(View view, final boolean hasFocus) {
        // Invalid seat text is reported and cleared before the underline tints are refreshed.
        AppCompatEditText seatEditText = (AppCompatEditText) view;
        validateSeatText(seatEditText);
        applyColorFilters();
    }

    @Override
    public void onSeatTextValidationListener(AppCompatEditText seatEditText) {
        validateSeatText(seatEditText);
    }

    private void validateSeatText(AppCompatEditText seatEditText) {
        // Failing text brings up the dialog and the field is emptied.
        if (!isSeatValidInput(seatEditText.getEditableText().toString())) {
            showSeatNameNotValidDialog(seatEditText);
            seatEditText.setText("");
        }
    }

    /**
     * Host contract: supplies the listing used for prefill plus the venue and event used by the
     * request and switches, and receives the final values through enterSeatsCompleted.
     */
    public interface OnFragmentInteractionListener {
        /**
         * quantity carries mQuantity in every mode, so it is 0 when seats were entered without the
         * picker.
         */
        void enterSeatsCompleted(String sectionId, String section, String row, List<String> seats, int quantity, boolean isGA, boolean uniqueTicketNumbers);
        NewListing getNewListing();
        EventMetadata.VenueResp getVenue();
        Event getEvent();
    }
}
