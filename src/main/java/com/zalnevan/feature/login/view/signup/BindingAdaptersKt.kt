/*
 * Binding adapters for the sign-up screen that write straight into the views they extend. A
 * SignUpPageError becomes error text, two URLs become an agreement label with restyled links, a
 * country code swaps the single phone-formatting watcher on an input, and a flag resource sets the
 * region picker's start and end icons.
 */
@file:JvmName("BindingAdaptersKt")

package com.zalnevan.feature.login.view.signup

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputEditText
import com.zalnevan.architecture.util.SHUrlSpan
import com.zalnevan.feature.login.view.util.htmlToSpannable
import com.zalnevan.loginview.R
import java.util.Locale

/**
 * Each branch yields a CharSequence that setText applies, and null clears the text. Only
 * AccountExisted carries a callback, which its clickable span runs on tap.
 */
@BindingAdapter("signUpPageError")
fun TextView.setSignUpPageError(signUpPageError: SignUpPageError?) = when (signUpPageError) {
    is SignUpPageError.AccountExisted ->
        resources
            .getString(R.string.sign_up_page_error_account_existed)
            .htmlToSpannable(
                arrayOf<Any>(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            signUpPageError.action()
                        }

                        // Gives the link the medium font and aqua color, and drops the default
                        // underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.typeface =
                                ResourcesCompat.getFont(context, com.zalnevan.uikit.R.font.sh_medium)
                            ds.color = ContextCompat.getColor(context, com.zalnevan.widgets.R.color.sh_aqua_dark)
                            ds.isUnderlineText = false
                        }
                    }
                ),
                true
            )
    SignUpPageError.PhoneLinked ->
        resources.getString(R.string.sign_up_page_error_phone_linked)
    SignUpPageError.Server, SignUpPageError.Other ->
        resources.getString(com.zalnevan.accountentry.R.string.account_entry_error_account_creation)
    SignUpPageError.FacebookLogin ->
        resources.getString(com.zalnevan.accountentry.R.string.account_entry_facebook_error_dialog_title)
    SignUpPageError.GoogleLogin ->
        resources.getString(com.zalnevan.accountentry.R.string.account_entry_google_error_dialog_title)
    null -> ""
}.let { setText(it) }

/**
 * Because requireAll is true, this runs only when both URLs are bound. The URLs are formatted into
 * an HTML string resource and parsed into spans. Each URLSpan from the parse is then replaced by
 * an SHUrlSpan over the same range, so the links get the medium font with no underline.
 */
@BindingAdapter(
    "signUpPrivacyNoticeUrl",
    "signUpUserAgreementUrl",
    requireAll = true
)
fun TextView.setUserAgreement(
    signUpPrivacyNoticeUrl: String?,
    signUpUserAgreementUrl: String?
) = resources
    .getString(
        R.string.sign_up_agreement_policy_label,
        signUpPrivacyNoticeUrl,
        signUpUserAgreementUrl
    )
    .let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
    .let { SpannableString.valueOf(it) }
    .apply {
        // getSpans returns an array copy, so removing and adding spans inside the loop does not
        // disturb the iteration.
        getSpans(0, length, URLSpan::class.java).forEach { urlSpan ->
            val start = getSpanStart(urlSpan)
            val end = getSpanEnd(urlSpan)
            // Removing the span first keeps the original URLSpan from staying on the same range
            // next to its replacement.
            removeSpan(urlSpan)
            val url = urlSpan.url
            setSpan(
                object : SHUrlSpan(url) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.typeface =
                            ResourcesCompat.getFont(context, com.zalnevan.uikit.R.font.sh_medium)
                        ds.isUnderlineText = false
                    }
                },
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }.let { setText(it) }

/**
 * The watcher is kept in the view's tag so the next call can remove it. Without that, each country
 * change would stack another watcher on the field. A null country code falls back to the default
 * locale's country.
 */
@BindingAdapter("updatePhoneNumberFormattingTextWatcher")
fun TextInputEditText.updatePhoneNumberFormattingTextWatcher(countryCode: String?) {
    // Remove PhoneNumberFormattingTextWatcher previously added
    (tag as? PhoneNumberFormattingTextWatcher)?.let { removeTextChangedListener(it) }

    PhoneNumberFormattingTextWatcher(countryCode ?: Locale.getDefault().country).apply {
        addTextChangedListener(this)
        tag = this
    }
}

@BindingAdapter("updateRegionPickerButton")
fun TextView.updateRegionPickerButton(@DrawableRes flagResource: Int) {
    // A value of 0 means no flag resource, and the current compound drawables are left as they
    // are.
    if (flagResource == 0) {
        return
    }
    val flagDrawable = getDrawable(context, flagResource)
    val flagWidth = resources.getDimension(R.dimen.sign_up_region_picker_btn_flag_width).toInt()
    val flagHeight = resources.getDimension(R.dimen.sign_up_region_picker_btn_flag_height).toInt()
    // setCompoundDrawablesRelative uses whatever bounds the drawables already have, so both are
    // sized here from dimension resources.
    flagDrawable?.setBounds(0, 0, flagWidth, flagHeight)

    val arrowDrawable = getDrawable(context, com.zalnevan.uikit.R.drawable.ic_arrow_down)
    val arrowSize = resources.getDimension(R.dimen.sign_up_region_picker_btn_arrow_size).toInt()
    arrowDrawable?.setBounds(0, 0, arrowSize, arrowSize)

    setCompoundDrawablesRelative(flagDrawable, null, arrowDrawable, null)
}
