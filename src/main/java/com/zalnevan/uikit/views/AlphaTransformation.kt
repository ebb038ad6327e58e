package com.zalnevan.uikit.views

import com.squareup.picasso.Transformation
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

/**
 * @param: 0x00000000-0xFFFFFFFF color to shade with alpha transformation
 * @param: 0x00-0xFF as an integer to represent alpha level
 * @param: percentage to create percent transformation
 * @param: specific color to apply alpha transformation to
 */
class AlphaTransformation @JvmOverloads constructor(alpha: Int, private val mColor: Int = -0x1000000) :
        Transformation {
    /**
     * Clamped to 0..255; for example, 300 becomes 255 and -5 becomes 0.
     */
    private val mAlpha: Int = Math.max(0, Math.min(255, alpha))

    /**
     * The percent is clamped to 0..1, scaled and truncated, so 0.5f gives alpha 127. The default
     * color -0x1000000 is opaque black.
     */
    @JvmOverloads
    constructor(percent: Float, color: Int = -0x1000000) : this(
            (255 * Math.max(0.0f, Math.min(1.0f, percent))).toInt(),
            color
    )

    override fun key(): String {
        return "shade:$mAlpha:$mColor"
    }

    override fun transform(source: Bitmap): Bitmap {
        val paint = Paint()

        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawBitmap(source, 0f, 0f, paint)

        paint.color = mColor
        // Alpha is set after color because setting the color also overwrites the paint's alpha.
        paint.alpha = mAlpha

        canvas.drawPaint(paint)

        // The source is always recycled, so callers must not use it after transform returns.
        source.recycle()

        return output
    }
}
