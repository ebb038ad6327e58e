/*
 * Binds one horizontal category carousel on the home screen. setData shows up to MAX_NUM_ITEMS
 * performers or else an empty layout, and the subtitle opens a sub-category picker dialog. The
 * holder registers itself as that dialog's SubCategoryUpdatedListener. Each load result the dialog
 * reports comes back through the three callbacks, which relabel the subtitle and then reuse
 * setData or showEmptyView. Performer and favorite listeners go straight to the adapter, and the
 * see-all and subtitle clicks are wired once in init.
 */
package com.zalnevan.home.views.cards.category

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.core.models.Performer
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.explore.views.HorizontalLinearLayoutManager
import com.zalnevan.home.adapters.CategoryAdapter
import com.zalnevan.zalnevan.R

class CategoryList(
    private val context: Context,
    itemView: View,
    categoryId: Int,
    favoriteClickListener: FavoriteClickListener? = null,
    itemClickListener: PerformerEntryClickListener? = null,
    onSeeAllClickListener: SeeAllListener? = null,
) : RecyclerView.ViewHolder(itemView), SubCategoryUpdatedListener {

    private val adapter = CategoryAdapter(itemClickListener, favoriteClickListener)
    private val categoryTitle: TextView by lazy { itemView.findViewById(R.id.category_title) }
    private val categorySubtitle: TextView by lazy { itemView.findViewById(R.id.category_subtitle) }
    private val categorySeeAllText: TextView by lazy { itemView.findViewById(R.id.category_see_all_title) }
    private val recyclerView: RecyclerView by lazy { itemView.findViewById(R.id.category_performer_recyclerview) }
    private val emptyLayout: LinearLayout by lazy { itemView.findViewById(R.id.category_performer_empty_view) }

    init {
        categorySubtitle.setOnClickListener { onCategorySelectionClicked(context, categoryId) }
        categorySeeAllText.setOnClickListener { onSeeAllClickListener?.invoke(categoryId) }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = HorizontalLinearLayoutManager(context, RecyclerView.HORIZONTAL, false, true)
        recyclerView.adapter = adapter
    }

    fun setData(performers: List<Performer>) {
        if (performers.isEmpty()) {
            showEmptyView()
        } else {
            // Set before hideEmptyView, which does not touch it: 12 performers show the link and
            // 11 rows, while exactly 11 hide it.
            categorySeeAllText.isVisible = performers.size > MAX_NUM_ITEMS
            hideEmptyView()
            adapter.setPerformers(performers.take(MAX_NUM_ITEMS))
            // Returns the carousel to its start whenever new data replaces old.
            recyclerView.smoothScrollToPosition(0)
        }
    }

    fun setTitle(title: String) {
        categoryTitle.text = title
    }

    fun setSubTitle(subTitle: String) {
        categorySubtitle.text = subTitle
        // Puts the caret on the right edge, marking the subtitle as a dropdown.
        categorySubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_down_caret, 0)
    }

    /**
     * See-all is hidden along with the list, so an empty category offers no link.
     */
    private fun showEmptyView() {
        emptyLayout.isVisible = true
        recyclerView.isVisible = false
        categorySeeAllText.isVisible = false
    }

    private fun hideEmptyView() {
        emptyLayout.isVisible = false
        recyclerView.isVisible = true
    }

    private fun onCategorySelectionClicked(context: Context, categoryId: Int) {
        // A context that is not a FragmentActivity opens nothing, and the tag check keeps a second
        // picker from opening while one is already attached.
        if (context is FragmentActivity) {
            val fragmentManager = context.supportFragmentManager
            if (fragmentManager.findFragmentByTag("CategorySelectionDialogFragment") == null) {
                val fragment = CategorySelectionDialogFragment.newInstance(categoryId)
                fragment.setListener(this@CategoryList)
                fragment.show(fragmentManager, "CategorySelectionDialogFragment")
            }

        }
    }

    /**
     * A successful load still goes through setData, so an empty list here also shows the empty
     * view.
     */
    override fun onLoadedPerformerList(subCategoryData: SHGenre, performerList: List<Performer>) {
        setSubTitle(context.getString(subCategoryData.nameResourceId))
        setData(performerList)
    }

    /**
     * Errors and empty results both relabel the subtitle and show the empty layout, leaving
     * earlier performers hidden in the adapter.
     */
    override fun onLoadedPerformerError(subCategoryData: SHGenre) {
        setSubTitle(context.getString(subCategoryData.nameResourceId))
        showEmptyView()
    }

    override fun onLoadedEmptyList(subCategoryData: SHGenre) {
        setSubTitle(context.getString(subCategoryData.nameResourceId))
        showEmptyView()
    }

    companion object {
        const val MAX_NUM_ITEMS = 11
    }
}
