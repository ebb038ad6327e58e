/*
 * Renders the buy-later tab as one RecyclerView that shows buy-later items followed by unavailable
 * buy-later items through a ConcatAdapter. Both lists come from the state of the activity-scoped
 * CartTabHostViewModel. Row actions (delete, check, quantity change, view similar) go back to that
 * view model, tagged with the buy-later cart type. Observers are attached each time a new view
 * lifecycle begins. The adapter and binding are released in onDestroyView, so the binding is
 * usable only between onCreateView and onDestroyView.
 */
package com.zalnevan.checkout.shoppingcart.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.view.adapters.BuyLaterItemsAdapter
import com.zalnevan.checkout.shoppingcart.view.adapters.UnavailableItemsAdapter
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel
import com.zalnevan.shoppingcartview.databinding.FragmentBuyLaterItemsBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Every remove and quantity call from this fragment passes this value, so the view model applies
 * them to the buy-later cart rather than the checkout cart.
 */
private val cartType = CartType.BUY_LATER

class BuyLaterFragment : Fragment() {
    private var _binding: FragmentBuyLaterItemsBinding? = null

    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null there.
     */
    private val binding: FragmentBuyLaterItemsBinding
        get() = _binding!!

    companion object {
        const val TAG = "BuyLaterFragment"

        fun newInstance(): BuyLaterFragment {
            return BuyLaterFragment()
        }
    }

    internal val sharedViewModel: CartTabHostViewModel by sharedViewModel()

    init {
        // Observers need the view lifecycle owner, so register them for each new view lifecycle.
        viewLifecycleOwnerLiveData.observe(this) { owner ->
            if (owner != null) observe()
        }
    }

    /**
     * Built lazily on first use and kept for the fragment's life, so it outlives view recreation
     * and is attached again in onViewCreated; isItemInCart lets each row query the view model by
     * item id while binding.
     */
    private val buyLaterItemsAdapter: BuyLaterItemsAdapter by lazy {
        BuyLaterItemsAdapter(
            itemDeleteClickListener = { cartItem ->
                sharedViewModel.removeItemFromCart(cartItem, cartType)
            },
            itemCheckedListener = { cartItem, _ ->
                sharedViewModel.buyLaterItemChecked(cartItem)
            },
            itemSpinnerQuantityChanged = { cartItem, numToBuy ->
                sharedViewModel.updateListingQuantity(cartItem, numToBuy, cartType)
            },
            isItemInCart = { cartItemId ->
                sharedViewModel.isItemInCart(cartItemId)
            }
        )
    }

    /**
     * A null event id from the view-similar button is ignored, and removal sends only the item id
     * together with the buy-later cart type.
     */
    private val unavailableItemsAdapter: UnavailableItemsAdapter by lazy {
        UnavailableItemsAdapter(
            viewSimilarItemsButtonPressed = {
                it?.let { sharedViewModel.onEventViewRequested(eventId = it) }
            }
        ) { _, cartItemId ->
            sharedViewModel.removeItemFromCart(cartItemId = cartItemId, cartType = cartType)
        }
    }

    /**
     * Runs once per view lifecycle from the init observer, and both observers are bound to
     * viewLifecycleOwner so they stop with the view.
     */
    private fun observe() {
        sharedViewModel.state.observe(viewLifecycleOwner) {
            buyLaterItemsAdapter.submitList(it.buyLaterItems)
            unavailableItemsAdapter.submitList(it.unavailableBuyLaterItems)
        }

        // Only the first buy-later row whose listingId matches is redrawn, and no match does
        // nothing; for example, currentList [A(id 7), B(id 9)] with id 9 rebinds position 1.
        sharedViewModel.removeFromCheckoutCartListingId.observe(viewLifecycleOwner) { listingId ->
            buyLaterItemsAdapter.currentList
                .firstOrNull { it.listingId == listingId }
                ?.let {
                    val position = buyLaterItemsAdapter.currentList.indexOf(it)
                    buyLaterItemsAdapter.notifyItemChanged(position)
                }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentBuyLaterItemsBinding.inflate(inflater, container, false)
        with(binding) {
            lifecycleOwner = viewLifecycleOwner
            viewModel = sharedViewModel
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter and dropping the binding keep the fragment from holding the
        // destroyed view hierarchy.
        binding.buyLaterItemsRecyclerView.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.buyLaterItemsRecyclerView) {
            val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(
                    this@with.context,
                    com.zalnevan.shoppingcartview.R.drawable.cart_item_divider
                )!!)
                ContextCompat.getDrawable(
                    this@with.context,
                    com.zalnevan.shoppingcartview.R.drawable.cart_item_divider
                )?.let { setDrawable(it) }
            }
            // Buy-later rows come first and unavailable rows follow, in one scrolling list that
            // shares the same divider.
            layoutManager = LinearLayoutManager(context)
            adapter = ConcatAdapter(
                buyLaterItemsAdapter,
                unavailableItemsAdapter
            )
            addItemDecoration(dividerItemDecoration)
        }
    }
}
