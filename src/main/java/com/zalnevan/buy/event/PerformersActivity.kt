/*
 * Shows a grid of performers passed in through the launching intent. newIntent serializes the list
 * to JSON and stores it with a category id. The lazy properties read those extras back on first
 * access. onCreate inflates the layout before initViews, because mList is found by id and must be
 * read only after setContentView. initViews sets the toolbar title and grid layout.
 * setupPerformers then wraps each performer in a sub-item and hands the whole list to the adapter.
 */
package com.zalnevan.buy.event

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Performer
import com.zalnevan.explore.adapters.ExploreAdapterV2
import com.zalnevan.explore.adapters.ExploreSeeAllAdapter
import com.zalnevan.explore.adapters.ExploreSeeAllSubItem
import com.zalnevan.explore.views.SpaceColumnDecoration
import com.zalnevan.zalnevan.R
import java.util.ArrayList

class PerformersActivity : ZalneVanActivity() {

    /**
     * Gson returns null for a null string, so a missing extra leaves this null.
     */
    private val mPerformers: List<Performer>? by lazy {
        ZalneVanGson.getInstance().fromJson<List<Performer>?>(intent?.extras?.getString(ARG_PERFORMERS_JSON),
                object : TypeToken<List<Performer>>() {}.type)
    }
    /**
     * Bundle.getInt returns 0 when the key is absent, so this is null only when the intent has no
     * extras at all.
     */
    private val mCategoryId: Int? by lazy { intent?.extras?.getInt(ARG_CATEGORY_ID) }

    private val mList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.performers_list) }
    private val mLayoutManager: GridLayoutManager by lazy {
        // The column count comes from the same integer resource as the spacing decoration. Keeping
        // both on one resource keeps the margins aligned with the grid.
        GridLayoutManager(this,
                resources.getInteger(R.integer.explore_performer_number_columns))
    }

    private val mSubItemsAdapter: ExploreSeeAllAdapter by lazy { ExploreSeeAllAdapter(0, false) }

    companion object {
        private const val PERFORMERS = "Performers"
        private const val ARG_PERFORMERS_JSON = "arg_performers_json"
        private const val ARG_CATEGORY_ID = "arg_category_id_arg"

        fun newIntent(context: Context, performers: List<Performer>, category: Int): Intent {
            val intent = Intent(context, PerformersActivity::class.java).apply {
                // The list travels as a JSON string extra, and mPerformers decodes it with a
                // TypeToken to recover the generic element type.
                putExtra(ARG_PERFORMERS_JSON, ZalneVanGson.getInstance().toJson(performers))
                putExtra(ARG_CATEGORY_ID, category)
            }
            return intent
        }
    }

    private fun initViews() {
        // Category 28 shows teams, every other category shows artists
        setupToolbar(getString(
                mCategoryId?.let {
                    if (it == 28) com.zalnevan.core.R.string.global_teams else com.zalnevan.core.R.string.global_artists
                } ?: com.zalnevan.core.R.string.global_artists))
        mSubItemsAdapter.setCategoryTrackingName(PERFORMERS)
        val marginStart = resources.getDimensionPixelSize(R.dimen.explore_performer_seeall_start_margin)
        val marginTop = resources.getDimensionPixelSize(R.dimen.explore_performer_seeall_top_margin)
        mList.addItemDecoration(SpaceColumnDecoration(resources.getInteger(R.integer.explore_performer_number_columns),
                marginStart, marginTop, false))
        mList.setHasFixedSize(true)
        mList.layoutManager = mLayoutManager
        mList.adapter = mSubItemsAdapter
    }

    private fun setupPerformers() {
        val list = ArrayList<ExploreSeeAllSubItem<*>>()
        if (mPerformers != null) {
            for (item in mPerformers!!) {
                // Each performer gets its own sub-item tagged with the activity's category id.
                // checkNotNull throws if that id is null.
                val exploreSubItem = ExploreSeeAllSubItem<Performer>(ExploreAdapterV2.ExploreCategory(checkNotNull(mCategoryId), 0, 9))
                exploreSubItem.model = item
                list.add(exploreSubItem)
            }
        }
        // This runs even when no performers were decoded, so the adapter is still given an empty
        // list.
        mSubItemsAdapter.populateExploreSubItems(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_performers)
        initViews()
        setupPerformers()
    }
}
