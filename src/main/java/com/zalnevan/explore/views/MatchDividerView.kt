/*
 * Draws a view split by a slanted line into two filled regions: the polygon left of the line uses
 * the primary paint, the polygon right of it uses the secondary paint, and the divider stroke is
 * drawn on top. Colors, stroke width and slant come from XML attributes when they are given, and
 * otherwise from themed and scaled defaults. Each setter changes one paint and invalidates, so
 * onDraw rebuilds both paths from the current clip bounds on the next pass.
 */
package com.zalnevan.explore.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.ViewUtils

class MatchDividerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : View(context, attrs, defStyle) {

    private val dividerPaint = Paint()
    private val boundsRect = Rect()

    private var primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var primaryPath = Path()
    private var secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var secondaryPath = Path()

    private var dividerStart: Point = Point()
    private var dividerEnd: Point = Point()

    /**
     * Horizontal distance of each line end from the center: the top end sits this far left and the
     * bottom end this far right; for a 400 px wide clip and an offset of 16 the line runs from x
     * 184 at the top to x 216 at the bottom.
     */
    private val dividerOffset: Float

    init {
        if(attrs == null) {
            dividerPaint.color = ViewUtils.getThemedPrimaryDarkColor(context)
            dividerPaint.strokeWidth = ViewUtils.getScaledPixels(DIVIDER_STROKE_WIDTH, context)
            dividerOffset = ViewUtils.getScaledPixels(DIVIDER_OFFSET, context)

        } else {
            // The TypedArray from obtainStyledAttributes has to be recycled once all values are
            // read, which happens after the last lookup below.
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.MatchDividerView, 0, 0)
            dividerPaint.color = a.getColor(R.styleable.MatchDividerView_dividerColor, ViewUtils.getThemedPrimaryDarkColor(context))
            dividerPaint.strokeWidth = a.getDimensionPixelSize(
                    R.styleable.MatchDividerView_strokeWidth, ViewUtils.getScaledPixels(DIVIDER_STROKE_WIDTH, context).toInt()).toFloat()

            // Both region colors default to transparent, so only the divider line is visible until
            // a color attribute or setPrimaryColor/setSecondaryColor supplies one.
            primaryPaint.color = a.getColor(R.styleable.MatchDividerView_primaryPerformerColor, Color.TRANSPARENT)
            secondaryPaint.color = a.getColor(R.styleable.MatchDividerView_secondaryPerformerColor, Color.TRANSPARENT)

            dividerOffset = a.getDimensionPixelSize(R.styleable.MatchDividerView_dividerOffset,
                    ViewUtils.getScaledPixels(DIVIDER_OFFSET, context).toInt()).toFloat()
            a.recycle()
        }

        primaryPaint.style = Paint.Style.FILL
        primaryPath.fillType = Path.FillType.EVEN_ODD

        secondaryPaint.style = Paint.Style.FILL
        secondaryPath.fillType = Path.FillType.EVEN_ODD
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Geometry comes from the clip bounds on every draw rather than being cached, so a size
        // change is picked up without extra bookkeeping.
        canvas.getClipBounds(boundsRect)
        dividerStart.set((boundsRect.exactCenterX() - dividerOffset).toInt(), 0)
        dividerEnd.set((boundsRect.exactCenterX() + dividerOffset).toInt(), boundsRect.bottom)

        primaryPath.reset()
        // Primary region: top-left corner, top end of the line, bottom end of the line,
        // bottom-left corner.
        primaryPath.moveTo(0f, 0f)
        primaryPath.lineTo(dividerStart.x.toFloat(), dividerStart.y.toFloat())
        primaryPath.lineTo(dividerEnd.x.toFloat(), dividerEnd.y.toFloat())
        primaryPath.lineTo(0f, boundsRect.bottom.toFloat())
        primaryPath.close()
        canvas.drawPath(primaryPath, primaryPaint)

        secondaryPath.reset()
        // Secondary region shares the slanted edge with the primary one, so the two fills meet
        // exactly along the divider with no gap.
        secondaryPath.moveTo(dividerStart.x.toFloat(), dividerStart.y.toFloat())
        secondaryPath.lineTo(boundsRect.right.toFloat(), 0f)
        secondaryPath.lineTo(boundsRect.right.toFloat(), boundsRect.bottom.toFloat())
        secondaryPath.lineTo(dividerEnd.x.toFloat(), dividerEnd.y.toFloat())
        secondaryPath.close()
        canvas.drawPath(secondaryPath, secondaryPaint)

        // The line is drawn after both fills so it stays visible over them.
        canvas.drawLine(dividerStart.x.toFloat(), dividerStart.y.toFloat(), dividerEnd.x.toFloat(), dividerEnd.y.toFloat(), dividerPaint)
    }

    fun setDividerColor(color: Int) {
        dividerPaint.color = color
        invalidate()
    }

    fun setPrimaryColor(color: Int) {
        primaryPaint.color = color
        invalidate()
    }

    fun setSecondaryColor(color: Int) {
        secondaryPaint.color = color
        invalidate()
    }

    companion object {

        /**
         * Defaults pass through ViewUtils.getScaledPixels before use, both when no attributes
         * exist and as attribute fallbacks.
         */
        private const val DIVIDER_OFFSET = 16
        private const val DIVIDER_STROKE_WIDTH = 2
    }
}
