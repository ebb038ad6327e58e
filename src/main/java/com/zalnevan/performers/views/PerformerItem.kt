/*
 * A row view showing one performer, which inflates its layout into itself and then fills an image,
 * a name and a favorite star from a Performer. The caller passes the performer with its list
 * position, and that position is stored as the star's tag so a shared favorite listener can tell
 * which performer was tapped. The favorite listener is attached separately through
 * setFavoriteListener.
 */
package com.zalnevan.performers.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.zalnevan.buy.event.domain.Performer
import com.zalnevan.buy.event.domain.getImageUrl
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.StarView
import com.zalnevan.zalnevan.R

class PerformerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The views are looked up lazily, so first access must come after the inflation in init.
     */
    private val mImage: ImageView by lazy { findViewById<ImageView>(R.id.performer_image) }
    private val mName: TextView by lazy { findViewById<TextView>(R.id.performer_name) }
    private val mStar: StarView by lazy { findViewById<StarView>(R.id.performer_heart) }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_performer, this, true)
    }

    fun setFavoriteListener(favoriteListener: StarView.FavoriteListener) {
        mStar.setFavoriteListener(favoriteListener)
    }

    fun setPerformer(performer: Performer, position: Int) {
        val url = performer.getImageUrl()
        // Loading is asynchronous; the grey placeholder shows until it finishes and also stays if
        // loading fails.
        Picasso.get().load(url)
                .fit()
                .centerCrop()
                .placeholder(com.zalnevan.uikit.R.color.uikit_grey1)
                .error(com.zalnevan.uikit.R.color.uikit_grey1)
                .into(mImage)
        mName.text = performer.name
        // The star state is read from FavoritesPrefs for this performer's id as a performer-type
        // entity.
        this.mStar.setIsFavorited(FavoritesPrefs.isFavorited(performer.id, FollowEnum.EntityType.PERFORMER))
        // PerformerFavoriteListener reads this tag back as an index into its performer list.
        mStar.tag = position
    }
}
