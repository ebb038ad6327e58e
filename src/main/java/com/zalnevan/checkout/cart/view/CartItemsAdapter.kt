/*
 * Backs the cart list: a ListAdapter that inflates one data-bound row per CartItem, binds it with
 * the click callback, and diffs submitted lists through CartItemsDiffUtil. When it is attached to
 * a RecyclerView, it installs an ItemTouchHelper that allows left swipes only. While a row moves,
 * the helper paints a gray strip with a delete icon behind it. Once the swipe completes, it hands
 * the row's adapter position and item to itemSwipedListener. The adapter never removes the row
 * itself, so the listener's owner must either change the list or rebind that position to bring the
 * row back.
 */
package com.zalnevan.checkout.cart.view

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.cartview.R
import com.zalnevan.cartview.databinding.CartItemBinding

class CartItemsAdapter(
    private val itemClickedListener: (CartItem) -> Unit,
    private val itemSwipedListener: (Int, CartItem) -> Unit,
) : ListAdapter<CartItem, CartItemViewHolder>(CartItemsDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        // attachToParent is false because RecyclerView adds the row view to itself later;
        // attaching it here would give the view a parent twice.
        val binding = DataBindingUtil.inflate<CartItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.cart_item,
            parent,
            false
        )
        return CartItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, itemClickedListener)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A new helper is built on each attach; drag flags 0 disable dragging and LEFT is the only
        // swipe direction.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

                // dX is negative on a left swipe, so right + dX is the strip's left edge: with
                // right 1080 and dX -300 the gray area spans 780 to 1080, the space the row has
                // uncovered.
                val background = ColorDrawable(ContextCompat.getColor(recyclerView.context, R.color.gray))
                background.setBounds(
                    viewHolder.itemView.right + dX.toInt(),
                    viewHolder.itemView.top,
                    viewHolder.itemView.right,
                    viewHolder.itemView.bottom
                )
                background.draw(c)

                val icon = ContextCompat.getDrawable(recyclerView.context, R.drawable.baseline_delete_white_24)
                icon?.let {
                    val iconMargin = 64
                    val halfIconHeight = it.intrinsicHeight / 2
                    // icon is vertically centered in the swiped row
                    val iconTop = viewHolder.itemView.top + ((viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 - halfIconHeight)
                    // The width is taken as twice half the height, so the icon is drawn square,
                    // 64px in from the right edge; with height 48 and right 1080 it spans 968 to
                    // 1016, and a row from 100 to 300 puts its top at 176.
                    val iconLeft = viewHolder.itemView.right - iconMargin - halfIconHeight * 2
                    val iconRight = viewHolder.itemView.right - iconMargin
                    val iconBottom = iconTop + it.intrinsicHeight
                    it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    it.draw(c)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // noop because we don't support drag and drop
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                // The holder may no longer map to an adapter position while the list is changing,
                // and getItem(-1) would fail, so such a swipe is dropped.
                if (position == RecyclerView.NO_POSITION) return
                itemSwipedListener.invoke(position, getItem(position))
            }

        })

        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

}
