/*
 * Adapter that shows a fragment's discounts as rows and, in selection mode, a trailing "add
 * discount" row after them. Lists come in through setItems or either setNewItem, are ordered by
 * DiscountUtils.getTimestamp, and any previously selected ids from the list view model are then
 * re-selected. Tapping a row toggles its state between AVAILABLE and SELECTED, then recomputes the
 * other rows against the stackable rules and writes the selected count back to the list view
 * model. Every change calls notifyDataSetChanged, so each visible row is rebound from the mutable
 * item states.
 */
package com.zalnevan.checkout.discounts

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.R
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.models.DiscountState
import com.zalnevan.checkout.utils.DiscountUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Built from a fragment that must already be attached, because requireActivity throws otherwise;
 * both view models are looked up through Koin at construction.
 */
class DiscountListAdapter(fragment: Fragment) :
    RecyclerView.Adapter<DiscountListAdapter.DiscountItemViewHolder>() {

    private class DiscountViewHolder(discountItem: View) :
        DiscountItemViewHolder(discountItem)

    private class AddDiscountViewHolder(addDiscountItem: View) :
        DiscountItemViewHolder(addDiscountItem)

    /**
     * Common base type, so onCreateViewHolder can return either row kind; onBindViewHolder casts
     * it back according to the view type.
     */
    abstract class DiscountItemViewHolder(open val containerView: View) :
        RecyclerView.ViewHolder(containerView)

    private val context: Context = fragment.requireActivity()
    private val listViewModel: DiscountListViewModel = fragment.getViewModel()
    private val sharedViewModel: DiscountSharedViewModel = fragment.getViewModel()
    /**
     * Set by both setNewItem overloads and cleared by the first bind of position 0, so the
     * slide-in plays once per insert.
     */
    private var showInsertAnimation = false
    private val items: MutableList<Discount> = mutableListOf()
    /**
     * Only setItems sets this; until then getItemCount reports 0 in selection mode, so the add row
     * does not show before any data has arrived.
     */
    private var initialItemsReceived = false

    /**
     * Clicks on rows, info icons, invalid labels and the add row are dropped while this is null.
     */
    var onItemClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onAddDiscountClicked()
        fun onDiscountClicked(discount: Discount)
    }

    /**
     * Puts the discount at the top without sorting it and without restoring previous selections.
     */
    fun setNewItem(discount: Discount) {
        items.add(0, discount)
        showInsertAnimation = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DiscountItemViewHolder, position: Int) {
        // In selection mode, the position just past the last discount is the add row; every other
        // position is a discount.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            val item = getItemAtPosition(position)
            val discountViewHolder = holder as DiscountViewHolder

            val infoIcon = discountViewHolder.containerView.findViewById<ImageView>(R.id.infoIcon)
            val checkMarkLayout = discountViewHolder.containerView.findViewById<FrameLayout>(R.id.checkMarkLayout)
            val checkMark = discountViewHolder.containerView.findViewById<ImageView>(R.id.checkMark)
            val discountItemContainer = discountViewHolder.containerView.findViewById<LinearLayout>(R.id.checkout_discount_item_container)
            val value = discountViewHolder.containerView.findViewById<AppCompatTextView>(R.id.value)
            val valueLayout = discountViewHolder.containerView.findViewById<LinearLayout>(R.id.valueLayout)
            val invalidLabel = discountViewHolder.containerView.findViewById<AppCompatTextView>(R.id.invalid)
            val expiry = discountViewHolder.containerView.findViewById<AppCompatTextView>(R.id.expiry)
            val description = discountViewHolder.containerView.findViewById<AppCompatTextView>(R.id.description)

            infoIcon.setOnClickListener {
                onItemClickListener?.onDiscountClicked(item)
            }

            // Selection mode shows the check mark column, and the item state sets the text colours
            // and check mark; the invalid branch below can still override both.
            if (listViewModel.isInSelectionMode()) {
                checkMarkLayout.visibility = VISIBLE
                when (item.state) {
                    DiscountState.AVAILABLE -> {
                        updateRowEnabledState(true, value, description, expiry)
                        checkMark.visibility = INVISIBLE
                    }
                    DiscountState.UNAVAILABLE -> {
                        updateRowEnabledState(false, value, description, expiry)
                        checkMark.visibility = INVISIBLE
                    }
                    DiscountState.SELECTED -> {
                        updateRowEnabledState(true, value, description, expiry)
                        checkMark.visibility = VISIBLE
                    }
                }
            } else {
                checkMarkLayout.visibility = GONE
            }

            val valueStr = DiscountUtils.getValueStr(item, false)
            val descriptionStr = item.description

            if (valueStr != null) {
                value.visibility = VISIBLE
                valueLayout.visibility = VISIBLE
                value.text = valueStr
            } else {
                value.visibility = GONE
                valueLayout.visibility = GONE
            }

            // An invalid item greys the row and hides the check mark even when its state is
            // SELECTED. Both branches set a listener, because a recycled view keeps the one from
            // its previous bind.
            if (!item.valid) {
                valueLayout.visibility = VISIBLE
                invalidLabel.visibility = VISIBLE
                invalidLabel.setOnClickListener {
                    onItemClickListener?.onDiscountClicked(item)
                }
                updateRowEnabledState(false, value, description, expiry)
                checkMark.visibility = INVISIBLE
            } else {
                invalidLabel.visibility = GONE
                invalidLabel.setOnClickListener {
                    // we don't want anything to happen here so do nothing
                }
            }

            description.text = descriptionStr

            val expiryDateStr = getExpiryDateStr(item)
            if (expiryDateStr.isEmpty()) {
                expiry.visibility = GONE
            } else {
                expiry.visibility = VISIBLE
                expiry.text = expiryDateStr
            }

            // Only valid items that are not UNAVAILABLE can be toggled in selection mode. The
            // position captured here is only correct until the next change, which is why a full
            // rebind follows each click.
            if (listViewModel.isInSelectionMode() && item.valid && item.state != DiscountState.UNAVAILABLE) {
                discountViewHolder.itemView.setOnClickListener {
                    selectItem(position)
                    notifyDataSetChanged()
                }
                discountViewHolder.itemView.isEnabled = true
            } else {
                discountViewHolder.itemView.setOnClickListener {
                    // do nothing
                }
                discountViewHolder.itemView.isEnabled = false
            }

            // animation
            if (position == 0 && showInsertAnimation) {
                // The flag is cleared before the animation starts, so rebinding position 0 later
                // does not slide it in again.
                showInsertAnimation = false
                val animation = AnimationUtils.loadAnimation(
                    context,
                    com.zalnevan.uikit.R.anim.slide_in_left
                )
                animation.interpolator = AccelerateDecelerateInterpolator()
                holder.itemView.animation = animation
                animation.start()
            }

            // This must run after the check mark's visibility is set, because the spoken text is
            // chosen from it.
            setContentDescription(checkMark, discountItemContainer, valueStr, descriptionStr)
        } else {
            val addViewHolder = holder as AddDiscountViewHolder
            addViewHolder.itemView.setOnClickListener {
                onItemClickListener?.onAddDiscountClicked()
            }
        }
    }

    /**
     * The view type from getItemViewType selects the layout: discount rows use the item layout and
     * the add row uses the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountItemViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            DiscountViewHolder(
                parent.inflate(R.layout.checkout_discount_item, false)
            )
        } else {
            AddDiscountViewHolder(
                parent.inflate(R.layout.checkout_discount_header, false)
            )
        }
    }

    /**
     * Moves the discount whose id matches to the front of the list. Sorting the subList then
     * orders only positions 1 onward, because the subList is a view backed by items and position 0
     * stays fixed.
     */
    fun setNewItem(discountId: String, list: List<Discount>) {
        this.items.clear()
        val discount = list.find { it.id == discountId }
        this.items.addAll(list.swap(0, list.indexOf(discount)))
        this.items.subList(1, this.items.size).sortBy { it -> DiscountUtils.getTimestamp(it) }
        val previouslySelectedIds = listViewModel.previouslySelectedDiscounts
        if (previouslySelectedIds != null) {
            markPreviousSelections(previouslySelectedIds)
        }
        showInsertAnimation = true
        notifyDataSetChanged()
    }

    /**
     * Called only when nothing is selected, so in practice it returns every item to AVAILABLE,
     * which undoes any earlier UNAVAILABLE marking.
     */
    private fun enableAllItems() {
        items.forEach { item ->
            if (item.state != DiscountState.SELECTED) {
                item.state = DiscountState.AVAILABLE
            }
        }
    }

    /**
     * Returns an empty string when DiscountUtils gives null or empty text, and the caller then
     * hides the expiry view; otherwise it returns the prefix string followed by the text.
     */
    private fun getExpiryDateStr(discount: Discount): String {
        return StringBuilder().apply {
            DiscountUtils.getExpiresText(discount)?.apply {
                if (isNotEmpty()) {
                    append(context.getString(R.string.discounts_expiry_date_prefix))
                    append(this)
                }
            }
        }.toString()
    }

    private fun getItemAtPosition(position: Int) = items[position]

    private fun isAnItemSelected() =
        items.any { it.state == DiscountState.SELECTED }

    /**
     * Takes a comma-separated id list: "a,b" becomes the set {a, b}. Each matching item goes
     * through selectItem, which toggles its state rather than setting it, and skips items already
     * made UNAVAILABLE by an earlier exclusive match.
     */
    private fun markPreviousSelections(list: String?) {
        if (list?.isEmpty() == true) {
            return
        }
        val ids = list?.split(",")?.toSet()
        items.forEachIndexed { index, discount ->
            if (ids?.contains(discount.id) == true) {
                selectItem(index)
            }
        }
    }

    private fun notifySelectedItems() {
        listViewModel.numItemsSelected = getSelectedDiscounts().size
    }

    /**
     * UNAVAILABLE items keep their state, but the states of the other rows are still recomputed
     * and the count is still updated.
     */
    private fun selectItem(position: Int) {
        getItemAtPosition(position).apply {
            if (state != DiscountState.UNAVAILABLE) {
                state = if (state == DiscountState.SELECTED) {
                    DiscountState.AVAILABLE
                } else {
                    DiscountState.SELECTED
                }
            }
            updateItemStates(this)
        }
    }

    private fun setContentDescription(
        checkMark: ImageView,
        discountItemContainer: LinearLayout,
        value: String?,
        description: String?
    ) {
        // The selected or unselected string is chosen from the check mark's visibility; a null
        // value is formatted as an empty string.
        if (checkMark.visibility == VISIBLE) {
            discountItemContainer.contentDescription =
                context.resources.getString(
                    R.string.checkout_discount_item_selected_content_description,
                    value ?: "",
                    description
                )
        } else {
            discountItemContainer.contentDescription =
                context.resources.getString(
                    R.string.checkout_discount_item_unselected_content_description,
                    value ?: "",
                    description
                )
        }
    }

    /**
     * Items are compared by reference. If the changed item is SELECTED and not stackable, every
     * other item becomes UNAVAILABLE, including items already SELECTED. In every other case, each
     * other item that is neither selected nor stackable becomes UNAVAILABLE. For example,
     * selecting stackable A makes non-stackable B UNAVAILABLE and leaves stackable C alone. This
     * never restores AVAILABLE; only enableAllItems does that.
     */
    private fun updateAllOtherItemsAsNeeded(selectedItem: Discount) {
        val isExclusive =
            selectedItem.state == DiscountState.SELECTED && !selectedItem.stackable
        items.forEach {
            if ((isExclusive && selectedItem !== it) ||
                (selectedItem !== it && it.state != DiscountState.SELECTED && !it.stackable)
            ) {
                it.state = DiscountState.UNAVAILABLE
            }
        }
    }

    /**
     * Runs after every toggle, so numItemsSelected in the view model always matches the current
     * states.
     */
    private fun updateItemStates(selectedItem: Discount) {
        if (!isAnItemSelected()) {
            enableAllItems()
        } else {
            updateAllOtherItemsAsNeeded(selectedItem)
        }
        notifySelectedItems()
    }

    /**
     * Enabled rows get uikit_grey6 for value and description and uikit_grey5 for expiry; disabled
     * rows get uikit_grey2 for all three.
     */
    private fun updateRowEnabledState(
        enabled: Boolean,
        value: AppCompatTextView,
        description: AppCompatTextView,
        expiry: AppCompatTextView
    ) {
        val textColor = if (enabled) {
            value.setTextColor(ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey6))
            description.setTextColor(ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey6))
            ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey5)
        } else {
            ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey2).also { color ->
                value.setTextColor(color)
                description.setTextColor(color)
            }
        }
        expiry.setTextColor(textColor)
    }

    /**
     * Selection mode adds one row for the trailing add row, for example three discounts give a
     * count of 4.
     */
    override fun getItemCount(): Int {
        return if (listViewModel.isInSelectionMode()) {
            if (initialItemsReceived) {
                items.size + 1
            } else {
                0
            }
        } else {
            items.size
        }
    }

    /**
     * The add row gets the reserved id -1. Discount ids are parsed with String.toLong, which
     * throws NumberFormatException for non-numeric ids.
     */
    override fun getItemId(position: Int): Long {
        return if (listViewModel.isInSelectionMode() && position == items.size) {
            VIEW_TYPE_ADD_DISCOUNT_ITEM_ID
        } else {
            getItemAtPosition(position).id.toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (listViewModel.isInSelectionMode() && position == items.size) {
            VIEW_TYPE_ADD_DISCOUNT
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Each call builds a new mutable list holding the items whose state is SELECTED.
     */
    fun getSelectedDiscounts() =
        items.filterTo(mutableListOf()) { DiscountState.SELECTED == it.state }

    fun getSelectedIds() =
        items.filter { DiscountState.SELECTED == it.state }.mapTo(hashSetOf()) { it.id }

    /**
     * Replaces all items, sorts them ascending by timestamp, then re-applies previous selections.
     * An empty list leaves the adapter empty, but still marks the initial items as received.
     */
    fun setItems(list: List<Discount>) {
        initialItemsReceived = true
        items.clear()
        when {
            list.isEmpty() -> {}
            else -> {
                items.addAll(list)
                items.sortBy { it -> DiscountUtils.getTimestamp(it) }
                val previouslySelectedIds = listViewModel.previouslySelectedDiscounts
                if (previouslySelectedIds != null) {
                    markPreviousSelections(previouslySelectedIds)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The item id -1 is reserved for the add row and cannot clash with the ids of discount rows.
     */
    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_ADD_DISCOUNT = 1
        private const val VIEW_TYPE_ADD_DISCOUNT_ITEM_ID = -1L
    }
}
