/*
 * Opens a camera on start and picks the supported preview size and fps range nearest to what the
 * builder asked for. It then installs a preview callback that wraps each frame's bytes into a
 * vision Frame for the detector. The Camera field is the shared state: start does nothing while it
 * is set, stop clears it, and both are synchronized so they do not interleave. If any step of
 * start fails, the camera is freed before the error is passed on.
 */
package com.zalnevan.sell.views.barcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the device camera's preview into a SurfaceHolder and hands each preview frame (NV21) to a
 * vision Detector. Built with {@link Builder}; start/stop follow the preview's surface, release
 * ends it for good.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private final Detector<?> mDetector;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * These are requests, not guarantees: choosePreviewSize takes the nearest size the camera
     * lists.
     */
    private int mRequestedPreviewWidth = 1024;
    private int mRequestedPreviewHeight = 768;
    /**
     * In frames per second; chooseFpsRange multiplies it by 1000 to match the units of the
     * camera's fps ranges.
     */
    private float mRequestedFps = 30.0f;
    /**
     * Null keeps the camera's own mode, and a mode the camera does not list is skipped as well.
     */
    private String mFocusMode;
    private String mFlashMode;
    private Camera mCamera;

    private CameraSource(Detector<?> detector) {
        mDetector = detector;
    }

    /**
     * Opens the camera facing the chosen way, applies the requested size, rate, focus and flash
     * (where the camera supports them) and starts the preview with frame delivery.
     */
    public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        // Already running, so a second start returns without reopening the camera.
        if (mCamera != null) {
            return this;
        }
        mCamera = Camera.open(findCameraId(mFacing));
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            int[] fpsRange = chooseFpsRange(parameters.getSupportedPreviewFpsRange());
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            }
            if (mFocusMode != null && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(mFocusMode)) {
                parameters.setFocusMode(mFocusMode);
            }
            if (mFlashMode != null && parameters.getSupportedFlashModes() != null
                    && parameters.getSupportedFlashModes().contains(mFlashMode)) {
                parameters.setFlashMode(mFlashMode);
            }
            mCamera.setParameters(parameters);
            // Read back after setParameters so frames are sized from the size the camera actually
            // uses; the captured value stays fixed for this run of the preview.
            final Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewCallback((data, camera) -> {
                // With no data or no size, no frame is built.
                if (data == null || previewSize == null) {
                    return;
                }
                // The bytes are wrapped, not copied, so the detector reads the camera's array
                // directly.
                Frame frame = new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                        .build();
                mDetector.receiveFrame(frame);
            });
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
        return this;
    }

    /** Stops the preview and frees the camera; start may be called again. */
    public synchronized void stop() {
        // Does nothing when no camera is open, so stop may be called more than once.
        if (mCamera != null) {
            mCamera.stopPreview();
            // The callback is cleared before release so no further frame reaches the detector.
            mCamera.setPreviewCallback(null);
            try {
                mCamera.setPreviewDisplay(null);
            } catch (IOException ignored) {
                // the camera is being released anyway
            }
            mCamera.release();
            mCamera = null;
        }
    }

    public void release() {
        stop();
    }

    /**
     * Returns the first camera with the wanted facing, or id 0 when none matches; on a device with
     * a single front camera, a request for the back camera gets that front camera.
     */
    private static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Scores each size by the width difference plus the height difference and keeps the lowest,
     * taking the first on a tie. Asking for 1024x768, 1280x720 scores 256+48=304 and 800x600
     * scores 224+168=392, so 1280x720 wins. A null or empty list gives null, and the camera's
     * default size is kept.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - mRequestedPreviewWidth) + Math.abs(size.height - mRequestedPreviewHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * Scores each range by how far both of its ends are from the request and keeps the lowest. For
     * 30 fps the target is 30000, so [15000, 30000] scores 15000 and [30000, 30000] scores 0 and
     * wins. A null list gives null, and the default range stays.
     */
    private int[] chooseFpsRange(List<int[]> ranges) {
        int desired = (int) (mRequestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * Each setter writes straight into the single CameraSource made in the constructor, and build
     * returns that same object.
     */
    public static class Builder {
        private final CameraSource mCameraSource;

        public Builder(Context context, Detector<?> detector) {
            mCameraSource = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            mCameraSource.mFacing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mCameraSource.mRequestedPreviewWidth = width;
            mCameraSource.mRequestedPreviewHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            mCameraSource.mFlashMode = mode;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }
}
