/*
 * Turns the connect-to-social screen's mode and error state into TextView text, choosing string
 * resources per identity provider and styling parts of them. Each public TextView extension maps a
 * nullable state to a String or spannable and assigns it to text. The private IdentityProvider
 * extensions pick the resource id: Facebook and Google get their own strings, and every other
 * provider gets a generic one. Where a username is formatted into a string, it is located again
 * and given the edit-text appearance. Linked error messages attach a ClickableSpan whose click
 * runs the error's action.
 */
package com.zalnevan.feature.login.view.social

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.zalnevan.feature.login.usecase.model.IdentityProvider
import com.zalnevan.feature.login.view.util.htmlToSpannable
import com.zalnevan.loginview.R

/**
 * A null mode falls back to the Facebook title, not the generic social title.
 */
fun TextView.setConnectToSocialModeForTitle(mode: ConnectToSocialMode?) {
    text = when (mode) {
        is ConnectToSocialMode.SignUp -> resources.getString(mode.provider.getTitleTextId())
        is ConnectToSocialMode.SignIn -> resources.getString(mode.provider.getTitleTextId())
        null -> resources.getString(R.string.connect_to_facebook_page_title)
    }
}

fun TextView.setConnectToSocialModeForInstruction(mode: ConnectToSocialMode?) {
    text = when (mode) {
        is ConnectToSocialMode.SignIn -> {
            // The username is passed as the format argument, so the template decides where it
            // appears.
            val fullString = resources.getString(mode.provider.getPasswordInstructionsTextId(), mode.username)
            val spannable = SpannableString.valueOf(fullString)
            // Only the first occurrence is styled: for "Enter password for ana" with username
            // "ana", start is 19 and end is 22.
            val start = fullString.indexOf(mode.username)
            val end = start + mode.username.length
            // INCLUSIVE_EXCLUSIVE means text typed at the start of the range takes the style, but
            // text at the end does not.
            spannable.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_Login_EditText),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable
        }
        is ConnectToSocialMode.SignUp, null -> resources.getString(R.string.connect_to_social_email_instruction)
    }
}

/**
 * A null error gives empty text, which clears any earlier message.
 */
fun TextView.setConnectToSocialPageError(connectToSocialPageError: ConnectToSocialPageError?) {
    // The span callbacks below read this captured context when the text is drawn or clicked, well
    // after this call.
    val context = this.context
    text = when (connectToSocialPageError) {
        ConnectToSocialPageError.UsernamePwdMismatched -> {
            resources.getString(R.string.sign_in_page_error_username_pwd_mismatched)
        }
        is ConnectToSocialPageError.MaxAttemptsExceeded -> {
            val text = resources.getString(R.string.sign_in_page_error_max_attempts_exceeded)
            // The span's click invokes the error's action, and its paint uses the aqua colour with
            // no underline.
            text.htmlToSpannable(arrayOf<Any>(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    connectToSocialPageError.action()
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, com.zalnevan.widgets.R.color.sh_aqua_dark)
                    ds.isUnderlineText = false
                }
            }), true)
        }
        is ConnectToSocialPageError.AccountExisted -> {
            // context.getString reads the same resources as the resources.getString call used in
            // the other branches.
            val text = context.getString(R.string.sign_up_page_error_account_existed)
            text.htmlToSpannable(arrayOf<Any>(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    connectToSocialPageError.action()
                }
                override fun updateDrawState(ds: TextPaint) {
                    // Unlike the max-attempts link, this link also switches to the medium font.
                    ds.typeface = ResourcesCompat.getFont(context, com.zalnevan.uikit.R.font.sh_medium)
                    ds.color = ContextCompat.getColor(context, com.zalnevan.widgets.R.color.sh_aqua_dark)
                    ds.isUnderlineText = false
                }
            }), true)
        }
        is ConnectToSocialPageError.UserAlreadyConnected -> {
            // The username is highlighted the same way as in the sign-in instruction.
            val fullString = resources.getString(connectToSocialPageError.provider.getAccountConnectedTextId(), connectToSocialPageError.username)
            val spannable = SpannableString.valueOf(fullString)
            val start = fullString.indexOf(connectToSocialPageError.username)
            val end = start + connectToSocialPageError.username.length
            spannable.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_Login_EditText),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable
        }
        is ConnectToSocialPageError.Other -> {
            resources.getString(connectToSocialPageError.provider.getErrorConnectionTextId())
        }
        null -> ""
    }
}

/**
 * The else branch covers every provider other than Facebook and Google.
 */
private fun IdentityProvider.getTitleTextId(): Int = when (this) {
    IdentityProvider.FACEBOOK -> R.string.connect_to_facebook_page_title
    IdentityProvider.GOOGLE -> R.string.connect_to_google_page_title
    else -> R.string.connect_to_social_page_title
}

private fun IdentityProvider.getAccountConnectedTextId(): Int = when (this) {
    IdentityProvider.FACEBOOK -> R.string.connect_to_facebook_account_connected
    IdentityProvider.GOOGLE -> R.string.connect_to_google_account_connected
    else -> R.string.connect_to_social_account_connected
}

/**
 * These error strings come from the account-entry module's resources, not the login module's.
 */
private fun IdentityProvider.getErrorConnectionTextId(): Int = when (this) {
    IdentityProvider.FACEBOOK -> com.zalnevan.accountentry.R.string.account_entry_error_facebook_connection
    IdentityProvider.GOOGLE -> com.zalnevan.accountentry.R.string.account_entry_error_google_connection
    else -> com.zalnevan.accountentry.R.string.account_entry_error_social_connection
}

private fun IdentityProvider.getPasswordInstructionsTextId(): Int = when (this) {
    IdentityProvider.FACEBOOK -> R.string.connect_to_facebook_password_instruction
    IdentityProvider.GOOGLE -> R.string.connect_to_google_password_instruction
    else -> R.string.connect_to_social_password_instruction
}
