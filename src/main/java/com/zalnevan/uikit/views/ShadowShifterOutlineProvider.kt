/*
 * Builds a shadow outline from the view background's bounds, scaled about their center, shifted
 * down by yShift and rounded by cornerRadius. The single Rect is reused on every call, so a null
 * view or background leaves the previous bounds in place.
 */
package com.zalnevan.uikit.views

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class ShadowShifterOutlineProvider(
    val cornerRadius: Float = 0f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var yShift: Int = 0
) : ViewOutlineProvider() {

    private val rect = Rect()

    override fun getOutline(view: View?, outline: Outline?) {
        view?.background?.copyBounds(rect)
        rect.scale(scaleX = scaleX, scaleY = scaleY)
        rect.offset(0, yShift)
        outline?.setRoundRect(rect, cornerRadius)
    }
}

// Scales the rect around its center.
private fun Rect.scale(scaleX: Float, scaleY: Float) {
    val newHeight = scaleY * height()
    val newWidth = scaleX * width()

    // Width 100 at scaleX 0.9 gives newWidth 90 and 5 px trimmed from each side; toInt truncates
    // any fraction.
    val vInsetInPixels = (width() - newWidth) / 2
    val hInsetInPixels = (height() - newHeight) / 2

    set(
        (left + vInsetInPixels).toInt(),
        (top + hInsetInPixels).toInt(),
        (right - vInsetInPixels).toInt(),
        (bottom - hInsetInPixels).toInt()
    )
}
