/*
 * Lets the user type a discount code in a bottom-anchored dialog and submit it. Typed text goes
 * into DiscountEntryViewModel, which decides whether the add button is enabled and reports request
 * status back. The dialog turns each status into a button label, a dismiss or an error on the
 * input layout. The id of a newly created discount is copied into DiscountSharedViewModel, which
 * is scoped to the host activity, so it outlives this dialog.
 */
package com.zalnevan.checkout.discounts

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.R
import com.zalnevan.uikit.utils.TextWatcherAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiscountEntryDialog : DialogFragment() {

    private lateinit var codeEntry: TextInputEditText
    private lateinit var codeEntryInputLayout: TextInputLayout
    private lateinit var addButton: Button
    private lateinit var cancelButton: Button

    private val entryViewModel: DiscountEntryViewModel by viewModel()
    private val sharedViewModel: DiscountSharedViewModel by sharedViewModel()

    /**
     * Every edit pushes the text into the view model, whose setter turns empty text into null and
     * recomputes isAddEnabled. Clearing the error hides a stale server message as soon as the user
     * edits.
     */
    private fun setupViews() {
        codeEntry.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                entryViewModel.discountCode = s.toString()
                codeEntryInputLayout.error = null
            }
        })
    }

    private fun setCodeEntryGenericError() {
        codeEntryInputLayout.error = resources.getString(R.string.checkout_discounts_error_code_generic)
    }

    private fun subscribeViewModel() {
        // Success closes the dialog and Loading only relabels the button. The else branch treats
        // every other status as RequestStatus.Error and restores the normal button label.
        entryViewModel.discountCreationStatus.observe(this, Observer {
            when (it) {
                RequestStatus.Success -> dismiss()
                RequestStatus.Loading ->
                    addButton.text = resources.getString(R.string.discounts_enter_dialog_creating_code)
                else -> {
                    addButton.text = resources.getString(R.string.discounts_enter_dialog_add_code)
                    val errorKey = (it as RequestStatus.Error).errorString

                    // Server keys are matched exactly. Any key not listed here yields null and
                    // falls back to the generic message below.
                    val errorStringId = when(errorKey) {
                        "PROMOCODE_EXPIRED" -> R.string.checkout_discounts_error_code_expired
                        "RESOURCE_NOT_FOUND" -> R.string.checkout_discounts_error_invalid_code
                        "PROMOCODE_INACTIVE" -> R.string.checkout_discounts_error_code_inactive
                        "PROMOTIONAL_CODE_ALREADYUSED" -> R.string.checkout_discounts_error_code_already_used
                        else -> null
                    }

                    if (errorStringId == null)
                        setCodeEntryGenericError()
                    else
                        codeEntryInputLayout.error = resources.getString(errorStringId)
                }
            }
        })

        // The view model also sets this to false after a failed request, so the button stays
        // disabled until the text changes.
        entryViewModel.isAddEnabled.observe(this, Observer {
            addButton.isEnabled = it
        })

        // Forwarding the id to the activity-scoped view model lets observers outside this dialog
        // react to the new discount after the dialog is dismissed.
        entryViewModel.discountJustCreatedId.observe(this, Observer {
            sharedViewModel.discountJustCreatedId.value = it
        })

    }

    private fun setOnClickListeners() {
        addButton.setOnClickListener {
            // The !! throws if no user GUID is set when add is tapped.
            val guid = User.getInstance().userGuid!!
            entryViewModel.createDiscount(guid)
        }

        cancelButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the dialog's content is attached, which is why it happens
        // here and not in onStart.
        dialog.window?.apply {
            requestFeature(STYLE_NO_TITLE)
            setGravity(Gravity.BOTTOM)
        }
        return dialog
    }

    /**
     * Inflating with a null parent is what the lint suppression covers. The window's final width
     * and height are set in onStart instead.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.discounts_add_dialog, null)

    /**
     * The transparent background lets the layout draw its own shape. MATCH_PARENT width with
     * WRAP_CONTENT height spans the screen along the bottom, and the keyboard opens right away.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * The lateinit fields must be assigned before the three setup calls below, because each of
     * them dereferences them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        codeEntry = view.findViewById(R.id.codeEntry)
        codeEntryInputLayout = view.findViewById(R.id.codeEntryInputLayout)
        addButton = view.findViewById(R.id.addButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        setupViews()
        subscribeViewModel()
        setOnClickListeners()
    }

    companion object {
        fun newInstance(): DiscountEntryDialog = DiscountEntryDialog()
    }

}
