/*
 * Shows one explore category as a card: title, subtitle, a "see all" view, a horizontal list of
 * sub-items and an empty-results panel. setContent drives everything, choosing between a loading,
 * an empty and a populated state, toggling the panels, deciding whether the list scrolls and
 * optionally sliding it in. The subtitle also acts as a filter button when ExploreUtilities
 * returns filters for the category id and a listener is already set. The item decoration reads the
 * category stored by setContent, which attaches the adapter only after storing it.
 */
package com.zalnevan.explore.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.adapters.ExploreAdapterV2
import com.zalnevan.explore.adapters.ExploreSubItemAdapter
import com.zalnevan.zalnevan.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PerformerList @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * These lazy lookups first resolve after init has inflated the layout into this view, so they
     * find the inflated children.
     */
    private val performersRecyclerview: RecyclerView by lazy { findViewById<RecyclerView>(R.id.performers_recyclerview) }
    private val performersSeeAll: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.performers_see_all) }
    private val performersSubtitle: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.performers_subtitle) }
    private val performersNoResultsContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.performers_no_results_container) }
    private val performersNoResultsContainerBg: CardView by lazy { findViewById<CardView>(R.id.performers_no_results_container_bg) }
    private val performersNoResultsTitle: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.performers_no_results_title) }
    private val performersNoResultsSubtitle: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.performers_no_results_subtitle) }
    private val performersTitle: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.performers_title) }
    /**
     * Assigned in setContent before the adapter is attached, so SubItemsDivider can read it
     * whenever items are laid out.
     */
    private lateinit var parentCategory: ExploreAdapterV2.ExploreCategory

    /**
     * Read only inside setContent, so it must be assigned before that call to take effect.
     */
    var onFilterOptionsClickListener : OnFilterOptionsClickListener? = null

    private val exploreUtilities: ExploreUtilities by inject()

    init {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which findViewById relies on.
        LayoutInflater.from(context).inflate(R.layout.explore_performers_item, this, true)

        performersRecyclerview.addItemDecoration(SubItemsDivider())
    }

    private fun setSubtitle(subtitle: String?) {
        // A null or empty subtitle is hidden with GONE so it takes no space; the title follows the
        // same rule.
        if (subtitle == null || subtitle.isEmpty()) {
            performersSubtitle.visibility = View.GONE
        } else {
            performersSubtitle.text = subtitle
            performersSubtitle.visibility = View.VISIBLE
        }
    }

    private fun setTitle(title: String?) {
        if(title == null || title.isEmpty()) {
            performersTitle.visibility = View.GONE
        } else {
            performersTitle.text = title
            performersTitle.visibility = View.VISIBLE
        }
    }

    fun getSeeAllContent() : AppCompatTextView {
        return performersSeeAll
    }

    fun setContent(category: ExploreAdapterV2.ExploreCategory) {
        parentCategory = category
        setTitle(category.title)
        setSubtitle(category.subtitle)
        // Loading and empty states below force this back to GONE regardless of hasMoreItems.
        performersSeeAll.visibility = if (category.hasMoreItems()) View.VISIBLE else View.GONE
        if (exploreUtilities.getFiltersForCategoryId(category.id) != null) {
            performersSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_down_caret, 0)
            // The click is wired only if a listener exists now; it reports the category's id,
            // title and subtitle.
            onFilterOptionsClickListener?.let { callback ->
                performersSubtitle.setOnClickListener {
                    callback.onFilterOptionsClick(category.id, category.title, category.subtitle)
                }
            }
        } else {
            // Clearing the caret and click matters because the same view can be filled again with
            // a different category.
            performersSubtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            performersSubtitle.setOnClickListener(null)
        }

        val subItems = category.subItemsList
        val exploreCategoryType = category.exploreCategoryType
        val trackingName = category.trackingName
        // A new adapter is built on each call, replacing whatever list was shown before.
        var exploreSubItemAdapter = ExploreSubItemAdapter(exploreCategoryType, trackingName)
        exploreSubItemAdapter.populateExploreSubItems(subItems)
        // With clipToPadding false items can scroll through the padding; the empty state turns it
        // back on.
        performersRecyclerview.clipToPadding = false
        performersRecyclerview.adapter = exploreSubItemAdapter

        val isScrollable: Boolean
        when {
            // Loading is tested first, so a category that reports both loading and empty shows the
            // loading state: every panel and "see all" hidden and no scrolling.
            category.shouldShowLoadingState() -> {
                performersNoResultsContainer.visibility = View.GONE
                performersNoResultsContainerBg.visibility = View.GONE
                performersSeeAll.visibility = View.GONE
                isScrollable = false
            }

            category.shouldShowEmptyList() -> {
                performersNoResultsContainer.visibility = View.VISIBLE
                // Performer categories get the generic empty message; every other type gets the
                // city-based one.
                if (category.exploreCategoryType == ExploreSubItemAdapter.VIEW_TYPE_PERFORMER) {
                    performersNoResultsTitle.text = resources.getString(R.string.explore_empty_category_title)
                    performersNoResultsSubtitle.text = resources.getString(R.string.explore_empty_category_message)
                } else {
                    performersNoResultsTitle.text = resources.getString(R.string.explore_we_didnt_find)
                    performersNoResultsSubtitle.text = resources.getString(R.string.explore_try_another_city)
                }
                performersSeeAll.visibility = View.GONE
                performersNoResultsContainerBg.visibility = View.VISIBLE
                performersRecyclerview.clipToPadding = true
                isScrollable = false
            }

            else -> {
                performersNoResultsContainer.visibility = View.GONE
                performersNoResultsContainerBg.visibility = View.GONE
                if(category.shouldAnimateSubItemsList) {
                    // The list has zero width until laid out, so the slide waits for the first
                    // global layout and removes its listener to run only once; for a 360 px list
                    // it animates translationX from 360 back to its current value.
                    performersRecyclerview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            performersRecyclerview.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            // Slide the list in from the right once it has been laid out
                            val translateAnimation = ObjectAnimator.ofFloat(
                                    performersRecyclerview,
                                    "translationX",
                                    performersRecyclerview.translationX + performersRecyclerview.width,
                                    performersRecyclerview.translationX)
                            translateAnimation.duration = FILTER_ANIMATION_DURATION.toLong()
                            translateAnimation.interpolator = DecelerateInterpolator()
                            translateAnimation.start()
                        }
                    })
                }
                isScrollable = true
            }
        }
        // The layout manager is replaced on every call and receives the isScrollable flag chosen
        // by the branch above.
        performersRecyclerview.layoutManager = HorizontalLinearLayoutManager(context, RecyclerView.HORIZONTAL, false, isScrollable)
    }

    private inner class SubItemsDivider : RecyclerView.ItemDecoration() {

        /**
         * One spacing value serves as the gap between cards and, in the empty state, as the left,
         * top and bottom inset.
         */
        private val paddingNeeded = resources.getDimension(R.dimen.explore_v2_spacing_event_performer_cards).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            // Uses the same precedence as setContent: the loading state wins over the empty state.
            val showEmptyList = parentCategory.shouldShowEmptyList() && !parentCategory.shouldShowLoadingState()

            val spacingLeft = if(showEmptyList) { paddingNeeded } else { 0 }
            val spacingTop = if(showEmptyList) { paddingNeeded } else { 0 }
            val spacingBottom = if(showEmptyList) { paddingNeeded } else { 0 }
            // Without an adapter dataSize is 0, so the last-item branch matches -1 and no real
            // position.
            val dataSize: Int = parent.adapter?.itemCount ?: 0

            // The first branch takes precedence, so a single item gets the right gap; with three
            // items positions 0 and 1 get a right gap and position 2 gets none.
            when(parent.getChildAdapterPosition(view)){
                0 -> {
                    outRect.left = spacingLeft
                    outRect.top = spacingTop
                    outRect.right = paddingNeeded
                    outRect.bottom = spacingBottom
                }
                dataSize -1 -> {
                    outRect.left = 0
                    outRect.top = spacingTop
                    outRect.right = 0
                    outRect.bottom = spacingBottom
                }
                else -> {
                    outRect.left = 0
                    outRect.top = spacingTop
                    outRect.right = paddingNeeded
                    outRect.bottom = spacingBottom
                }
            }
        }
    }
}

/**
 * Milliseconds for the list's slide-in animation.
 */
private const val FILTER_ANIMATION_DURATION = 300
