/*
 * Shows a camera preview by placing a SurfaceView that fills this view group and starting a
 * CameraSource on its holder. The camera starts only once both a start has been requested and the
 * surface exists. start records the request, and the surface callback and onLayout each retry
 * startIfReady, so whichever of these comes last starts the camera. stop halts the source but
 * keeps it; release frees it and drops it.
 */
package com.zalnevan.sell.views.barcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;

    /**
     * Set by start and cleared only after a successful start, so each request starts the camera at
     * most once, even though startIfReady runs from several places.
     */
    private boolean mStartRequested = false;
    /**
     * Tracks the surface lifecycle, because the camera needs a holder whose surface has already
     * been created.
     */
    private boolean mSurfaceAvailable = false;

    private CameraSource mCameraSource;

    public CameraSourcePreview(Context context, AttributeSet attributes) {
        super(context, attributes);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    /**
     * Retries a pending start after layout, which can come after start was called. Failures are
     * logged here because onLayout cannot throw checked exceptions.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int width = right - left;
        int height = bottom - top;

        for (int i = 0; i < getChildCount(); ++i) {
            // Each child, here only the surface view, fills the whole view group.
            getChildAt(i).layout(0, 0, width, height);
        }

        try {
            startIfReady();
        } catch (SecurityException se) {
            Log.e(TAG,"Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e(TAG,"Could not start camera source.", e);
        }
    }

    /**
     * Once the reference is dropped, later layout or surface callbacks start nothing until start
     * is given a new source.
     */
    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * If the surface already exists, the camera starts at once. Otherwise the request stays
     * pending until surfaceCreated or onLayout runs.
     */
    public void start(CameraSource cameraSource) throws IOException, SecurityException {
        if (cameraSource == null) {
            stop();
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable && mCameraSource != null) {
            mCameraSource.start(mSurfaceView.getHolder());
            // Cleared only after the start call. If start throws, the request stays pending and
            // the next layout or surface creation tries again.
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException se) {
                Log.e(TAG,"Do not have permission to start the camera", se);
            } catch (IOException e) {
                Log.e(TAG,"Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
