/*
 * Card view for one event. The init block inflates the card's layout into this view, and setEvent
 * fills in the date, name, venue line, image and favorite state. The image slot shows either a
 * performer-match view or a Picasso-loaded picture, never both. Favorite actions mark the event
 * and pass it to favoriteClickListener. A follow tapped before login is stored and replayed when
 * the authentication callback fires.
 */
package com.zalnevan.home.views.cards

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.core.util.EventUtils
import com.zalnevan.core.util.getVenueCity
import com.zalnevan.core.util.getVenueState
import com.zalnevan.explore.views.PerformerMatchView
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.HeartView
import com.zalnevan.favorites.views.StarView
import com.zalnevan.home.ext.format
import com.zalnevan.home.ext.parseDate
import com.zalnevan.zalnevan.R

@SuppressLint("ViewConstructor")
class PopularEventItemView @JvmOverloads constructor(
    context: Context,
    private val itemClickListener: ((Event) -> Unit)?,
    private val favoriteClickListener: ((Event, Boolean) -> Unit)?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Minute-precision pattern with no seconds or zone, used to parse eventDateLocal before it
         * is reformatted for display.
         */
        private const val networkPattern: String = "yyyy-MM-dd'T'HH:mm"
    }

    private val eventContainer:LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.event_container)
    }
    private val eventImage: ImageView by lazy {
        findViewById<ImageView>(R.id.event_image)
    }
    private val eventPerformerMatch: PerformerMatchView by lazy {
        findViewById<PerformerMatchView>(R.id.event_performer_match)
    }
    private val heartView: HeartView by lazy {
        findViewById<HeartView>(R.id.favorite_view)
    }

    private val eventDate: TextView by lazy {
        findViewById<TextView>(R.id.event_date_text)
    }

    private val eventName: TextView by lazy {
        findViewById<TextView>(R.id.event_name_text)
    }

    private val eventVenue: TextView by lazy {
        findViewById<TextView>(R.id.event_venue_name_text)
    }

    init {
        // Attaches the inflated children to this view, so the lazy findViewById fields resolve.
        // Those fields must not be read before this runs.
        LayoutInflater.from(context).inflate(R.layout.popular_event_item_view, this, true)
    }

    /**
     * Builds "Venue - City, State". The state is added only when the city is non-empty. For
     * example, "Arena", "Austin" and "TX" give "Arena - Austin, TX", while an empty city gives
     * just "Arena", even if a state exists.
     */
    private fun getVenueName(event: Event): String {
        var venueNameText = EventUtils.getVenueNameText(event)
        val venueCity = event.venue.getVenueCity()
        val venueState = event.venue.getVenueState()

        if (!TextUtils.isEmpty(venueCity)) {
            venueNameText += " - $venueCity"

            if (!TextUtils.isEmpty(venueState)) {
                venueNameText += ", $venueState"
            }

        }

        return venueNameText!!
    }

    private fun setEventImage(event: Event) {
        // Every bind sets both visibilities, so a recycled card that last showed a performer match
        // switches back to the image.
        eventPerformerMatch.visibility = View.GONE
        eventImage.visibility = View.VISIBLE

        // A null URL shows the placeholder directly. A failed load falls back to the same
        // placeholder.
        event.imageUrl?.let {
            Picasso.get().load(it)
                .placeholder(R.drawable.square_placeholder)
                .error(R.drawable.square_placeholder)
                .resizeDimen(R.dimen.horizontal_event_list_card_width, R.dimen.horizontal_event_list_card_height)
                .centerCrop()
                .into(eventImage)
        } ?: eventImage.setImageResource(R.drawable.square_placeholder)
    }

    private fun setImage(event: Event) {
        // Only events that are both partner and main events get the performer-match view.
        if (EventUtils.isPartnerEvent(event) && EventUtils.isMainEvent(event)) {
            setPerformerMatchView(event)
        }
        else {
            setEventImage(event)
        }
    }

    /**
     * Fills missing sides from the neutral performers. With both sides missing, the first two
     * neutrals become away and home, or a single neutral becomes away. With one side missing, the
     * first neutral fills that side. With no neutrals, a side stays null.
     */
    private fun setPerformerMatchView(event: Event) {
        eventPerformerMatch.visibility = View.VISIBLE
        eventImage.visibility = View.GONE
        var awayPerformer = EventUtils.getAwayPerformer(event)
        var homePerformer = EventUtils.getHomePerformer(event)
        if (awayPerformer == null || homePerformer == null) {
            val neutralPerformers = EventUtils.getNeutralPerformers(event)
            if (awayPerformer == null && homePerformer == null) {
                if (neutralPerformers.count() >= 2) {
                    awayPerformer = neutralPerformers[0]
                    homePerformer = neutralPerformers[1]
                }
                else if (neutralPerformers.count() >= 1) {
                    awayPerformer = neutralPerformers[0]
                }
            }
            else if (awayPerformer == null) {
                if (neutralPerformers.count() >= 1) {
                    awayPerformer = neutralPerformers[0]
                }
            }
            else if (neutralPerformers.count() >= 1) {
                homePerformer = neutralPerformers[0]
            }
        }
        eventPerformerMatch.with(event, awayPerformer, homePerformer)
    }

    fun setEvent(event: Event, dateFormat: String) {
        // A missing or unparseable date leaves date null, so the date text is set to null.
        val date = event.eventDateLocal?.let {
              it.parseDate(networkPattern)?.let { date ->
                date
            }
        }
        eventVenue.text = getVenueName(event)
        eventDate.text = date?.let { it.format(dateFormat) }
        eventName.text = event.name
        setImage(event)

        // The listener is replaced on every bind, so clicks report the event currently shown.
        eventContainer.setOnClickListener {
            itemClickListener?.invoke(event)
        }
        heartView.setIsFavorited(FavoritesPrefs.isFavorited(event.id, FollowEnum.EntityType.EVENT))
        setOnFavoriteListener(event)
    }

    fun setOnFavoriteListener(event: Event) {

        // pendingView keeps the view from a follow attempt made before login until the
        // authentication callback replays it.
        val favoriteListener = object : StarView.FavoriteListener {
            @SuppressLint("StaticFieldLeak")
            var pendingView: View? = null
            override fun follow(view: View?) {
                event.setIsFavorited(true)
                favoriteClickListener?.invoke(event, true)
            }

            override fun pendingToFollowAfterLogin(view: View?) {
                pendingView = view
            }

            override fun unfollow(view: View?) {
                event.setIsFavorited(false)
                favoriteClickListener?.invoke(event, false)
            }
        }

        // Follows the view that was left pending until the user logged in
        heartView.setAuthenticationCallback({ _ ->
            if (favoriteListener.pendingView != null) {
                heartView.favoriteListener.follow(favoriteListener.pendingView)
                // Cleared after the replay, so a later authentication callback does not follow a
                // second time.
                favoriteListener.pendingView = null
            }
        }, 0)

        // Set on every bind, so the callbacks capture the event currently shown.
        heartView.setFavoriteListener(favoriteListener)
    }
}
