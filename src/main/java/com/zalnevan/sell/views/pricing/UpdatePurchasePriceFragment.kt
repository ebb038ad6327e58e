/*
 * Shows a form for editing one listing's purchase price, sends the typed value to the shared
 * listing view model and reacts to the outcome that model publishes. newInstance packs the listing
 * id, currency and optional current amount into the arguments, and onViewCreated reads them back,
 * prefills the field and wires the buttons. Pressing done sends the raw text to
 * updatePurchasePrice; the result observer then shows an error dialog or, on success, pops this
 * screen. The toolbar is hidden while the view exists and shown again on detach.
 */
package com.zalnevan.sell.views.pricing

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.core.util.StringOperationsUtils
import com.zalnevan.sell.R
import com.zalnevan.sell.usecase.UpdateListingPurchasePriceResult
import com.zalnevan.sell.views.main.ListingViewModel
import com.zalnevan.uikit.utils.ViewUtils
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.math.BigDecimal

class UpdatePurchasePriceFragment : ZalneVanFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the update call and its result
     * LiveData belong to the activity's instance, not to this fragment.
     */
    private val listingViewModel: ListingViewModel by sharedViewModel()

    private lateinit var purchasePriceValueInputText: TextInputEditText
    private lateinit var okButton: AppCompatButton
    private lateinit var infoIcon: ImageView

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        getZalneVanActivity().hideToolbar()
        // Inflated with no parent, which the SuppressLint allows, so the root's XML layout params
        // are not applied against a container.
        return inflater.inflate(R.layout.fragment_purchase_price, null)
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the hideToolbar call made in onCreateView, so the host's toolbar returns once
        // this screen goes away.
        getZalneVanActivity().showToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        purchasePriceValueInputText = view.findViewById(R.id.purchase_price_value_input_text)
        okButton = view.findViewById(R.id.ok_button)
        infoIcon = view.findViewById(R.id.info_icon)

        val arguments = requireArguments()
        // Listing id and currency are required; if either is missing, requireNotNull throws
        // IllegalArgumentException, so the fragment must be built through newInstance.
        val listingId: String = requireNotNull(arguments.getString(LISTING_ID))
        val purchasePriceCurrency: String = requireNotNull(arguments.getString(PURCHASE_PRICE_CURRENCY))
        // The amount key is only written when an amount exists, so this is null for a listing
        // without a purchase price and the field starts empty.
        val purchasePriceAmount = arguments.getSerializable(PURCHASE_PRICE_AMOUNT) as BigDecimal?

        if (purchasePriceAmount != null) {
            purchasePriceValueInputText.setText(StringOperationsUtils.addPriceCommaForcedLocale(purchasePriceAmount))
        }
        okButton.setText(com.zalnevan.core.R.string.global_done)

        okButton.setOnClickListener {
            ViewUtils.hideSoftKeyboard(activity)
            // The text is passed unparsed, so any formatting added by the prefill, or typed by the
            // user, reaches the view model as is.
            val purchasePriceValue = purchasePriceValueInputText.text.toString()

            listingViewModel.updatePurchasePrice(listingId, purchasePriceValue, purchasePriceCurrency)
        }

        infoIcon.setOnClickListener {
            val message = getString(R.string.sales_tax_info_dialog)
            // cancellable(false) means only the OK button closes the info dialog; the HTML in the
            // string resource is rendered as styled text.
            val dialog = ZalneVanAlertDialog.Builder(it.context)
                    .message(Html.fromHtml(message))
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .build()
            dialog.show()
        }

        // Handles three outcomes: PriceTooHigh shows the limit message, UpdateFailed shows a
        // no-response dialog that cannot be cancelled, and Success closes the screen. Any other
        // result is ignored.
        listingViewModel.updatePurchasePriceResult.observeSingle(this, Observer { result ->
            if (result == UpdateListingPurchasePriceResult.PriceTooHigh) {
                val alertDialog = ZalneVanAlertDialog.Builder(mContext)
                        .message(R.string.seller_listing_error_listprice_exceeded_maxlimit)
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .build()
                alertDialog.show()
            } else if (result == UpdateListingPurchasePriceResult.UpdateFailed) {
                ZalneVanAlertDialog.Builder(mContext)
                        .message(com.zalnevan.core.R.string.global_no_response_message)
                        .cancellable(false)
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .show()
            } else if (result is UpdateListingPurchasePriceResult.Success) {
                // Popping the back stack removes this fragment, and onDetach then brings the
                // toolbar back.
                fragContext.supportFragmentManager.popBackStack()
            }
        })
    }

    companion object {
        private const val LISTING_ID = "listing_id"
        private const val PURCHASE_PRICE_AMOUNT = "purchase_price_amount"
        private const val PURCHASE_PRICE_CURRENCY = "purchase_price_currency"

        @JvmStatic
        fun newInstance(listingId: String, purchasePriceAmount: BigDecimal?, purchasePriceCurrency: String): UpdatePurchasePriceFragment {
            val fragment = UpdatePurchasePriceFragment()
            val arguments = Bundle().apply {
                putString(LISTING_ID, listingId)
                // Stored as a Serializable but read back with getString; this works because the
                // stored object is a String.
                putSerializable(PURCHASE_PRICE_CURRENCY, purchasePriceCurrency)

                // Skipping the key for a null amount is what makes the later getSerializable
                // return null.
                if (purchasePriceAmount != null) {
                    putSerializable(PURCHASE_PRICE_AMOUNT, purchasePriceAmount)
                }
            }
            fragment.arguments = arguments

            return fragment
        }
    }
}
