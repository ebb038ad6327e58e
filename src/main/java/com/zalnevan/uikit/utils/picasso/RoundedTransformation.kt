/*
 * Picasso transformation that draws the source bitmap into a new ARGB_8888 bitmap of the same
 * size, clipped to a rounded rectangle. A bitmap shader paints the shape, so pixels outside it
 * stay transparent.
 */
package com.zalnevan.uikit.utils.picasso

import com.squareup.picasso.Transformation
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

/**
 * @param radius pixels in size.
 * @param margin pixels in size.
 */
class RoundedTransformation(private val radius: Float? = null,
                            private val margin: Float = 0f) : Transformation {

    /**
     * Picasso caches results by this key, so it includes both values that change the output.
     */
    override fun key() = "rounded(radius=$radius, margin=$margin)"

    override fun transform(source: Bitmap): Bitmap {
        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // A null radius uses half the width and half the height as corner radii, so a 100 by 100
        // bitmap becomes a circle. The margin insets all four edges.
        canvas.drawRoundRect(margin,
                margin,
                source.width - margin,
                source.height - margin,
                radius ?: source.width / 2f,
                radius ?: source.height / 2f,
                paint)

        // Output is always a new bitmap here, and Picasso expects the source to be recycled when a
        // different bitmap is returned.
        if (source != output) {
            source.recycle()
        }

        return output
    }
}
