/*
 * Hosts the cart screen with two tabs, checkout and buy later, swapping ShoppingCartItemsFragment
 * and BuyLaterFragment in one child container and keeping a scroll offset per tab. It renders
 * CartTabHostViewModel state: loading shows a placeholder, and a pending checkout request launches
 * order review. Otherwise it picks the tab, updates both tab badges and sets up the shared
 * call-to-action button for the visible tab. Order review, ticket details and event screens open
 * through activity result launchers, whose results reload the cart or, when the host was opened
 * from ticket details, finish the activity. Observers are registered and the buy-later child is
 * added once the fragment is started.
 */
package com.zalnevan.checkout.shoppingcart.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.google.android.material.tabs.TabLayout
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.checkout.orderreview.view.di.ORDER_REVIEW_RESULT_CONTRACT
import com.zalnevan.checkout.orderreview.view.models.OrderReviewContractInput
import com.zalnevan.checkout.orderreview.view.models.OrderReviewResult
import com.zalnevan.checkout.shoppingcart.view.models.EventResult
import com.zalnevan.checkout.shoppingcart.view.models.TicketDetailsResult
import com.zalnevan.checkout.shoppingcart.view.models.EventContractInput
import com.zalnevan.checkout.shoppingcart.view.models.TicketDetailsContractInput
import com.zalnevan.checkout.shoppingcart.view.models.convertToOrderReviewCartItemList
import com.zalnevan.checkout.shoppingcart.view.utils.CartFlow
import com.zalnevan.checkout.shoppingcart.view.utils.hideView
import com.zalnevan.checkout.shoppingcart.view.utils.showView
import com.zalnevan.checkout.shoppingcart.view.utils.swapFragments
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.shoppingcartview.R
import com.zalnevan.shoppingcartview.databinding.FragmentCartTabHostBinding
import com.zalnevan.uikit.views.ShadowShifterOutlineProvider
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

private const val BUNDLE_SHOW_BACK_ICON_KEY = "showBackIcon"
private const val BUNDLE_FROM_TICKETS_KEY = "fromTicketDetails"
const val CHECKOUT_TAB_INDEX = 0
const val BUY_LATER_TAB_INDEX = 1

class CartTabHostFragment : ZalneVanFragment() {

    companion object {
        const val TAG = "CartTabHostFragment"
        /**
         * JvmOverloads lets Java callers omit either trailing flag; both flags are stored in the
         * arguments bundle and read back in onCreate and onCreateView.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            fromTicketDetails: Boolean = false,
            showBackIcon: Boolean = true
        ): CartTabHostFragment {
            return CartTabHostFragment().apply {
                arguments = bundleOf(
                    "fromTicketDetails" to fromTicketDetails,
                    "showBackIcon" to showBackIcon
                )
            }
        }
    }

    /**
     * -1 means no tab has been chosen yet, and the first rendered state replaces it with 0 or 1.
     */
    private var currTabPosition: Int = -1

    /**
     * Scroll offsets of the shared scroll view, one pair per tab, saved when a tab is left and
     * restored when it is selected again.
     */
    private var xCheckout: Int = 0
    private var yCheckout: Int = 0

    private var xBuyLater: Int = 0
    private var yBuyLater: Int = 0

    private val viewModel: CartTabHostViewModel by viewModel()

    private var _binding: FragmentCartTabHostBinding? = null
    private val binding: FragmentCartTabHostBinding
        get() = _binding!!

    /**
     * Created along with the host and added to the child container once the host starts, then kept
     * across tab switches.
     */
    private val buyLaterFragment = BuyLaterFragment.newInstance()
    /**
     * Assigned by the attach listener in onCreate when a ShoppingCartItemsFragment attaches;
     * selectTabFragment reads it, so that fragment must have attached before any tab is selected.
     */
    private lateinit var shoppingCartItemsFragment: ShoppingCartItemsFragment

    /**
     * Set from the fromTicketDetails argument; when true, results that end a flow finish the
     * activity instead of reloading the cart.
     */
    private var closeActivity = false

    private val openOrderReview: ActivityResultContract<OrderReviewContractInput, OrderReviewResult>
            by inject(ORDER_REVIEW_RESULT_CONTRACT)

    /**
     * Registered at construction because activity result registration must happen before the
     * fragment is created. OrderSuccessful either finishes the activity or passes the success to
     * the view model. Replacement or invalid listing results reload the cart, and Other only hides
     * the progress bar.
     */
    private val startOrderReviewForResult: ActivityResultLauncher<OrderReviewContractInput> =
        registerForActivityResult(openOrderReview) {
            when (it) {
                OrderReviewResult.OrderSuccessful -> {
                    if(closeActivity){
                        close()
                    }else{
                        viewModel.onOrderSuccess()
                    }
                }
                OrderReviewResult.ReplacementListingsFlow -> viewModel.refreshItems()
                OrderReviewResult.InvalidListing -> {
                    viewModel.refreshItems()
                }
                OrderReviewResult.Other -> {
                    viewModel.dismissProgressBar()
                }
                else -> {}
            }
        }

    /**
     * Finishes the host activity only when closeActivity is set, and otherwise does nothing.
     */
    private fun close(){
        if(closeActivity){
            activity?.finish()
        }
    }

    private val openTicketDetails: ActivityResultContract<TicketDetailsContractInput, TicketDetailsResult>
            by inject()

    /**
     * An EmptyCart result finishes the activity when the host was opened from ticket details and
     * otherwise reloads the cart; CartModified always reloads.
     */
    internal val startTicketDetailsForResult: ActivityResultLauncher<TicketDetailsContractInput> =
        registerForActivityResult(openTicketDetails) { result ->
            when (result) {
                is TicketDetailsResult.EmptyCart -> {
                    if (closeActivity) {
                        close()
                    } else {
                        viewModel.refreshItems()
                    }
                }
                is TicketDetailsResult.CartModified -> viewModel.refreshItems()
                else -> {}
            }
        }

    private val openEvent: ActivityResultContract<EventContractInput, EventResult>
            by inject(named("EVENT_RESULT_CONTRACT"))

    /**
     * EventResult.None calls close, which does nothing unless closeActivity is set; every other
     * result reloads the cart.
     */
    internal val startEventForResult: ActivityResultLauncher<EventContractInput> =
        registerForActivityResult(openEvent) { result ->
            when (result) {
                is EventResult.None -> close()
                else -> viewModel.refreshItems()
            }
        }

    /**
     * A logged-in user's request carries the ids of all unavailable items, or an empty list when
     * there is no state. Order review itself starts later, in observe, once state has both
     * goToCheckoutRequest and isProgressBarLoading set. A logged-out user gets the login dialog,
     * and onUserLoggedIn runs after sign-in.
     */
    private val goToCheckoutClickListener = View.OnClickListener {
        when (viewModel.isUserLoggedIn()) {
            true -> {
                val removeItemsList =
                    viewModel.state.value?.unavailableItems?.map { it.cartItemId } ?: emptyList()
                viewModel.handleGoToCheckoutRequest(removeItemsList)
            }
            false -> {
                parentFragmentManager.showLoginDialog {
                    viewModel.onUserLoggedIn()
                }
            }
        }
    }

    private val moveToCheckoutClickListener = View.OnClickListener {
        // The checked buy-later set is read through contentIfNotHandled; a null or empty result
        // leaves the click with no effect.
        val checkedItems = viewModel.eventChecked.value?.contentIfNotHandled
        if (!checkedItems.isNullOrEmpty()) {
            viewModel.moveToCheckout(checkedItems.toList())
        }
    }

    init {

        // whenStarted defers the block until the fragment is STARTED, when its view lifecycle
        // owner exists; it reloads the cart and connects ticket-details and event-view requests to
        // their launchers.
        lifecycleScope.launch {
            whenStarted {
                viewModel.refreshItems()

                viewModel.onTicketDetailsRequested.observe(viewLifecycleOwner) { cartItem ->
                    startTicketDetailsForResult.launch(
                        TicketDetailsContractInput(
                            cartItem,
                            CartFlow.TICKET_DETAILS
                        )
                    )
                }

                viewModel.onEventViewRequested.observe(viewLifecycleOwner) { eventId ->
                    startEventForResult.launch(EventContractInput(eventId, CartFlow.EVENT_LISTINGS))
                }
            }
            // Runs after the whenStarted block completes; the button is enabled only for an
            // unhandled event whose checked set is non-empty.
            viewModel.eventChecked.observe(viewLifecycleOwner) { event ->
                if (!event.hasBeenHandled) {
                    binding.checkoutButton.isEnabled = event.peek().isNotEmpty()
                }
            }

        }
        // The buy-later child is added and shown on start, and later tab selections swap between
        // it and the checkout fragment.
        lifecycleScope.launchWhenStarted {
            childFragmentManager.commit {
                add(R.id.fragmentContainer, buyLaterFragment)
                show(buyLaterFragment)
            }
        }
    }

    private fun observe() {
        // The branch order matters: a checkout request while the progress bar is loading wins over
        // isLoading, and tabs and button update only when neither holds.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when {
                state.goToCheckoutRequest && state.isProgressBarLoading ->
                    startOrderReview(state.cartId)

                state.isLoading ->
                    binding.cartItemsPlaceholder.showView()

                else -> {
                    val tabLayout = binding.tabLayout
                    // Worked cases: on the first render (currTabPosition -1), no available items
                    // plus some buy-later items give 1, and anything else gives 0; a later render
                    // while on tab 1 gives 0, and on tab 0 it stays 0.
                    val position = when {
                        (currTabPosition == -1) ->
                            if (state.isAvailableItemsEmpty() && !state.isBuyLayerEmpty()) 1 else 0

                        (currTabPosition == 1 || currTabPosition == -1) ->
                            0
                        else ->
                            currTabPosition
                    }
                    // Selecting a tab goes through onTabSelected, which records currTabPosition
                    // and updates the button; on the first render with position 0 no tab is
                    // selected, so both are set here directly.
                    if (currTabPosition != position) {
                        when {
                            position == 1 -> {
                                tabLayout.selectTab(tabLayout.getTabAt(position))
                            }
                            currTabPosition == -1 -> {
                                updateCallToActionButton(position, state)
                                currTabPosition = position
                            }
                            else -> {
                                tabLayout.selectTab(tabLayout.getTabAt(position))
                            }
                        }
                    } else {
                        updateCallToActionButton(position, state)
                    }

                    // Badge 0 shows the checkout quantity and badge 1 the buy-later quantity.
                    tabLayout.updateBadge(0, state.checkoutTotalQuantity)
                    tabLayout.updateBadge(1, state.buyLaterTotalQuantity)

                    with(binding.cartItemsPlaceholder) {
                        if (state.addons.isNotEmpty()) {
                            // When addons are present, the placeholder is hidden after 50 ms
                            // rather than at once.
                            postDelayed({ hideView() }, 50)
                        } else {
                            hideView()
                        }
                    }
                }
            }
        }

    }

    /**
     * Restores the saved offset of the chosen tab and swaps the children; any position other than
     * 0, including a null tab, shows buy later.
     */
    private fun selectTabFragment(tab: TabLayout.Tab?) {
        if (tab?.position == 0) {
            binding.scrollView.scrollTo(xCheckout, yCheckout)
            childFragmentManager.swapFragments(shoppingCartItemsFragment, buyLaterFragment)
        } else {
            binding.scrollView.scrollTo(xBuyLater, yBuyLater)
            childFragmentManager.swapFragments(buyLaterFragment, shoppingCartItemsFragment)
        }
    }

    /**
     * Passes the available items converted for order review, or null when state has none, and sets
     * the entrance and exit animations right after the launch so they apply to that transition.
     */
    private fun startOrderReview(cartId: String) {
        val cartItems = viewModel.state.value?.availableItems?.convertToOrderReviewCartItemList()
        startOrderReviewForResult.launch(OrderReviewContractInput(cartId, cartItems))
        activity?.overridePendingTransition(
            com.zalnevan.uikit.R.anim.activity_entrance,
            com.zalnevan.uikit.R.anim.activity_exit
        )
    }

    /**
     * On tab 0 the button starts checkout and is disabled for an empty checkout cart; its label
     * combines the plural form chosen for the quantity with the subtotal, so quantity 3 selects
     * the plural for 3. On tab 1 it moves the checked buy-later items, enabled by the same rule as
     * the eventChecked observer.
     */
    private fun updateCallToActionButton(position: Int, state: CartItemsState) {
        when (position) {
            0 -> {
                binding.checkoutButton.isEnabled = !state.isCheckoutCartEmpty()
                binding.checkoutButton.setOnClickListener(goToCheckoutClickListener)
                val quantity = state.subtotalQuantity.quantity
                binding.checkoutButton.text = resources.getString(
                    R.string.cart_checkout_button_title,
                    resources.getString(R.string.cart_go_to_checkout),
                    resources.getQuantityString(
                        R.plurals.cart_checkout_button_items_msg,
                        quantity,
                        quantity
                    ),
                    state.subtotalQuantity.subtotal
                )
            }
            1 -> {
                binding.checkoutButton.setOnClickListener(moveToCheckoutClickListener)
                binding.checkoutButton.text =
                    resources.getString(R.string.cart_move_selected_to_cart)

                // button is only enabled when peek returns non-null and non-empty set
                val eventHasBeenHandled = viewModel.eventChecked.value?.hasBeenHandled ?: false
                val eventPeekContent = viewModel.eventChecked.value?.peek()
                binding.checkoutButton.isEnabled = !eventHasBeenHandled
                        && eventPeekContent != null
                        && eventPeekContent.isNotEmpty()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before children are added or restored, so the checkout fragment
        // reference is captured whenever it attaches.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ShoppingCartItemsFragment) {
                shoppingCartItemsFragment = fragment
            }
        }
        // Missing arguments default to false.
        closeActivity = arguments?.getBoolean("fromTicketDetails") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCartTabHostBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.toolbar.setNavigationOnClickListener {
            if (closeActivity) close() else activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // Only an explicit false removes the back icon, and missing arguments keep it.
        if (arguments?.getBoolean("showBackIcon") == false) {
            binding.toolbar.navigationIcon = null
        }
        // Called after the binding exists, because the state observer writes to binding views.
        observe()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Stops any nested scroll in progress, smoothly scrolls the host to the top and returns true.
     */
    override fun onFragScrollingUp(): Boolean {
        with(binding.scrollView) {
            stopNestedScroll()
            smoothScrollTo(0, 0)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = binding.tabLayout
        tabLayout.createTabs()
        // TabLayout reports the unselected tab before the newly selected one, so the offsets saved
        // in onTabUnselected are current when a tab is restored.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTabFragment(tab)
                tab?.let { currTabPosition = it.position }
                val state = viewModel.state.value

                if(tab != null && state != null){
                    updateCallToActionButton(tab.position,state)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    xCheckout = binding.scrollView.scrollX
                    yCheckout = binding.scrollView.scrollY
                } else {
                    xBuyLater = binding.scrollView.scrollX
                    yBuyLater = binding.scrollView.scrollY
                }
            }

            // Tapping the active tab smoothly scrolls the content back to the top.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                binding.scrollView.smoothScrollTo(0, 0)
            }
        })
        with(binding.goToCheckoutHolder) {
            outlineProvider = ShadowShifterOutlineProvider(1f, 1f, 1f, -4)
            // Redraws the holder so the new outline provider takes effect.
            invalidate()
        }

    }
}
