/*
 * Non-cancelable dialog with a title, a message and continue and cancel buttons that sends the
 * user to an external URL. newInstance packs the texts and flags into the fragment arguments, and
 * onViewCreated reads them back, so the fragment must be built through newInstance or given an
 * equivalent bundle. Continue opens the URL in Chrome if it can, otherwise in any viewer. Cancel
 * either finishes the hosting activity or only dismisses the dialog, depending on the stored flag.
 */
package com.zalnevan.uikit.views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.zalnevan.uikit.R

class EventBuyRedirectDialogFragment : DialogFragment() {

    /**
     * This is only a default; onViewCreated overwrites it from the arguments.
     */
    private var finishActivityOnClose = true
    /**
     * Assigned in onViewCreated and read by the continue listener, which can only run after that
     * assignment.
     */
    private lateinit var redirectUrl: String

    companion object {
        fun newInstance(
            redirectUrl: String,
            title: String,
            message: String = "",
            continueButtonText: String? = null,
            finishActivityOnClose: Boolean = true
        ): EventBuyRedirectDialogFragment {
            return EventBuyRedirectDialogFragment().apply {
                arguments = getBundleWithArgs(
                    redirectUrl,
                    title,
                    message,
                    continueButtonText,
                    finishActivityOnClose
                )
            }
        }

        /**
         * A null continueButtonText is stored as an empty string, which onViewCreated treats as
         * keeping the layout's own button label.
         */
        internal fun getBundleWithArgs(
            redirectUrl: String,
            title: String,
            message: String = "",
            continueButtonText: String? = null,
            finishActivityOnClose: Boolean = true
        ): Bundle {
            return Bundle().apply {
                putString(
                    REDIRECT_URL,
                    redirectUrl
                )
                putString(TITLE, title)
                putString(MESSAGE, message)
                putString(CONTINUE_BUTTON_TEXT, continueButtonText ?: "")
                putBoolean(FINISH_ACTIVITY_ON_CLOSE, finishActivityOnClose)
            }
        }

        /**
         * Public tag for callers adding the dialog through a FragmentManager; the other constants
         * are private argument keys.
         */
        const val TAG = "EventBuyRedirectDialogFragment.TAG"
        private const val REDIRECT_URL =
            "EventBuyRedirectDialogFragment.redirectUrl"
        private const val TITLE = "EventBuyRedirectDialogFragment.title"
        private const val MESSAGE = "EventBuyRedirectDialogFragment.message"
        private const val CONTINUE_BUTTON_TEXT =
            "EventBuyRedirectDialogFragment.continueButtonText"
        private const val FINISH_ACTIVITY_ON_CLOSE =
            "EventBuyRedirectDialogFragment.finishActivityOnClose"
        private const val CHROME_STABLE_PACKAGE = "com.android.chrome"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_redirect_international, container, false)
        // Back presses and outside touches don't close the dialog, so only the two buttons end it.
        this.isCancelable = false
        return view
    }

    /**
     * This method creates the UI that is being presented in the fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<AppCompatTextView>(R.id.title)
        val message = view.findViewById<AppCompatTextView>(R.id.message)
        val continueButton: AppCompatButton = view.findViewById(R.id.continue_button)
        val cancelButton: AppCompatButton = view.findViewById(R.id.cancel_button)

        // requireArguments throws if no bundle was set, and checkNotNull throws if the URL, title
        // or message is missing.
        val fragmentArgs = requireArguments()
        redirectUrl = checkNotNull(fragmentArgs.getString(REDIRECT_URL))
        title.text = checkNotNull(fragmentArgs.getString(TITLE))
        message.text = checkNotNull(fragmentArgs.getString(MESSAGE))
        fragmentArgs.getString(CONTINUE_BUTTON_TEXT)
            ?.let { if (it.isNotEmpty()) continueButton.text = it }
        finishActivityOnClose = fragmentArgs.getBoolean(FINISH_ACTIVITY_ON_CLOSE)

        continueButton.setOnClickListener {

            // Try to open the URL with the Chrome Stable build first
            var intent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The parameter is joined with "&" when the URL already has a "?", otherwise with
                // "?", so it is always added as a query parameter.
                data = Uri.parse(
                    "$redirectUrl${if (redirectUrl.contains('?')) "&" else "?"}plat-src=android"
                )
                `package` = CHROME_STABLE_PACKAGE
            }
            try {
                startActivity(intent)
                // The host activity is finished only when Chrome accepted the intent. The fallback
                // path leaves it running, whatever finishActivityOnClose says.
                activity?.finish()
            } catch (e: ActivityNotFoundException) {
                // If Chrome Stable build is not available on device or we cannot redirect to
                // Open to URL intent using Chrome Stable build then open URL using universal intent
                intent.`package` = null
                // Clearing the package lets the system pick any app that handles ACTION_VIEW for
                // this URI.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app can view the URL; the dialog is simply dismissed below.
                }
            }
            // Reached on every path. dismissAllowingStateLoss avoids the exception a plain dismiss
            // throws after the host's state has been saved.
            dismissAllowingStateLoss()
        }

        cancelButton.setOnClickListener {
            // Finishing the activity also removes this dialog with it, so no separate dismiss is
            // needed in that branch.
            if (finishActivityOnClose) {
                activity?.finish()
            } else {
                dismissAllowingStateLoss()
            }
        }
    }
}
