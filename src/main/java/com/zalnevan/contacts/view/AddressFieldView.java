/*
 * Shows one address field in one of three forms chosen from its metadata: a free text edit, a
 * prefix followed by an editable postfix, or a read-only fixed value. The prefix is either fixed
 * text or a spinner of Pair items. setPrefixList has to be called before setMetadata, because
 * setMetadata runs setup and setup reads the prefix list to choose between the spinner and the
 * fixed text. One text watcher is attached to the full edit, or to the postfix edit when the
 * prefix is fixed text. It strips characters outside the valid set, cuts the text to the longest
 * valid length and then tells the listener. getInput, isEmpty and isValidInput all branch on the
 * mode that setup stored.
 */
package com.zalnevan.contacts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.contacts.R;
import com.zalnevan.contacts.adapter.PrefixDropdownAdapter;
import com.zalnevan.contacts.models.AddressHintMapping;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.views.TextStyle;

import androidx.core.util.Pair;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class AddressFieldView extends FrameLayout {
    // Field modes
    private static final int NONE = 0;
    /**
     * mFieldMode starts at NONE and only setup changes it to one of these three. Until setMetadata
     * is called, every getter returns an empty string or false.
     */
    private static final int MODE_FULL_EDIT = 1;
    private static final int MODE_PREFIXED = 2;
    private static final int MODE_FIXED_VALUE = 3;
    /**
     * setup compares this with the metadata's valid characters, ignoring case, to give the full
     * edit a numeric keyboard. Any other set, even one that holds these digits plus more, keeps
     * text input.
     */
    public static final String NUMBERS = "0123456789";
    // Layout views
    private View mPrefixedField;
    private AppCompatTextView mFixedValueText;
    private TextInputEditText mFullEdit;
    private AppCompatTextView mPrefixText;
    private TextInputEditText mPostfixEdit;
    private AppCompatSpinner mPrefixSelector;
    private TextInputLayout mFullEditInputLayout;
    private TextInputLayout mPostfixEditInputLayout;
    private int mFieldMode = NONE;
    private AddressMetadata.FieldMetadata mFieldMetadata;
    /**
     * A non-null list set through setPrefixList makes prefixed mode show the spinner instead of
     * the fixed prefix text.
     */
    private List<Pair> mPrefixList;
    private String mDefaultHint;
    private Pair mSelectedPrefix;
    private OnInputChangedListener mInputListener;

    private final TextWatcherAdapter mFieldTextWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable editable) {
            // getValidInput only drops or cuts characters, so equal lengths mean the text was
            // already valid. Otherwise replace writes the cleaned text, which fires this watcher
            // again; that second pass finds equal lengths and notifies the listener. Example: with
            // valid characters NUMBERS and valid lengths [5], typing "12a345" cleans to "12345".
            // The lengths 6 and 5 differ, so the text is replaced, and the re-entry reports
            // "12345".
            String validInput = getValidInput(editable.toString());
            if (editable.length() != validInput.length()) {
                editable.replace(0, editable.length(), validInput);
            } else if (mInputListener != null) {
                mInputListener.onInputChanged(editable.toString());
            }
        }
    };


    public AddressFieldView(Context context) {
        this(context, null);
    }

    public AddressFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int inputType = 0;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AddressFieldView, 0, 0);
            try {
                // The default hint is read only when android:inputType is also present in the XML.
                if (a.hasValue(R.styleable.AddressFieldView_android_inputType)) {
                    inputType = a.getInt(R.styleable.AddressFieldView_android_inputType, 0);
                    mDefaultHint = a.getString(R.styleable.AddressFieldView_defaultHint);
                }
            } finally {
                a.recycle();
            }
        }

        LayoutInflater.from(context).inflate(R.layout.layout_address_field_view, this, true);
        mFullEdit = findViewById(R.id.address_field_edit_full);
        mFixedValueText = findViewById(R.id.address_field_text_fixed);
        mPrefixedField = findViewById(R.id.address_field_prefixed);
        mPrefixText = findViewById(R.id.address_field_text_prefix);
        mPostfixEdit = findViewById(R.id.address_field_edit_postfix);
        mPrefixSelector = findViewById(R.id.address_field_selector_prefix);
        mFullEditInputLayout = findViewById(R.id.address_field_edit_full_text_input_layout);
        mPostfixEditInputLayout = findViewById(R.id.address_field_edit_postfix_text_input_layout);

        // Zero means the attribute was absent. setup later sets the full edit to number or text
        // input, so this value lasts on mFullEdit only until setMetadata; mPostfixEdit keeps it.
        if (inputType != 0) {
            mFullEdit.setInputType(inputType);
            mPostfixEdit.setInputType(inputType);
        }
    }

    /**
     * The watcher is detached before the text is cleared, so emptying the field does not reach
     * getValidInput or the listener.
     */
    private void clearAndHidFullEditField() {
        mFullEdit.setVisibility(GONE);
        mFullEditInputLayout.setVisibility(GONE);
        mFullEdit.removeTextChangedListener(mFieldTextWatcher);
        mFullEdit.setText("");
        mFullEditInputLayout.setHint("");
    }

    private void clearAndHideFixedValueField() {
        mFixedValueText.setVisibility(GONE);
        mFixedValueText.setText("");
    }

    private void clearAndHidePrefixedField() {
        mPrefixedField.setVisibility(GONE);
        mPostfixEdit.removeTextChangedListener(mFieldTextWatcher);
        mPrefixText.setText("");
        mPostfixEdit.setText("");
        mPostfixEditInputLayout.setHint("");
    }

    /**
     * With no mapping for the field name, the default hint is used, or "" when it is null. A
     * status of 1 or 3 picks the optional variant of the hint; any other status picks the regular
     * one.
     */
    private String getHint() {
        AddressHintMapping.HintPair hintPair = AddressHintMapping.getHint(mFieldMetadata.getName());
        if (hintPair == null) {
            return StringUtils.defaultString(mDefaultHint);
        }

        if (mFieldMetadata.getStatus() == 1 || mFieldMetadata.getStatus() == 3) {
            return getContext().getString(hintPair.getHintOptionalRes());
        }
        return getContext().getString(hintPair.getHintRes());
    }

    /**
     * Returns -1 when there are no valid lengths. Otherwise it sorts the metadata's own list in
     * place, ascending, and takes the last entry. Example: [9, 5] becomes [5, 9], which gives 9.
     */
    private int getLongestValidLength() {
        if (mFieldMetadata.getValidLengths() == null || mFieldMetadata.getValidLengths().isEmpty()) {
            return -1;
        }

        Collections.sort(mFieldMetadata.getValidLengths());
        return mFieldMetadata.getValidLengths().get(mFieldMetadata.getValidLengths().size() - 1);
    }

    /**
     * A null valid set keeps every character. A character is kept when it, or its lower or upper
     * case form in the default locale, is in the set, and its original case is preserved. Example:
     * with set "ABC", input "a1B" gives "aB". The result is then cut to the longest valid length.
     */
    private String getValidInput(String text) {
        String validCharacters = mFieldMetadata.getValidCharacters();
        String cleanedText = text;
        if (validCharacters != null) {
            cleanedText = "";
            for (char c : text.toCharArray()) {
                String s = String.valueOf(c);
                if (validCharacters.contains(s) || validCharacters.contains(s.toLowerCase(Locale.getDefault())) || validCharacters.contains(s.toUpperCase(Locale.getDefault()))) {
                    cleanedText += c;
                }
            }
        }

        int longestValidLength = getLongestValidLength();
        if (longestValidLength != -1 && cleanedText.length() > longestValidLength) {
            return TextUtils.substring(cleanedText, 0, longestValidLength);
        }

        return cleanedText;
    }

    /**
     * Trimming makes a field with only whitespace count as empty.
     */
    private boolean isFieldEmpty(AppCompatEditText edit) {
        return edit.getText().toString().trim().isEmpty();
    }

    /**
     * Compares the untrimmed length with the listed lengths exactly. A null list accepts any
     * length, and an empty list accepts none. Example: with [5, 9], "12345" passes and "123456"
     * fails.
     */
    private boolean isValidLength(AppCompatEditText editText) {
        if (mFieldMetadata.getValidLengths() == null) {
            return true;
        }
        return mFieldMetadata.getValidLengths().contains(editText.getText().length());
    }

    private void setFontFace(TextInputEditText editText) {
        editText.setTypeface(TextStyle.getCustomTypeface(TextStyle.ROBOTO_MEDIUM, getContext()));
    }

    /**
     * A prefix takes precedence over a fixed value. Each branch stores the mode, shows its own
     * form, and clears and hides the other two.
     */
    private void setup() {
        // Setup views based on the metadata
        if (mFieldMetadata.getPrefix() != null) {
            mFieldMode = MODE_PREFIXED;
            setupPrefixedField();
            clearAndHidFullEditField();
            clearAndHideFixedValueField();
        } else if (mFieldMetadata.getFixedValue() != null) {
            mFieldMode = MODE_FIXED_VALUE;
            setupFixedValueField();
            clearAndHidFullEditField();
            clearAndHidePrefixedField();
        } else {
            mFieldMode = MODE_FULL_EDIT;
            setupFullEditField();
            clearAndHideFixedValueField();
            clearAndHidePrefixedField();
        }

        // The input type is applied to mFullEdit in every mode, even when it is hidden.
        // mPostfixEdit is not changed here.
        if (mFieldMetadata.getValidCharacters() != null && mFieldMetadata.getValidCharacters().equalsIgnoreCase(NUMBERS)) {
            mFullEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mFullEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        setFontFace(mFullEdit);
        setFontFace(mPostfixEdit);
    }

    private void setupFixedValueField() {
        mFixedValueText.setVisibility(VISIBLE);
        mFixedValueText.setText(mFieldMetadata.getFixedValue());
    }

    private void setupFullEditField() {
        mFullEdit.setVisibility(VISIBLE);
        mFullEditInputLayout.setVisibility(VISIBLE);
        mFullEditInputLayout.setHint(getHint());
        mFullEdit.removeTextChangedListener(mFieldTextWatcher);
        mFullEdit.addTextChangedListener(mFieldTextWatcher);
    }

    private void setupPrefixedField() {
        mPrefixedField.setVisibility(VISIBLE);
        // In spinner mode the watcher is removed from the postfix edit, so its text is not
        // filtered or reported. The spinner opens on the position of mSelectedPrefix.
        if (mPrefixList != null) {
            mPrefixText.setVisibility(GONE);
            mPostfixEdit.removeTextChangedListener(mFieldTextWatcher);
            mPrefixSelector.setVisibility(VISIBLE);
            ArrayAdapter<Pair> adapter = new PrefixDropdownAdapter(getContext(), mPrefixList);
            mPrefixSelector.setAdapter(adapter);
            mPrefixSelector.setSelection(adapter.getPosition(mSelectedPrefix));
        } else {
            mPrefixText.setVisibility(VISIBLE);
            mPrefixSelector.setVisibility(GONE);
            mPrefixText.setText(mFieldMetadata.getPrefix());
            mPostfixEditInputLayout.setHint(getHint());
            // The prefix comes from the metadata, and the postfix edit gets the hint and the
            // watcher.
            mPostfixEdit.addTextChangedListener(mFieldTextWatcher);
        }

    }

    /**
     * Hides all three forms and detaches the watcher, but keeps mFieldMode, so the getters still
     * branch on the old mode and read the now-empty views.
     */
    public void clear() {
        clearAndHideFixedValueField();
        clearAndHidePrefixedField();
        clearAndHidFullEditField();
    }

    public AddressMetadata.FieldMetadata getFieldMetadata() {
        return mFieldMetadata;
    }

    public String getFixedValue() {
        if (mFieldMode == MODE_FIXED_VALUE) {
            return mFixedValueText.getText().toString().trim();
        }

        return "";
    }

    /**
     * Prefixed mode joins the prefix, without "+", to the trimmed postfix. Example: prefix text
     * "+44" and postfix "7700" give "447700".
     */
    public String getInput() {
        switch (mFieldMode) {
            case MODE_FIXED_VALUE:
                return getFixedValue();
            case MODE_PREFIXED:
                return getPrefix() + getPostFix();
            case MODE_FULL_EDIT:
                return mFullEdit.getText().toString().trim();
            case NONE:
            default:
                return "";
        }
    }

    public String getPostFix() {
        if (mFieldMode == MODE_PREFIXED) {
            return mPostfixEdit.getText().toString().trim();
        }

        return "";
    }

    public String getPrefix() {
        if (mFieldMode == MODE_PREFIXED) {
            // The selector's items must be Pair values whose dialCode is a String, or this
            // cast fails.
            String prefix = mPrefixList != null ? (String) ((Pair) mPrefixSelector.getSelectedItem()).second : mPrefixText.getText().toString().trim();

            // Remove the plus sign from the dial code
            return prefix.replace("+", "");
        }

        return "";
    }

    /**
     * A fixed value always counts as empty. NONE counts as not empty.
     */
    public boolean isEmpty() {
        switch (mFieldMode) {
            case MODE_PREFIXED:
                return isFieldEmpty(mPostfixEdit);
            case MODE_FIXED_VALUE:
                return true;
            case MODE_FULL_EDIT:
                return isFieldEmpty(mFullEdit);
            case NONE:
            default:
                return false;
        }
    }

    /**
     * A fixed value is always valid, NONE never is, and prefixed mode checks only the postfix
     * length.
     */
    public boolean isValidInput() {
        switch (mFieldMode) {
            case MODE_PREFIXED:
                return isValidLength(mPostfixEdit);
            case MODE_FIXED_VALUE:
                return true;
            case MODE_FULL_EDIT:
                return isValidLength(mFullEdit);
            case NONE:
            default:
                return false;
        }
    }

    /**
     * Every mode except full edit, including NONE and fixed value, shows the error on the postfix
     * layout.
     */
    public void setError(String error) {
        if (mFieldMode == MODE_FULL_EDIT) {
            mFullEditInputLayout.setError(error);
        } else {
            mPostfixEditInputLayout.setError(error);
        }
    }

    public void setInput(String value) {
        if (value == null) {
            return;
        }

        switch (mFieldMode) {
            case MODE_PREFIXED:
                // Removes every occurrence of the metadata prefix. Example: prefix "44" and value
                // "447700" give "7700". The text then goes through the watcher when it is
                // attached.
                String postFix = value.replace(mFieldMetadata.getPrefix(), "");
                mPostfixEdit.setText(postFix);
                break;
            case MODE_FIXED_VALUE:
                // No op
                break;
            case MODE_FULL_EDIT:
                mFullEdit.setText(value);
                break;
            case NONE:
            default:
                // No op
                break;
        }
    }

    /**
     * setup dereferences the metadata, so it must be non-null.
     */
    public void setMetadata(AddressMetadata.FieldMetadata metadata) {
        mFieldMetadata = metadata;
        setup();
    }

    public void setOnInputChangedListener(OnInputChangedListener inputChangedListener) {
        mInputListener = inputChangedListener;
    }

    /**
     * Only stores the values; they take effect at the next setMetadata.
     */
    public void setPrefixList(List<Pair> countryList, Pair selectedPrefix) {
        mPrefixList = countryList;
        mSelectedPrefix = selectedPrefix;
    }

    /**
     * Kept only in source and declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FieldMode {
    }

    /**
     * Receives the filtered text after each change that needed no correction.
     */
    public interface OnInputChangedListener {
        void onInputChanged(String input);
    }
}
