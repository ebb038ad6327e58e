/*
 * Shows replacement listings for a sold-out listing and sends the user onward when one is tapped.
 * onCreateView binds the views, init reads the fragment arguments and picks the cart or non-cart
 * flow, and observe wires the view model's LiveData; observe must run after init because it reads
 * isCartFlow. In the cart flow a tap adds the listing to the cart and opens order review with the
 * returned items. In the non-cart flow a tap asks the view model for checkout data, and the later
 * emission of totalOrderAmount starts checkout through an implicit intent. Both paths finish the
 * host activity before starting the next screen.
 */
package com.zalnevan.checkout.replacementlistings.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.zalnevan.checkout.cart.usecase.ReplacementListingAddToCartResult
import com.zalnevan.checkout.cart.view.convertToCartItemList
import com.zalnevan.checkout.cart.view.convertToOrderReviewCartItemList
import com.zalnevan.checkout.orderreview.view.OrderReviewActivity
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.ApplicationUtils
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes
import com.zalnevan.replacementlistingsview.databinding.ReplacementListingsBinding
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReplacementListingsFragment : Fragment() {

    private lateinit var replacementListingsAdapter: ReplacementListingsAdapter
    private val viewModel: ReplacementListingsViewModel by viewModel()
    private lateinit var progressBar: View
    private val zalneVanGson : ZalneVanGson by inject()
    private lateinit var placeHolderView: View
    private lateinit var recyclerView: RecyclerView

    /**
     * Sends checkout data as extras on an implicit intent identified only by its action. Object
     * values go as Gson JSON strings so the receiving screen can parse them back; quantity and
     * seat products go as they are. The total is read from the LiveData's current value, which the
     * observer in observe has just seen emitted.
     */
    private fun goToNonCartCheckout() {
        val intent = Intent()
        intent.action = VIEW_CHECKOUT_REQUEST
        val nonCartValues = viewModel.nonCartValues
        intent.putExtra(ARG_EVENT, zalneVanGson.toJson(nonCartValues.event))
        intent.putExtra(ARG_LISTING, zalneVanGson.toJson(nonCartValues.blendedManger))
        intent.putExtra(ARG_QUANTITY, viewModel.quantity)
        intent.putExtra(ARG_FULFILLMENT, zalneVanGson.toJson(nonCartValues.selectedFulfillmentWindow))
        // Seat traits are wrapped in DynamicSeatTraitAttributes before serialization rather than
        // sent as a raw list.
        intent.putExtra(ARG_FEATURE_ATTRS, zalneVanGson.toJson(DynamicSeatTraitAttributes(nonCartValues.event.seatTraits)))
        intent.putExtra(ARG_ATTENDEES_TYPE_INFO, zalneVanGson.toJson(nonCartValues.attendeesTypeInfo))
        intent.putExtra(ARG_SEAT_PRODUCTS, nonCartValues.seatProducts)
        intent.putExtra(ARG_TOTAL_ORDER_AMOUNT, nonCartValues.totalOrderAmount.value)

        activity?.finish()
        startActivity(intent)
    }

    /**
     * Reloads the listings before the dialog shows, so the list is refreshed after the failure.
     */
    private fun handleReplacementListingError() {
        viewModel.refreshReplacementListings()
        val message = getString(com.zalnevan.replacementlistingsview.R.string.replacement_listing_external_error)
        showMessageErrorDialog(message)
    }

    private fun itemClickCartFlow(replacementListing: ReplacementListing) {
        // Each tap gets its own LiveData from addToCart; the progress bar shown in the adapter
        // callback is hidden on any result.
        viewModel.addToCart(replacementListing).observe(viewLifecycleOwner) {
            progressBar.visibility = View.GONE
            // Only Success navigates; every other result takes the error path.
            when (it) {
                is ReplacementListingAddToCartResult.Success -> {
                    val intent = Intent(activity, OrderReviewActivity::class.java)
                    val cartItems = it.cartItems.convertToCartItemList()
                    // Cart items are converted twice, first to cart items and then to the
                    // parcelable order review form that the activity reads under this key.
                    intent.putParcelableArrayListExtra("arg_cart_items", cartItems.convertToOrderReviewCartItemList())
                    intent.putExtra("arg_cart_id", it.cartId)
                    activity?.finish()
                    startActivity(intent)
                }

                else -> {
                   handleReplacementListingError()
                }

            }
        }
    }

    private fun itemClickNonCartFlow(replacementListing: ReplacementListing) {
        // Nothing comes back here; the result arrives through nonCartValues.totalOrderAmount,
        // observed in observe, which then calls goToNonCartCheckout.
        viewModel.fetchNonCartCheckoutData(
            replacementListing.id,
            ApplicationUtils.getRawAppVersionName(activity)
        )
    }

    private fun observe() {
        // Every emission replaces the adapter content and swaps the placeholder for the list.
        viewModel.result.observe(viewLifecycleOwner) {
            replacementListingsAdapter.submitList(it)
            recyclerView.visibility = View.VISIBLE
            placeHolderView.visibility = View.GONE
        }
        // Registered only outside the cart flow, so an emission of the total never starts checkout
        // in the cart flow.
        if (!viewModel.isCartFlow) {
            viewModel.nonCartValues.totalOrderAmount.observe(viewLifecycleOwner) {
                progressBar.visibility = View.GONE
                goToNonCartCheckout()
            }
        }

    }

    /**
     * Does nothing when the fragment has no context. Both the OK button and any dismissal close
     * the shared progress dialog instance.
     */
    private fun showMessageErrorDialog(
        errorMessage: String
    ) {
        context?.let {
            ZalneVanAlertDialog.Builder(
                it
            )
                .message(errorMessage)
                .cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok) { _, _ ->
                    ZalneVanProgressDialog.getInstance().dismissDialog()
                }
                .dismissListener {
                    ZalneVanProgressDialog.getInstance().dismissDialog()
                }
                .show()
        }
    }

    fun init() {
        replacementListingsAdapter =
            ReplacementListingsAdapter() { replacementListing, position ->

                progressBar.visibility = View.VISIBLE
                // The flow is chosen on every tap from the value set in init; the position
                // argument is unused.
                if (viewModel.isCartFlow) {
                    itemClickCartFlow(replacementListing)
                } else {
                    itemClickNonCartFlow(replacementListing)
                }
            }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = replacementListingsAdapter
        // If the argument is absent or parses to null, the elvis falls back to an empty list, so
        // the adapter and view model still get a list.
        val replacementListingsList = zalneVanGson.fromJson<List<ReplacementListing>>(
            arguments?.getString(ARG_REPLACEMENT_LISTINGS),
            object : TypeToken<List<ReplacementListing>>() {}.type
        ) ?: listOf()
        viewModel.setItems(replacementListingsList)
        replacementListingsAdapter.submitList(replacementListingsList)
        // requireArguments throws when no bundle was set, and requireNotNull throws when the
        // listing id key is missing.
        viewModel.soldOutListingId = requireNotNull(requireArguments().getString(ARG_ID))
        viewModel.quantity = requireArguments().getInt(ARG_QUANTITY)
        // Only the presence of the cart item id key decides the flow; its value is read just in
        // the cart branch.
        viewModel.isCartFlow = requireArguments().containsKey(ARG_CART_ITEM_ID)
        if (viewModel.isCartFlow) {
            val cartFlowValues = viewModel.cartFlowValues
            cartFlowValues.eventId = requireNotNull(requireArguments().getString(ARG_EVENT_ID))
            // In the cart flow the sold-out item is removed from the cart as soon as the screen is
            // set up.
            viewModel.removeCartItem(checkNotNull(requireArguments().getString(ARG_CART_ITEM_ID)))
        } else {
            viewModel.getContacts()
            val nonCartFlowValues = viewModel.nonCartValues
            // The !! throws if the event JSON parses to null, so the non-cart flow needs ARG_EVENT
            // in the arguments.
            nonCartFlowValues.event = zalneVanGson.fromJson<Event>(
                requireArguments().getString(ARG_EVENT),
                object : TypeToken<Event>() {}.type
            )!!
        }
    }


    /**
     * Key strings used for this fragment's arguments and for the extras of the intents it starts.
     */
    companion object {

        private const val VIEW_CHECKOUT_REQUEST = "com.zalnevan.VIEW_CHECKOUT_REQUEST"
        private const val ARG_EVENT = "arg_event"
        private const val ARG_LISTING = "arg_listing"
        private const val ARG_QUANTITY = "arg_quantity"
        private const val ARG_FULFILLMENT = "arg_fulfillment"
        private const val ARG_FEATURE_ATTRS = "arg_feature_attrs"
        private const val ARG_ATTENDEES_TYPE_INFO = "attendees_type_info"
        private const val ARG_SEAT_PRODUCTS = "seat_products"
        private const val ARG_TOTAL_ORDER_AMOUNT = "arg_order_amount"

        private const val VIEW_EVENT_REQUEST = "com.zalnevan.VIEW_EVENT_REQUEST"

        private const val ARG_EVENT_ID = "arg_event_id"
        private const val ARG_ID = "arg_id"
        private const val ARG_CART_ITEM_ID = "arg_cart_item_id"
        private const val ARG_IS_REPLACEMENT_LISTINGS_FLOW = "arg_is_replacement_listings_flow"
        private const val ARG_REPLACEMENT_LISTINGS = "arg_replacement_listings"
        /**
         * The bundle is used as is; it must hold at least ARG_ID and ARG_QUANTITY for init to
         * succeed.
         */
        fun newInstance(args: Bundle?) = ReplacementListingsFragment().apply {
            arguments = args
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = ReplacementListingsBinding.inflate(inflater, container, false)
        // Lets the bound layout observe the view model's LiveData through data binding.
        v.lifecycleOwner = this
        v.replacementListingsViewModel = viewModel
        placeHolderView = v.replacementListingsPlaceholder
        recyclerView = v.replacementListingsRecyclerView
        progressBar = v.progressBar
        // Starts the event screen in a cleared task with a flag marking the replacement flow, then
        // finishes this activity.
        v.replacementListingsReturnToEventButton.setOnClickListener {
            val intent = Intent()
            intent.action = VIEW_EVENT_REQUEST
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(ARG_IS_REPLACEMENT_LISTINGS_FLOW, true)
            intent.putExtra(ARG_QUANTITY, viewModel.quantity)
            intent.putExtra(ARG_EVENT_ID, viewModel.eventId)
            startActivity(intent)
            activity?.finish()

        }
        // init sets isCartFlow and the adapter, which observe depends on, so the order must stay.
        init()
        observe()
        return v.root
    }
}
