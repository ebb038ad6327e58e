/*
 * Draws a two-sided performer matchup: two images split by a MatchDividerView, styled one way for
 * events in the NFL grouping and another way for all other events. with() first shows one image
 * pair and one overlay and sets the divider color, then gives each visible image to a short-lived
 * manager that fills it. A manager shows a TBD drawable when the performer is null, a placeholder
 * when the performer has no partner config, and otherwise loads the partner logo with Picasso and
 * colors its half of the divider. The primary manager handles the left logo and primary color, the
 * secondary manager the right logo and secondary color.
 */
package com.zalnevan.explore.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.PartnerConfig
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.extensions.PerformerUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.ViewUtils

/**
 * with() can be called again on the same view, because every branch sets all six visibilities and
 * the divider colors.
 */
class PerformerMatchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Each image slot has a standard view and an NFL view; with() keeps only one of each pair
     * visible.
     */
    private val gradientOverlay: View
    private val nflOverlayView: View
    private val matchDivider: MatchDividerView
    private val primaryImageView: AppCompatImageView
    private val primaryNFLImageView: AppCompatImageView
    private val secondaryImageView: AppCompatImageView
    private val secondaryNFLImageView: AppCompatImageView

    init {
        // The layout must be inflated into this view before the lookups below, and each cast
        // throws if the layout holds a different view type under that id.
        inflate(context, R.layout.view_performer_match, this)
        gradientOverlay = findViewById(R.id.match_gradient_overlay)
        nflOverlayView = findViewById(R.id.match_nfl_overlay)
        matchDivider = findViewById(R.id.match_match_divider) as MatchDividerView
        primaryImageView = findViewById(R.id.match_performer_primary_img) as AppCompatImageView
        primaryNFLImageView = findViewById(R.id.match_performer_primary_img_nfl) as AppCompatImageView
        secondaryImageView = findViewById(R.id.match_performer_secondary_img) as AppCompatImageView
        secondaryNFLImageView = findViewById(R.id.match_performer_secondary_img_nfl) as AppCompatImageView
    }

    /**
     * Both branches assign every visibility, so switching an NFL event to a non-NFL event on the
     * same view leaves no image or overlay from the earlier call showing.
     */
    fun with(event: Event, primaryPerformer: Performer?, secondaryPerformer: Performer?) {
        if (EventUtils.isEventInGrouping(event, GROUPING_NFL)) {
            gradientOverlay.visibility = View.GONE
            nflOverlayView.visibility = View.VISIBLE
            primaryImageView.visibility = View.GONE
            secondaryImageView.visibility = View.GONE
            primaryNFLImageView.visibility = View.VISIBLE
            secondaryNFLImageView.visibility = View.VISIBLE
            matchDivider.setDividerColor(ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey4))
        } else {
            gradientOverlay.visibility = View.VISIBLE
            nflOverlayView.visibility = View.GONE
            primaryImageView.visibility = View.VISIBLE
            secondaryImageView.visibility = View.VISIBLE
            primaryNFLImageView.visibility = View.GONE
            secondaryNFLImageView.visibility = View.GONE
            matchDivider.setDividerColor(ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey0_alpha20))
        }

        // The target must be the image made visible above, so this repeats the NFL grouping test;
        // passing the hidden view would load the logo where it can't be seen.
        PrimaryPerformerManager(
                context,
                if (EventUtils.isEventInGrouping(event, GROUPING_NFL)) primaryNFLImageView else primaryImageView,
                matchDivider
        ).load(
                event,
                primaryPerformer
        )

        // Managers keep only their constructor arguments, so a new one per call carries no state
        // over from earlier calls.
        SecondaryPerformerManager(
                context,
                if (EventUtils.isEventInGrouping(event, GROUPING_NFL)) secondaryNFLImageView else secondaryImageView,
                matchDivider
        ).load(
                event,
                secondaryPerformer
        )
    }

    /**
     * These grouping ids are passed to EventUtils.isEventInGrouping; the MLB one is read only by
     * the manager subclasses.
     */
    companion object {
        private const val GROUPING_MLB = "81"
        private const val GROUPING_NFL = "121"
    }

    /**
     * Fills one image and one side of the divider, with subclasses supplying the drawables, the
     * URL and which divider color setter to use.
     */
    abstract class PerformerManager(val context: Context, val image: AppCompatImageView, val matchDivider: MatchDividerView) {

        /**
         * proceedWithPartner returns Unit, which is never null, so the elvis branch runs only when
         * performer itself is null.
         */
        fun load(event: Event, performer: Performer?) {
            performer?.let {
                this.proceedWithPartner(event, it)
            } ?: proceedWithTBD(event)
        }

        private fun proceedWithTBD(event: Event) {
            // Cancelling first stops a pending load from an earlier call from finishing later and
            // replacing the TBD drawable.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(tbdDrawable(event))
            setTBDColor(matchDivider, event)
        }

        private fun proceedWithPartner(event: Event, performer: Performer) {
            // A performer without a partner config gets the loading placeholder as its final image
            // and the TBD divider color.
            val selectedPartnerConfig = PerformerUtils.getPartnerConfig(performer)
            val loadingPlaceholder = loadingPlaceholder(event)
            if (selectedPartnerConfig == null) {
                Picasso.get().cancelRequest(image)
                image.setImageDrawable(loadingPlaceholder)
                setTBDColor(matchDivider, event)
            } else {
                // The divider color is set at once, before the image request starts, so it does
                // not wait for the image to load.
                setBrandedColor(matchDivider, event, selectedPartnerConfig)
                val imageUrl = imageUrl(selectedPartnerConfig)
                val requestCreator: RequestCreator = Picasso.get().load(imageUrl)
                // The same drawable serves as the placeholder while loading and as the error
                // image; if it is null, neither is set.
                loadingPlaceholder?.let {
                    requestCreator.placeholder(it)
                    requestCreator.error(it)
                }
                requestCreator.into(image)
            }
        }

        /**
         * Hooks that subclasses implement; all except imageUrl take the event so they can choose
         * per grouping.
         */
        abstract fun loadingPlaceholder(event: Event): Drawable?

        abstract fun imageUrl(partnerConfig: PartnerConfig): String

        abstract fun tbdDrawable(event: Event): Drawable?

        abstract fun setBrandedColor(matchDivider: MatchDividerView, event: Event, partnerConfig: PartnerConfig)

        abstract fun setTBDColor(matchDivider: MatchDividerView, event: Event)
    }

    /**
     * Uses the left logo and sets the divider's primary color.
     */
    class PrimaryPerformerManager(context: Context, image: AppCompatImageView, matchDivider: MatchDividerView) : PerformerManager(context, image, matchDivider) {

        override fun imageUrl(partnerConfig: PartnerConfig): String = PerformerUtils.buildPartnerImageUrl(partnerConfig, partnerConfig.secondaryLogoLeft)

        /**
         * The NFL check comes first, so an event in both groupings gets the NFL drawable. With NFL
         * the placeholder is the same drawable as the TBD image, with MLB a separate loading
         * drawable is used, and any other event gets a transparent drawable.
         */
        override fun loadingPlaceholder(event: Event): Drawable? {
            return when {
                EventUtils.isEventInGrouping(event, GROUPING_NFL) -> {
                    ContextCompat.getDrawable(context, R.drawable.img_tbd_nfl_primary)
                }
                EventUtils.isEventInGrouping(event, GROUPING_MLB) -> {
                    ContextCompat.getDrawable(context, R.drawable.img_loading_mlb)
                }
                else -> {
                    ColorDrawable(Color.TRANSPARENT)
                }
            }
        }

        /**
         * Mirrors loadingPlaceholder, except that MLB events get img_tbd_mlb instead of the
         * loading drawable.
         */
        override fun tbdDrawable(event: Event) = when {
            EventUtils.isEventInGrouping(event, GROUPING_NFL) -> {
                ContextCompat.getDrawable(context, R.drawable.img_tbd_nfl_primary)
            }
            EventUtils.isEventInGrouping(event, GROUPING_MLB) -> {
                ContextCompat.getDrawable(context, R.drawable.img_tbd_mlb)
            }
            else -> {
                ColorDrawable(Color.TRANSPARENT)
            }
        }

        /**
         * Only MLB events get a branded color, which is parsed from the partner's primaryColor by
         * ViewUtils.parseColorOrDefault; every other event leaves this side transparent.
         */
        override fun setBrandedColor(matchDivider: MatchDividerView, event: Event, partnerConfig: PartnerConfig) {
            matchDivider.setPrimaryColor(
                    if (EventUtils.isEventInGrouping(event, GROUPING_MLB)) {
                        ViewUtils.parseColorOrDefault(partnerConfig.primaryColor)
                    } else {
                        Color.TRANSPARENT
                    }
            )
        }

        /**
         * For MLB a missing partner shows uikit_grey4 on this side, and the secondary side uses
         * uikit_grey5 in the same case.
         */
        override fun setTBDColor(matchDivider: MatchDividerView, event: Event) {
            matchDivider.setPrimaryColor(
                    if (EventUtils.isEventInGrouping(event, GROUPING_MLB)) {
                        ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey4)
                    } else {
                        Color.TRANSPARENT
                    }
            )
        }
    }

    /**
     * Mirrors the primary manager but uses the right logo, the secondary NFL drawable and the
     * divider's secondary color.
     */
    class SecondaryPerformerManager(context: Context, image: AppCompatImageView, matchDivider: MatchDividerView) : PerformerManager(context, image, matchDivider) {

        override fun imageUrl(partnerConfig: PartnerConfig): String = PerformerUtils.buildPartnerImageUrl(partnerConfig, partnerConfig.secondaryLogoRight)

        /**
         * The same choice order as the primary placeholder: NFL first, then MLB, then transparent.
         */
        override fun loadingPlaceholder(event: Event): Drawable? {
            return when {
                EventUtils.isEventInGrouping(event, GROUPING_NFL) -> {
                    ContextCompat.getDrawable(context, R.drawable.img_tbd_nfl_secondary)
                }
                EventUtils.isEventInGrouping(event, GROUPING_MLB) -> {
                    ContextCompat.getDrawable(context, R.drawable.img_loading_mlb)
                }
                else -> {
                    ColorDrawable(Color.TRANSPARENT)
                }
            }
        }

        override fun tbdDrawable(event: Event) = when {
            EventUtils.isEventInGrouping(event, GROUPING_NFL) -> {
                ContextCompat.getDrawable(context, R.drawable.img_tbd_nfl_secondary)
            }
            EventUtils.isEventInGrouping(event, GROUPING_MLB) -> {
                ContextCompat.getDrawable(context, R.drawable.img_tbd_mlb)
            }
            else -> {
                ColorDrawable(Color.TRANSPARENT)
            }
        }

        /**
         * This side is also colored from its own performer's primaryColor, and only for MLB
         * events.
         */
        override fun setBrandedColor(matchDivider: MatchDividerView, event: Event, partnerConfig: PartnerConfig) {
            matchDivider.setSecondaryColor(
                    if (EventUtils.isEventInGrouping(event, GROUPING_MLB)) {
                        ViewUtils.parseColorOrDefault(partnerConfig.primaryColor)
                    } else {
                        Color.TRANSPARENT
                    }
            )
        }

        /**
         * Here the MLB fallback is uikit_grey5, not the uikit_grey4 used by the primary side.
         */
        override fun setTBDColor(matchDivider: MatchDividerView, event: Event) {
            matchDivider.setSecondaryColor(
                    if (EventUtils.isEventInGrouping(event, GROUPING_MLB)) {
                        ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey5)
                    } else {
                        Color.TRANSPARENT
                    }
            )
        }
    }
}
