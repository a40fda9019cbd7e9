/*
 * Starts the system camera or gallery picker from a host activity. It copies the chosen image into
 * a file under Config.ImagePath and hands that file's path to the delegate. init must be called
 * first. The host must forward its onActivityResult calls here, because the request codes decide
 * which result is which. For the camera, a placeholder MediaStore entry receives the photo and is
 * deleted after copying; clearInvalidCameraPhoto finds any leftovers by their title.
 */
package com.qh.hy.hgj.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图：调用系统相机和相册，结果复制到 Config.ImagePath 下的文件后回调其路径
 */
public class CameraHelper {

    /**
     * The host activity must pass these request codes through unchanged. REQUEST_PERMISSION tags
     * the request made by checkPermission.
     */
    public static final int REQUEST_CAMERA = 0x1101;
    public static final int REQUEST_ALBUM = 0x1102;
    public static final int REQUEST_PERMISSION = 0x1103;

    /**
     * Title given to every placeholder camera entry, so clearInvalidCameraPhoto can match them.
     */
    private static final String TEMP_TITLE = "hzg_camera_temp";

    private Activity mActivity;
    private ICameraDelegate mDelegate;
    /**
     * MediaStore entry for the pending camera shot; reset to null once its result is handled.
     */
    private Uri mCameraUri;
    private boolean hasBorder;

    public interface ICameraDelegate {
        void cameraResult(String path);

        void albumResult(String path);
    }

    public void init(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 相机与存储权限；未授予时发起申请并返回false
     */
    public boolean checkPermission() {
        // Stops at the first permission not yet granted and requests both together. The caller
        // must try again after the permission result arrives.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, perms, REQUEST_PERMISSION);
                return false;
            }
        }
        return true;
    }

    /**
     * 拍照时是否绘制证件外框（系统相机无外框，仅记录）
     */
    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }

    /**
     * @param crop 是否剪切（系统相机不剪切）
     */
    public void openCamera(boolean crop, ICameraDelegate delegate) {
        // The delegate is kept in a field because the result only arrives later, through
        // onActivityResult.
        mDelegate = delegate;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, TEMP_TITLE);
        // The current time in the display name keeps successive placeholder entries distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, TEMP_TITLE + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The camera app writes its photo into this entry through EXTRA_OUTPUT. The write-grant
        // flag lets it write to the Uri.
        mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openAlbum(boolean crop, ICameraDelegate delegate) {
        mDelegate = delegate;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled request, or a result that arrives when no delegate is set, is ignored.
        if (mDelegate == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && mCameraUri != null) {
            String path = copyToFile(mCameraUri, "camera_" + System.currentTimeMillis() + ".jpg");
            // The placeholder is deleted whether or not the copy succeeded. The delegate is called
            // only with a successful path.
            mActivity.getContentResolver().delete(mCameraUri, null, null);
            mCameraUri = null;
            if (path != null) mDelegate.cameraResult(path);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            String path = copyToFile(data.getData(), "album_" + System.currentTimeMillis() + ".jpg");
            if (path != null) mDelegate.albumResult(path);
        }
    }

    private String copyToFile(Uri uri, String name) {
        File file = new File(Config.ImagePath, name);
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns no more bytes. Any exception, including one
            // from a null stream, makes the method return null.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除系统相册中残留的临时照片
     */
    public static void clearInvalidCameraPhoto() {
        // Deletes every gallery entry whose title equals the placeholder title. Errors are only
        // logged.
        try {
            App.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.TITLE + "=?", new String[]{TEMP_TITLE});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
