package com.qh.hy.hgj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qh.hy.hgj.widget.zxing.camera.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's camera under Robolectric, whose camera sees nothing: what it looks at is the picture named by
 * the setting hgj.camera_image (a file), e.g. the pay code on a customer's phone. The capture screens get
 * their preview frames made from it, and a photo taken (or picked from the album) is that picture.
 */
final class HostCamera {
    static final String SETTING = "hgj.camera_image";
    private static final int FRAME_W = 640, FRAME_H = 480, SIDE = 240;

    private HostCamera() {
    }

    /** Writes a picture of a QR code of this text (as a phone screen shows it) and puts it before the camera. */
    static void showCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIDE, SIDE);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        File f = File.createTempFile("code", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        System.setProperty(SETTING, f.getPath());
    }

    /** A preview frame (NV21) of the picture, centred on a white ground. */
    static byte[] frame() throws Exception {
        BufferedImage img = ImageIO.read(new File(System.getProperty(SETTING)));
        byte[] nv21 = new byte[FRAME_W * FRAME_H * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, FRAME_W * FRAME_H, nv21.length, (byte) 128);
        int left = (FRAME_W - SIDE) / 2, top = (FRAME_H - SIDE) / 2;
        for (int y = 0; y < SIDE; y++)
            for (int x = 0; x < SIDE; x++) {
                int rgb = img.getRGB(x * img.getWidth() / SIDE, y * img.getHeight() / SIDE);
                int luma = (((rgb >> 16) & 0xff) + 2 * ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 4;
                nv21[(top + y) * FRAME_W + left + x] = (byte) luma;
            }
        return nv21;
    }

    /**
     * Runs the capture screen that this activity started for a result: the preview surface comes up, the
     * camera shows the picture until the screen reads a code and finishes, and its result goes back.
     */
    static void scanFor(Activity asker) throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        AppTest.waitFor("the capture screen", () -> (asked[0] = shadowOf(asker).getNextStartedActivityForResult()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Class<? extends Activity> cls = Class.forName(asked[0].intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, asked[0].intent).setup();
        Activity capture = controller.get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        byte[] frame = frame();
        AppTest.waitFor("a code read by the camera", () -> {
            if (!capture.isFinishing()) shadowOf(camera).invokePreviewCallback(frame);
            return capture.isFinishing();
        });
        controller.pause().stop().destroy();
        shadowOf(asker).receiveResult(asked[0].intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * Answers the camera app (ACTION_IMAGE_CAPTURE) or the album (ACTION_PICK) that this activity started for a
     * result: the picture is the one before the camera, written where the app asked or handed back by its uri.
     */
    static void takePhoto(Activity asker) throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        AppTest.waitFor("the camera app", () -> (asked[0] = shadowOf(asker).getNextStartedActivityForResult()) != null);
        byte[] picture = Files.readAllBytes(new File(System.getProperty(SETTING)).toPath());
        Uri uri = MediaStore.ACTION_IMAGE_CAPTURE.equals(asked[0].intent.getAction())
                ? asked[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(asker).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
