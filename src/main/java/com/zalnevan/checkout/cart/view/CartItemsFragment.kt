/*
 * Shows the cart as a bottom-sheet dialog with three lists (available items, addons and
 * unavailable items) fed from CartViewModel.result. Setup runs in order: onCreateDialog reads
 * whether closing should finish the host activity, onCreateView builds the adapters and starts
 * observing, and onViewCreated finds the views, wires the lists and requests the first load. Each
 * state either shows the shimmer placeholder while loading or submits the lists and hides it. Row
 * taps open other screens for a result, and onActivityResult routes their codes to a reload, a
 * view-model call or closing.
 */
package com.zalnevan.checkout.cart.view

import android.content.Context
import android.view.View
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalnevan.cartview.R
import com.zalnevan.cartview.databinding.CartItemsBinding
import com.zalnevan.checkout.orderreview.view.OrderReviewActivity
import com.zalnevan.checkout.orderreview.view.OrderReviewFragment
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.uikit.views.ShimmerFrameLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.material.R as materialR
import com.zalnevan.core.R as coreR
import com.zalnevan.uikit.R as uiKitR
import com.zalnevan.widgets.R as widgetsR

internal fun View.showView() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * Both VISIBLE and INVISIBLE become GONE, so the view also gives up its layout space; a view
 * already GONE is left alone.
 */
internal fun View.hideView() {
    if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
        visibility = View.GONE
    }
}

/**
 * Builds a cancellable remove-item confirmation: the positive button runs handlePositive, the
 * cancel button has no listener of its own, and handleNegative runs from the dismiss listener
 * whenever the dialog reports dismissal.
 */
private fun Context.showRemoveItemDialog(handlePositive: () -> Unit, handleNegative: () -> Unit) {
    ZalneVanAlertDialog.Builder(this)
        .title(com.zalnevan.cartview.R.string.cart_remove_cart_item_title)
        .message(com.zalnevan.cartview.R.string.cart_remove_cart_item_description)
        .cancellable(true)
        .positive(
            com.zalnevan.uikit.R.string.default_action_remove,
            object : ZalneVanAlertDialog.OnClickListener {
                override fun onClick(dialog: ZalneVanAlertDialog, which: Int) {
                    handlePositive.invoke()
                }
            }
        )
        .negative(
            com.zalnevan.core.R.string.global_alert_dialog_cancel,
            null
        )
        .dismissListener(object : ZalneVanAlertDialog.OnDismissListener {
            override fun onDismiss(dialog: ZalneVanAlertDialog) {
                handleNegative.invoke()
            }
        })
        .show()
}

class CartItemsFragment : BottomSheetDialogFragment() {

    private val viewModel: CartViewModel by viewModel()

    /**
     * The adapters are created in onCreateView before observe() starts, because every non-loading
     * state submits lists to all three.
     */
    private lateinit var cartItemsAdapter: CartItemsAdapter
    private lateinit var addonsAdapter: AddonsAdapter
    private lateinit var unavailableItemsAdapter: UnavailableItemsAdapter

    private lateinit var cartItemsRecyclerView: RecyclerView
    private lateinit var addonRecyclerView: RecyclerView
    private lateinit var unavailableRecyclerView: RecyclerView
    private lateinit var goToCheckoutLayout: ConstraintLayout
    private lateinit var continueShoppingButton: Button
    private lateinit var shToolbar: Toolbar
    private lateinit var pullToRefresh: SwipeRefreshLayout
    private lateinit var cartItemsPlaceholder: ShimmerFrameLayout

    /**
     * Read from arguments in onCreateDialog; true makes every close path finish the host activity
     * instead of only dismissing the sheet.
     */
    private var closeActivity: Boolean = false

    /**
     * A signed-out user gets the login dialog, whose callback tells the view model the user logged
     * in; otherwise the ids of all unavailable rows the adapter holds are sent so the view model
     * can remove them before checkout.
     */
    private fun goToCheckoutClicked() {
        if (!viewModel.isUserLoggedIn()) {
            parentFragmentManager.showLoginDialog { viewModel.userLoggedIn() }
        } else {
            val list = unavailableItemsAdapter.currentList
                .map { it.cartItemId }
            viewModel.removeUnavailableAndGoToCheckout(list)
        }
    }

    /**
     * Shared exit for back, toolbar navigation, an empty cart and several results; with no
     * attached activity the first branch does nothing.
     */
    private fun handleClosingFragment() {
        if (closeActivity) {
            activity?.finish()
        } else {
            dismiss()
        }
    }

    private fun observe() {
        // Bound to viewLifecycleOwner, so delivery stops with the view and a new view receives the
        // latest state again.
        viewModel.result.observe(viewLifecycleOwner) {
            when (!it.isLoading) {
                true -> {
                    // An empty cart closes the sheet, but the lists are still submitted and the
                    // spinners cleared below, since closing does not return early.
                    if (it.isCartEmpty) handleClosingFragment()
                    setListAdapters(it.availableItems, it.addons, it.unavailableItems)
                    if (pullToRefresh.isRefreshing) {
                        pullToRefresh.isRefreshing = false
                    }
                    cartItemsPlaceholder.hideView()
                }
                // During a pull-to-refresh the SwipeRefreshLayout spinner already shows progress,
                // so the shimmer appears only for other loads.
                false -> if (!pullToRefresh.isRefreshing) {
                    cartItemsPlaceholder.showView()
                }
            }

            // Checked on every emission, whether loading or not; the cart id comes from the same
            // state.
            if (it.goToCheckoutRequest) {
                startOrderReview(it.cartId)
            }

        }
    }

    private fun setListAdapters(
        availableItems: List<CartItem>,
        addons: List<Addon>,
        unavailableItems: List<UnavailableItem>
    ) {
        cartItemsAdapter.submitList(availableItems)
        addonsAdapter.submitList(addons)
        unavailableItemsAdapter.submitList(unavailableItems)
    }

    /**
     * The items sent to order review come from cartItemsAdapter.currentList, the list the adapter
     * last committed, not straight from the state.
     */
    private fun startOrderReview(cartId: String) {
        Intent(activity, OrderReviewActivity::class.java)
            .apply {
                putParcelableArrayListExtra("arg_cart_items",
                    cartItemsAdapter.currentList.convertToOrderReviewCartItemList()
                )
                putExtra("arg_cart_id", cartId)
            }
            .also {
                // Started from the fragment, so the result returns to this onActivityResult under
                // REQUEST_ORDER_REVIEW; the transition is applied to the hosting activity.
                startActivityForResult(it, REQUEST_ORDER_REVIEW)
                activity?.overridePendingTransition(
                        uiKitR.anim.activity_entrance,
                        uiKitR.anim.activity_exit
                )
            }
    }

    /**
     * Results are matched first by request code, which tells which screen returned, then by result
     * code; unlisted codes, such as a cancelled ticket-details screen, change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_TICKET_DETAILS_CART_FLOW -> {
                when (resultCode) {
                    RESULT_EMPTY_CART -> handleClosingFragment()
                    RESULT_CART_ITEMS_MODIFIED -> {
                        cartItemsPlaceholder.showView()
                        viewModel.refreshItems()
                    }
                }
            }
            // Any event-screen result other than RESULT_CANCELED closes the cart; leaving that
            // screen with back, which reports RESULT_CANCELED by default, keeps it open.
            REQUEST_EVENT_CART_FLOW -> if (resultCode != Activity.RESULT_CANCELED) {
                handleClosingFragment()
            }
            REQUEST_ORDER_REVIEW -> {
                when (resultCode) {
                    OrderReviewFragment.RESULT_CODE_ORDER_SUCCESSFUL -> {
                        handleClosingFragment()
                    }
                    OrderReviewFragment.RESULT_CODE_REPLACEMENT_LISTINGS_FLOW -> {
                        // Display shimmer
                        cartItemsPlaceholder.showView()
                        viewModel.onResultReplacementListings()
                    }
                    else -> {
                        // Every other order-review result, RESULT_CANCELED included, reaches the
                        // view model with a flag that is true only for
                        // RESULT_CODE_INVALID_LISTING.
                        viewModel.onResultOrderReview(resultCode == OrderReviewFragment.RESULT_CODE_INVALID_LISTING)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing key both give false; newInstance writes the key only when
        // it is true.
        closeActivity = arguments?.getBoolean(BUNDLE_FROM_TICKETS_KEY) ?: false

        // Routing back through handleClosingFragment means back also finishes the host activity
        // when closeActivity is set.
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                handleClosingFragment()
            }
        }

        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Once shown, the sheet view's CoordinatorLayout behavior is set to null, detaching
        // BottomSheetBehavior so drag gestures no longer move the sheet.
        dialog.setOnShowListener {
            val bottomSheet = dialog.window?.findViewById<View>(
                materialR.id.design_bottom_sheet
            )
            val layoutParams = bottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior = null
        }


        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // A row tap opens ticket details through an implicit intent carrying the listing id,
        // quantity and the TICKET_DETAILS flow marker; its result returns under
        // REQUEST_TICKET_DETAILS_CART_FLOW.
        cartItemsAdapter = CartItemsAdapter(
            { cartItem ->
                Intent()
                    .apply {
                        action = SHOW_TICKET_DETAILS
                        putExtra(ARG_LISTING_ID, cartItem.listingId)
                        putExtra(ARG_QUANTITY, cartItem.quantity)
                        putExtra(ARG_CART_FLOW, "TICKET_DETAILS")
                    }
                    .also {
                        startActivityForResult(it, REQUEST_TICKET_DETAILS_CART_FLOW)
                    }
            },
            { i, cartItem ->
                context?.let {
                    // Confirming removes the item through the view model; however the dialog
                    // closes, the dismiss listener redraws row i, which ItemTouchHelper would
                    // otherwise leave swiped out.
                    ZalneVanAlertDialog.Builder(it)
                        .title(R.string.cart_remove_cart_item_title)
                        .message(R.string.cart_remove_cart_item_description)
                        .cancellable(true)
                        .positive(uiKitR.string.default_action_remove, object: ZalneVanAlertDialog.OnClickListener {
                            override fun onClick(dialog: ZalneVanAlertDialog, which: Int) {
                                viewModel.removeItemFromCart(cartItem)
                            }
                        })
                        .negative(coreR.string.global_alert_dialog_cancel, null)
                        .dismissListener(object : ZalneVanAlertDialog.OnDismissListener {
                            override fun onDismiss(it: ZalneVanAlertDialog) {
                                // Rebinds the item view at this position in the cart list
                                cartItemsAdapter.notifyItemChanged(i)
                            }
                        })
                        .show()
                }
            }
        )

        // An addon tap opens the event screen for addon.id with the EVENT_LISTINGS marker; any
        // non-cancelled result then closes the cart.
        addonsAdapter = AddonsAdapter { addon ->
            Intent()
                .apply {
                    action = VIEW_EVENT_REQUEST
                    putExtra(ARG_EVENT_ID, addon.id)
                    putExtra(ARG_CART_FLOW, "EVENT_LISTINGS")
                }
                .also {
                    startActivityForResult(it, REQUEST_EVENT_CART_FLOW)
                }
        }

        // Unlike available rows, an unavailable row is removed at once through the view model,
        // with no confirmation, and its position argument is ignored.
        unavailableItemsAdapter = UnavailableItemsAdapter(
            { eventId ->
                if (eventId == null) return@UnavailableItemsAdapter
                Intent()
                    .apply {
                        action = VIEW_EVENT_REQUEST
                        putExtra(ARG_EVENT_ID, eventId)
                        putExtra(ARG_CART_FLOW, "EVENT_LISTINGS")
                    }
                    .also { startActivityForResult(it, REQUEST_EVENT_CART_FLOW) }
            },
            { _, cartItemId ->
                viewModel.removeItemFromCart(cartItemId)
            }
        )

        val binding =
            CartItemsBinding.inflate(inflater, container, false)

        binding.apply {
            // A lifecycle owner lets the layout's expressions observe LiveData on cartViewModel
            // and update as it changes.
            lifecycleOwner = this@CartItemsFragment
            cartViewModel = this@CartItemsFragment.viewModel
        }



        // The observer is registered before onViewCreated assigns the views, but it is first
        // called only once the view lifecycle is started, by which time they are set.
        observe()
        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // Inside the dialog, the fragment view's parent is the sheet container; MATCH_PARENT makes
        // the sheet as tall as the window, and without a ViewGroup parent nothing changes.
        val viewParent = requireView().parent as? ViewGroup
        if (viewParent == null) return else viewParent.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addonRecyclerView = view.findViewById(R.id.addonRecyclerView)
        cartItemsPlaceholder = view.findViewById(R.id.cartItemsPlaceholder)
        cartItemsRecyclerView = view.findViewById(R.id.cartItemsRecyclerView)
        continueShoppingButton = view.findViewById(R.id.continueShoppingButton)
        goToCheckoutLayout = view.findViewById(R.id.goToCheckoutLayout)
        pullToRefresh = view.findViewById(R.id.pullToRefresh)
        shToolbar = view.findViewById(R.id.sh_toolbar)

        cartItemsRecyclerView = view.findViewById(R.id.cartItemsRecyclerView)
        unavailableRecyclerView = view.findViewById(R.id.unavailableRecyclerView)

        shToolbar.setNavigationOnClickListener {
            handleClosingFragment()
        }

        // Opens home through an implicit intent, then closes the cart the same way back does.
        continueShoppingButton.setOnClickListener {
            Intent()
                .apply { action = SHOW_HOME_REQUEST }
                .also {
                    startActivity(it)
                    handleClosingFragment()
                }
        }

        DividerItemDecoration(
            cartItemsRecyclerView.context,
            RecyclerView.VERTICAL
            )
            .apply {
                // If the divider drawable cannot be loaded, the decoration keeps its default
                // divider.
                ContextCompat.getDrawable(
                    cartItemsRecyclerView.context,
                    R.drawable.cart_item_divider
                )?.let { drawable -> setDrawable(drawable) }
            }
            .also {
                cartItemsRecyclerView.layoutManager = LinearLayoutManager(cartItemsRecyclerView.context)
                cartItemsRecyclerView.adapter = cartItemsAdapter
                cartItemsRecyclerView.addItemDecoration(it)
            }

        DividerItemDecoration(addonRecyclerView.context, RecyclerView.VERTICAL)
            .apply {
                ContextCompat.getDrawable(
                    addonRecyclerView.context,
                    R.drawable.cart_item_divider
                )?.let { drawable -> setDrawable(drawable) }
            }
            .also {
                addonRecyclerView.layoutManager = LinearLayoutManager(addonRecyclerView.context)
                addonRecyclerView.adapter = addonsAdapter
                addonRecyclerView.addItemDecoration(it)
            }

        DividerItemDecoration(unavailableRecyclerView.context, RecyclerView.VERTICAL)
            .apply {
                ContextCompat.getDrawable(
                    unavailableRecyclerView.context,
                    R.drawable.unavailable_item_divider
                )?.let { drawable -> setDrawable(drawable) }
            }
            .also {
                unavailableRecyclerView.layoutManager = LinearLayoutManager(unavailableRecyclerView.context)
                unavailableRecyclerView.adapter = unavailableItemsAdapter
                unavailableRecyclerView.addItemDecoration(it)

            }

        pullToRefresh.apply {
            // A pull reloads the cart; observe() clears isRefreshing when a non-loading state
            // arrives and skips the shimmer while it spins.
            setOnRefreshListener {
                viewModel.refreshItems()
            }
            setColorSchemeColors (ContextCompat
                    .getColor(context, widgetsR.color.sh_fucsia_dark))
        }

        goToCheckoutLayout.setOnClickListener {
            goToCheckoutClicked()
        }

        // Requests the first load once every list and listener is wired.
        viewModel.refreshItems()

    }

    companion object {
        const val TAG = "CartItemsFragment"

        private const val ARG_CART_FLOW = "arg_cart_flow"
        private const val ARG_EVENT_ID = "arg_event_id"
        private const val ARG_QUANTITY = "arg_quantity"
        private const val ARG_LISTING_ID = "arg_listing_id"

        private const val SHOW_HOME_REQUEST = "com.zalnevan.SHOW_HOME"
        private const val SHOW_TICKET_DETAILS = "com.zalnevan.SHOW_TICKET_DETAILS"
        private const val VIEW_EVENT_REQUEST = "com.zalnevan.VIEW_EVENT_REQUEST"

        /**
         * Request codes tell onActivityResult which launched screen is returning.
         */
        private const val REQUEST_TICKET_DETAILS_CART_FLOW = 1000
        private const val REQUEST_EVENT_CART_FLOW = 1001
        private const val REQUEST_ORDER_REVIEW = 1002
        private const val BUNDLE_FROM_TICKETS_KEY = "fromTicketDetails"

        /**
         * Result codes checked for screens returning under REQUEST_TICKET_DETAILS_CART_FLOW:
         * RESULT_EMPTY_CART closes the cart and RESULT_CART_ITEMS_MODIFIED reloads it.
         */
        const val RESULT_EMPTY_CART = 7000
        const val RESULT_CART_ITEMS_MODIFIED = 7001

        /**
         * A bundle is built only for true, and newInstance(false) gives a fragment without
         * arguments, which onCreateDialog reads as false; JvmOverloads adds a no-argument overload
         * for Java callers.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(fromTicketDetails:Boolean = false): CartItemsFragment =
            if (fromTicketDetails) CartItemsFragment().apply {
                arguments = Bundle().apply { putBoolean(BUNDLE_FROM_TICKETS_KEY, fromTicketDetails) }
            } else CartItemsFragment()
    }
}
