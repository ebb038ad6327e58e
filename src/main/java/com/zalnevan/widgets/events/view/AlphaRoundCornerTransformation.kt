/*
 * Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size with
 * rounded corners, then darkens it with a black overlay of the given alpha. The source is recycled
 * after drawing, so callers must use only the returned bitmap.
 */
package com.zalnevan.widgets.events.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.squareup.picasso.Transformation
import kotlin.math.max
import kotlin.math.min

class AlphaRoundCornerTransformation(
    val radius: Float,
    val alpha: Int
) : Transformation {

    override fun key(): String {
        return "alpha round corner"
    }

    override fun transform(source: Bitmap): Bitmap {

        // Clamps alpha into 0..255; for example, 300 becomes 255 and -5 becomes 0.
        val alphaToApply = min(255, alpha).let { max(0, it) }
        val width = source.width
        val height = source.height
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)

        val paint = Paint()
        paint.flags = Paint.ANTI_ALIAS_FLAG

        val rectF = RectF(Rect(0, 0, width, height))

        // Rounded mask, then the source drawn only inside it
        canvas.drawRoundRect(rectF, radius, radius, paint)

        val paint1 = Paint()
        // SRC_ATOP draws the source only where the rounded rect already has pixels, so the corners
        // stay transparent.
        paint1.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(source, 0f, 0f, paint1)
        // Darken the image with a translucent black overlay
        paint1.color = Color.BLACK
        paint1.alpha = alphaToApply
        // paint1 keeps its SRC_ATOP mode, so the overlay also stays inside the rounded shape.
        canvas.drawPaint(paint1)

        source.recycle()

        return output
    }
}
