package com.qh.hy.hgj.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.widget.zxing.activity.CaptureActivity;
import com.qh.hy.hgj.widget.zxing.camera.CameraManager;
import com.qh.hy.hgj.widget.zxing.decoding.CaptureActivityHandler;
import com.qh.hy.hgj.widget.zxing.decoding.InactivityTimer;
import com.qh.hy.hgj.widget.zxing.view.ViewfinderView;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描签购器机身上的条码/二维码，把扫到的序列号以 "result" 返回
 */
public class ScanQMDevActivity extends CaptureActivity implements SurfaceHolder.Callback {

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    private CaptureActivityHandler handler;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    @Override
    protected BaseActivity.HeaderConfig getHeaderConfig() {
        BaseActivity.HeaderConfig config = new BaseActivity.HeaderConfig();
        config.title = getString(R.string.scan_qm_dev_title);
        config.back = true;
        config.eventBus = false;
        config.statusBar = true;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_scan_qm_dev;
    }

    @Override
    protected void init() {
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            CameraManager.init(getApplication());
        } else {
            AndPermission.with(this).requestCode(100).permission(Manifest.permission.CAMERA).send();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            if (CameraManager.get() == null) {
                CameraManager.init(getApplication());
            }
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            ToastUtil.show(getString(R.string.open_camera_failure));
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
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
        inactivityTimer.onActivity();
        String code = result.getText();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.scan_fail));
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", code);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
