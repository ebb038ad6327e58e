/*
 * Shows a details screen for an external transfer order, driven by three intent extras that
 * newIntent writes and onCreate reads back under the same keys. onCreate loads the layout and
 * copies the extras into fields. It then sets the toolbar title and calls setupView, which fills
 * the description with the email address and shows or hides three sections based on the fulfilled
 * flag and the help URL. Every view is looked up lazily inside externalTransferOrderHolder, so
 * none may be touched before setContentView runs.
 */
package com.zalnevan.orders.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.button.MaterialButton
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity
import com.zalnevan.core.util.StringOperationsUtils
import com.zalnevan.orders.R

class MobileTransferMoreDetailsActivity : ZalneVanActivity() {
    /**
     * These defaults are replaced in onCreate: a missing extra makes isFulfilled false and makes
     * the two strings null.
     */
    private var isFulfilled = false
    private var emailAddress: String? = ""
    private var helpUrl: String? = ""

    /**
     * This is the parent for all the lazy lookups below; resolving any of them before
     * setContentView would not find the view.
     */
    private val externalTransferOrderHolder: View by lazy {
        findViewById(R.id.externalTransferOrderHolder)
    }

    private val moreDetailsPlacedHowDesc: AppCompatTextView by lazy {
        externalTransferOrderHolder.findViewById(R.id.moreDetailsPlacedHowDesc)
    }

    private val moreDetailsHelpLayout: LinearLayout by lazy {
        externalTransferOrderHolder.findViewById(R.id.moreDetailsHelpLayout)
    }

    private val moreDetailsWhyLayout: LinearLayout by lazy {
        externalTransferOrderHolder.findViewById(R.id.moreDetailsWhyLayout)
    }

    private val moreDetailsInstructionsLayout: LinearLayout by lazy {
        externalTransferOrderHolder.findViewById(R.id.moreDetailsInstructionsLayout)
    }

    private val helpBtn: MaterialButton by lazy {
        externalTransferOrderHolder.findViewById(R.id.help_btn)
    }

    private fun hideHelpButton() {
        moreDetailsHelpLayout.visibility = View.GONE
    }

    private fun hideInstructionsSection() {
        moreDetailsInstructionsLayout.visibility = View.GONE
    }

    private fun hideWhySection() {
        moreDetailsWhyLayout.visibility = View.GONE
    }

    /**
     * Reads the fields assigned in onCreate, so it must run after they are set.
     */
    private fun setupView() {
        // populate placed how description
        moreDetailsPlacedHowDesc.text = StringOperationsUtils.converToHtml(
            getString(
                R.string.mytickets_external_transfer_more_details_placed_how_desc_text,
                emailAddress
            )
        )

        // Fulfilled orders show the instructions, plus the help button only when the help URL is
        // not blank; unfulfilled orders show only the why section. For example, isFulfilled true
        // with helpUrl "" hides both help and why, leaving only the instructions.
        if (isFulfilled) {
            // check if help url is available
            if (helpUrl.isNullOrBlank()) {
                hideHelpButton()
            } else {
                showHelpButton()
            }
            hideWhySection()
            showInstructionsSection()
        } else {
            hideHelpButton()
            showWhySection()
            hideInstructionsSection()
        }
    }

    private fun showHelpButton() {
        moreDetailsHelpLayout.visibility = View.VISIBLE
        // This runs only when helpUrl is not blank, so Uri.parse gets a real value; the listener
        // opens it through WebViewActivity.
        helpBtn.setOnClickListener {
            val intent = WebViewActivity.newIntent(this, Uri.parse(helpUrl))
            startActivity(intent)
        }
    }

    private fun showInstructionsSection() {
        moreDetailsInstructionsLayout.visibility = View.VISIBLE
    }

    private fun showWhySection() {
        moreDetailsWhyLayout.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.external_transfer_more_details_activity)
        isFulfilled = intent.getBooleanExtra(IS_FULFILLED, false)
        emailAddress = intent.getStringExtra(EMAIL_ADDRESS)
        helpUrl = intent.getStringExtra(HELP_URL)
        setupToolbar(R.string.mytickets_external_transfer_more_details_title)
        setupView()
    }

    companion object {
        private const val HELP_URL = "help_url"
        private const val EMAIL_ADDRESS = "email_address"
        private const val IS_FULFILLED = "is_fulfilled"

        /**
         * Builds the launch intent under the keys onCreate reads; a null helpUrl later hides the
         * help button for fulfilled orders.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            emailAddress: String,
            isFulfilled: Boolean,
            helpUrl: String?
        ): Intent {
            val returnIntent =
                Intent(context, MobileTransferMoreDetailsActivity::class.java)
            returnIntent.putExtra(EMAIL_ADDRESS, emailAddress)
            returnIntent.putExtra(IS_FULFILLED, isFulfilled)
            returnIntent.putExtra(HELP_URL, helpUrl)
            return returnIntent
        }
    }
}
