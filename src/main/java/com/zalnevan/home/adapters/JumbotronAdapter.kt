/*
 * Runs an auto-advancing, looping image carousel for the home screen. The adapter reports
 * Integer.MAX_VALUE positions and maps each one onto the real item list with a modulo, so the user
 * can scroll either way without reaching an end. A scroll listener drives the auto-advance. When
 * scrolling goes idle, a one-shot 5-second RxJava timer is armed, and when it fires it
 * smooth-scrolls one position forward. That scroll leaves idle and returns to it, which arms the
 * next timer. Each item holder picks an image size from its own width and handles taps.
 */
package com.zalnevan.home.adapters

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.core.localization.models.SHHome.SHHomeJumbotronItem
import com.zalnevan.home.HomeViewModel
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.ViewUtils
import com.zalnevan.uikit.utils.picasso.RoundedTransformation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Holds one timer subscription at a time in disposable; a new timer always cancels the previous
 * one first.
 */
class JumbotronAdapter(private val vm: HomeViewModel) :
    RecyclerView.Adapter<JumbotronAdapter.ItemViewHolder>() {

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Idle arms the next advance; dragging or settling cancels it, so a pending advance
            // never fires mid-scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleNextAnimation(recyclerView)
            } else {
                cancelAnimations()
            }
        }
    }

    /**
     * Null until setData; a null list behaves like an empty one.
     */
    private var items: List<SHHomeJumbotronItem>? = null
    private var disposable: Disposable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.jumbotron_item, parent, false)
        return ItemViewHolder(view, vm)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val realCount = realItemCount
        if (realCount > 0) {
            // Start in the middle of the virtual range, aligned to the first real item
            val iniPosition = itemCount / 2 % realCount
            recyclerView.scrollToPosition(itemCount / 2 - iniPosition)
        }
        // Same listener instance is removed on detach, so attach and detach stay paired.
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(onScrollListener)
        // Stops any pending timer so it cannot scroll a detached list.
        cancelAnimations()
    }

    /**
     * Public so callers can restart the cycle. The timer emits once, and the scroll runs on the
     * main thread because it touches views.
     */
    fun scheduleNextAnimation(recyclerView: RecyclerView) {
        cancelAnimations()
        disposable = Observable.timer(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { scrollToNextPosition(recyclerView, true) }
            .subscribe()
    }

    /**
     * Safe to call with no timer: a null disposable makes this a no-op.
     */
    fun cancelAnimations() = disposable?.dispose()

    private fun scrollToNextPosition(recyclerView: RecyclerView, isSmooth: Boolean) {
        // Requires a LinearLayoutManager; any other manager makes this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Returns NO_POSITION (-1) when nothing is visible, which makes pos 0.
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val pos = firstVisible + 1
        // The itemCount bound keeps pos from passing the last virtual position. Skipping while a
        // smooth scroll runs avoids interrupting it.
        if (pos < itemCount && !layoutManager.isSmoothScrolling) {
            if (isSmooth) {
                recyclerView.smoothScrollToPosition(pos)
            } else {
                recyclerView.scrollToPosition(pos)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val count = realItemCount
        if (count > 0) {
            items?.let {
                // Maps a virtual position to a real index. With 4 items, position 1073741821 binds
                // item 1.
                val realPosition = position % count
                holder.bind(it[realPosition])
            }
        }
    }

    // Effectively endless so the carousel can loop over the real items
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    val realItemCount: Int
        get() = items?.size ?: 0

    /**
     * Replaces the list and rebinds everything. The start position is not recomputed here.
     */
    fun setData(items: List<SHHomeJumbotronItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    class ItemViewHolder(val view: View, private val vm: HomeViewModel) : RecyclerView.ViewHolder(view) {
        private var mItemImage: AppCompatImageView =
            view.findViewById<View>(R.id.item_image) as AppCompatImageView
        /**
         * Computed once per holder: screen width minus 40dp of side space, in pixels.
         */
        private val screenWidth = ViewUtils.getScreenWidth(view.context)
        private val jumbotronImageWidth = screenWidth - ViewUtils.dipToPixels(view.context, 40f).toInt()

        private fun getImageUrlBasedOnWidth(item : SHHomeJumbotronItem) : String {
            // Width in pixels picks the asset. For example, 1080px screen width at density 2.75
            // gives 1080 − 110 = 970, which falls in 415..1200 and loads imageLarge. Bounds are
            // inclusive.
            return when (jumbotronImageWidth) {
                in 0..414 -> item.jumbotronImages.imageSmall
                in 415..1200 -> item.jumbotronImages.imageLarge
                else -> item.jumbotronImages.imageXLarge
            }
        }

        fun bind(item: SHHomeJumbotronItem) {
            // With no image set, the static placeholder is shown and Picasso is not called.
            if (item.jumbotronImages == null) {
                mItemImage.setImageResource(R.drawable.jumbotron_placeholder)
            } else {
                val imageUrl = getImageUrlBasedOnWidth(item)
                Picasso.get()
                    .load(imageUrl)
                    .transform(RoundedTransformation(16f))
                    .placeholder(R.drawable.jumbotron_placeholder)
                    .error(R.drawable.jumbotron_placeholder)
                    .into(mItemImage)
            }

            // Re-set on every bind so a recycled holder acts on its current item.
            view.setOnClickListener {
                // Logged before the link check, so taps on items without a link are still counted.
                vm.logClickJumbotron(item.id)
                val link = item.clickAction
                if (link.isNullOrEmpty()) return@setOnClickListener
                val uri = Uri.parse(link)
                // The prefix match covers both http and https; other schemes go to an ACTION_VIEW
                // intent.
                if (uri.scheme?.startsWith("http") == true) {
                    CustomTabActivityHelper.openCustomTab(
                        view.context,
                        CustomTabActivityHelper.buildStandardZalneVanCustomTab(view.context),
                        uri,
                        WebviewFallback()
                    )
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        view.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No installed app handles this link; the tap does nothing.
                    }
                }
            }
        }
    }
}
