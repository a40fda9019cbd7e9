/*
 * Scans a QR code from the live camera preview or from a gallery image, and returns the decoded
 * text to the caller as the "result" extra with RESULT_OK before finishing. init asks for camera
 * and storage permissions, and initialises CameraManager right away only when both are already
 * held. onResume opens the camera once the preview surface exists, either directly or later
 * through surfaceCreated, and then builds the CaptureActivityHandler that getHandler exposes.
 * onPause stops that handler and closes the camera driver, so every resume rebuilds both. A
 * gallery pick is decoded separately in onActivityResult with a QRCodeReader.
 */
package com.qh.hy.hgj.ui.regist;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.CameraHelper;
import com.qh.hy.hgj.tools.SDUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.widget.zxing.RGBLuminanceSource;
import com.qh.hy.hgj.widget.zxing.activity.CaptureActivity;
import com.qh.hy.hgj.widget.zxing.camera.CameraManager;
import com.qh.hy.hgj.widget.zxing.decoding.CaptureActivityHandler;
import com.qh.hy.hgj.widget.zxing.decoding.InactivityTimer;
import com.qh.hy.hgj.widget.zxing.view.ViewfinderView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * 相机预览
 */

public class ScanCodeActivity extends CaptureActivity implements SurfaceHolder.Callback{
    /**
     * Non-null only between a successful initCamera and the next onPause, which quits it and sets
     * it back to null so the next initCamera builds a fresh one; getHandler may therefore return
     * null.
     */
    private CaptureActivityHandler handler;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists: set in surfaceCreated, cleared in
     * surfaceDestroyed, and read in onResume to choose between opening the camera now or waiting
     * for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Reset to null in onResume together with characterSet, and both are passed unchanged into the
     * CaptureActivityHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Request code given to the settings dialog that getLocationNo shows after a permanent
     * permission denial.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    private CameraHelper cameraHelper;
    /**
     * Request code for the gallery pick; onActivityResult matches it to run the image decode.
     */
    private static final int GET_REGIST_SCAN_CODE = 0x001;
    private int scanCodeWay = 0;

    /**
     * Header with the scan title, a right-hand "相册" (album) button and a blue status bar; EventBus
     * is off because this screen has no subscriber methods.
     */
    @Override
    protected BaseActivity.HeaderConfig getHeaderConfig() {
        BaseActivity.HeaderConfig statusBar = new BaseActivity.HeaderConfig();
        statusBar.title = "扫描二维码";
        statusBar.rightButton = "相册";
        statusBar.back = true;
        statusBar.eventBus = false;
        statusBar.statusBar = true;
        statusBar.lightStatusBar = true;
        statusBar.statusBarColor = getResources().getColor(R.color.blue);
        return statusBar;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_scan_regist_code;
    }

    @Override
    protected boolean hasCustomHeader() {
        return false;
    }
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_rightButton)
    TextView mAlbumTv;

    @Override
    protected void init() {
        hasSurface = false;
        inactivityTimer = new InactivityTimer(ScanCodeActivity.this);
        cameraHelper = new CameraHelper();
        cameraHelper.init(this);
        mAlbumTv.setVisibility(View.VISIBLE);
        mAlbumTv.setText("相册");
        if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            // 有权限啦。
            CameraManager.init(getApplication());
        } else {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .send();
        }
    }

    /**
     * Forwards the system result to AndPermission, which calls the methods annotated with the
     * matching request code (100 here).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 只需要调用这一句，其它的交给AndPermission吧。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Nothing happens on grant.
     */
    @PermissionYes(100)
    private void getLocationYes(@NonNull List<String> grantedPermissions) {
    }

    /**
     * A one-time denial shows nothing; only when a permission was denied permanently does it offer
     * the settings dialog, tagged with REQUEST_CODE_SETTING.
     */
    @PermissionNo(100)
    private void getLocationNo(@NonNull List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("好，去设置")
                    .show();
        }
    }

    /**
     * Makes the toolbar the action bar, hides its title, shows the up arrow and finishes the
     * activity when that arrow is tapped.
     */
    private void initTitle() {
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBar(getResources().getColor(R.color.white), true);
    }

    /**
     * The surface can outlive a pause: if it still exists the camera opens at once; otherwise this
     * activity registers as the surface callback and the camera opens in surfaceCreated.
     * SURFACE_TYPE_PUSH_BUFFERS is ignored on platform versions from API 11 onward.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        vibrate = true;
    }

    /**
     * If opening the driver throws IOException or RuntimeException, the method returns silently
     * and leaves handler null, so no camera decoding runs until a later resume succeeds. A handler
     * is created only when none exists, so a second call does not build a second one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(ScanCodeActivity.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard opens the camera once per surface lifetime, even if the callback fires again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag makes the next onResume wait for a new surface; the camera itself is
        // closed in onPause, not here.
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

    /**
     * Does nothing if CameraHelper's permission check fails; otherwise opens the gallery picker
     * for any image type, and the picked image comes back through onActivityResult under
     * GET_REGIST_SCAN_CODE.
     */
    @OnClick(R.id.tv_rightButton)
    public void onAblumClick() {
        if (!cameraHelper.checkPermission()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, GET_REGIST_SCAN_CODE);

    }

    /**
     * Restarts the inactivity timer, then handles the decoded text. Empty text shows a "扫码失败"
     * (scan failed) toast and finishes without calling setResult, so the caller receives the
     * default RESULT_CANCELED. Any other text is returned with RESULT_OK. Both branches finish, so
     * a launch yields at most one result.
     */
    @Override
    public void handleDecode(Result result,Bitmap barcode) {
        inactivityTimer.onActivity();
        String code = result.getText();
        if (code.equals("")){
            ToastUtil.show("扫码失败");
        }else {
            Intent intent = new Intent();
            // 将数据包含在intent中
            intent.putExtra("result", code);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any other non-OK result, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GET_REGIST_SCAN_CODE:
                Uri selectedPhoto = data.getData();
                // A pick without a data URI returns without any message.
                if (selectedPhoto == null) return;
                // 真实路径
                String path = SDUtil.getPath(this, selectedPhoto);

                // If the file can't be opened, the scan_fail toast is shown and the decode stops.
                Bitmap scanBitmap = null;
                try {
                    scanBitmap = RGBLuminanceSource.loadBitmap(path);
                } catch (FileNotFoundException e) {
                    Log.e("Err", e.toString());

                    e.printStackTrace();
                    ToastUtil.showLong(getString(R.string.scan_fail));
                    return;
                }
                //扫描二维码
                Result re = null;
                // Passes a UTF-8 character-set hint to the reader.
                Hashtable hints = new Hashtable<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
                // HybridBinarizer turns the luminance values into the black-and-white matrix that
                // the QR reader scans.
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                // ChecksumException and FormatException are caught inside and leave re null, so
                // flow continues to the null check. NotFoundException, raised when no QR code is
                // located, is caught by the outer try.
                try {
                    try {
                        re = reader.decode(bitmap1, hints);
                    } catch (ChecksumException e) {
                        ToastUtil.showLong(getString(R.string.scan_fail));

                    } catch (FormatException e) {
                        ToastUtil.showLong(getString(R.string.scan_fail));

                    }
                    // A successful decode returns in the same way as handleDecode. A failed decode
                    // keeps the screen open so the user can try another image.
                    if(re !=null){
                        Intent intent = new Intent();
                        // 将数据包含在intent中
                        intent.putExtra("result", re.getText());
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        ToastUtil.showLong(getString(R.string.scan_fail));
                    }
                } catch (NotFoundException e) {
                    ToastUtil.showLong(getString(R.string.scan_fail));

                }
                break;
        }
    }

    /**
     * The decode handler is stopped and cleared before the camera driver is closed, and the null
     * lets the next initCamera build a new handler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the inactivity timer created in init.
        inactivityTimer.shutdown();
    }
}
