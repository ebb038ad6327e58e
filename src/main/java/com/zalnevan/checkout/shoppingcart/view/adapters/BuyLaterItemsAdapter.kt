/*
 * Shows saved-for-later cart items in a RecyclerView and reports user actions through four
 * callbacks: delete, check toggle, quantity change, and a query asking whether a listing is
 * already in the cart. Each holder wires its listeners once in init. On each bind it records the
 * current item, seeds the previous quantity text, and hides the checkbox and locks the quantity
 * field for listings already in the cart. Two text watchers on the quantity dropdown share
 * prevSpinnerValue and isSpinnerEditing. The first watcher snapshots the text before each change,
 * and the second restores the prefix and decides whether to report a new quantity.
 */
package com.zalnevan.checkout.shoppingcart.view.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.checkout.shoppingcart.view.models.CartItem
import com.zalnevan.shoppingcartview.R
import com.zalnevan.shoppingcartview.databinding.BuyLaterItemBinding

class BuyLaterItemsAdapter(
    private val itemDeleteClickListener: (item: CartItem) -> Unit,
    private val itemCheckedListener: (cartItem: CartItem, isChecked: Boolean) -> Unit,
    private val itemSpinnerQuantityChanged: (cartItem: CartItem, quantity: Int) -> Unit,
    private val isItemInCart: (id: String) -> Boolean
) : ListAdapter<CartItem, BuyLaterItemsAdapter.BuyLaterItemViewHolder>(
    BuyLaterItemsDiffUtil()
) {
    override fun onBindViewHolder(holder: BuyLaterItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The checked listener reacts only while the checkbox is pressed, so this reset does not call
     * itemCheckedListener and leaves cartItem.isChecked unchanged.
     */
    override fun onViewRecycled(holder: BuyLaterItemViewHolder) {
        super.onViewRecycled(holder)
        holder.binding.checkbox.isChecked = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuyLaterItemViewHolder {
        val binding = DataBindingUtil.inflate<BuyLaterItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.buy_later_item,
            parent,
            false
        )
        return BuyLaterItemViewHolder(
            binding,
            itemDeleteClickListener,
            itemCheckedListener,
            itemSpinnerQuantityChanged,
            isItemInCart
        )
    }

    class BuyLaterItemViewHolder(
        val binding: BuyLaterItemBinding,
        private val itemDeleteClickListener: (item: CartItem) -> Unit,
        private val itemCheckedListener: (cartItem: CartItem, isChecked: Boolean) -> Unit,
        private val itemSpinnerQuantityChanged: (cartItem: CartItem, quantity: Int) -> Unit,
        private val isItemInCart: (id: String) -> Boolean

    ) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var cartItem: CartItem
        /**
         * Captures the icon mode the layout gave at creation, so bind can restore it on a reused
         * holder after a single-option item set END_ICON_NONE.
         */
        private val defaultEndIconMode = binding.spinner.endIconMode
        /**
         * True while the second watcher rewrites the text, so the nested afterTextChanged that the
         * rewrite triggers skips a second rewrite.
         */
        private var isSpinnerEditing: Boolean = false
        /**
         * Text before the latest change. It is written by the first watcher's beforeTextChanged
         * and by bind, which stores the bare quantity without the prefix.
         */
        private var prevSpinnerValue: String = ""

        init {
            prevSpinnerValue = ""
            binding.deleteButton.setOnClickListener {
                itemDeleteClickListener(cartItem)
            }

            // reset any available check state if recycling
            binding.checkbox.setOnCheckedChangeListener(null)
            // The listener is detached first so that this reset cannot fire it.
            binding.checkbox.isChecked = false
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                // This condition must be used otherwise the checkbox will trigger because of
                // RecyclerView recycle a previous view
                if (binding.checkbox.isPressed) {
                    // The item itself is updated before the callback, so the callback receives a
                    // model that already holds the new state.
                    cartItem.isChecked = isChecked
                    itemCheckedListener(cartItem, isChecked)
                }
            }

            binding.spinnerDropdown.apply {
                val prefix = this.context.resources.getString(R.string.spinner_quantity_prefix)

                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // This watcher is registered first, so its snapshot is in place before the
                        // second watcher's afterTextChanged reads prevSpinnerValue. It also runs
                        // for the prefix rewrite below.
                        prevSpinnerValue = s.toString()
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })

                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(text: Editable?) {
                        /**
                         * If the prefix gets changed or removed add it back without triggering
                         * an onTextChange loop
                         */
                        val prevVal = prevSpinnerValue.replace(prefix, "")
                        val newVal = text.toString().replace(prefix, "")

                        if (!isSpinnerEditing && prevVal.isNotEmpty()) {
                            isSpinnerEditing = true
                            // Replacing the whole Editable re-enters both watchers, and the nested
                            // call also refreshes prevSpinnerValue before the check below reads
                            // it.
                            text?.replace(0, text.length, "$prefix$newVal")
                            isSpinnerEditing = false
                        }

                        /**
                         * We notify about the quantity change only if the previous text
                         * attribute of the TextView doesn't contain the prefix
                         */
                        if (prevVal != newVal && !prevSpinnerValue.isBlank() && !prevSpinnerValue.contains(
                                prefix
                            )
                        ) {
                            // Example: prevSpinnerValue is "2", as seeded by bind, and the new
                            // text is "3". prevVal "2" differs from newVal "3", and the snapshot
                            // is non-blank and lacks the prefix, so the callback gets 3. If the
                            // snapshot had been the prefix plus "2", nothing would be reported.
                            itemSpinnerQuantityChanged(cartItem, newVal.toInt())
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
            }
        }

        fun bind(cartItem: CartItem) {
            binding.shoppingCartItem = cartItem
            this.cartItem = cartItem
            prevSpinnerValue = cartItem.quantity.toString()
            // Being already in the cart shows the notice, hides the checkbox and disables the
            // quantity field.
            val isThisItemAlreadyInCart = isItemInCart(cartItem.listingId)
            binding.textViewAlreadyInCart.visibility =
                if (isThisItemAlreadyInCart) View.VISIBLE else View.GONE
            binding.checkbox.visibility = if (isThisItemAlreadyInCart) View.GONE else View.VISIBLE
            binding.spinner.isEnabled = !isThisItemAlreadyInCart

            // Disable spinner when there is only one split option
            if (this.cartItem.splitVector.size == 1) {
                binding.spinner.endIconMode = TextInputLayout.END_ICON_NONE
                binding.spinner.isEnabled = false
            } else {
                // Only the icon is restored here, so the field stays enabled or disabled according
                // to the in-cart check above.
                binding.spinner.endIconMode = defaultEndIconMode
            }
        }
    }
}
