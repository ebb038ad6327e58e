/*
 * Shows cart items in a RecyclerView list diffed by CartItemsDiffUtil, and turns row taps,
 * buy-later, delete and quantity-dropdown edits into the four callbacks given to the adapter.
 * onCreateViewHolder inflates one data-bound row and hands each callback to a CartItemViewHolder,
 * which wires its listeners once in init. onBindViewHolder then calls bind, which swaps in the
 * current item. Because the listeners read the holder's cartItem when they fire, a recycled row
 * reports the item it was last bound to. The quantity dropdown shares prevSpinnerValue and
 * isSpinnerEditing across two text watchers and bind.
 */
package com.zalnevan.checkout.shoppingcart.view.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout.END_ICON_NONE
import com.zalnevan.checkout.shoppingcart.view.models.CartItem
import com.zalnevan.shoppingcartview.R
import com.zalnevan.shoppingcartview.databinding.ShoppingCartItemBinding

class CartItemsAdapter(
    private val itemClickedListener: (CartItem) -> Unit,
    private val itemBuyLater: (CartItem) -> Unit,
    private val itemDeleteClickListener: (CartItem) -> Unit,
    private val itemSpinnerQuantityChanged: (CartItem, Int) -> Unit
) : ListAdapter<CartItem, CartItemsAdapter.CartItemViewHolder>(CartItemsDiffUtil()) {
    class CartItemViewHolder(
        private val binding: ShoppingCartItemBinding,
        private val itemClickedListener: (CartItem) -> Unit,
        private val itemBuyLater: (CartItem) -> Unit,
        private val itemDeleteClickListener: (CartItem) -> Unit,
        private val itemSpinnerQuantityChanged: (CartItem, Int) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Set only by bind; the click lambdas read it when they fire, so every holder must be
         * bound before any of its listeners run.
         */
        private lateinit var cartItem: CartItem
        /**
         * Read once from the inflated layout so that bind can restore the icon mode on a recycled
         * row whose previous item had cleared it.
         */
        private val defaultEndIconMode = binding.spinner.endIconMode
        /**
         * True only while afterTextChanged rewrites the text itself, so the nested watcher calls
         * that this rewrite triggers skip a second rewrite.
         */
        private var isSpinnerEditing =
            false

        /**
         * Holds the text as it was before the latest change, prefix included if it was shown; bind
         * resets it to the bare quantity, such as "2".
         */
        private var prevSpinnerValue = ""

        init {
            binding.root.setOnClickListener {
                itemClickedListener(cartItem)
            }

            binding.buyLater.setOnClickListener {
                itemBuyLater(cartItem)
            }

            binding.deleteButton.setOnClickListener {
                itemDeleteClickListener(cartItem)
            }

            val spinnerDropdown = binding.spinnerDropdown

            val spinnerQuantityPrefix =
                spinnerDropdown.context.resources.getString(R.string.spinner_quantity_prefix)

            spinnerDropdown.addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // Runs before every change, including the rewrite made by the second
                        // watcher, so after that rewrite this field holds the dropdown's picked
                        // text.
                        prevSpinnerValue = s.toString()
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                }
            )

            spinnerDropdown.addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Both sides drop the prefix, so text shown as the prefix followed by "3"
                        // compares equal to a plain "3".
                        val prevQuantity = prevSpinnerValue.replace(spinnerQuantityPrefix, "")
                        val newQuantity = s.toString().replace(spinnerQuantityPrefix, "")
                        // Replacing the text re-enters this watcher, and the flag stops the nested
                        // call from rewriting again; an empty previous quantity skips the rewrite.
                        if (!isSpinnerEditing &&
                            prevQuantity.isNotEmpty()
                        ) {
                            isSpinnerEditing =
                                true
                            // Example: the bound quantity is "2" and the user picks "3". The text
                            // becomes the prefix followed by "3". The nested calls see "3" on both
                            // sides and change nothing, but beforeTextChanged sets
                            // prevSpinnerValue to "3".
                            s?.replace(0, s.length, "$spinnerQuantityPrefix$newQuantity")
                            isSpinnerEditing =
                                false
                        }
                        // Compares the locals taken before the rewrite ("2" against "3") but tests
                        // prevSpinnerValue as the nested beforeTextChanged left it ("3"). When "3"
                        // does not contain the prefix, the callback fires once with 3.
                        if (prevQuantity != newQuantity && prevSpinnerValue.isNotBlank() && !prevSpinnerValue.contains(
                                spinnerQuantityPrefix
                            )
                        ) {
                            itemSpinnerQuantityChanged(
                                cartItem,
                                newQuantity.toInt()
                            )
                        }
                    }
                }
            )
        }

        /**
         * Runs for fresh and recycled holders alike, so every piece of per-item state is set here.
         */
        fun bind(cartItem: CartItem) {
            binding.shoppingCartItem = cartItem
            this.cartItem = cartItem
            // Seeds the previous value, so the first pick the user makes is compared against the
            // stored quantity.
            this.prevSpinnerValue = cartItem.quantity.toString()
            // With one option in splitVector there is nothing to choose, so the icon is hidden and
            // the field disabled; the else branch undoes this for a row reused from such an item.
            if (this.cartItem.splitVector.size == 1) {
                binding.spinner.endIconMode = END_ICON_NONE
                binding.spinner.isEnabled = false
            } else {
                binding.spinner.endIconMode = defaultEndIconMode
                binding.spinner.isEnabled = true
            }
        }
    }

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        val currentCartItem = getItem(position)
        holder.bind(currentCartItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row to its parent itself.
        val shoppingCartItem = DataBindingUtil.inflate<ShoppingCartItemBinding>(
            inflater,
            R.layout.shopping_cart_item,
            parent,
            false
        )

        return CartItemViewHolder(
            shoppingCartItem,
            itemClickedListener,
            itemBuyLater,
            itemDeleteClickListener,
            itemSpinnerQuantityChanged
        )
    }
}
