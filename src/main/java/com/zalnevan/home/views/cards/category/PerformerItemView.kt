/*
 * Shows one performer as an image, a name and a heart toggle, with the item and favorite callbacks
 * passed in through the constructor. Construction inflates the layout, and setPerformer then binds
 * the data: it fills the name and image, hides the loading placeholder, and wires the image
 * container to the item callback. It also restores the stored favorite state. Favorite taps update
 * the performer's flag before the favorite callback runs, and a follow attempted before sign-in is
 * held and replayed once authentication completes. Every setPerformer call installs fresh
 * listeners, so the view can be rebound.
 */
package com.zalnevan.home.views.cards.category

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.HeartView
import com.zalnevan.favorites.views.StarView
import com.zalnevan.zalnevan.R

@SuppressLint("ViewConstructor")
class PerformerItemView @JvmOverloads constructor(
    context: Context,
    private val onItemClickListener: ((performer: Performer) -> Unit)?,
    private val onFavoriteClickListener: ((performer: Performer, isFavorite: Boolean) -> Unit)?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Attaches the inflated children to this view; the lazy lookups below resolve only on first
     * access, after this has run.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.category_performer_item_view, this, true)
    }

    private val performerContainer by lazy { findViewById<FrameLayout>(R.id.category_performer_image_container) }
    private val performerName by lazy { findViewById<TextView>(R.id.category_performer_name) }
    private val performerNamePlaceholder by lazy { findViewById<TextView>(R.id.performer_name_loading_placeholder) }
    private val performerImage by lazy { findViewById<ImageView>(R.id.category_performer_image) }
    private val heartView by lazy { findViewById<HeartView>(R.id.category_favorite_view) }

    private fun setOnFavoriteListener(performer: Performer) {
        val favoriteListener = object : StarView.FavoriteListener {
            @SuppressLint("StaticFieldLeak")
            var pendingView: View? = null

            override fun follow(v: View) {
                performer.setIsFavorited(true)
                onFavoriteClickListener?.invoke(performer, true)
            }

            override fun pendingToFollowAfterLogin(v: View) {
                pendingView = v
            }

            override fun unfollow(v: View) {
                performer.setIsFavorited(false)
                onFavoriteClickListener?.invoke(performer, false)
            }

        }
        // Completes a follow that was waiting for the user to sign in.
        heartView.setAuthenticationCallback({
            favoriteListener.pendingView?.let { view ->
                heartView.favoriteListener.follow(view)
                favoriteListener.pendingView = null
            }
        }, 0)
        heartView.favoriteListener = favoriteListener
    }

    fun setPerformer(performer: Performer) {
        performerName.text = performer.name
        performerNamePlaceholder.visibility = View.GONE
        // A null or empty URL skips Picasso and shows the static placeholder. Otherwise the same
        // placeholder covers both loading and error, and the image is resized to a square of the
        // card dimension and centre-cropped.
        if (performer.imageUrl?.isNotEmpty() == true) {
            val imageSize = resources.getDimensionPixelSize(R.dimen.categories_performer_card_size)
            Picasso.get()
                .load(performer.imageUrl)
                .placeholder(R.drawable.square_placeholder)
                .error(R.drawable.square_placeholder)
                .resize(imageSize, imageSize)
                .centerCrop()
                .into(performerImage)
        } else {
            performerImage.setImageResource(R.drawable.square_placeholder)
        }

        performerContainer.setOnClickListener {
            onItemClickListener?.invoke(performer)
        }

        heartView?.let {
            // The initial heart state is looked up in FavoritesPrefs by performer id with the
            // PERFORMER entity type, before the listener is attached.
            it.setIsFavorited(FavoritesPrefs.isFavorited(performer.id, FollowEnum.EntityType.PERFORMER))
            setOnFavoriteListener(performer)
        }
    }
}
