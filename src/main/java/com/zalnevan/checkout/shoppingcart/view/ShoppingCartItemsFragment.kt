/*
 * Renders the checkout tab with two lists: available cart items, and addons joined with
 * unavailable items. All of them are resubmitted from CartTabHostViewModel state on every change.
 * Row actions go to that view model: opening ticket details, moving to buy later (a logged-out
 * user is first asked to sign in), deleting after a confirmation dialog, and changing quantity.
 * The search bar and browse button start other screens through implicit intents identified only by
 * action strings. The adapters are lazy fields that outlive the view, so they are detached in
 * onDestroyView along with the binding.
 */
package com.zalnevan.checkout.shoppingcart.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.checkout.shoppingcart.view.adapters.AddonsAdapter
import com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsAdapter
import com.zalnevan.checkout.shoppingcart.view.adapters.UnavailableItemsAdapter
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.shoppingcartview.R
import com.zalnevan.shoppingcartview.databinding.FragmentShoppingCartItemsBinding
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val SHOW_HOME_REQUEST = "com.zalnevan.SHOW_HOME"
private const val VIEW_SEARCH_ACTIVITY = "com.zalnevan.SEARCH_ACTIVITY"
private const val ARG_FORCE_USE_MIC = "force_use_mic"

class ShoppingCartItemsFragment : Fragment() {
    private var _binding: FragmentShoppingCartItemsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private val sharedViewModel: CartTabHostViewModel by sharedViewModel()

    /**
     * A logged-out buy-later tap only opens the login dialog, and after sign-in only
     * onUserLoggedIn runs, without the item. Delete shows its dialog only while the fragment has a
     * context, removes through the positive button, and does nothing on cancel.
     */
    private val cartItemsAdapter by lazy {
        CartItemsAdapter(
            itemClickedListener = {
                sharedViewModel.onTicketDetailsRequested(it)
            },
            itemBuyLater = {
                if (!sharedViewModel.isUserLoggedIn()) {
                    parentFragmentManager.showLoginDialog(
                        onSignedInAction = { sharedViewModel.onUserLoggedIn() }
                    )
                } else {
                    sharedViewModel.moveToBuyLater(it)
                }
            },
            itemDeleteClickListener = {
                context?.let { context ->
                    ZalneVanAlertDialog
                        .Builder(context)
                        .title(R.string.cart_remove_cart_item_title)
                        .message(R.string.cart_remove_cart_item_description)
                        .cancellable(true)
                        .positive(com.zalnevan.uikit.R.string.default_action_remove) { _, _ ->
                            sharedViewModel.removeItemFromCart(it)
                        }
                        .negative(com.zalnevan.core.R.string.global_alert_dialog_cancel, null)
                        .show()
                }
            },
            itemSpinnerQuantityChanged = { item, quantity ->
                sharedViewModel.updateListingQuantity(
                    item,
                    quantity
                )
            }
        )
    }

    /**
     * Tapping an addon requests the event view for that addon's id.
     */
    private val addonsAdapter: AddonsAdapter by lazy {
        AddonsAdapter {
            sharedViewModel.onEventViewRequested(it.id)
        }
    }

    /**
     * A null id from view-similar is ignored; removal here passes no cart type, unlike the
     * buy-later list.
     */
    private val unavailableItemsAdapter by lazy {
        UnavailableItemsAdapter(
            viewSimilarItemsButtonPressed = {
                it?.let { performanceId: String ->
                    sharedViewModel.onEventViewRequested(performanceId)
                }
            }, removeItemButtonPressed = { _, unavailableItemId ->
                sharedViewModel.removeItemFromCart(unavailableItemId)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentShoppingCartItemsBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = sharedViewModel
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the adapters are detached and the binding is
        // dropped here to avoid holding a destroyed view tree.
        binding.cartItemsRecyclerView.adapter = null
        binding.addonRecyclerView.adapter = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Focus gain is what opens search, so a bar still focused on return is cleared, letting
        // the next focus gain fire the listener again.
        if (binding.searchBar.hasFocus()) {
            binding.searchBar.clearFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dividerDecoration = DividerItemDecoration(
            binding.cartItemsRecyclerView.context,
            DividerItemDecoration.VERTICAL
        ).apply {
            setDrawable(
                ContextCompat.getDrawable(
                    binding.cartItemsRecyclerView.context,
                    R.drawable.cart_item_divider
                )!!
            )
            ContextCompat.getDrawable(
                binding.cartItemsRecyclerView.context,
                R.drawable.cart_item_divider
            )?.let {
                setDrawable(it)
            }
        }

        // The available-items list gets its own vertical layout, adapter and divider.
        binding.cartItemsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = cartItemsAdapter
            addItemDecoration(dividerDecoration)
        }

        val addonsContentDecoration = DividerItemDecoration(
            binding.addonRecyclerView.context,
            DividerItemDecoration.VERTICAL
        ).apply {
            setDrawable(
                ContextCompat.getDrawable(
                    binding.addonRecyclerView.context,
                    R.drawable.cart_item_divider
                )!!
            )
            ContextCompat.getDrawable(
                binding.addonRecyclerView.context,
                R.drawable.cart_item_divider
            )?.let {
                setDrawable(it)
            }
        }
        binding.addonRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Addon rows come first and unavailable rows follow, in one list under one divider.
            adapter = ConcatAdapter(addonsAdapter, unavailableItemsAdapter)
            addItemDecoration(addonsContentDecoration)
        }
        // Starts whichever activity handles the home action; the intent names no package or class.
        binding.browseEvents.setOnClickListener {
            startActivity(Intent().apply {
                action = "com.zalnevan.SHOW_HOME"
            })
        }
        binding.searchBar.setInputFocusListener { _, hasFocus ->
            if (hasFocus) {
                openSearch()
            }
        }
        binding.searchBar.setSearchCardOnClickListener {
            openSearch()
        }

        // The mic button opens search with the mic forced on and returns true.
        binding.searchBar.setVoiceButtonInterceptor {
            openSearch(true)
            true
        }
        // All three lists follow each state emission, and the observer stops with the view.
        sharedViewModel.state.observe(viewLifecycleOwner) {
            cartItemsAdapter.submitList(it.availableItems)
            addonsAdapter.submitList(it.addons)
            unavailableItemsAdapter.submitList(it.unavailableItems)
        }
    }


    /**
     * forceUseMic defaults to false and is sent as the force_use_mic extra.
     */
    private fun openSearch(forceUseMic: Boolean = false) {
        startActivity(
            Intent().apply {
                action = "com.zalnevan.SEARCH_ACTIVITY"
                putExtra("force_use_mic", forceUseMic)
            }
        )
    }

    companion object {

        const val TAG = "ShoppingCartItemsFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment ShoppingCartItemsFragment.
         */
        @JvmStatic
        fun newInstance() = ShoppingCartItemsFragment()
    }
}
