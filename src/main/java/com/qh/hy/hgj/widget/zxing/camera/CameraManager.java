/*
 * Holds one process-wide camera wrapper, created by init and fetched by get. openDriver must run
 * first: it opens the camera on the surface, records the screen size and picks a preview size.
 * Until then, the preview, frame and focus calls do nothing and getFramingRect returns null.
 * startPreview and stopPreview bracket the time in which requestPreviewFrame and requestAutoFocus
 * hand single frames and focus results to a Handler. The framing rect is computed lazily from the
 * screen size and then scaled to the frame size; closeDriver releases the camera and drops both
 * cached rects.
 */
package com.qh.hy.hgj.widget.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Owns the camera of the scanning screens: opens it on a preview surface, hands single preview
 * frames and auto-focus results to handlers, and knows where the scanning frame is.
 */
public final class CameraManager {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Created once by init; get returns null before that.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // Only the first context is kept, so later init calls change nothing.
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            // Opening twice does nothing, so the surface passed on the second call is not used.
            return;
        }
        // Camera.open with no argument opens the first back-facing camera and returns null when
        // the device has none.
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = bestPreviewSize(parameters);
        cameraResolution = new Point(size.width, size.height);
        parameters.setPreviewSize(size.width, size.height);
        camera.setParameters(parameters);
        if (isPortrait()) {
            // Rotates only the on-screen preview. The frames stay in sensor orientation, which is
            // why the decoder rotates them itself.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            // Dropping the cached rects makes the next open recompute them for the new screen and
            // frame sizes.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears the pending frame callback and the focus request before stopping, so neither
            // reaches a handler after the preview has stopped.
            camera.setOneShotPreviewCallback(null);
            camera.cancelAutoFocus();
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message(what, arg1 = width, arg2 = height, obj = data). */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    // The size sent is the chosen preview size, meaning the sensor's width and
                    // height before any rotation.
                    handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    /** Focuses once; the result reaches handler as message(what, obj = success) a little later. */
    public void requestAutoFocus(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    // Delayed by 1.5 s, so a handler that asks for focus again whenever it gets a
                    // result refocuses about every 1.5 s rather than continuously.
                    handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
                }
            });
        }
    }

    /** The square scanning frame in screen coordinates, or null while the camera is closed. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            // Takes three quarters of the shorter side and centres it. A 1080 x 1920 screen gives
            // side 810, left 135 and top 555.
            int side = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** Whether preview frames must be turned upright (by 90°) before decoding. */
    public boolean isPortrait() {
        return screenResolution.y > screenResolution.x;
    }

    /** The scanning frame's part of an upright preview frame of width x height. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Rect getFramingRectInPreview(int width, int height) {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            // Scales screen coordinates to frame coordinates. For that 1080 x 1920 screen and an
            // upright 720 x 1280 frame it gives 90, 370, 630, 910. The result is cached, so the
            // first frame's size holds until closeDriver.
            framingRectInPreview = new Rect(frame.left * width / screenResolution.x,
                    frame.top * height / screenResolution.y,
                    frame.right * width / screenResolution.x,
                    frame.bottom * height / screenResolution.y);
        }
        return framingRectInPreview;
    }

    /** The preview size whose shape is closest to the screen's, the larger one on a tie. */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = parameters.getPreviewSize();
        // Float.MAX_VALUE makes the first supported size replace the current preview size.
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Compares each size's width / height with the screen's long / short ratio. On a 1920
            // x 1080 screen, 1280 x 720 and 1920 x 1080 both differ by 0, and the larger 1920 x
            // 1080 wins the tie.
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
