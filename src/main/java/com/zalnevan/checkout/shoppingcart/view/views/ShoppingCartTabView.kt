/*
 * Custom tab view inflated from a layout that holds a text1 label inside a frame. A number badge
 * is drawn as the frame's foreground and anchored to that label.
 */
package com.zalnevan.checkout.shoppingcart.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.badge.BadgeDrawable
import com.zalnevan.shoppingcartview.R

class ShoppingCartTabView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so that the lookup runs after init has inflated the layout. TabLayout fills
     * android.R.id.text1 of a custom view with the tab's text.
     */
    private val textView by lazy {
        findViewById<TextView>(android.R.id.text1)
    }

    private val frameLayout by lazy {
        findViewById<FrameLayout>(R.id.frameLayout)
    }

    private val badge: BadgeDrawable = BadgeDrawable.create(context).apply {
        backgroundColor =
            ResourcesCompat.getColor(context.resources, com.zalnevan.uikit.R.color.uikit_pink_dark, null)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.shopping_cart_tab_view, this, true)
    }

    fun updateBadge(badgeNumber: Int){

        // The badge is reattached on every call and positioned against the label's current bounds
        // inside the frame.
        frameLayout.foreground = badge
        badge.updateBadgeCoordinates(textView, frameLayout)
        badge.number = badgeNumber

    }
}
