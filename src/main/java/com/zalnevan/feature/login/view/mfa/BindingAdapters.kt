/*
 * Turns values bound in the MFA layouts into TextView text, picking plural or formatted string
 * resources and falling back to empty text (or the given value) when the input is null or matches
 * no case.
 */
package com.zalnevan.feature.login.view.mfa

import android.icu.text.NumberFormat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.zalnevan.feature.login.usecase.model.VerificationOption
import com.zalnevan.loginview.R

@BindingAdapter("errorPage")
internal fun TextView.setMfaPageError(mfaPageError: MfaPageError?) {
    // A null error, or any subtype other than the two handled, clears the text.
    text = when (mfaPageError) {
        is MfaPageError.CodeInvalid ->
            resources.getQuantityString(
                R.plurals.mfa_page_error_attempts_left,
                mfaPageError.remainingAttempts,
                mfaPageError.remainingAttempts
            )
        MfaPageError.Other -> resources.getString(com.zalnevan.core.R.string.global_backend_error_try_later)
        else -> ""
    }
}

@BindingAdapter("resendButtonText")
internal fun TextView.setResendButtonText(seconds: Int) {
    text =
        if (seconds > 0) {
            // The count is formatted with the locale's number format for display, while the raw
            // Int still picks the plural form; 0 or a negative value shows the plain resend label
            // instead.
            resources.getQuantityString(R.plurals.mfa_resend_btn_label_count_down, seconds, NumberFormat.getNumberInstance().format(seconds))
        } else {
            resources.getString(R.string.mfa_resend_btn_label)
        }
}

@BindingAdapter("verificationOptionText")
internal fun TextView.setVerificationOptionText(verificationOption: VerificationOption?) {
    // Each masked contact is inserted into its own string; null or an unhandled option gives empty
    // text.
    text = when (verificationOption) {
        is VerificationOption.Email -> resources.getString(
            com.zalnevan.accountentry.R.string.verify_options_page_email_me,
            verificationOption.maskedEmail
        )
        is VerificationOption.Sms -> resources.getString(
            com.zalnevan.accountentry.R.string.verify_options_page_text_me,
            verificationOption.maskedPhone
        )
        else -> ""
    }
}

@BindingAdapter("verifyCodeInstruction")
internal fun TextView.setVerifyCodeInstruction(contact: String?) {
    // A null or blank contact is assigned unchanged, so null clears the text and no span is built.
    text = if (contact.isNullOrBlank()) {
        contact
    } else {
        val instruction = resources.getString(R.string.mfa_verify_code_instruction, contact)
        // The span covers the first place the contact appears in the formatted text; for a
        // 10-character contact found at index 20 it covers 20 to 30.
        val start = instruction.indexOf(contact)
        val end = start + contact.length
        SpannableString.valueOf(instruction).apply {
            setSpan(TextAppearanceSpan(context, R.style.TextAppearance_Login_EditText), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
