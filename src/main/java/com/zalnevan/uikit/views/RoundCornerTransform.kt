/*
 * Rounds the corners of a Picasso-loaded bitmap: it paints an anti-aliased rounded rectangle onto
 * a blank bitmap of the same size, then draws the source over it with SRC_ATOP so pixels survive
 * only inside that shape and the corners stay transparent.
 */
package com.zalnevan.uikit.views

import com.squareup.picasso.Transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

class RoundCornerTransform(val radius: Float) : Transformation {

    /**
     * Picasso caches by this key, so each radius gets its own entry.
     */
    override fun key(): String {
        return "round corner $radius"
    }

    override fun transform(source: Bitmap): Bitmap {

        val width = source.width;
        val height = source.height;
        val output = Bitmap.createBitmap(source.width, source.height, source.config!!);
        val canvas = Canvas(output);

        val paint = Paint()
        paint.flags = Paint.ANTI_ALIAS_FLAG

        val rect = RectF(Rect(0, 0, width, height))

        canvas.drawRoundRect(rect, radius, radius, paint);
        // Draws the source only where the rounded shape was painted.
        val bitmapPaint = Paint()
        bitmapPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0f, 0f, bitmapPaint);
        source.recycle();
        return output;
    }

}
