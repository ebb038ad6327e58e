/*
 * Data-binding adapters that turn forget-password page state into TextView text. The error adapter
 * picks a message by error kind. The title and instruction adapters switch on page mode, and a
 * null mode gets the same text as EnterEmail. Only the instruction adapter returns styled text: it
 * highlights the username inside the link-sent message.
 */
package com.zalnevan.feature.login.view.forgetpassword

import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zalnevan.core.R as CoreR
import com.zalnevan.loginview.R

@BindingAdapter("forgetPasswordPageError")
fun TextView.setForgetPasswordPageError(pageError: ForgetPasswordPageError?) {
    // This when is an expression, so it must be exhaustive and any new error subtype needs a
    // branch here; server, other and null errors all share the generic try-later message.
    text = when (pageError) {
        is ForgetPasswordPageError.UserNotFound ->
            resources.getString(R.string.forget_password_error_user_not_found)
        is ForgetPasswordPageError.Server,
        is ForgetPasswordPageError.Other,
        null ->
            resources.getString(CoreR.string.global_backend_error_try_later)
    }
}

@BindingAdapter("forgetPasswordPageInstruction")
fun TextView.setForgetPasswordPageInstruction(pageMode: ForgetPasswordPageMode?) {
    text =
        when (pageMode) {
            is ForgetPasswordPageMode.CheckEmail -> {
                val fullText =
                    resources.getString(
                        R.string.forget_password_link_sent,
                        pageMode.username
                    )
                SpannableString
                    .valueOf(fullText)
                    .apply {
                        // Finds the formatted username inside the full message so only that
                        // substring is styled; for example, a username of length 5 found at index
                        // 13 gets the span over the range 13 until 18.
                        val startIndex = fullText.indexOf(pageMode.username)
                        setSpan(
                            TextAppearanceSpan(context, R.style.TextAppearance_Login_EditText),
                            startIndex, startIndex + pageMode.username.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
            }
            ForgetPasswordPageMode.EnterEmail, null ->
                resources.getString(R.string.forget_password_enter_email_instruction)
        }
}

@BindingAdapter("forgetPasswordPageTitle")
fun TextView.setForgetPasswordPageTitle(pageMode: ForgetPasswordPageMode?) {
    text =
        when (pageMode) {
            is ForgetPasswordPageMode.CheckEmail ->
                resources.getString(R.string.forget_password_check_email)
            ForgetPasswordPageMode.EnterEmail, null ->
                resources.getString(R.string.forget_password_page_title)
        }
}
