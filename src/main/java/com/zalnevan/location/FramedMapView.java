package com.zalnevan.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.zalnevan.uikit.utils.ViewUtils;

/**
 * Map view with a circular frame drawn over the map.
 */

public class FramedMapView extends MapView {

    private static final int FRAME_LEFT_RIGHT_MARGIN = 32; // in dp
    private static final int FRAME_TOP_MARGIN = 80; // in dp
    /**
     * 128 of 255 gives a half-opaque black overlay.
     */
    private static final int FRAME_ALPHA = 128;
    // recycled on layout change event (check #onLayout())
    private Bitmap mFrameBitmap;
    private final Paint mDefaultPaint = new Paint();
    /**
     * Written only when drawFrameBitmap builds a new bitmap, so it reads 0 before the first draw.
     * DistanceMapView.toBounds reads it.
     */
    private float frameRadius;

    public FramedMapView(Context context) {
        this(context, null);
    }


    public FramedMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FramedMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }

        MapsInitializer.initialize(getContext().getApplicationContext());
    }


    /**
     * Reuses the cached bitmap until onLayout recycles it after a size change.
     */
    private Bitmap drawFrameBitmap() {

        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            // do not recreate the image
            // until the measured width and height are changed
            // then the bitmap will be recycled in "onLayout"
            return mFrameBitmap;
        }

        int color = Color.argb(FRAME_ALPHA, Color.red(Color.BLACK),
                Color.green(Color.BLACK), Color.blue(Color.BLACK));

        Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setColor(color);

        Paint paintTransparent = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTransparent.setColor(Color.TRANSPARENT);
        // CLEAR erases pixels, so drawing the circle with this paint opens a fully transparent
        // hole in the dark overlay through which the map shows.
        paintTransparent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        Paint strokePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(getContext(),com.zalnevan.uikit.R.color.uikit_grey6));
        strokePaint.setStrokeWidth(ViewUtils.getScaledPixels(3,getContext()));

        int x = getWidth() / 2;
        float margin = ViewUtils.getScaledPixels(FRAME_TOP_MARGIN, getContext());
        float totalPadding = ViewUtils.getScaledPixels(FRAME_LEFT_RIGHT_MARGIN, getContext());
        // bottom of the top margin
        frameRadius = (Math.min(getWidth(), getHeight())/2) - totalPadding;
        // The circle's top edge sits exactly the scaled top margin below the view top, e.g. 240 +
        // 444 = 684 for the center.
        int y = (int) (margin +  frameRadius);

        mFrameBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        mFrameBitmap.eraseColor(Color.TRANSPARENT);
        Canvas tempCanvas = new Canvas(mFrameBitmap);

        // draw semi-transparent background
        tempCanvas.drawRect(0, 0, getWidth(), getHeight(), paintFill);
        // draw circle transparent space
        tempCanvas.drawCircle(x, y, frameRadius, paintTransparent);

        // The outline is drawn after clearing so it stays visible on the hole's edge.
        tempCanvas.drawCircle(x,y, frameRadius, strokePaint);

        return mFrameBitmap;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so the overlay covers the map tiles.
        canvas.drawBitmap(drawFrameBitmap(), 0f, 0f, mDefaultPaint);
    }

    public float getFrameRadiusInPx(){
        return frameRadius;
    }

    /**
     * This method returns the friction that is needed to be padded to the top of the map to not
     * make the drawn circle's center as the center of the maps container
     * @return padding in pixels
     */
    public int getOffCenterPadding(){
        float frameTopMargin = ViewUtils.getScaledPixels(FRAME_TOP_MARGIN, getContext());
        float drawnCircleCenterFromTop = frameTopMargin + (Math.min(getWidth(), getHeight())/2);
        float drawnCircleBottomFromTop = ViewUtils.getScaledPixels(FRAME_LEFT_RIGHT_MARGIN, getContext());
        // For a 1080×1500 view with scaled margins of 240 (top) and 96 (sides): (240 + 540) − 96
        // = 684, and |684 − 750| = 66 px.
        return Math.abs((int)(drawnCircleCenterFromTop -drawnCircleBottomFromTop) - (getHeight()/2));
    }

    public float getTopMargingInDp(){
        return (float)FRAME_TOP_MARGIN;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            // re-create the frame bitmap on the next 'onDraw' call
            // since the dimensions have changed
            if (mFrameBitmap != null) {
                // Only recycles the bitmap. drawFrameBitmap sees isRecycled() and rebuilds it at
                // the new size on the next draw.
                mFrameBitmap.recycle();
            }
        }
    }

}
