/*
 * A section that lists up to three performers of an event as PerformerItem rows, plus a "see all"
 * button when there are more. setPerformers stores the list and listener, hides the section for a
 * negative category or an empty list, picks the title and builds the rows. Star taps go to one
 * shared inner listener that maps the star's tag back to a list index and follows or unfollows
 * through FavoritesHelper. When following needs a login, the star is remembered and the follow is
 * replayed in onAuthenticationSucceeded.
 */
package com.zalnevan.performers.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.accountentry.authentication.AuthenticationCallback
import com.zalnevan.accountentry.profile.User
import com.zalnevan.buy.event.domain.Performer
import com.zalnevan.buy.event.domain.toOldPerformer
import com.zalnevan.core.models.Category
import com.zalnevan.favorites.FavoritesHelper
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.StarView
import com.zalnevan.zalnevan.R
import org.koin.core.component.KoinComponent
import java.util.Arrays

class PerformersEventInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), AuthenticationCallback, KoinComponent {

    private val mTitle: TextView by lazy { findViewById<TextView>(R.id.performer_event_title) }
    private val mPerformers: LinearLayout by lazy { findViewById<LinearLayout>(R.id.performer_event_linear_layout) }
    private val mSeeall: Button by lazy { findViewById<Button>(R.id.performer_event_see_all) }

    /**
     * mPerformersList and mPerformersEventListener are assigned in setPerformers, which must run
     * before setupPerformers reads them.
     */
    private lateinit var mPerformersEventListener: PerformersEventListener
    /**
     * Set together with mPendingToFollow and read only when that flag is true.
     */
    internal lateinit var mPendingStarViewToFollow: View
    private lateinit var mPerformersList: List<Performer>
    internal var mPendingToFollow: Boolean = false

    private val mFavoriteListener: StarView.FavoriteListener by lazy { PerformerFavoriteListener() }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_performers_on_event_info, this, true)
    }

    private fun setupPerformers() {
        // Clears rows from any earlier call, so a repeated setPerformers or the refresh after
        // login does not duplicate them.
        mPerformers.removeAllViews()
        var i = 0
        val listSize = mPerformersList.size
        while (i < listSize) {
            val performer = mPerformersList[i]
            val item = PerformerItem(context)
            item.setPerformer(performer, i)
            item.setFavoriteListener(mFavoriteListener)
            // A fresh val per pass keeps each click lambda's own position rather than the shared
            // loop variable.
            val index = i
            item.setOnClickListener { mPerformersEventListener.onPerformerSelected(mPerformersList[index]) }
            mPerformers.addView(item)
            // Show at most three performers
            if (i == 2) {
                break
            }
            i++
        }

        // Four or more performers means some are hidden; for example, five performers show three
        // rows and the button.
        if (mPerformersList.size > 3) {
            mSeeall.visibility = View.VISIBLE
            mSeeall.setOnClickListener { mPerformersEventListener.onSeeAllClick() }
        } else {
            mSeeall.visibility = View.GONE
        }
    }

    override fun onAuthenticationSucceeded(authRequestTypeCode: Int) {
        if (mPendingToFollow) {
            // Replays the follow for the remembered star, then rebuilds the rows so each star
            // re-reads its favorited state.
            mFavoriteListener.follow(mPendingStarViewToFollow)
            setupPerformers()
        }
        // Cleared on every success, whether or not a follow was pending, so a follow is replayed
        // at most once.
        mPendingToFollow = false
    }

    fun setPerformers(performersList: List<Performer>, categoryId: Int, performersEventListener: PerformersEventListener?) {
        mPerformersList = performersList
        // A null listener throws here, so callers must pass one even though the parameter type is
        // nullable.
        mPerformersEventListener = performersEventListener!!
        if (categoryId < 0 || mPerformersList.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Sports events are titled as teams, and all other categories as artists.
        if (categoryId == Category.SPORTS) {
            mTitle.setText(com.zalnevan.core.R.string.global_teams)
        } else {
            mTitle.setText(com.zalnevan.core.R.string.global_artists)
        }
        setupPerformers()

    }

    private inner class PerformerFavoriteListener : StarView.FavoriteListener {

        override fun unfollow(starView: View?) {
            // A null star or a non-Int tag throws here.
            val i = starView?.tag as Int
            // Requires a logged-in user with a non-null GUID.
            FavoritesHelper.unfollowPerformers(Arrays.asList(mPerformersList[i].id),
                    User.getInstance().userGuid!!)
            FavoritesPrefs.setFavoriteChanged(true)
        }

        override fun follow(starView: View?) {
            val i = starView?.tag as Int
            val oldModelPerformer = mPerformersList[i].toOldPerformer()
            // Marks favorites as changed in FavoritesPrefs, as unfollow also does.
            FavoritesPrefs.setFavoriteChanged(true)
            FavoritesHelper.followPerformer(oldModelPerformer)
        }

        override fun pendingToFollowAfterLogin(starView: View?) {
            // Kept for onAuthenticationSucceeded, which follows it once login completes.
            mPendingStarViewToFollow = starView!!
            mPendingToFollow = true
        }
    }
}
