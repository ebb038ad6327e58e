package com.zalnevan.checkout.orderreview.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.google.gson.reflect.TypeToken
import com.zalnevan.architecture.data.observeUnhandled
import com.zalnevan.architecture.util.SpanUtils
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.checkout.api.CartServices
import com.zalnevan.checkout.api.GetBuyerPaysReq
import com.zalnevan.checkout.api.GetBuyerPaysResp
import com.zalnevan.checkout.api.PlaceOrderResp
import com.zalnevan.checkout.api.insurance.InsuranceServices
import com.zalnevan.checkout.api.insurance.ListingQuantityPair
import com.zalnevan.checkout.api.insurance.TicketInsuranceEligibilityResp
import com.zalnevan.checkout.api.insurance.TicketInsuranceQuoteResp
import com.zalnevan.checkout.api.restrictedevents.RestrictedEventsServices
import com.zalnevan.checkout.discounts.DiscountListActivity
import com.zalnevan.checkout.logging.CheckoutLogHelper
import com.zalnevan.checkout.logging.DiscountLogValues
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.model.TicketInsuranceQuote
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.checkout.models.Pricing
import com.zalnevan.checkout.orderreview.view.adapters.OrderReviewCartItemsAdapter
import com.zalnevan.checkout.orderreview.view.adapters.PricingItem
import com.zalnevan.checkout.orderreview.view.adapters.PricingItemizedAdapter
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.checkout.orderreview.view.models.convertToOrderSuccessItemList
import com.zalnevan.checkout.orderreview.view.views.ItemizedPricesView
import com.zalnevan.checkout.orderreview.view.views.OrderTotalView
import com.zalnevan.checkout.utils.BrazeInAppMessageListenerWrapper
import com.zalnevan.checkout.utils.CheckoutErrorUtils
import com.zalnevan.checkout.utils.CheckoutLegalTermsHelper
import com.zalnevan.checkout.utils.TicketInsuranceUtils
import com.zalnevan.checkout.utils.buyWithPaymentMethodText
import com.zalnevan.checkout.views.PaymentRowView
import com.zalnevan.checkout.views.TicketProtectionLogVar
import com.zalnevan.checkout.views.TicketProtectionView
import com.zalnevan.contacts.AddContactActivity
import com.zalnevan.contacts.ContactsActivity
import com.zalnevan.contacts.architecture.ContactsManager
import com.zalnevan.contacts.architecture.logging.ContactsLogValues
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.inventory.api.FulfillmentServices
import com.zalnevan.inventory.api.GetDeliveryExpectationResp
import com.zalnevan.inventory.api.GetFulfillmentResp
import com.zalnevan.inventory.models.DeliveryExpectation
import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentTypeMapping
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.location.rules.LocationRulesUk
import com.zalnevan.network.APIError
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.orders.persistentdata.PendingOrderService
import com.zalnevan.payments.PaymentsManager
import com.zalnevan.payments.api.GetPayInstrNonceResp
import com.zalnevan.payments.api.PaymentsServices
import com.zalnevan.payments.api.UpdateInstr3DSResultResp
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.models.PaymentType
import com.zalnevan.payments.utils.PaymentsUtils
import com.zalnevan.tracking.analytics.MarketingAnalyticsManager
import com.zalnevan.uikit.utils.AlertDialogUtils
import com.zalnevan.uikit.utils.showMessageFadeIn
import com.zalnevan.uikit.utils.ViewUtils
import com.zalnevan.uikit.views.ShimmerFrameLayout
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import okhttp3.Response
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Must be created through newInstance so that the arguments bundle, whose cart id and cart items
 * onCreate passes to the view model, is attached before the fragment is created.
 */
class OrderReviewFragment() : Fragment() {

    companion object {

        /**
         * Result codes are set on the host activity just before it finishes: INVALID_LISTING from
         * onErrorAccepted and displayCartApiError, ORDER_SUCCESSFUL from startOrderSuccess, and
         * REPLACEMENT_LISTINGS_FLOW from handlePlaceOrderFailure.
         */
        const val RESULT_CODE_INVALID_LISTING = 1000
        const val RESULT_CODE_ORDER_SUCCESSFUL = 1001
        const val RESULT_CODE_REPLACEMENT_LISTINGS_FLOW = 3000

        /**
         * Implicit intent actions used by checkForReplacementListingsAndStartActivity. Whichever
         * activity declares the action handles it, so the receiving screen does not depend on this
         * module.
         */
        private const val VIEW_EVENT_REQUEST = "com.zalnevan.VIEW_EVENT_REQUEST"
        private const val VIEW_REPLACEMENT_LISTINGS_REQUEST =
            "com.zalnevan.VIEW_REPLACEMENT_LISTINGS_REQUEST"

        /**
         * Extra keys for the intents built here. The replacement-listings screen receives its list
         * as a JSON string under ARG_REPLACEMENT_LISTINGS, and ARG_IS_CART_FLOW is added to the
         * order-success intent.
         */
        private const val ARG_ID = "arg_id"
        private const val ARG_EVENT_ID = "arg_event_id"
        private const val ARG_QUANTITY = "arg_quantity"
        private const val ARG_FROM_CHECKOUT_ERROR = "arg_from_checkout_error"
        private const val ARG_CART_ITEM_ID = "arg_cart_item_id"
        private const val ARG_IS_CART_FLOW = "arg_is_cart_flow"
        private const val ARG_REPLACEMENT_LISTINGS = "arg_replacement_listings"

        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult. The two
         * MISSING codes get special treatment there: a cancel finishes the host activity, and they
         * skip the guard that needs both a contact and a payment instrument.
         */
        private const val REQUEST_CODE_SELECT_CONTACT = 1001
        private const val REQUEST_CODE_MISSING_CONTACT = 1000
        private const val REQUEST_CODE_SELECT_FULFILLMENT = 3000
        private const val REQUEST_CODE_SELECT_PAYMENT = 2001
        private const val REQUEST_CODE_MISSING_PAYMENT = 2000
        private const val REQUEST_CODE_SELECT_DISCOUNT = 4000

        /**
         * Attaches the caller's bundle unchanged. A null bundle leaves arguments null, and
         * onCreate then sets up the view model with an empty cart id and an empty item list.
         */
        fun newInstance(bundle: Bundle?): OrderReviewFragment = OrderReviewFragment().also {
            it.arguments = bundle
        }
    }

    private val locationRulesIntlEvents: LocationRulesIntlEvents by inject()

    private val locationRulesUk: LocationRulesUk by inject()

    /**
     * Scoped to this fragment. It holds the order items, listing ids, currency, country and
     * feature flags that almost every method here reads.
     */
    private val viewModel: OrderReviewViewModel by viewModel()

    private val marketingAnalyticsManager: MarketingAnalyticsManager by inject()

    /**
     * Starts false. It becomes true only after the user accepts the double-pay dialog in
     * displayOrderApiError, and it is then sent with every later purchase call, because nothing in
     * this class sets it back to false.
     */
    private var allowDoubleBuy: Boolean = false
    /**
     * Read by isLocalAddressRequired and passed on to the order-success screen. A null value makes
     * isLocalAddressRequired return false.
     */
    private var attendeesTypeInfo: AttendeeTypeInfo? = null
    lateinit var blockingMessage: AppCompatTextView
    private lateinit var blockingOverlay: View
    /**
     * The pricing result stored by getBuyerPaysCallback. While it is null, the buy button stays
     * disabled, buildTransactionInfo returns null, and populateInfo shows only the plain buy
     * label.
     */
    var buyerPays: BuyerPays? = null
    private lateinit var cartItemsAdapter: OrderReviewCartItemsAdapter
    private lateinit var cartItemsRecyclerView: RecyclerView
    /**
     * The contact attached to the chosen payment instrument, set in selectPaymentInstrument. Its
     * id is sent separately from selectedContact in both the pricing request and the purchase
     * request.
     */
    private var customerContact: CustomerContact? = null
    private lateinit var discountDetails: TextView
    private lateinit var discountDetailsSeparator: View
    /**
     * isContactsLoaded and isPaymentsLoaded must both be true before beginFlow goes past its first
     * check. fetchBuyerData reloads only the side whose flag is still false.
     */
    var isContactsLoaded: Boolean = false
    private var isEligibleForTicketInsurance: Boolean = false
    /**
     * Prevents the missing-payment screen from being launched twice while it is already open. It
     * is cleared when that screen returns RESULT_OK.
     */
    private var isMissingPaymentActivityStarted: Boolean = false
    var isPaymentsLoaded: Boolean = false
    private lateinit var legalTerms: TextView
    /**
     * llWaiver and waiver are looked up only when an in-app waiver message arrives, so they stay
     * null until then.
     */
    var llWaiver: LinearLayout? = null
    private lateinit var loadingPlaceHolder: ShimmerFrameLayout
    /**
     * Taken from the contact-selection result. It is sent with the purchase, passed to the success
     * screen, and read by the cart adapter through a lambda.
     */
    private var localAddressProvided: Boolean = false
    /**
     * For PayPal and Google Pay instruments, proceedWithCheckout places the order only when this
     * value is non-null. Other payment types ignore it.
     */
    var mDeviceData: String? = null
    /**
     * Written by placeOrderListener, or with a fixed id in bypass mode, before
     * viewModel.onOrderSuccess runs. The finalizeOrderSuccess observer reads it with !!, so it has
     * to be set by then.
     */
    var mOrderId: String? = null
    /**
     * Sent with every purchase call. It is cleared after a successful 3-D Secure update, after a
     * double-buy retry is issued, and in onDestroy.
     */
    var mbt3DSNonce: String? = null
    private lateinit var orderTotalRow: OrderTotalView
    /**
     * When non-null, finalizeOrderFlow makes a member-checkout call before reporting success.
     */
    private var pastBuyerId: String? = null
    private lateinit var paymentRow: PaymentRowView
    private lateinit var placeOrderButton: Button
    private lateinit var placeOrderButtonShadow: View
    private lateinit var pricingItemizedAdapter: PricingItemizedAdapter
    private lateinit var pricingItemizedItemsRecyclerView: RecyclerView
    /**
     * One-shot latch for opening child screens, handed out by canRequestResult. onActivityResult
     * releases it, and the discount click handler releases it when it aborts.
     */
    private var resultRequested: Boolean = false
    private lateinit var scrollView: ScrollView
    private var selectedContact: CustomerContact? = null
    /**
     * selectedDiscountIds goes to the pricing request and back to the discount screen as the
     * preselection. selectedDiscounts, the list parsed from that screen's result, goes to the
     * purchase call.
     */
    private var selectedDiscountIds: String? = null
    private var selectedDiscounts: List<Discount>? = null
    /**
     * The chosen delivery option. onFulfillmentWindowsLoaded keeps it only if its delivery method
     * id is still offered, and the success screen receives it.
     */
    private var selectedFulfillment: FulfillmentWindow? = null
    var selectedPaymentInstrument: PaymentInstrument? = null
    private lateinit var shToolbar: Toolbar
    var showBrokerLicenseUrl: String? = null
    /**
     * Set only through setTicketInsuranceQuote. Its transaction id goes with the purchase, and its
     * presence decides whether the ticket-protection view is shown.
     */
    private var ticketInsuranceQuote: TicketInsuranceQuote? = null
    private lateinit var ticketProtection: TicketProtectionView
    private lateinit var totalDiscountsRow: ItemizedPricesView
    private var totalOrderAmount: Double = 0.0
    var waiver: TextView? = null
    /**
     * Starts true, so the first openPaymentsActivity call picks the default instrument even if one
     * is already selected. openPaymentsActivity sets it to false, and an error that needs the card
     * re-entered sets it back to true.
     */
    private var forceRefreshPayments = true
    /**
     * The merged list with one window per fulfillment mapping, rebuilt by mergeFulfillmentWindows.
     * Its first element is the default choice.
     */
    private val mFulfillmentWindows: MutableList<FulfillmentWindow> = ArrayList()
    /**
     * Listing ids whose fulfillment response has not arrived yet. Each response removes its id,
     * and when the set becomes empty the all-loaded step runs once.
     */
    private val pendingFulfillmentRequests: MutableSet<String> = HashSet()
    /**
     * The deduplicated windows of each listing, keyed by listing id. It is cleared at the start of
     * each fulfillment round, and delivery expectations are attached to the windows stored here.
     */
    private val mAllFulfillmentWindows = ConcurrentHashMap<String, List<FulfillmentWindow?>>()
    /**
     * Listing ids still waiting for delivery expectations. A failed request also removes its id,
     * so the merge still runs.
     */
    private val pendingDeliveryExpectationRequests: MutableSet<String> = HashSet()
    /**
     * A no-argument Handler is bound to the Looper of the thread that creates the fragment. It is
     * used to post the waiver UI update, and onDestroy drops anything still queued.
     */
    val uiHandler = Handler()

    private val pendingOrderService: PendingOrderService by inject()
    private val zalneVanGson: ZalneVanGson by inject()
    private val checkoutLogHelper: CheckoutLogHelper by inject()
    private val progressDialog: ZalneVanProgressDialog by inject()

    /**
     * Intercepts in-app messages. A message whose extras carry type "waiver" is rendered into the
     * waiver row and discarded from normal display. Any other message, including one with no
     * extras, is shown at once.
     */
    private val brazeInAppMessageListenerWrapper =
        object : BrazeInAppMessageListenerWrapper() {
            override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
                inAppMessage.extras?.let {
                    // Comparing with the literal on the left keeps a missing "type" key from
                    // throwing; it just does not match.
                    if ("waiver" == it["type"]) {
                        // The view changes are posted to uiHandler, so they run on that handler's
                        // thread after this callback has returned its operation.
                        uiHandler.post {
                            waiver = view?.findViewById(com.zalnevan.orderreviewview.R.id.tv_waiver)
                            llWaiver = view?.findViewById(com.zalnevan.orderreviewview.R.id.ll_waiver)
                            llWaiver?.visibility = View.VISIBLE
                            // The message is rendered as HTML with link underlines removed.
                            // LinkMovementMethod on the next lines makes those links clickable.
                            val newWaiver = SpanUtils.fromHtmlNoUnderlines(activity, inAppMessage.message)
                            waiver?.setText(newWaiver)
                            waiver?.movementMethod = LinkMovementMethod.getInstance()
                        }
                        return InAppMessageOperation.DISCARD
                    }
                }
                return InAppMessageOperation.DISPLAY_NOW
            }
        }

    /**
     * Builds the Google Pay transaction info from the priced total. It returns null before pricing
     * exists, and the currency falls back to an empty string. The status is FINAL because the
     * total already comes from the server's pricing.
     */
    private fun buildTransactionInfo(): TransactionInfo? {
        val buyerPays = buyerPays ?: return null
        val itemizedCost = buyerPays.totalCost?.cost
        return TransactionInfo.newBuilder()
            .setTotalPrice(itemizedCost?.amount.toString())
            .setCurrencyCode(itemizedCost?.currency ?: "")
            .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
            .build()
    }

    /**
     * Both listeners are kept as fields so that enablePlaceOrderButton and the view-model observer
     * can swap them on the same button.
     */
    private val buyListener = View.OnClickListener { buyClick(it) }

    private val disabledListener = View.OnClickListener { disabledClick(it) }
    /**
     * Removing the click listener first means a second tap does nothing while a purchase is in
     * progress. setupBuyButton, enablePlaceOrderButton or the CVV-error branch attach a listener
     * again. The PayPal check requires the one-time-PayPal flag and is tested after Google Pay.
     */
    private fun buyClick(view: View) {
        placeOrderButton.setOnClickListener(null)

        when {
            // if select payment instrument == GP MobileWallet
            PaymentType.BT_GOOGLE_PAYMENTS == selectedPaymentInstrument?.paymentType -> handleGooglePaymentsFlow()
            // Handle one time paypal buy clicked.
            viewModel.isOneTimePaypalRequiredValue && PaymentType.BT_PAYPAL == selectedPaymentInstrument?.paymentType -> {
                // The amount is the priced total's amount as a string, with the currency beside
                // it. Both become empty strings when there is no pricing yet.
                val buyerPays = buyerPays
                val buyWithPaypal = buyerPays?.totalCost?.cost
                val amount = buyWithPaypal?.amount?.toString().orEmpty()
                val currency = buyWithPaypal?.currency.orEmpty()
                viewModel.onBuyWithPaypalClicked(amount, currency)
            }
            // Handle regular buy (non Google Payment and non one time paypal) flow.
            else -> handleRegularPurchaseFlow()
        }
    }

    /**
     * Buying needs a priced order and every user agreement checked. Without both, the button keeps
     * disabledListener, which explains what is missing.
     */
    private fun canEnableBuyButton(): Boolean {
        return buyerPays != null && viewModel.getAreAllUserAgreementsChecked()
    }

    /**
     * Returns the old value of the latch negated and sets the latch afterwards. With
     * resultRequested false, the call returns true and sets it to true; every further call returns
     * false until onActivityResult resets it.
     */
    private fun canRequestResult(): Boolean =
        !resultRequested.also { resultRequested = true }

    /**
     * Observes the replacement listings for this item with the fragment as lifecycle owner. A
     * non-empty list opens the replacement screen with the list as JSON; an empty list opens the
     * event page marked as coming from a checkout error. Either way the host activity then
     * finishes. An item without an event id returns before observing anything, so nothing is
     * opened and nothing finishes.
     */
    private fun checkForReplacementListingsAndStartActivity(item: OrderReviewCartItem) {
        val eventId = item.eventId ?: return
        viewModel.getReplacementListingsItemList(eventId, item.listingId, item.quantity).observe(this) {
            if (it.isNotEmpty()) {
                val intent = Intent(VIEW_REPLACEMENT_LISTINGS_REQUEST)
                intent.putExtra(ARG_REPLACEMENT_LISTINGS, zalneVanGson.toJson(it))
                intent.putExtra(ARG_ID, item.listingId)
                intent.putExtra(ARG_EVENT_ID, eventId)
                intent.putExtra(ARG_QUANTITY, item.quantity)
                intent.putExtra(ARG_CART_ITEM_ID, item.cartItemId)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.action = VIEW_EVENT_REQUEST
                intent.putExtra(ARG_EVENT_ID, eventId)
                intent.putExtra(ARG_QUANTITY, item.quantity)
                intent.putExtra(ARG_FROM_CHECKOUT_ERROR, true)
                startActivity(intent)
            }
            activity?.finish()
        }
    }

    /**
     * Eligibility is requested only for a credit card that carries its own contact and only when
     * the view model allows it, using that contact's country and state. Every other case clears
     * the quote, and because setTicketInsuranceQuote also dismisses the progress dialog and
     * re-renders, the pricing chain always ends in a rendered screen.
     */
    private fun checkInsuranceEligibility() {
        val paymentInstrument = selectedPaymentInstrument
        if (paymentInstrument != null && paymentInstrument.paymentType == PaymentType.CREDIT_CARD
            && paymentInstrument.customerContact != null
            && viewModel.checkInsuranceEligibility(selectedContact, buyerPays)
        ) {
            val address = paymentInstrument.customerContact.address
            InsuranceServices.ticketInsuranceEligibility(
                paymentInstrument,
                viewModel.country,
                address.country,
                address.state,
                paymentInstrument.paymentType.value,
                TicketInsuranceEligibilityListeners()
            )
        } else {
            setTicketInsuranceQuote(null)
        }
    }

    /**
     * Hides the soft keyboard before continuing, so the CVV field's keyboard does not stay open
     * over the progress dialog.
     */
    internal fun checkout() {
        ViewUtils.hideSoftKeyboard(activity)
        proceedWithCheckout()
    }

    /**
     * Acts only when agreements are still unchecked. The plural resource is chosen by the number
     * of missing agreements, so the count 1 selects the singular text.
     */
    private fun disabledClick(view: View) {
        if (!viewModel.getAreAllUserAgreementsChecked()) {
            requireView().showMessageFadeIn(
                resources.getQuantityString(
                    com.zalnevan.orderreviewview.R.plurals.order_review_acknowledge_user_agreement_request,
                    viewModel.numMissingCheckedUserAgreements
                ),
                placeOrderButtonShadow
            )
        }
    }

    /**
     * Dismisses the progress dialog before showing either dialog. A double-pay error asks whether
     * to buy again, with the plural chosen by the first item's quantity; accepting sets
     * allowDoubleBuy and places the order again. Every other error shows a message whose OK button
     * hands the error to onErrorAccepted. Both dialogs are non-cancellable, so the user has to
     * choose a button.
     */
    private fun displayOrderApiError(error: APIError) {
        ZalneVanProgressDialog.getInstance().dismissDialog()
        if (CheckoutErrorUtils.isDoublePayError(error)) {
            val context = activity
            if (context != null) {
                ZalneVanAlertDialog.Builder(context)
                    .message(com.zalnevan.checkout.R.string.checkout_buy_again_message)
                    .positive(
                        resources.getQuantityString(
                            com.zalnevan.checkout.R.plurals.checkout_accept_buy_again,
                            viewModel.orderReviewItems[0].quantity
                        )
                    ) { _, _ ->
                        val itemToBuyAgain = viewModel.orderReviewItems[0]
                        ZalneVanProgressDialog.getInstance().showDialog(activity)
                        allowDoubleBuy = true
                        placeOrder()
                        mbt3DSNonce = null
                    }
                    .negative(com.zalnevan.checkout.R.string.checkout_cancel_buy_again) { _, _ -> }
                    .cancellable(false)
                    .show()
            }
        } else {
            val context = activity
            if (context != null) {
                ZalneVanAlertDialog.Builder(context)
                    .message(CheckoutErrorUtils.createOrderApiErrorMessage(context, error))
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok) { _, _ -> onErrorAccepted(error) }
                    .show()
            }
        }
    }

    /**
     * Enabled buttons get a PayPal, Google Pay or primary background depending on the selected
     * instrument, with PayPal checked first and only when one-time PayPal is required. A disabled
     * button keeps disabledListener instead of no listener, so a tap still explains why buying is
     * blocked.
     */
    private fun enablePlaceOrderButton(enable: Boolean) {
        val res = if (enable) {
            when {
                viewModel.isOneTimePaypalRequiredValue && PaymentType.BT_PAYPAL == selectedPaymentInstrument?.paymentType ->
                    com.zalnevan.uikit.R.drawable.selector_bg_button_paypal
                PaymentType.BT_GOOGLE_PAYMENTS == selectedPaymentInstrument?.paymentType ->
                    com.zalnevan.uikit.R.drawable.selector_bg_button_gp
                else ->
                    com.zalnevan.uikit.R.drawable.selector_bg_button_primary
            }
        } else
            com.zalnevan.uikit.R.drawable.bg_button_primary_disabled

        placeOrderButton.run {
            setBackgroundResource(res)
            setOnClickListener(
                when {
                    enable -> buyListener
                    else -> disabledListener
                }
            )
        }
    }

    /**
     * Contacts and payments load independently. Each callback calls beginFlow, which continues
     * only after both flags are true. The beginFlow call at the end covers the case where both
     * were already loaded, so no callback will fire. The payments manager is reset before
     * receivables are requested, and the host activity has to be an AppCompatActivity because of
     * the cast.
     */
    private fun fetchBuyerData() {
        if (!isContactsLoaded) {
            ContactsManager.getInstance().addCallback(contactsCallback)
            ContactsManager.getInstance().fetchContacts()
        }
        if (!isPaymentsLoaded) {
            PaymentsManager.getInstance().reset()
            PaymentsManager.getInstance().loadReceivables(
                this,
                viewModel.isOneTimePaypalRequiredValue,
                false,
                PaymentsManager.ReceivablesRequest(
                    activity as AppCompatActivity,
                    viewModel.currencyCode,
                    viewModel.country,
                    paymentInstrumentsCallback
                )
            )
        }
        beginFlow()
    }

    /**
     * The credit-card branch of 3-D Secure: the server supplies a nonce for the selected
     * instrument, and that nonce goes to verify3DSecure together with the client token. A failure
     * is reported like a failed purchase.
     */
    private fun getPaymentInstrumentNonce(btToken: String) {
        PaymentsServices.getPaymentInstrumentNonce(this, selectedPaymentInstrument, object : SHApiResponseListener<GetPayInstrNonceResp>() {
            override fun onSuccess(response: GetPayInstrNonceResp) {
                verify3DSecure(response.nonce, btToken)
            }

            override fun onFailure(response: SHApiErrorResponse) {
                super.onFailure(response)
                handlePlaceOrderFailure(response)
            }
        }, viewModel.currencyCode)
    }

    /**
     * A quote needs both pricing and a selected contact. It uses the view model's listing and
     * quantity pairs, the first item's event id, and the insured cost, which falls back to 0.0
     * with an empty currency. Otherwise the quote is cleared, which also ends loading.
     */
    private fun getTicketInsuranceQuote() {
        val buyerPays = buyerPays
        val selectedContact = selectedContact
        if (buyerPays != null && selectedContact != null) {
            val listingQuantityPairs = viewModel.listingQuantityPairs.map {
                ListingQuantityPair(it.first, it.second)
            }

            InsuranceServices.ticketInsuranceQuote(
                buyerPays, listingQuantityPairs,
                selectedContact.id,
                viewModel.orderReviewItems[0].eventId.toString(),
                buyerPays.insuredCost?.cost?.amount?.toDouble()
                    ?: 0.toDouble(),
                buyerPays.insuredCost?.cost?.currency ?: "",
                TicketInsuranceQuoteListeners()
            )
        } else {
            setTicketInsuranceQuote(null)
        }
    }

    /**
     * Fetches a client token first. If the token cannot be fetched, the original purchase error is
     * shown. With a token, a credit card goes through getPaymentInstrumentNonce, while Google Pay
     * reuses the nonce already stored on its payment details. Any other payment type takes no
     * further action.
     */
    internal fun handle3DSCheck(response: SHApiErrorResponse?) {
        PaymentsUtils.fetchBTClientToken(
            this, object : PaymentsUtils.BTClientTokenReceivedListener {
            override fun onBTClientTokenFailedToFetch() {
                handlePlaceOrderFailure(response)
            }

            override fun onBTClientTokenReceived(btToken: String) {
                if (PaymentType.CREDIT_CARD == selectedPaymentInstrument?.paymentType) {
                    getPaymentInstrumentNonce(btToken)
                } else if (PaymentType.BT_GOOGLE_PAYMENTS == selectedPaymentInstrument?.paymentType) {
                    verify3DSecure(
                        selectedPaymentInstrument?.brainTreeGooglePaymentDetails?.brainTreeGooglePaymentsNonce.toString(),
                        btToken
                    )
                }
            }
        }, viewModel.currencyCode
        )
    }

    /**
     * Attaches the buy listener again straight away, then shows a cancellable error dialog. Its OK
     * button attaches the listener once more and dismisses the progress dialog.
     */
    private fun handle3DSFailure() {
        activity?.let {
            setupBuyButton()
            ZalneVanAlertDialog.Builder(it)
                .message(com.zalnevan.payments.R.string.payment_3ds_error_something_went_wrong)
                .cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok) { _, _ ->
                    setupBuyButton()
                    ZalneVanProgressDialog.getInstance().dismissDialog()
                }
                .show()
        }
    }

    /**
     * Shown only when the view model reports the gift-card option, and the separator takes the
     * same visibility. A tap claims the result latch, builds one cart line per item from that
     * item's first fulfillment window, and opens the discount list with the current selection. If
     * the payment type or the contact is missing, the latch is released and the tap is dropped, so
     * a later tap can try again.
     */
    private fun handleDiscountsView() {
        val btnDiscountDetails = discountDetails
        if (viewModel.isIsGiftCardOptionAvailable) {
            btnDiscountDetails.visibility = View.VISIBLE
            btnDiscountDetails.text =
                btnDiscountDetails.resources.getString(com.zalnevan.orderreviewview.R.string.order_review_discounts_title)
            btnDiscountDetails.setOnClickListener {
                if (!canRequestResult())
                    return@setOnClickListener
                val context = btnDiscountDetails.context
                val cartItems = viewModel.orderReviewItems.map {
                    DiscountListActivity.CartItem(
                        it.listingId,
                        it.quantity,
                        it.fulfillmentWindows[0].deliveryMethod.id
                    )
                }
                val paymentType = selectedPaymentInstrument?.paymentType?.value ?: run {
                    resultRequested = false
                    return@setOnClickListener
                }
                val contactId = selectedContact?.id ?: run {
                    resultRequested = false
                    return@setOnClickListener
                }
                val selectedIds = selectedDiscountIds

                val intent = DiscountListActivity.newIntent(context, ArrayList(cartItems), paymentType, contactId, selectedIds,
                    DiscountLogValues(
                        viewModel.orderReviewItems[0].eventName,
                        viewModel.orderReviewItems[0].eventId,
                        viewModel.commaSeparatedListingIds
                    )
                )
                startActivityForResult(intent, REQUEST_CODE_SELECT_DISCOUNT)
            }
        } else {
            btnDiscountDetails.visibility = View.GONE
        }

        discountDetailsSeparator.visibility = btnDiscountDetails.visibility
    }

    /**
     * Covers the Google Pay branch of buyClick by showing the progress dialog.
     */
    private fun handleGooglePaymentsFlow() {
        ZalneVanProgressDialog.getInstance().showDialog(activity)
        activity
    }

    /**
     * A credit card whose CVV is invalid gets an inline message and the buy listener back, because
     * buyClick had removed it. Any other case shows a non-cancellable progress dialog and
     * continues to checkout.
     */
    private fun handleRegularPurchaseFlow() {
        if (selectedPaymentInstrument?.paymentType == PaymentType.CREDIT_CARD && !paymentRow.isCVVValid) {
            requireView().showMessageFadeIn(
                resources.getString(com.zalnevan.checkout.R.string.checkout_listing_security_code_error),
                placeOrderButtonShadow
            )
            placeOrderButton.setOnClickListener(buyListener)
        } else {
            ZalneVanProgressDialog.getInstance().showDialog(activity, false)
            checkout()
        }
    }

    /**
     * Shows the progress dialog that the loading chain later dismisses, in setTicketInsuranceQuote
     * or in the error paths.
     */
    private fun init() {
        ZalneVanProgressDialog.getInstance().showDialog(activity)
    }

    private fun isDataPrepared(): Boolean = isContactsLoaded && isPaymentsLoaded

    /**
     * A local address is required only when the attendee info asks for one and the localization
     * configuration does not disable it for the review page. With no attendee info the result is
     * false.
     */
    private fun isLocalAddressRequired(): Boolean {
        attendeesTypeInfo?.apply {
            if (isLocalAddressRequired && !LocalizationConfigurationHelper.getLocalizationConfiguration().shReviewOrderPage.isDisableLocalAddress) {
                return true
            }
        }
        return false
    }

    /**
     * Clears the pending set, then adds each listing before sending its request, so the merge
     * waits for all of them. Windows or delivery methods that are null are skipped. For example,
     * two listings lead to two requests, and the merge runs after the second response arrives.
     */
    private fun makeDeliveryExpectationRequest(allFulfillmentWindows: Map<String, List<FulfillmentWindow?>>) {
        pendingDeliveryExpectationRequests.clear()
        for (listingId in allFulfillmentWindows.keys) {
            val deliveryMethods: MutableList<String> = ArrayList()
            allFulfillmentWindows[listingId]?.let {
                for (fulfillmentWindow in it) {
                    fulfillmentWindow?.deliveryMethod?.let { deliveryMethod ->
                        deliveryMethods.add(deliveryMethod.id)
                    }
                }
            }
            pendingDeliveryExpectationRequests.add(listingId)
            FulfillmentServices.getDeliveryExpectations(this, listingId, deliveryMethods, GetListingDeliveryExpectation(listingId))
        }
    }

    /**
     * Clears all three collections so results from an earlier round cannot mix with the new one.
     * An empty listing set sends no requests, so the chain stops here.
     */
    private fun makeFulfillmentWindowRequest(listings: Set<String>) {
        pendingFulfillmentRequests.clear()
        mAllFulfillmentWindows.clear()
        mFulfillmentWindows.clear()

        for (listingId in listings) {
            makeFulfillmentWindowRequestForSingleListing(listingId)
        }
    }

    /**
     * Adds the id to the pending set before the request goes out, so the listener's removal always
     * finds it. The contact id is passed even when it is null.
     */
    private fun makeFulfillmentWindowRequestForSingleListing(listingId: String) {
        pendingFulfillmentRequests.add(listingId)
        FulfillmentServices.getFulfillmentForListing(this, listingId, selectedContact?.id, GetListingFulfillmentWindowsListener(listingId))
    }

    /**
     * Works across every listing, so for each mapping the merged window is the one with the latest
     * date of any listing. For example, if listing A ships by the 3rd and listing B by the 5th,
     * B's shipping window is kept. Windows that are null sit under a null key and are dropped by
     * filterNotNull. The LinkedHashMap keeps first-seen order, which decides the default in
     * onFulfillmentWindowsLoaded.
     */
    private fun mergeFulfillmentWindows() {
        // keeps one window per fulfillment mapping, preferring the later estimated delivery date
        val uniqueMap: MutableMap<String?, FulfillmentWindow?> = LinkedHashMap<String?, FulfillmentWindow?>()

        for (key in mAllFulfillmentWindows.keys) {
            // The !! holds because the key comes from iterating this same map's keys.
            val fw = mAllFulfillmentWindows[key]!!
            for (window in fw) {
                val methodName = window?.fulfillmentMethod?.mapping?.name
                if (uniqueMap.containsKey(methodName)) {
                    val oldWindow = uniqueMap[methodName]
                    val oldDate =
                        DateTimeUtils.getDateFromFulfillmentWindow(oldWindow?.estimatedDeliveryDate)
                    val date =
                        DateTimeUtils.getDateFromFulfillmentWindow(window?.estimatedDeliveryDate)
                    // after is strict, so a window with an equal date does not replace the one
                    // stored first.
                    if (date.after(oldDate)) {
                        uniqueMap[methodName] = window
                    }
                } else {
                    uniqueMap[methodName] = window
                }
            }
        }
        mFulfillmentWindows.clear()

        for (value in uniqueMap.values.filterNotNull()) {
            mFulfillmentWindows.add(value)
        }
        onFulfillmentWindowsLoaded()
    }

    /**
     * Claims the result latch first, so a second tap before the contact screen returns is ignored.
     * The contact screen opens in the checkout flow with the address filters the cart adapter
     * supplies, plus log values.
     */
    private fun navigateSelectContact(isShowingAddress: Boolean, isShippingAddress: Boolean, countryFilter: String?, isLocalAddressRequired: Boolean, eventName: String, eventId: String?) {
        if (!canRequestResult()) {
            return
        }
        val intent = ContactsActivity.newIntent(
            context, ContactsActivity.ContactsFlow.CHECKOUT, isShowingAddress, true, isShippingAddress, false, countryFilter, isLocalAddressRequired,
            ContactsLogValues(eventName, eventId, viewModel.commaSeparatedListingIds)
        )
        startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACT)
    }

    /**
     * Any listing with no fulfillment windows ends checkout with a generic error that finishes the
     * activity. Otherwise delivery expectations are requested for the windows collected in
     * mAllFulfillmentWindows.
     */
    private fun onAllFulfillmentWindowsLoaded(allFulfillmentWindows: Map<String, List<FulfillmentWindow?>>) {
        for (key in allFulfillmentWindows.keys) {
            if (allFulfillmentWindows[key]!!.isEmpty()) {
                displayGenericError(true)
                return
            }
        }
        makeDeliveryExpectationRequest(mAllFulfillmentWindows)
    }

    /**
     * The two named promo-code errors lead only to repricing; any other error shows a generic
     * error that leaves the screen open.
     */
    private fun onCreateDiscountFailure(error: String?) {
        if ("PROMOTIONAL_CODE_ALREADYUSED" == error || "PROMOCODE_INACTIVE" == error) {
            getBuyerPayCost()
        } else {
            displayGenericError(false)
        }
    }

    /**
     * Each expectation is attached to the first window of the listing whose delivery method id
     * matches, and expectations with no match are ignored. The listing is then marked done, and
     * the last one to finish starts the merge.
     */
    private fun onDeliveryExpectationReceived(listingId: String, deliveryExpectations: List<DeliveryExpectation>) {
        for (deliveryExpectation in deliveryExpectations) {
            if (mAllFulfillmentWindows.containsKey(listingId)) {
                val fulfillmentWindows = mAllFulfillmentWindows[listingId]
                if (fulfillmentWindows != null) {
                    for (fulfillmentWindow in fulfillmentWindows) {
                        val id = fulfillmentWindow?.deliveryMethod?.id
                        if (id == deliveryExpectation.deliveryMethodId) {
                            fulfillmentWindow?.setDeliveryExpectation(deliveryExpectation)
                            break
                        }
                    }
                }
            }
        }
        pendingDeliveryExpectationRequests.remove(listingId)
        if (pendingDeliveryExpectationRequests.isEmpty()) {
            mergeFulfillmentWindows()
        }
    }

    /**
     * Runs after the user dismisses an order error. Cart-recreation errors reload the buyer data;
     * a price change reprices the order; an error that needs the card re-entered clears the CVV
     * and forces the payment selection again; a missing fulfillment window or an unavailable
     * listing or quantity returns INVALID_LISTING and finishes. Any other error needs no action
     * beyond the dialog.
     */
    private fun onErrorAccepted(error: APIError) {
        val errorCode = error.errorCode
        if (CheckoutErrorUtils.CART_RECREATION_ERRORS.contains(errorCode)) {
            refresh()
        } else if ("purchase.order.priceChangedReviewRequired".equals(errorCode, ignoreCase = true)) {
            ZalneVanProgressDialog.getInstance().showDialog(activity)
            getBuyerPayCost()
        } else if (CheckoutErrorUtils.requiresUserToReEnterCC(error)) {
            paymentRow.editText.setText("")
            forceRefreshPayments = true
            openPaymentsActivity()
        } else if ("purchase.order.fulfillmentwindowNotFound".equals(errorCode, ignoreCase = true)
            || CheckoutErrorUtils.isListingOrQuantityUnavailableError(error)) {
            activity?.let {
                it.setResult(RESULT_CODE_INVALID_LISTING)
                it.finish()
            }

        }
    }

    /**
     * The existing choice survives only if a merged window has the same delivery method id. A
     * shipping choice also needs a contact with a shipping address, otherwise the add-contact
     * screen opens. With no windows left, a generic error finishes the activity.
     */
    private fun onFulfillmentWindowsLoaded() {
        // If current fulfillment option is not in list, default to the top one in list or null if no options
        var foundCurrent = false
        if (selectedFulfillment != null) {
            for (fw in mFulfillmentWindows) {
                if (fw.deliveryMethod.id == selectedFulfillment?.deliveryMethod?.id) {
                    foundCurrent = true
                    break
                }
            }
        }
        if (!foundCurrent) {
            if (mFulfillmentWindows.isNotEmpty()) {
                selectedFulfillment = mFulfillmentWindows[0]
            } else {
                selectedFulfillment = null
            }
        }

        if (selectedFulfillment != null) {
            // if shipping, make sure we have an address
            if (FulfillmentTypeMapping.SHIPPING == selectedFulfillment?.fulfillmentMethod?.mapping && (selectedContact == null || !selectedContact!!.hasShippingAddress())) {
                ZalneVanProgressDialog.getInstance().dismissDialog()
                val intent = AddContactActivity.newIntent(activity, true, true)
                startActivityForResult(intent, REQUEST_CODE_MISSING_CONTACT)
            } else {
                getBuyerPayCost()
            }
        } else {
            displayGenericError(true)
        }
    }

    /**
     * Returns true only when it launched the add-contact screen, which tells beginFlow to stop and
     * wait for that result. With no selection but a default contact, the default becomes the
     * selection in the contacts manager and in the cart adapter, and the method returns false.
     */
    private fun openContactsActivity(): Boolean {
        var openedActivity = false
        if (selectedContact == null) {
            if (ContactsManager.getInstance().getDefaultCustomerContact() != null) {
                selectedContact = ContactsManager.getInstance().getDefaultCustomerContact()
                ContactsManager.getInstance().setSelectedContact(selectedContact)
                cartItemsAdapter.updateSelectedContact(selectedContact)
            } else {
                ZalneVanProgressDialog.getInstance().dismissDialog()
                val intent = AddContactActivity.newIntent(context, false, false)
                openedActivity = true
                startActivityForResult(intent, REQUEST_CODE_MISSING_CONTACT)
            }
        }
        return openedActivity
    }

    /**
     * Runs only when no instrument is selected or a refresh is forced. A default instrument of any
     * type other than UNRECOGNIZED is selected; without one, the method returns true even if the
     * missing-payment screen is already open, so beginFlow still stops.
     */
    private fun openPaymentsActivity(): Boolean {
        var openedActivity = false
        if (selectedPaymentInstrument == null || forceRefreshPayments) {
            forceRefreshPayments = false
            // grab the payment instrument that should be pre-selected
            val paymentInstrument = PaymentsManager.getInstance().getDefaultReceivablePaymentInstrument()
            if (paymentInstrument != null && PaymentType.UNRECOGNIZED != paymentInstrument.paymentType) {
                selectPaymentInstrument(paymentInstrument)
            } else {
                ZalneVanProgressDialog.getInstance().dismissDialog()
                openedActivity = true
                if (!isMissingPaymentActivityStarted) {
                    isMissingPaymentActivityStarted = true
                    startPaymentsActivityForResult(REQUEST_CODE_MISSING_PAYMENT)
                }
            }
        }
        return openedActivity
    }

    /**
     * This method places the actual order
     */
    private fun placeOrder() {
        // With the checkout bypass switched on, a fixed order id is stored and success is
        // signalled without any purchase request.
        if (Switchboard.shouldBypassCheckout()) {
            mOrderId = "12345678"
            viewModel.onOrderSuccess()
        } else {
            // Each call requests a new reference id. The purchase is sent from the observer, so it
            // goes out when the LiveData emits, while the view lifecycle is active, and with the
            // field values current at that moment.
            val accertifyRefLiveData: LiveData<String> = viewModel.newAccertifyRefId()

            accertifyRefLiveData.observe(viewLifecycleOwner) { accertifyReference ->
                CartServices.purchase(
                    this@OrderReviewFragment,
                    selectedContact?.id,
                    viewModel.deviceId,
                    viewModel.orderItems,
                    selectedDiscounts,
                    buyerPays?.totalCost?.cost,
                    selectedPaymentInstrument,
                    paymentRow.cvv,
                    accertifyReference,
                    mDeviceData,
                    allowDoubleBuy,
                    localAddressProvided,
                    ticketInsuranceQuote?.transactionId,
                    ticketProtection.getInsuranceSelectedOption(),
                    customerContact?.id,
                    mbt3DSNonce,
                    placeOrderListener
                )
            }
        }
    }

    /**
     * Ticket protection is shown only when both a quote and a priced total exist, and it is set up
     * only when that total has a cost. Without pricing, the button shows the plain buy label. With
     * pricing, the totals, the itemized list, the payment row and a payment-specific buy label are
     * rendered, and the button's state is recomputed at the end.
     */
    private fun populateInfo(isCallContextOnCreate: Boolean) {
        val quote = ticketInsuranceQuote
        ticketProtection.visibility = if (quote != null) {
            buyerPays.let {
                val totalCost = it?.totalCost
                if (it != null && totalCost != null) {
                    val item = viewModel.orderReviewItems[0]
                    val totalSecondaryPrice = totalCost.cost
                    if (totalSecondaryPrice != null) {
                        ticketProtection.setupTicketProtection(
                            quote,
                            viewModel.currencyCode,
                            item.quantity,
                            totalSecondaryPrice,
                            false
                        )
                    }

                    ticketProtection.ticketProtectionLogVars = TicketProtectionLogVar(
                        item.eventId.toString(),
                        item.eventName,
                        viewModel.commaSeparatedListingIds
                    )
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else {
            View.GONE
        }

        val buyerPays = buyerPays
        placeOrderButton.text = if (buyerPays == null) {
            getString(com.zalnevan.checkout.R.string.checkout_buy)
        } else {
            retrieveWaiver()
            orderTotalRow.populateInfo(buyerPays)
            totalDiscountsRow.populateInfo(buyerPays)
            pricingItemizedAdapter.submitList(viewModel.orderReviewItems.map { item ->
                val avg: Pricing? = buyerPays.getAvgListingCostPerListings(item.quantity)[item.listingId]
                PricingItem(
                    item.eventName, item.quantity,
                    item.formattedTotalPrice, avg?.cost, item.formattedTaxAmount, item.formattedFeesAmount
                )
            })
            val pi = selectedPaymentInstrument
            var buyMessage: CharSequence
            if (pi != null) {
                buyerPays.totalCost?.let { paymentRow.populateInfo(
                    pi, viewModel.orderReviewItems[0].eventId, viewModel.orderReviewItems[0].eventName,
                    viewModel.commaSeparatedListingIds, it.cost.amount
                )}
                // One-time PayPal and Google Pay labels embed their logo. Every other instrument
                // shows the formatted total in the buy-now text.
                buyMessage = when {
                    viewModel.isOneTimePaypalRequiredValue && PaymentType.BT_PAYPAL == pi.paymentType -> {
                        requireContext().buyWithPaymentMethodText(
                            com.zalnevan.checkout.R.string.checkout_buy_with,
                            com.zalnevan.payments.R.drawable.ic_paypal_logo,
                            1.18
                        )
                    }
                    PaymentType.BT_GOOGLE_PAYMENTS == pi.paymentType -> {
                        requireContext().buyWithPaymentMethodText(
                            com.zalnevan.checkout.R.string.checkout_buy_with,
                            com.zalnevan.payments.R.drawable.ic_gpay_logo,
                            1.25
                        )
                    }
                    else -> {
                        getString(
                            com.zalnevan.checkout.R.string.checkout_buy_now,
                            buyerPays.totalCost?.cost?.let { CurrencyUtils.getNativeFormattedPrice(it) }
                        )
                    }
                }
            } else {
                buyMessage = getString(
                    com.zalnevan.checkout.R.string.checkout_buy_now,
                    buyerPays.totalCost?.cost?.let { CurrencyUtils.getNativeFormattedPrice(it) }
                )
            }
            buyMessage
        }
        enablePlaceOrderButton(canEnableBuyButton())
    }

    /**
     * Replaces the legal text only when a broker licence URL was stored by setupViews. That text
     * is composed from the first item's event, country, performer ids (null when there are none)
     * and marketing message, and its links are made clickable.
     */
    private fun populateLegalInfo() {
        if (showBrokerLicenseUrl != null) {
            val listingItem = viewModel.orderReviewItems[0]
            val performers: Array<String?>? = if (listingItem.performers.isNotEmpty()) {
                Array(listingItem.performers.size) { listingItem.performers[it].id }
            } else {
                null
            }
            with(legalTerms) {
                text = CheckoutLegalTermsHelper.getInstance().getLegalTerms(
                    listingItem.eventId, listingItem.country, performers, activity,
                    listingItem.marketingTerms?.marComMessage, listingItem.eventName
                )
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Places the order unless a PayPal or Google Pay payment has no device data yet.
     */
    private fun proceedWithCheckout() {
        val paymentType: PaymentType = selectedPaymentInstrument?.paymentType ?: PaymentType.UNRECOGNIZED
        // For example, a credit card places the order even with no device data, while a PayPal or
        // Google Pay instrument places it only after mDeviceData has been set.
        if (mDeviceData != null ||
            (PaymentType.BT_PAYPAL != paymentType) && (PaymentType.BT_GOOGLE_PAYMENTS != paymentType)
        ) {
            placeOrder()
        }
    }

    /**
     * Disables buying and shows a non-cancellable progress dialog before reloading. The reload
     * covers only the data whose loaded flag is false, then re-enters beginFlow.
     */
    private fun refresh() {
        enablePlaceOrderButton(false)
        ZalneVanProgressDialog.getInstance().showDialog(activity, false)
        fetchBuyerData()
    }

    /**
     * Registers the waiver interceptor again on every priced render, so a waiver message arriving
     * after this point is captured.
     */
    private fun retrieveWaiver() {
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(brazeInAppMessageListenerWrapper)
    }

    /**
     * The last step of the pricing chain: every path through insurance, whether eligible,
     * ineligible or failed, ends here. That is where the progress dialog and the shimmer
     * placeholder go away and the screen is re-rendered.
     */
    private fun setTicketInsuranceQuote(quote: TicketInsuranceQuote?) {
        ticketInsuranceQuote = quote
        ZalneVanProgressDialog.getInstance().dismissDialog()
        loadingPlaceHolder.visibility = View.GONE
        populateInfo(false)
    }

    /**
     * Recomputes the enabled state and listener from the current pricing and agreements, and makes
     * sure the button is visible.
     */
    internal fun setupBuyButton() {
        enablePlaceOrderButton(canEnableBuyButton())
        placeOrderButton.visibility = View.VISIBLE
    }

    /**
     * The kill-disclosure flag selects the standard legal text. Otherwise, if a broker licence URL
     * exists, a blue span is applied over a range from integer resources, a range outside the text
     * is logged instead of thrown, and tapping the text opens the URL. With no URL, the other
     * disclaimer is shown. populateLegalInfo then replaces the text when a URL exists, while the
     * click listener set here stays.
     */
    private fun setupViews(view: View) {
        scrollView = view.findViewById(com.zalnevan.orderreviewview.R.id.scroll_checkout)

        legalTerms.text = when {
            viewModel.isKillCheckoutPageDisclosure -> {
                getString(com.zalnevan.checkout.R.string.checkout_listing_legal_standard)
            }
            else -> {
                // also copies the view model's URL into the field even when it is null, which is
                // what later gates populateLegalInfo.
                viewModel.showBrokerLicenseUrl.also { this.showBrokerLicenseUrl = it }?.let { brokerLicenseUrl ->
                    val string = getString(com.zalnevan.inventory.R.string.inventory_sellers_generic_face_value_disclaimer)
                    val spannableString = SpannableString(string)

                    try {
                        spannableString.setSpan(
                                ForegroundColorSpan(Color.BLUE),
                                resources.getInteger(com.zalnevan.checkout.R.integer.checkout_new_york_message_link_start),
                                resources.getInteger(com.zalnevan.checkout.R.integer.checkout_new_york_message_link_end),
                                0
                        )
                    } catch (iobe: IndexOutOfBoundsException) {
                        viewModel.logException(iobe, null)
                    }

                    legalTerms.setOnClickListener {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(brokerLicenseUrl)
                        startActivity(i)
                    }
                    spannableString
                } ?: run {
                    getString(com.zalnevan.inventory.R.string.inventory_sellers_google_face_value_disclaimer)
                }
            }
        }
        populateLegalInfo()
    }

    /**
     * All observers are tied to the view lifecycle. finalizeOrderSuccess depends on mOrderId
     * already being set. isOneTimePaypalRequired is the trigger that starts fetchBuyerData once
     * the check started in onViewCreated answers. isBuyButtonEnabled switches the buy listener on
     * or off.
     */
    private fun setupViewModel() {
        viewModel.run {
            isLoading.observeUnhandled(viewLifecycleOwner) { isVisible ->
                if (isVisible)
                    progressDialog.showDialog(requireActivity())
                else
                    progressDialog.dismissDialog()
            }
            finalizeOrderSuccess.observeUnhandled(viewLifecycleOwner) { startOrderSuccess(mOrderId!!) }
            pageError.observeUnhandled(viewLifecycleOwner) {
                when (it) {
                    is OrderReviewPageError.Server -> {
                        AlertDialogUtils.popUpDummyErrorDialog(
                            requireActivity(),
                            getString(com.zalnevan.checkout.R.string.checkout_cart_error_internal_error)
                        )
                    }
                    is OrderReviewPageError.Other -> {
                        AlertDialogUtils.popUpDummyErrorDialog(
                            requireActivity(),
                            getString(com.zalnevan.core.R.string.global_backend_error_try_later)
                        )
                    }
                }
            }
            isOneTimePaypalRequired.observeUnhandled(viewLifecycleOwner) {  fetchBuyerData() }
            isBuyButtonEnabled.observeUnhandled(viewLifecycleOwner) {
                when {
                    it -> placeOrderButton.setOnClickListener(buyListener)
                    else -> placeOrderButton.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * The overlay's touch listener returns true, which consumes every touch so the content behind
     * it cannot be tapped. Hiding the overlay removes the listener and clears the message.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showOrHideBlockingOverlay(show: Boolean, message: String?) {
        blockingOverlay.visibility = if (show) View.VISIBLE else View.GONE
        blockingOverlay.setOnTouchListener(if (show) View.OnTouchListener { _, _ -> true } else null)
        blockingMessage.text = if (show) message else ""
    }

    /**
     * Records the order id as pending before leaving. The success screen receives the insurance
     * price only when insurance was selected and a quote exists; every other case sends 0.0. The
     * host then gets ORDER_SUCCESSFUL and finishes.
     */
    private fun startOrderSuccess(orderId: String) {
        pendingOrderService.appendPendingOrderId(orderId)

        val intent = OrderSuccessActivity.newIntent(
            activity,
            orderId,
            selectedFulfillment,
            selectedPaymentInstrument,
            buyerPays,
            attendeesTypeInfo,
            localAddressProvided,
            if (ticketProtection.isInsuranceSelectedForBuy()) ticketInsuranceQuote?.run { totalPrice } ?: 0.0 else 0.0,
            viewModel.orderReviewItems.convertToOrderSuccessItemList()
        )
        intent.putExtra(ARG_IS_CART_FLOW, true)
        startActivity(intent)
        activity?.run {
            setResult(RESULT_CODE_ORDER_SUCCESSFUL)
            finish()
        }
    }

    private fun startPaymentsActivityForResult(requestCode: Int) {
        val context = activity
    }

    /**
     * Sends the 3-D Secure nonce for the selected instrument with the buyer-checkout type.
     * update3DSResultListener handles the result.
     */
    private fun updatePayInst3DSResult(nonce: String) {
        PaymentsServices.updatePaymentInstrument3DSResult(this, selectedPaymentInstrument, nonce, PaymentsServices.ThreeDSType.BUYER_XO.type, update3DSResultListener)
    }

    /**
     * Once contacts and payments are loaded and both a contact and a payment instrument are
     * selected, requests the fulfillment windows for every listing of this order.
     */
    fun beginFlow() {
        // Called from both loading callbacks and from several child results, so calls made before
        // both loads finish simply return.
        if (!isDataPrepared()) {
            return
        }
        // if missing contact or payment instrument, return
        if (openContactsActivity() || openPaymentsActivity()) {
            return
        }
        makeFulfillmentWindowRequest(viewModel.listingIdsSet)
    }

    /**
     * Displays a cart API error in a dialog that finishes the activity.
     *
     * @param apiError
     * @see .displayGooglePaymentsUpdateError
     */
    fun displayCartApiError(apiError: APIError) {
        // The result code is set before the dialog, so the host already carries INVALID_LISTING
        // when the dialog finishes it.
        if (CheckoutErrorUtils.isListingOrQuantityUnavailableError(apiError)) {
            activity?.run {
                setResult(RESULT_CODE_INVALID_LISTING)
            }
        }
        ZalneVanProgressDialog.getInstance().dismissDialog()
        AlertDialogUtils.showCustomErrorDialogAndFinish(
            activity,
            CheckoutErrorUtils.createCartApiErrorMessage(activity, apiError)
        )
    }

    /**
     * This method handles all generic errors
     *
     * @param finish finishes the activity once the dialog is dismissed if true
     */
    fun displayGenericError(finish: Boolean) {
        ZalneVanProgressDialog.getInstance().dismissDialog()
        if (finish) {
            AlertDialogUtils.showCustomErrorDialogAndFinish(
                activity,
                getString(com.zalnevan.core.R.string.global_backend_error_try_later)
            )
        } else {
            AlertDialogUtils.popUpDummyErrorDialog(
                activity,
                getString(com.zalnevan.core.R.string.global_backend_error_try_later)
            )
        }
    }

    /**
     * This method handles the Google Pay error dialog
     *
     * @param apiError
     * @param countryCode
     * @see .displayCartApiError
     */
    fun displayGooglePaymentsUpdateError(apiError: APIError?, countryCode: String) {
        // Without an error parameter there is nothing specific to show, so the generic message
        // appears and the screen stays open.
        if (apiError?.errorParam == null) {
            displayGenericError(false)
            return
        }
        AlertDialogUtils.popUpDummyErrorDialog(
            activity,
            CheckoutErrorUtils.googlePaymentsInternalError(
                activity,
                apiError,
                countryCode
            )
        )
    }

    /**
     * This method completes the order, making a member checkout request first for past buyers.
     */
    fun finalizeOrderFlow() {
        // The first item supplies the event id for the member-checkout call. That call's listener
        // reports success on any response.
        val listingItem = viewModel.orderReviewItems[0]
        if (pastBuyerId != null) {
            // Make request for past buyer
            RestrictedEventsServices.memberCheckout(this, restrictedMemberCheckoutListener, listingItem.eventId, pastBuyerId, mOrderId)
        } else {
            handlePlaceOrderSuccess(mOrderId)
        }
    }

    /**
     * This method will fire a request to get checkout cost based on selected:
     *  * listing
     *  * deliveryMethod
     *  * payment option
     *  * buyer contact
     */
    fun getBuyerPayCost() {
        // One request line per item, each using the delivery method of that item's own first
        // fulfillment window. An item with an empty window list would throw on [0].
        val listingItems: MutableList<GetBuyerPaysReq.ListingItemReq> = ArrayList()
        listingItems.addAll(viewModel.orderReviewItems.map { item ->
            GetBuyerPaysReq.ListingItemReq(
                item.listingId,
                item.quantity,
                item.fulfillmentWindows[0].deliveryMethod.id
            )
        })

        val paymentType = selectedPaymentInstrument?.paymentType?.value
        val contactId = selectedContact?.id

        CartServices.getBuyerPays(
            this,
            listingItems,
            paymentType,
            contactId,
            selectedDiscountIds,
            customerContact?.id,
            getBuyerPaysCallback
        )
    }

    /**
     * If a error with place order exists, display error message and attempt to refresh buy data if regeneration required.
     * If no error exists, display generic error
     *
     * @param response
     * @see .displayGenericError
     */
    fun handlePlaceOrderFailure(response: SHApiErrorResponse?) {
        // Attaches the buy listener again before anything else, so the user can retry after any
        // failure. With the replacement feature on and a matching error, the host gets
        // REPLACEMENT_LISTINGS_FLOW and the first item goes to the replacement lookup. Other
        // errors show the order-error dialog, and a null response shows a generic error.
        setupBuyButton()

        response?.apply {
            if (viewModel.isReplacementListingsFeatureEnabled() && viewModel.isReplacementListingsError(this)) {
                val item = viewModel.orderReviewItems[0]
                activity?.setResult(RESULT_CODE_REPLACEMENT_LISTINGS_FLOW)
                checkForReplacementListingsAndStartActivity(item)
            } else {
                displayOrderApiError(apiError)
            }
        } ?: displayGenericError(false)
    }

    /**
     * This method triggers [MarketingAnalyticsManager.trackPurchase]
     *
     * @param orderId
     */
    fun handlePlaceOrderSuccess(orderId: String?) {
        // Sends one map per item, with the first category and grouping, the last performer, and
        // USD when the currency is missing. The total falls back to 0.0 without pricing. Success
        // is signalled to the view model only when an order id exists.
        marketingAnalyticsManager.trackPurchase(
            orderId.orEmpty(),
            buyerPays?.totalCost?.cost?.amount?.toDouble() ?: .0,
            buyerPays?.totalCost?.cost?.currency,
            *viewModel.orderReviewItems.map { item ->
                HashMap<String, Any?>().apply {
                    put("category_id", item.eventCategories.firstOrNull()?.id ?: "")
                    put("category_name", item.eventCategories.firstOrNull()?.name.orEmpty())
                    put("grouping_id", item.eventGroupings.firstOrNull()?.id ?: "")
                    put("grouping_name", item.eventGroupings.firstOrNull()?.name.orEmpty())
                    put("performer_id", item.performers.lastOrNull()?.id.orEmpty())
                    put("performer_name", item.performers.lastOrNull()?.name.orEmpty())
                    put("event_id", item.eventId.orEmpty())
                    put("event_name", item.eventName)
                    put("event_country", item.country)
                    put("event_state", item.state.orEmpty())
                    put("event_date_utc", item.eventDateUtc.orEmpty())
                    put("venue_id", item.venueId)
                    put("venue_name", item.venueName)
                    put("visitor_country", Locale.getDefault().isO3Country)
                    put("buy_fee", item.totalFees.orEmpty())
                    put("GTS", item.price)
                    put("total_price", item.totalPrice)
                    put("currency", item.currency ?: "USD")
                }
            }.toTypedArray()
        )

        orderId?.apply {
            viewModel.onOrderSuccess()
        }
    }

    /**
     * A null response counts as not eligible. Only an eligible result goes on to request a quote;
     * every other outcome clears the quote, which ends loading.
     */
    inner class TicketInsuranceEligibilityListeners : SHApiResponseListener<TicketInsuranceEligibilityResp?>() {
        public override fun onSuccess(response: TicketInsuranceEligibilityResp?) {
            isEligibleForTicketInsurance = response?.isEligible ?: false
            if (isEligibleForTicketInsurance) {
                getTicketInsuranceQuote()
            } else {
                setTicketInsuranceQuote(null)
            }
        }

        public override fun onFailure(error: SHApiErrorResponse) {
            setTicketInsuranceQuote(null)
        }
    }

    /**
     * A status of "Failure" in any letter case, a null response, or an exception while parsing all
     * leave no quote, and loading still ends through setTicketInsuranceQuote.
     */
    inner class TicketInsuranceQuoteListeners : SHApiResponseListener<TicketInsuranceQuoteResp>() {
        public override fun onSuccess(response: TicketInsuranceQuoteResp?) {
            try {
                setTicketInsuranceQuote(when {
                    response != null && !response.status.code.equals("Failure", true) ->
                        TicketInsuranceUtils.parseTicketInsuranceQuote(response)
                    else -> null
                })
            } catch (e: Exception) {
                setTicketInsuranceQuote(null)
            }
        }

        public override fun onFailure(error: SHApiErrorResponse) {
            setTicketInsuranceQuote(null)
        }
    }

    /**
     * This callback receives the result of [OrderReviewFragment.fetchBuyerData]; it will:
     *  * Optionally set the default instrument as the selected payment instrument
     *  * Proceed to [.beginFlow]
     */
    private val paymentInstrumentsCallback = object : PaymentsManager.ReceivablesCallback {
        // Marks payments as loaded and keeps a selection the user already has, taking the default
        // only when none exists. A failure shows the cart error dialog, which finishes the
        // activity.
        override fun onReceivablesLoaded(supportedReceivables: Map<String, Set<String>>, receivableInstruments: List<PaymentInstrument>, defaultInstrument: PaymentInstrument?) {
            isPaymentsLoaded = true
            if (selectedPaymentInstrument == null) {
                selectedPaymentInstrument = defaultInstrument
            }
            beginFlow()
        }

        override fun onFailure(apiError: APIError) {
            displayCartApiError(apiError)
        }
    }

    /**
     * This listener is the result of a request from
     * [FulfillmentServices.getFulfillmentForListing]
     *
     * It will lead us to :
     *  * [.onAllFulfillmentWindowsLoaded]
     *  * [FulfillmentServices.getDeliveryExpectations] -> [.onDeliveryExpectationReceived]
     *  * [.mergeFulfillmentWindows]
     *  * [.onFulfillmentWindowsLoaded]
     *
     * -> [.displayCartApiError] in case of error received
     */
    inner class GetListingFulfillmentWindowsListener(private val mListingId: String) : SHApiResponseListener<GetFulfillmentResp?>() {
        /**
         * Within one listing, keeps the first window for each fulfillment mapping name. A null
         * response gives an empty list, which makes onAllFulfillmentWindowsLoaded show a finishing
         * error.
         */
        override fun onSuccess(response: GetFulfillmentResp?) {
            val uniqueMap: MutableMap<String?, FulfillmentWindow> = LinkedHashMap()
            response?.fulfillmentWindows?.let {
                for (fw in it) {
                    val methodName = fw.fulfillmentMethod.mapping.name
                    if (!uniqueMap.containsKey(methodName)) {
                        uniqueMap[methodName] = fw
                    }
                }
            }
            proceedWithFulfillmentWindows(mListingId, ArrayList(uniqueMap.values))
        }

        /**
         * Any fulfillment failure ends checkout through the cart error dialog.
         */
        override fun onFailure(error: SHApiErrorResponse) {
            displayCartApiError(error.apiError)
        }
    }

    inner class GetListingDeliveryExpectation(private val mListingId: String) : SHApiResponseListener<GetDeliveryExpectationResp?>() {
        /**
         * A missing body counts as no expectations, and a failure counts the same way, so the
         * listing still leaves the pending set and the merge is not blocked.
         */
        override fun onSuccess(response: GetDeliveryExpectationResp?) {
            onDeliveryExpectationReceived(mListingId, response?.deliveryExpectations ?: ArrayList())
        }

        override fun onFailure(response: SHApiErrorResponse) {
            onDeliveryExpectationReceived(mListingId, ArrayList())
        }
    }

    /**
     * This listener is the result of request [.placeOrder]
     */
    private val placeOrderListener: SHApiResponseListener<PlaceOrderResp> = object : SHApiResponseListener<PlaceOrderResp>() {
        // Stores the order id from the response, which may be null, and continues to finalization.
        override fun onSuccess(response: PlaceOrderResp?) {
            mOrderId = response?.orderId
            finalizeOrderFlow()
        }

        override fun onFailure(response: SHApiErrorResponse) {
            // Only a missing-3DS-nonce error, with 3-D Secure enabled for checkout and a credit
            // card selected, goes to the 3-D Secure path. Everything else is a normal failure.
            if ("purchase.order.missing3dsNonce" == response.apiError.errorCode && viewModel.is3DSEnabledForCheckout() && PaymentType.CREDIT_CARD == selectedPaymentInstrument?.paymentType) {
                handle3DSCheck(response)
            } else {
                handlePlaceOrderFailure(response)
            }
        }
    }

    /**
     * This listener is the result from our first call to getBuyerPays
     * @see .getBuyerPayCost
     */
    private val getBuyerPaysCallback: SHApiResponseListener<GetBuyerPaysResp> = object : SHApiResponseListener<GetBuyerPaysResp>() {
        // Stores the pricing, then starts the insurance check, which re-renders the screen when it
        // ends, and logs the page-loaded event with the new total.
        override fun onSuccess(response: GetBuyerPaysResp, raw: Response?) {
            buyerPays = response.buyerPaysResponse
            checkInsuranceEligibility()
            logEventCheckoutPageLoaded()
        }

        override fun onFailure(response: SHApiErrorResponse) {
            ZalneVanProgressDialog.getInstance().dismissDialog()
            displayCartApiError(response.apiError)
        }

        // Also dismisses the progress dialog in onResponse.
        override fun onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog()
        }

    }

    private val restrictedMemberCheckoutListener: SHApiResponseListener<Void> = object : SHApiResponseListener<Void>() {
        override fun onResponse() {
            handlePlaceOrderSuccess(mOrderId)
        }
    }

    /**
     * The callback unregisters itself after either outcome, so a later contacts fetch by other
     * code does not restart this flow. onDestroy removes it as well, for the case where neither
     * outcome arrived.
     */
    private val contactsCallback: ContactsManager.ContactsCallback = object : ContactsManager.ContactsCallback() {
        override fun onContactsLoaded(customerContacts: List<CustomerContact>) {
            isContactsLoaded = true
            ContactsManager.getInstance().removeCallback(this)
            beginFlow()
        }

        override fun onFetchContactsFailed(apiError: APIError) {
            ContactsManager.getInstance().removeCallback(this)
            displayCartApiError(apiError)
        }
    }

    /**
     * This listener is the result of a payment instrument update.
     *
     * For a Google Pay instrument that is not network tokenized it checks whether 3D Secure is
     * required, otherwise it continues with #checkout().
     *
     * Errors are displayed by
     * @see .displayGooglePaymentsUpdateError
     */
    val updatePaymentInstrumentListener: SHApiResponseListener<Void> = object : SHApiResponseListener<Void>() {
        override fun onSuccess(response: Void?) {
            val details = selectedPaymentInstrument?.brainTreeGooglePaymentDetails
            // A network-tokenized Google Pay card skips the 3-D Secure requirement check and goes
            // straight to checkout.
            if (selectedPaymentInstrument != null && details != null && !details.isNetworkTokenized) {
                PaymentsServices.get3DSRequiredForGooglePay(
                    this,
                    selectedPaymentInstrument?.brainTreeGooglePaymentDetails?.countryOfIssuance,
                    selectedPaymentInstrument?.brainTreeGooglePaymentDetails?.cardType,
                    viewModel.currencyCode,
                    PaymentsServices.ThreeDSType.BUYER_CHECKOUT.type,
                    selectedPaymentInstrument?.id,
                    selectedPaymentInstrument?.brainTreeGooglePaymentDetails?.brainTreeGooglePaymentsNonce,
                    PaymentInstrumentUpdateResponseListener(this@OrderReviewFragment)
                )
            } else {
                checkout()
            }
        }

        // Dismisses the progress dialog, shows the Google Pay error using the instrument's address
        // country (empty when missing), and attaches the buy listener again.
        override fun onFailure(response: SHApiErrorResponse) {
            ZalneVanProgressDialog.getInstance().dismissDialog()
            displayGooglePaymentsUpdateError(
                response.apiError,
                selectedPaymentInstrument?.customerContact?.address?.country ?: ""
            )
            setupBuyButton()
        }
    }

    /**
     * This listener is the result of a call to
     * @see PaymentsServices.updatePaymentInstrument3DSResult
     */
    private val update3DSResultListener: SHApiResponseListener<UpdateInstr3DSResultResp> = object : SHApiResponseListener<UpdateInstr3DSResultResp>() {
        // A Google Pay instrument goes through checkout, which also applies the device-data check.
        // Other instruments place the order directly. The nonce is cleared afterwards either way.
        public override fun onSuccess(response: UpdateInstr3DSResultResp) {
            if (PaymentType.BT_GOOGLE_PAYMENTS == selectedPaymentInstrument?.paymentType) {
                checkout()
            } else {
                placeOrder()
            }
            mbt3DSNonce = null
        }

        public override fun onFailure(response: SHApiErrorResponse) {
            handle3DSFailure()
        }
    }

    /**
     * Logs the initial purchase with the priced total, or 0.0 when there is no pricing, and one
     * map per item with USD when the currency is missing.
     */
    fun logEventCheckoutPageLoaded() {
        marketingAnalyticsManager.trackInitialPurchase(
            if (buyerPays?.totalCost?.cost != null) buyerPays!!.totalCost.cost.amount.toDouble() else .0,
            buyerPays?.totalCost?.cost?.currency,
            *viewModel.orderReviewItems.map { item ->
                HashMap<String, Any?>().apply {
                    put("GTS", item.rawPrice)
                    put("event_id", item.eventId)
                    put("total_price", item.totalPrice)
                    put("currency", item.currency ?: "USD")
                    put("quantity", item.quantity)
                }
            }.toTypedArray()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Releases the result latch first, so a child screen that returns without a result code
        // handled below still lets the next tap open a screen.
        resultRequested = false

        // For results other than the two MISSING screens, checkout cannot continue without both a
        // contact and an instrument, so only the progress dialog is shown and handling stops.
        if (requestCode != REQUEST_CODE_MISSING_CONTACT && requestCode != REQUEST_CODE_MISSING_PAYMENT
            && (selectedContact == null || selectedPaymentInstrument == null)
        ) {
            init()
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_MISSING_CONTACT -> {
                    // A contact has been added
                    val customerContactParam = data?.getStringExtra("result_param_contact")
                    // The added contact arrives as a JSON string and becomes the selection
                    // directly.
                    selectedContact = ZalneVanGson.getInstance().fromJson(customerContactParam, CustomerContact::class.java)
                    beginFlow()
                }
                REQUEST_CODE_SELECT_CONTACT -> {
                    // User has selected a contact
                    localAddressProvided = data?.getBooleanExtra("result_param_contact_selected", false) ?: false
                    if (localAddressProvided) {
                        val obj = data?.getSerializableExtra("result_param_contact")
                        val customerContact = if (obj is CustomerContact) obj else null
                        if (customerContact != null) {
                            ContactsManager.getInstance().setSelectedContact(customerContact)
                        }
                        selectedContact = customerContact
                    }
                    cartItemsAdapter.updateSelectedContact(selectedContact)
                    beginFlow()
                }
                REQUEST_CODE_MISSING_PAYMENT -> {
                    isMissingPaymentActivityStarted = false
                    // Resets the contacts flag as well, so both contacts and payments reload
                    // before the flow runs again.
                    isContactsLoaded = false
                    fetchBuyerData()
                }
                REQUEST_CODE_SELECT_PAYMENT -> {
                    beginFlow()
                }
                REQUEST_CODE_SELECT_FULFILLMENT -> {
                    selectedFulfillment = data?.getSerializableExtra("result_param_fulfillment") as FulfillmentWindow
                    beginFlow()
                }
                REQUEST_CODE_SELECT_DISCOUNT -> {
                    selectedDiscountIds = data?.getStringExtra("result_param_selected_ids")
                    // The selected discounts arrive as a JSON list. TypeToken supplies the generic
                    // List<Discount> type to Gson, and the order is repriced.
                    selectedDiscounts = zalneVanGson.fromJson(data?.getStringExtra("result_param_selected_discounts"), object : TypeToken<List<Discount>>() {}.type)
                    getBuyerPayCost()
                }
                else -> return
            }
            // Reached only for the handled codes, because the else branch returns first. It shows
            // the progress dialog while the restarted chain runs.
            ZalneVanProgressDialog.getInstance().showDialog(activity)
        } else if (requestCode == REQUEST_CODE_MISSING_CONTACT || requestCode == REQUEST_CODE_MISSING_PAYMENT) {
            // Cancelling a MISSING contact or payment screen leaves checkout with no buyer data,
            // so the host finishes. Cancelling any other screen keeps the current state.
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cart id defaults to empty and the items default to an empty list when the arguments
        // are missing.
        viewModel.setup(
            arguments?.getString("arg_cart_id").orEmpty(),
            arguments?.getParcelableArrayList("arg_cart_items") ?: emptyList()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            com.zalnevan.orderreviewview.R.layout.order_review_fragment,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the nonce, drops the contacts callback, and unregisters the in-app listener only
        // if it is still this fragment's. Queued waiver posts are removed so they cannot touch a
        // destroyed view.
        mbt3DSNonce = null
        ContactsManager.getInstance().removeCallback(contactsCallback)
        if (BrazeInAppMessageManager.getInstance().inAppMessageManagerListener == brazeInAppMessageListenerWrapper) {
            BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(null)
        }
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are bound first because setupViews, populateInfo and the adapters use them. The
        // view-model observers are attached before checkIfOneTimePaypalRequired at the end, whose
        // answer starts loading through fetchBuyerData.
        blockingMessage = view.findViewById(com.zalnevan.orderreviewview.R.id.checkout_blocking_message)
        blockingOverlay = view.findViewById(com.zalnevan.orderreviewview.R.id.checkout_blocking_overlay)
        cartItemsRecyclerView = view.findViewById(com.zalnevan.orderreviewview.R.id.cartItemsRecyclerView)
        discountDetails = view.findViewById(com.zalnevan.orderreviewview.R.id.discountDetails)
        discountDetailsSeparator = view.findViewById(com.zalnevan.orderreviewview.R.id.discountDetailsSeparator)
        legalTerms = view.findViewById(com.zalnevan.orderreviewview.R.id.legalTerms)
        loadingPlaceHolder = view.findViewById(com.zalnevan.orderreviewview.R.id.loadingPlaceHolder)
        orderTotalRow = view.findViewById(com.zalnevan.orderreviewview.R.id.orderTotalRow)
        paymentRow = view.findViewById(com.zalnevan.orderreviewview.R.id.paymentRow)
        placeOrderButton = view.findViewById(com.zalnevan.orderreviewview.R.id.placeOrderButton)
        placeOrderButtonShadow = view.findViewById(com.zalnevan.orderreviewview.R.id.placeOrderButtonShadow)
        pricingItemizedItemsRecyclerView = view.findViewById(com.zalnevan.orderreviewview.R.id.pricingItemizedItemsRecyclerView)
        shToolbar = view.findViewById(com.zalnevan.orderreviewview.R.id.shToolbar)
        ticketProtection = view.findViewById(com.zalnevan.orderreviewview.R.id.ticketProtection)
        totalDiscountsRow = view.findViewById(com.zalnevan.orderreviewview.R.id.totalDiscountsRow)

        pricingItemizedAdapter = PricingItemizedAdapter()
        pricingItemizedItemsRecyclerView.run {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, com.zalnevan.orderreviewview.R.drawable.pricing_item_divider)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            layoutManager = LinearLayoutManager(context)
            adapter = pricingItemizedAdapter
            addItemDecoration(dividerItemDecoration)
        }
        setupViews(view)
        setupViewModel()
        init()
        // Runs before any pricing exists, so it shows the plain buy label and a disabled button.
        populateInfo(true)
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(brazeInAppMessageListenerWrapper)

        // The adapter gets lambdas rather than values, so it reads localAddressProvided and
        // selectedContact at the moment it calls them. Its last lambda recomputes the buy button
        // whenever the adapter invokes it.
        cartItemsAdapter = OrderReviewCartItemsAdapter(
            locationRulesIntlEvents,
            locationRulesUk,
            viewModel.getConfigDataStore,
            { localAddressProvided },
            { viewModel.isHideAttendeesDisclosure },
            { isShowingAddress, isShippingAddress, countryFilter, isLocalAddressRequired, eventName, eventId ->
                navigateSelectContact(isShowingAddress, isShippingAddress, countryFilter, isLocalAddressRequired, eventName, eventId)
            },
            { selectedContact },
            { enablePlaceOrderButton(canEnableBuyButton()) }
        )

        cartItemsRecyclerView.run {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, com.zalnevan.orderreviewview.R.drawable.item_divider)?.let  {
                dividerItemDecoration.setDrawable(it)
            }

            layoutManager = LinearLayoutManager(context)
            adapter = cartItemsAdapter
            addItemDecoration(dividerItemDecoration)
        }

        cartItemsAdapter.submitList(viewModel.orderReviewItems)

        // Ignored until an instrument is selected and while another child screen is pending. It
        // records the current instrument id in the payments manager before opening the payment
        // screen.
        paymentRow.setOnClickListener {
            if (selectedPaymentInstrument == null)
                return@setOnClickListener
            if (!canRequestResult())
                return@setOnClickListener
            val item = viewModel.orderReviewItems[0]
            PaymentsManager.getInstance().setCurrentlySelectedPaymentInstrumentId(selectedPaymentInstrument?.id)
            startPaymentsActivityForResult(REQUEST_CODE_SELECT_PAYMENT)
        }

        shToolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // check if should show discount details
        handleDiscountsView()

        viewModel.checkIfOneTimePaypalRequired()
    }

    fun proceedWithFulfillmentWindows(listingId: String, fulfillmentWindows: List<FulfillmentWindow>) {
        // Stores the listing's windows before removing it from the pending set. The response that
        // empties the set triggers the all-loaded step exactly once per round.
        mAllFulfillmentWindows[listingId] = fulfillmentWindows
        pendingFulfillmentRequests.remove(listingId)
        if (pendingFulfillmentRequests.isEmpty()) {
            onAllFulfillmentWindowsLoaded(mAllFulfillmentWindows)
        }
    }

    fun selectPaymentInstrument(instrument: PaymentInstrument) {
        selectedPaymentInstrument = instrument
        // Also takes the instrument's own contact as customerContact. The payment row is refreshed
        // only once pricing exists, and the buy button is set up again for the new instrument.
        customerContact = instrument.customerContact
        PaymentsManager.getInstance().setCurrentlySelectedPaymentInstrumentId(selectedPaymentInstrument?.id)
        buyerPays?.totalCost?.let {
            paymentRow.populateInfo(
                instrument, viewModel.orderReviewItems[0].eventId, viewModel.orderReviewItems[0].eventName,
                viewModel.commaSeparatedListingIds, it.cost.amount
            )
        }
        setupBuyButton()
    }

    fun verify3DSecure(nonce: String, btToken: String) {
    }
}
