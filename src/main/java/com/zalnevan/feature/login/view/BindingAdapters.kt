/*
 * Data binding adapters that turn login view-model state into TextView text and into the styling
 * of input wrapper views. The HTML and error adapters convert HTML to a spannable through
 * htmlToSpannable, applying a span colored sh_aqua_dark. When a click callback is present, that
 * span becomes a ClickableSpan and the URL span is removed. The agreement adapter swaps each
 * parsed URLSpan for an SHUrlSpan in the medium font. The wrapper adapter hands its inputs to the
 * background, padding and divider helpers.
 */
package com.zalnevan.feature.login.view

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter

import com.zalnevan.architecture.util.SHUrlSpan
import com.zalnevan.feature.login.view.util.htmlToSpannable
import com.zalnevan.feature.login.view.widget.InputWrapperStyle
import com.zalnevan.feature.login.view.widget.updateInputWrapperBackground
import com.zalnevan.feature.login.view.widget.updateInputWrapperDivider
import com.zalnevan.feature.login.view.widget.updateInputWrapperPadding
import com.zalnevan.widgets.R

/**
 * With requireAll false, either attribute may be unbound; an unbound onLinkClick yields a colored,
 * non-underlined UnderlineSpan instead of a clickable one.
 */
@BindingAdapter("htmlText", "onLinkClick", requireAll = false)
fun TextView.setHtml(html: CharSequence?, linkAction: (() -> Unit)?) {
    // The color is resolved once here and captured by whichever span object is built below.
    val color = ContextCompat.getColor(this.context, R.color.sh_aqua_dark)
    val span: CharacterStyle = if (linkAction != null)
        object : ClickableSpan() {
            override fun onClick(widget: View) = linkAction()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.typeface = ResourcesCompat.getFont(context, com.zalnevan.uikit.R.font.sh_medium)
                ds.isUnderlineText = false
            }
        } else object : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    // A null html sets null text. With a clickable span the URL span is dropped, so a tap runs the
    // action only.
    text = html?.toString()?.htmlToSpannable(arrayOf(span), removeUrlSpan = linkAction != null)
}

/**
 * A null value, or any constant without its own branch, clears the text to an empty string.
 */
@BindingAdapter("inlineError")
fun TextView.setInlineError(inlineError: InlineError?) {
    text = when (inlineError) {
        InlineError.PASSWORD_UNQUALIFIED -> context.getString(com.zalnevan.loginview.R.string.set_up_password_error_password_unqualified)
        InlineError.PASSWORDS_MISMATCHED -> context.getString(com.zalnevan.loginview.R.string.set_up_password_error_passwords_mismatched)
        else -> ""
    }
}

@BindingAdapter("signInPageError")
fun TextView.setSignInPageError(signInPageError: SignInPageError?) {
    // UsernamePwdMismatched is compared by equality, while MaxAttemptsExceeded is matched by type
    // because it carries its own action.
    text = if (signInPageError == SignInPageError.UsernamePwdMismatched) {
        resources.getString(com.zalnevan.loginview.R.string.sign_in_page_error_username_pwd_mismatched)
    } else if (signInPageError is SignInPageError.MaxAttemptsExceeded) {
        val span: CharacterStyle = object : ClickableSpan() {
            override fun onClick(widget: View) = signInPageError.action()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.sh_aqua_dark)
                ds.isUnderlineText = false
            }
        }
        val html = resources.getString(com.zalnevan.loginview.R.string.sign_in_page_error_max_attempts_exceeded)
        // The URL span is removed so a tap on the link runs only signInPageError.action().
        html.htmlToSpannable(arrayOf(span), removeUrlSpan = true)
    } else {
        when (signInPageError) {
            // These three errors share one message, and any other value, including null, sets null
            // text.
            SignInPageError.FacebookLogin, SignInPageError.GoogleLogin, SignInPageError.Other -> resources.getString(com.zalnevan.accountentry.R.string.account_entry_error_facebook_log_in)
            else -> null
        }
    }
}

/**
 * Both attributes are required, and the two URLs fill the format arguments of the label string
 * before the HTML is parsed.
 */
@BindingAdapter("signInUserAgreementUrl", "signInPrivacyNoticeUrl")
fun TextView.setUserAgreement(signInUserAgreementUrl: String?, signInPrivacyNoticeUrl: String?) {
    val userAgreementHtml = resources.getString(
        com.zalnevan.loginview.R.string.sign_in_agreement_policy_label,
        signInUserAgreementUrl,
        signInPrivacyNoticeUrl
    )
    text = SpannableString.valueOf(HtmlCompat.fromHtml(userAgreementHtml, HtmlCompat.FROM_HTML_MODE_LEGACY))
        .apply {
            // The spans are fetched into an array first, so replacing them in the loop does not
            // change what is being iterated.
            val urlSpans = getSpans(0, length, URLSpan::class.java)
            urlSpans.forEach {
                val start = getSpanStart(it)
                val end = getSpanEnd(it)
                // The old span is removed before the replacement goes on the same start and end,
                // so each link range carries one URL span.
                removeSpan(it)

                val url = it.url
                // The replacement keeps the parsed URL and its default drawing, then sets the
                // medium font and turns the underline off.
                setSpan(object : SHUrlSpan(url!!) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.typeface = ResourcesCompat.getFont(context, com.zalnevan.uikit.R.font.sh_medium)
                        ds.isUnderlineText = false
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
}

/**
 * With requireAll false, unbound booleans arrive as false and an unbound style as null.
 */
@BindingAdapter("inputText", "isInputErrorEnabled", "isInputFocused", "inputWrapperStyle", requireAll = false)
fun View.updateInputWrapperStyle(inputText: CharSequence?, isInputErrorEnabled: Boolean,
                                 isInputFocused: Boolean, inputWrapperStyle: InputWrapperStyle?) {
    // For example, DIVIDER updates only the divider, while null updates both the background and
    // the padding.
    when(inputWrapperStyle) {
        InputWrapperStyle.BACKGROUND -> updateInputWrapperBackground(isInputErrorEnabled, isInputFocused)
        InputWrapperStyle.PADDING -> updateInputWrapperPadding(inputText, isInputFocused)
        InputWrapperStyle.DIVIDER -> updateInputWrapperDivider(isInputErrorEnabled, isInputFocused)
        else -> {
            updateInputWrapperBackground(isInputErrorEnabled, isInputFocused)
            updateInputWrapperPadding(inputText, isInputFocused)
        }
    }
}
