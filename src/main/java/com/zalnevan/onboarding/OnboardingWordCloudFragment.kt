/*
 * Shows a paged list of popular performers for the user to pick, lets them add more through typed
 * or voice search, and saves the picks. Picks go to the server in batches of up to 20, or, without
 * a login, are stored only locally. onResume starts the load: the success listener advances the
 * offset and hands the page to a background task. That task drops performers already stored as
 * favorites and appends the rest to the adapter, and scrolling near the end asks for the next
 * page. On submit, mFollowsToPut is sent slice by slice, with mStartIndex and mEndIndex marking
 * the current slice, and each successful slice is mirrored into FavoritesPrefs.
 */
package com.zalnevan.onboarding

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.zalnevan.accountentry.profile.User
import com.zalnevan.api.domains.search.catalog.performers.SearchCatalogPerformerServices
import com.zalnevan.api.domains.search.catalog.performers.SearchPopularPerformersResp
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.favorites.Follow
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.core.models.favorites.FollowEnum.Action
import com.zalnevan.core.models.favorites.FollowEnum.CreatedBy
import com.zalnevan.core.models.favorites.FollowEnum.EntityType
import com.zalnevan.core.models.favorites.FollowEnum.PageName
import com.zalnevan.core.models.favorites.FollowEnum.RelationshipSource
import com.zalnevan.core.models.onboarding.KeyTermData
import com.zalnevan.core.util.ApplicationUtils
import com.zalnevan.core.util.AsyncTaskUtils
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.api.follows.FollowsServices
import com.zalnevan.inventory.api.GetSearchSuggestionResp
import com.zalnevan.inventory.api.SearchSuggestServices
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.onboarding.adapter.WordsCloudAdapter
import com.zalnevan.onboarding.adapter.WordsCloudKeyTermDataViewHolderFactory
import com.zalnevan.onboarding.views.WordCloudEmptyView
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import com.zalnevan.uikit.views.search.SearchCardView
import com.zalnevan.uikit.views.search.SearchCardView.SearchCardCallback
import java.lang.ref.WeakReference

/**
 * The lifecycle order matters: onCreateView binds the lateinit views, onActivityCreated wires
 * listeners and creates the adapter and layout manager, and only then can onResume start loading.
 */
class OnboardingWordCloudFragment : GenericOnboardingFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var mLetsGoButton: Button
    private lateinit var mSkipTextView: AppCompatTextView
    private lateinit var mKeyAdapter: WordsCloudAdapter
    private lateinit var mSearchCardView: SearchCardView
    private lateinit var mEmptyView: WordCloudEmptyView
    private lateinit var mCircularProgressBar: ProgressBar
    /**
     * Offset of the next page to request; it grows by mRowIncrement on each successful page, so
     * the first success moves it from 0 to 100.
     */
    private var mRow: Int = 0
    /**
     * Page size; it starts at 0 and onActivityCreated adds ROW_INCREMENT, so it is 100 after the
     * first call.
     */
    private var mRowIncrement: Int = 0
    /**
     * Start (inclusive) of the slice of mFollowsToPut most recently sent to the server.
     */
    private var mStartIndex: Int = 0
    /**
     * End (exclusive) of that slice, capped at the list size.
     */
    private var mEndIndex: Int = 0
    private var mIsFromFavorites: Boolean = false
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set in onActivityCreated; the location wait in makeGetPopularPerformersAPI is measured from
     * this moment.
     */
    private var mLocationWaitingTime:Long = 0
    /**
     * Set when a page request starts and cleared in the transformation task's onPostExecute; the
     * scroll listener does not load while it is set.
     */
    private var mIsLoading = false
    /**
     * Set once a page yields no new performers; from then on scrolling loads nothing more.
     */
    private var mEndOfList = false
    private var mFailureDialog: ZalneVanAlertDialog? = null
    /**
     * Holds the same list object that makePutFollowsAPICall filters in place, so the batch indexes
     * point into the filtered list.
     */
    private var mFollowsToPut = ArrayList<Follow>()
    /**
     * Lets the layout animation be set only after the first non-empty page.
     */
    private var shouldAnimateItems = true

    /**
     * Kept so onPause can cancel a transformation still running.
     */
    private var mPopulatePerformersTask: AsyncTask<SearchPopularPerformersResp, Void, List<KeyTermData>>? = null

    private val mGetPopularPerformersRetrofitListener = object : SHApiResponseListener<SearchPopularPerformersResp>(){
        override fun onSuccess(searchPopularPerformersResp: SearchPopularPerformersResp) {
            mCircularProgressBar.visibility = View.GONE
            // The offset advances before the data is transformed, so the next scroll-triggered
            // request asks for the following page.
            mRow += mRowIncrement
            // The weak reference lets the task run without holding the fragment; onPostExecute
            // does nothing if it is gone.
            mPopulatePerformersTask = PerformersDataTransformationTask(WeakReference(this@OnboardingWordCloudFragment))
            mPopulatePerformersTask?.execute(searchPopularPerformersResp)
        }


        override fun onFailure(response: SHApiErrorResponse) {
            mCircularProgressBar.visibility = View.GONE
            // Resetting the offset makes "try again" restart from the first page while no page has
            // been added; after that, it asks again for the page that failed.
            if (mKeyAdapter.itemCount == 0) mRow = 0
            recyclerView.visibility = View.GONE
            mEmptyView.visibility = View.VISIBLE
        }


    }

    /**
     * Receives each batch result and chains the next batch by passing itself again, until the
     * whole list has been sent.
     */
    private val mPutFollowsListener = object: SHApiResponseListener<Void>(){
        override fun onSuccess(data: Void?) {
            // This runs after every batch and walks the batch just sent. FOLLOW entries are stored
            // with full metadata, and everything else is removed locally.
            for (followData: Follow in mFollowsToPut.subList(mStartIndex, minOf(mEndIndex, mFollowsToPut.size))) {
                if (Action.FOLLOW === followData.action) {
                    FavoritesPrefs.addToFavorites(
                            Follow(
                                followData.id,
                                EntityType.PERFORMER,
                                Action.FOLLOW,
                                RelationshipSource.SH,
                                CreatedBy.SCAN_MATCH,
                                CreatedBy.SCAN_MATCH,
                                PageName.HOME_PAGE
                            )
                    )
                } else {
                    FavoritesPrefs.removeFromFavorites(
                            Follow(
                                followData.id,
                                EntityType.PERFORMER,
                                Action.FOLLOW
                            )
                    )
                }
            }
            val list = mFollowsToPut

            // Check if we've sent all the follows to the server yet.
            if (list.size > mEndIndex) {
                mStartIndex = mEndIndex
                // Example with 45 follows: slices 0–20, 20–40, then 40–60 capped to 40–45; after
                // that 45 is not greater than 45, so the flow finishes.
                mEndIndex += 20
                if (list.size <= mEndIndex) {
                    mEndIndex = list.size
                }
                val subsetList = list.subList(mStartIndex, mEndIndex)
                // The slice is copied so the request does not hold a view into the list.
                FollowsServices.putFollows(
                        this@OnboardingWordCloudFragment,
                        User.getInstance().userGuid,
                        ArrayList(subsetList),
                        this
                )
            } else {
                ZalneVanProgressDialog.getInstance().dismissDialog()
                if (mIsFromFavorites) {
                    // When opened from favorites, the caller receives RESULT_OK and the activity
                    // closes.
                    onboardingActivity.setResult(Activity.RESULT_OK)
                    onboardingActivity.finish()
                } else {
                    onboardingActivity.goToNextPage()
                }
            }

        }


        override fun onFailure(response: SHApiErrorResponse) {
            ZalneVanProgressDialog.getInstance().dismissDialog()
            // Only one failure dialog is shown at a time. OK and Retry clear the reference so a
            // later failure can show it again; one dismissed on pause is shown again on resume.
            if (mFailureDialog == null) {
                mFailureDialog = ZalneVanAlertDialog.Builder(onboardingActivity).message(getString(R.string.onboarding_string_update_failed))
                    .positive(getString(com.zalnevan.core.R.string.global_ok)) { dialog, which ->
                        mFailureDialog = null
                        // OK re-enables the controls that the Let's Go click disabled; Retry
                        // leaves them disabled while it resubmits.
                        mLetsGoButton.isEnabled = true
                        mLetsGoButton.isClickable = true
                        recyclerView.isEnabled = true
                        recyclerView.isClickable = true
                    }.negative(getString(com.zalnevan.core.R.string.global_alert_dialog_retry)) { dialog, which ->
                        mFailureDialog = null
                        // Retry rebuilds the list from the adapter and starts again from the first
                        // batch; FOLLOW entries whose id matches a stored favorite performer are
                        // dropped again.
                        makePutFollowsAPICall()
                    }.show()
            }
        }
    }

    /**
     * A term with INVALID_ID (typed or spoken) is first resolved by a suggestion request and
     * returns without scrolling. Other data is added and the list scrolls to the top, and null
     * data only scrolls. When the first visible item is beyond 40, the list jumps to 40 first so
     * the smooth scroll stays short; for example, from item 300 it animates only from 40 to 0.
     */
    fun handleKeyTermSearch(data: KeyTermData?) {
        if (data != null){
            if (TextUtils.equals(data.keyTermId, INVALID_ID)){
                requestPerformerId(data)
                return
            }else{
                addSearchData(data)
            }
        }
        if (layoutManager.findFirstVisibleItemPosition() > POSITION_TO_SCROLL_FROM){
            recyclerView.scrollToPosition(POSITION_TO_SCROLL_FROM)
            recyclerView.smoothScrollToPosition(0)
        }else{
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Uses the first suggested performer as the key term when there is one; otherwise, or on
     * failure, the term is added with its INVALID_ID, which both save paths later drop.
     */
    private fun requestPerformerId(keyTerm: KeyTermData) {
        SearchSuggestServices.getSearchSuggestionsNoLogging(this, keyTerm.keyTerm, "popularity desc",
                object: SHApiResponseListener<GetSearchSuggestionResp>(){
                    override fun onSuccess(data: GetSearchSuggestionResp?) {
                        super.onSuccess(data)
                        if (data?.performers != null && data.performers.size > 0){
                            val id = data.performers[0]?.getId()
                            // The third argument is true only for a term resolved through a
                            // suggestion.
                            addSearchData(KeyTermData(data.performers[0]?.getName(), id, true))
                        }else{
                            addSearchData(KeyTermData(keyTerm.keyTerm, keyTerm.keyTermId))
                        }
                    }

                    override fun onFailure(response: SHApiErrorResponse) {
                        super.onFailure(response)
                        addSearchData(KeyTermData(keyTerm.keyTerm, keyTerm.keyTermId))
                    }
                })
    }

    private fun addSearchData(data: KeyTermData) {
        this.mKeyAdapter.addSearchData(data)
    }

    /**
     * Example: ids "a" and "b" give "a,b"; an empty list gives "", and any exception while
     * building also gives "".
     */
    private fun getCommaSeparatedSelectedIDs(list: List<KeyTermData>): String {
        return try {
            val builder = StringBuilder()
            for (data in list) {
                builder.append(data.keyTermId)
                builder.append(",")
            }
            // Drop the trailing separator
            if (builder.length > 0) {
                builder.deleteCharAt(builder.length - 1)
            }
            builder.toString()
        } catch (e: Exception) {
            ""
        }
    }

    override fun animateEntrance() {
        super.animateEntrance()
    }

    /**
     * Enables the two buttons once the page's entrance is handled.
     */
    override fun animateViews() {
        mLetsGoButton.isEnabled = true
        mSkipTextView.isEnabled = true
    }

    /**
     * Request code 2001 matches the voice search started in setListener; the spoken text comes
     * from the "query" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For handling result back from voice search.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            val results = data?.getStringExtra("query")

            handleKeyTermSearch(KeyTermData(results, INVALID_ID))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Cancels the transformation task and hides any dialogs, but keeps mFailureDialog set so
     * onResume can show it again.
     */
    override fun onPause() {
        super.onPause()
        AsyncTaskUtils.cancelAsyncTask(mPopulatePerformersTask)
        ZalneVanProgressDialog.getInstance().dismissDialog()
        if (mFailureDialog != null && mFailureDialog!!.isShowing) {
            mFailureDialog!!.dismiss()
        }

    }

    /**
     * Each resume requests the page at the current mRow.
     */
    override fun onResume() {
        super.onResume()
        makeGetPopularPerformersAPI()
        mFailureDialog?.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Read here because the flag decides the button text, which listeners apply, and which
        // endpoint loads performers.
        mIsFromFavorites = onboardingActivity.isFromFavorites
        mLocationWaitingTime = System.currentTimeMillis()
        if (mIsFromFavorites) {
            mSkipTextView.setVisibility(View.GONE)
            mLetsGoButton.setText(R.string.onboarding_save)
        }
        // Listeners reach mKeyAdapter and layoutManager only when they fire, so wiring them before
        // setupListAdapter is fine as long as both run before any event.
        setListener()
        mSearchCardView.clearFocus()
        mRowIncrement += ROW_INCREMENT
        setupListAdapter()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.onboarding_word_cloud, container, false)
        recyclerView = view.findViewById(R.id.key_term_recycler_view)
        mSkipTextView = view.findViewById(R.id.skip_button)
        mLetsGoButton = view.findViewById(R.id.ok_button)
        mSearchCardView = view.findViewById(R.id.onboarding_favorites_search)
        mEmptyView = view.findViewById(R.id.empty_view)
        mCircularProgressBar = view.findViewById(R.id.circular_progress_bar)
        return view
    }

    override fun getOnboardingScreenName(): String? {
        return "onboarding_favorites"
    }

    /**
     * Builds a new list on each access: a FOLLOW with full metadata for each selected item, then
     * an UNFOLLOW for each id in the to-delete set. For example, two selected and one deleted give
     * three entries, with the follows first.
     */
    private val followsDataList: ArrayList<Follow>
        private get() {
            val followsDataList = ArrayList<Follow>()
            for (keyTermData in mKeyAdapter.getAllSelectedData()) {
                followsDataList.add(Follow(keyTermData.keyTermId.toString(), EntityType.PERFORMER, FollowEnum.Action.FOLLOW, FollowEnum.RelationshipSource.SH, CreatedBy.SCAN_MATCH, CreatedBy.SCAN_MATCH, PageName.HOME_PAGE))
            }
            for (id: String in mKeyAdapter.getToDeleteSet()) {
                followsDataList.add(Follow(id, EntityType.PERFORMER, Action.UNFOLLOW))
            }
            return followsDataList
        }

    private fun makePutFollowsAPICall() {
        // The same list is stored in mFollowsToPut, so the removals below also shape what the
        // listener walks.
        val followsDataList = followsDataList.also { mFollowsToPut = it }
        // Remove follows already stored as favorites and those without a valid id; unfollows of
        // stored favorites stay
        var i = 0
        while (i < followsDataList.size) {
            val newFollow = followsDataList[i]
            // An invalid id is dropped even when no favorites are stored; i stays on the slot.
            if (TextUtils.equals(newFollow.id, INVALID_ID)) {
                followsDataList.removeAt(i)
                continue
            }
            for (follow: Follow in FavoritesPrefs.getFavoritePerformers()) {
                if (newFollow.action == Action.FOLLOW && TextUtils.equals(follow.id, newFollow.id)) {
                    // removeAt(i--) followed by the i++ below leaves i unchanged, so the element
                    // that moved into slot i is checked next; for example, in [A, B] with A
                    // stored, B is checked at index 0.
                    followsDataList.removeAt(i--)
                    break
                }
            }
            i++
        }

        // Now put all the follows to the server.
        if (followsDataList.size > 0) {
            mStartIndex = 0
            // Up to 20 items are sent as the whole list; for exactly 20 the listener then sees 20
            // not greater than 20 and finishes. Larger lists send a copy of the first 20.
            mEndIndex = 20
            if (followsDataList.size <= mEndIndex) {
                FollowsServices.putFollows(this, User.getInstance().userGuid, followsDataList, mPutFollowsListener)
            } else {
                val subsetList = followsDataList.subList(mStartIndex, mEndIndex)
                FollowsServices.putFollows(this, User.getInstance().userGuid, ArrayList(subsetList), mPutFollowsListener)
            }
        } else {
            // With nothing to send, favorites mode goes back and onboarding moves to the next
            // page.
            if (mIsFromFavorites) {
                fragContext.onBackPressed()
            } else {
                onboardingActivity.goToNextPage()
            }
        }
    }

    /**
     * When not in favorites mode, with all locations enabled and location permission granted, the
     * request is delayed and retried every 1.5 s until 5 s have passed since onActivityCreated.
     * Checks at roughly 0, 1.5, 3 and 4.5 s keep waiting, and the one at about 6 s proceeds.
     */
    private fun makeGetPopularPerformersAPI() {
        if (!mIsFromFavorites && LocationPreferenceManager.isAllLocationsEnabled() && isLocationPermissionGranted
                && (System.currentTimeMillis() - mLocationWaitingTime) < LOCATION_MAX_DELAY) {
            mCircularProgressBar.setVisibility(View.VISIBLE)
            onboardingActivity.handler.postDelayed({
                makeGetPopularPerformersAPI()
            }, LOCATION_RETRY_DELAY)
            return
        }
        mIsLoading = true
        // The spinner shows only for the first page; later pages load without it.
        if (mRow == 0){
            mCircularProgressBar.setVisibility(View.VISIBLE)
        }
        var latLng: LatLng? = null
        // A location is sent only when a specific location is chosen; with all locations enabled
        // latLng stays null.
        if (!LocationPreferenceManager.isAllLocationsEnabled()) {
            latLng = LocationPreferenceManager.getLocationPreference().latLng
        }
        // Favorites mode uses the activity's category, the localization flag selects category 1,
        // and otherwise the uncategorized popular list is used.
        if (mIsFromFavorites) {
            SearchCatalogPerformerServices.getPopularPerformersCategory(this, mRow, mRowIncrement,
                    onboardingActivity.favoritesCategoryId, latLng, true,
                    mGetPopularPerformersRetrofitListener)
        } else if (LocalizationConfigurationHelper.getLocalizationConfiguration().shOnboarding.isShowConcertPerformersOnlyInWordCloud) {
            SearchCatalogPerformerServices.getPopularPerformersCategory(this, mRow, mRowIncrement,
                    1, latLng, true,
                    mGetPopularPerformersRetrofitListener)
        } else {
            SearchCatalogPerformerServices.getPopularPerformers(this, mRow, mRowIncrement,
                    latLng, true, mGetPopularPerformersRetrofitListener)
        }
    }

    private val isLocationPermissionGranted: Boolean
        private get() = ContextCompat.checkSelfPermission(fragContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Try again hides the empty view and requests the page at mRow, which the failure listener
     * resets to 0 while the list is still empty.
     */
    private fun setupListAdapter() {
        mKeyAdapter = WordsCloudAdapter(mIsFromFavorites, WordsCloudKeyTermDataViewHolderFactory())
        layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(VIEW_CACHE_SIZE)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mKeyAdapter
        mEmptyView.findViewById<Button>(R.id.try_again_button).setOnClickListener {
            mEmptyView.visibility = View.GONE
            makeGetPopularPerformersAPI()
        }
    }

    private fun setListener() {
        // Skip moves on without saving any selection.
        mSkipTextView.setOnClickListener { onboardingActivity.goToNextPage() }
        mLetsGoButton.setOnClickListener {
            // The button and list stay disabled from here; only OK in the failure dialog
            // re-enables them, and success leaves the screen.
            it.isEnabled = false
            it.isClickable = false
            recyclerView.isEnabled = false
            recyclerView.isClickable = false
            if (User.getInstance().isLoggedIn) {
                ZalneVanProgressDialog.getInstance().showDialog(fragContext, false)
                makePutFollowsAPICall()
            } else {
                // Without a login, selections with a valid id are only saved locally and flagged as
                // local-only, and no server call is made.
                FavoritesPrefs.setIsFavoritesLocalOnly(true)
                FavoritesPrefs.addToFavorites(followsDataList.filterNot { TextUtils.equals(it.id, INVALID_ID) })
                onboardingActivity.goToNextPage()
            }
        }
        // Loads the next page when the last visible item is within 5 of the end; with 100 items,
        // position 95 triggers it. A footer or search results also count toward itemCount.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (mKeyAdapter.itemCount == 0){
                    return
                }
                val totalItemCount = layoutManager.findLastVisibleItemPosition()
                if (totalItemCount >= mKeyAdapter.itemCount - LOAD_MORE_BUFFER_COUNT && !mIsLoading && !mEndOfList) {
                    makeGetPopularPerformersAPI()
                }
            }
        })
        // When the search field loses focus, focus is cleared from the card and its input, and the
        // keyboard is hidden.
        mSearchCardView.setInputFocusListener(View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                mSearchCardView.clearFocus()
                mSearchCardView.inputField.clearFocus()
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        })
        mSearchCardView.setSearchCardCallback(object : SearchCardCallback {
            override fun onSearchQueryEntered(query: String) {
                handleKeyTermSearch(KeyTermData(query, INVALID_ID))
            }

            override fun startVoiceActivityWithIntent(voiceIntent: Intent) {
                // The voice intent starts only when ApplicationUtils.safeToUseImplicitIntent
                // accepts it; otherwise nothing happens.
                if (ApplicationUtils.safeToUseImplicitIntent(this@OnboardingWordCloudFragment.fragContext, voiceIntent)) {
                    startActivityForResult(voiceIntent, 2001)
                }
            }
        })
    }



    /**
     * Runs off the main thread to filter a page against stored favorites, comparing each performer
     * with every stored favorite of type PERFORMER. A page where every performer is already a
     * favorite yields an empty list and so ends paging.
     */
    private class PerformersDataTransformationTask(private val fragmentRef: WeakReference<OnboardingWordCloudFragment>) : AsyncTask<SearchPopularPerformersResp, Void, List<KeyTermData>>(){
        override fun doInBackground(vararg data: SearchPopularPerformersResp): List<KeyTermData> {
            val resp = data[0]
            val list = ArrayList<KeyTermData>()
            val alreadyFavorites = FavoritesPrefs.getFavorites()
            for (performer in resp.performers){
                var isAlreadyFavorite = false
                for (follow in alreadyFavorites){
                    if (TextUtils.equals(follow.id,performer.id) && follow.type == EntityType.PERFORMER){
                        isAlreadyFavorite = true
                        break
                    }
                }
                if (!isAlreadyFavorite){
                    // isAlreadyFavorite is always false on this branch.
                    list.add(KeyTermData(performer.name, performer.id, isAlreadyFavorite))
                }else{
                    continue
                }
            }
            return list
        }

        override fun onPostExecute(keyTermData:List<KeyTermData>) {
            super.onPostExecute(keyTermData)
            // Returns without touching views when the fragment is no longer referenced.
            val fragment = fragmentRef.get() ?: return
            fragment.mIsLoading = false
            fragment.recyclerView.visibility = View.VISIBLE
            // Marks the end of the list and adds a footer instead of data.
            if (keyTermData.size == 0) {
                fragment.mEndOfList = true
                fragment.mKeyAdapter.addFooterView()
                return
            }
            fragment.mKeyAdapter.addData(keyTermData)
            if (fragment.shouldAnimateItems) {
                // The layout animation is set once, for the first non-empty page.
                val animation = AnimationUtils.loadAnimation(fragment.mContext, R.anim.slid_up_from_bottom)
                animation.duration = ANIMATION_DURATION
                fragment.recyclerView.layoutAnimation = LayoutAnimationController(animation)
                fragment.shouldAnimateItems = false
            }
        }

    }

    companion object {
        val TAG = OnboardingWordCloudFragment::class.java.simpleName
        private const val SCREEN_NAME = "onboarding_favorites"
        private const val LOAD_MORE_BUFFER_COUNT = 5
        private const val ROW_INCREMENT = 100
        private const val POSITION_TO_SCROLL_FROM = 40
        private const val INVALID_ID = "-1"
        /**
         * Longest wait for location before loading anyway, in milliseconds (5000).
         */
        private const val LOCATION_MAX_DELAY = (5*1000).toLong()
        /**
         * Gap between location-wait retries, in milliseconds (1500).
         */
        private const val LOCATION_RETRY_DELAY = (1.5 * 1000).toLong()
        private const val VIEW_CACHE_SIZE = 8
        private const val ANIMATION_DURATION = 300L

        @JvmStatic
        fun newInstance(): OnboardingWordCloudFragment {
            val fragment = OnboardingWordCloudFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }
}
