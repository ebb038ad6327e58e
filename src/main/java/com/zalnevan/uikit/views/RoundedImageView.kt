/*
 * Clips an image view to a rounded rectangle or an oval through its outline. The two attributes
 * are read once at construction. An outline provider built from them gives the shape, and
 * clipToOutline applies that shape to the drawing.
 */
package com.zalnevan.uikit.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.zalnevan.uikit.R

/**
 * An image view whose picture is clipped to rounded corners (riv_corner_radius, or a circle with
 * riv_oval).
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f
    private var oval = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0).apply {
            cornerRadius = getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f)
            oval = getBoolean(R.styleable.RoundedImageView_riv_oval, false)
            recycle()
        }
        outlineProvider = object : ViewOutlineProvider() {
            // getOutline is called with the view's current size, so the shape follows resizes.
            // riv_oval takes precedence over the radius, which defaults to 0 for square corners.
            override fun getOutline(view: View, outline: Outline) {
                if (oval) {
                    outline.setOval(0, 0, view.width, view.height)
                } else {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                }
            }
        }
        // Without this the outline would only shape the shadow, not the drawn image.
        clipToOutline = true
    }
}
