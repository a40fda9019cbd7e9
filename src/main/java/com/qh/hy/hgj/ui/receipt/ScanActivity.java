/*
 * Drives a camera barcode scan on top of the capture base class. init prepares the camera manager
 * and the inactivity timer, and asks for the camera permission. initCamera opens the camera only
 * once both the permission and a preview surface exist. hasSurface records whether the surface is
 * live, so onResume either opens the camera at once or waits for surfaceCreated, and onPause stops
 * the decode handler and closes the driver. The base class decodes through the handler returned by
 * getHandler, and handleDecode ends the screen with the first decoded text.
 */
package com.qh.hy.hgj.ui.receipt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.zxing.Result;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.zxing.activity.CaptureActivity;
import com.qh.hy.hgj.widget.zxing.camera.CameraManager;
import com.qh.hy.hgj.widget.zxing.decoding.CaptureActivityHandler;
import com.qh.hy.hgj.widget.zxing.decoding.InactivityTimer;
import com.qh.hy.hgj.widget.zxing.view.ViewfinderView;

/**
 * 扫描付款码：scans the customer's WeChat/Alipay pay code with the camera and returns its text as
 * the "result" extra (RESULT_OK) to ScanPayActivity.
 */
public class ScanActivity extends CaptureActivity implements SurfaceHolder.Callback {
    /**
     * Request code that onRequestPermissionsResult matches to tell the camera request apart from
     * others.
     */
    private static final int REQUEST_CAMERA = 100;

    @BindView(R.id.viewfinder_view)
    public ViewfinderView viewfinderView;
    /**
     * Null until initCamera opens the driver, and reset to null in onPause so that the next
     * initCamera builds a fresh one.
     */
    private CaptureActivityHandler handler;
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = "扫一扫";
        config.back = true;
        config.eventBus = false;
        config.statusBar = true;
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        super.init();
        // Must run before any CameraManager.get() call in onResume, onPause or initCamera.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the surface already exists, surfaceCreated has already tried initCamera without the
        // permission and returned early, so the camera is opened here. Without a surface,
        // surfaceCreated will open it later.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            initCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // A surface that outlived the pause can be used at once; otherwise surfaceCreated opens
        // the camera when the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // The handler is quit and dropped before the driver closes, and onResume later builds
            // a new one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
    }

    /** Without the camera (no permission, no device) the screen just stays on the viewfinder. */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // Only the decoded text is passed back; the bitmap is not.
        inactivityTimer.onActivity();
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }
}
