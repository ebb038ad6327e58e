/*
 * Runs the guest order lookup form. Its three fields send every edit, and email and access-code
 * focus loss, to GuestOrderFindViewModel through checkForm. The view model answers through
 * LiveData: whether each input shows an error, whether submit is enabled, and the lookup result.
 * Submit passes the raw field texts to findGuestOrder. The result's status shows a progress
 * dialog, opens the order, or shows an error dialog.
 */
package com.zalnevan.orders.guest

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.architecture.data.Status
import com.zalnevan.core.R as CoreR
import com.zalnevan.orders.R
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The guest order lookup form: email, access code and phone number, prefilled from the link that
 * opened it. A found order opens in OrderDetailActivity as a guest order.
 */
class GuestOrderFindFragment : ZalneVanFragment() {

    private val viewModel: GuestOrderFindViewModel by viewModel()
    /**
     * Injected by Koin rather than built here.
     */
    private val progressDialog: ZalneVanProgressDialog by inject()

    private lateinit var emailInputLayout: TextInputLayout
    private lateinit var emailEt: EditText
    private lateinit var accessCodeInputLayout: TextInputLayout
    private lateinit var accessCodeEt: EditText
    private lateinit var phoneNumberEt: EditText
    private lateinit var submitBtn: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.guest_order_find_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailInputLayout = view.findViewById(R.id.emailInputLayout)
        emailEt = view.findViewById(R.id.emailEt)
        accessCodeInputLayout = view.findViewById(R.id.accessCodeInputLayout)
        accessCodeEt = view.findViewById(R.id.accessCodeEt)
        phoneNumberEt = view.findViewById(R.id.phoneNumberEt)
        submitBtn = view.findViewById(R.id.submitBtn)

        // The fields are prefilled only on first creation, so a restored fragment keeps what the
        // user typed.
        if (savedInstanceState == null) {
            emailEt.setText(arguments?.getString(ARG_EMAIL))
            accessCodeEt.setText(arguments?.getString(ARG_ACCESS_CODE))
            phoneNumberEt.setText(arguments?.getString(ARG_PHONE_NUMBER))
        }

        // The watchers are added after prefilling, so setText above does not call checkForm.
        emailEt.addTextChangedListener(onTextChanged(GuestOrderFindFormEvent.EMAIL_TEXT_CHANGE))
        accessCodeEt.addTextChangedListener(onTextChanged(GuestOrderFindFormEvent.ACCESS_CODE_TEXT_CHANGE))
        phoneNumberEt.addTextChangedListener(onTextChanged(GuestOrderFindFormEvent.PHONE_NUMBER_TEXT_CHANGE))
        // Only email and access code react to losing focus; the phone field has no such listener.
        emailEt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) checkForm(GuestOrderFindFormEvent.EMAIL_UNFOCUSED)
        }
        accessCodeEt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) checkForm(GuestOrderFindFormEvent.ACCESS_CODE_UNFOCUSED)
        }
        submitBtn.setOnClickListener {
            // The view model gets the Editables as they are, with no trimming here.
            viewModel.findGuestOrder(emailEt.text, accessCodeEt.text, phoneNumberEt.text)
        }

        viewModel.isEmailInputErrorEnabled.observe(viewLifecycleOwner) {
            emailInputLayout.error = if (it) getString(R.string.zalnevan_guest_xo_lookup_email_invalid) else null
        }
        viewModel.isAccessCodeInputErrorEnabled.observe(viewLifecycleOwner) {
            accessCodeInputLayout.error =
                if (it) getString(R.string.zalnevan_guest_xo_lookup_access_code_invalid) else null
        }
        viewModel.isSubmitBtnEnabled.observe(viewLifecycleOwner) {
            submitBtn.isEnabled = it
        }
        // LOADING shows a dialog the user cannot cancel. SUCCESS and every other status dismiss it
        // first.
        viewModel.guestOrderRes.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                Status.LOADING -> progressDialog.showNonCancellableDialog(context)
                Status.SUCCESS -> {
                    progressDialog.dismissDialog()
                    // The access code is read from the field at this point and trimmed before it
                    // is passed on.
                    startActivity(OrderDetailActivity.newIntent(requireContext(), res.data, true, true,
                        accessCodeEt.text.toString().trim()))
                }
                else -> {
                    progressDialog.dismissDialog()
                    ZalneVanAlertDialog.Builder(requireContext())
                        .title(getString(R.string.guest_checkout_find_order_error_title))
                        .message(getString(R.string.guest_checkout_find_order_error_message))
                        .positive(CoreR.string.global_ok) { _, _ -> }
                        .show()
                }
            }
        }
        // The prefilled fields decide the button's first state.
        checkForm(GuestOrderFindFormEvent.PHONE_NUMBER_TEXT_CHANGE)
    }

    private fun checkForm(event: GuestOrderFindFormEvent) {
        // Every event sends all three current texts, so the view model always judges the whole
        // form.
        viewModel.checkSubmitBtnEnable(emailEt.text, accessCodeEt.text, phoneNumberEt.text, event)
    }

    /**
     * Only afterTextChanged acts, once per edit, after the text has changed.
     */
    private fun onTextChanged(event: GuestOrderFindFormEvent) = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = checkForm(event)
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    companion object {
        private const val ARG_EMAIL = "arg_email"
        private const val ARG_ACCESS_CODE = "arg_access_code"
        private const val ARG_PHONE_NUMBER = "arg_phone_number"

        /**
         * All three arguments are required. The fragment reads them back with getString under the
         * same keys.
         */
        fun newInstance(email: String, accessCode: String, phoneNumber: String) = GuestOrderFindFragment().apply {
            arguments = bundleOf(ARG_EMAIL to email, ARG_ACCESS_CODE to accessCode, ARG_PHONE_NUMBER to phoneNumber)
        }
    }
}
