/*
 * Runs scanning as a loop of messages between two threads. The camera posts each requested preview
 * frame to decodeHandler on the decode thread; decode posts DECODE_SUCCEEDED or DECODE_FAILED back
 * to this handler on the main looper; a failure asks for the next frame. A separate AUTO_FOCUS
 * loop asks for focus again after each result while the state is PREVIEW. The state field gates
 * both loops: PREVIEW while frames are being read, SUCCESS after a result, when no new frame is
 * requested, and DONE after quitSynchronously.
 */
package com.qh.hy.hgj.widget.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.qh.hy.hgj.widget.zxing.activity.CaptureActivity;
import com.qh.hy.hgj.widget.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scanning loop of a CaptureActivity: asks the camera for one preview frame at a time,
 * decodes it on a background thread and, once a code is read, hands it to handleDecode. The
 * camera keeps auto-focusing meanwhile.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;

    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * The thread that decode runs on; the constructor starts it and quitSynchronously stops it.
     */
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private State state;

    /** decodeFormats null or empty: QR codes and the common 1D codes; characterSet may be null. */
    public CaptureActivityHandler(final CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        // Bound to the main looper, so handleDecode and the state changes in handleMessage run on
        // the main thread, whichever thread creates this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                // Called from the decode thread while a frame is being read, so
                // addPossibleResultPoint runs there, not on the main thread.
                activity.getViewfinderView().addPossibleResultPoint(point);
            }
        });
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and switch to PREVIEW.
        // The camera must already be open, because startPreview and the frame request do nothing
        // otherwise.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Stops the focus loop once a code is read or the handler is quitting.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                // Requests no further frame here, so scanning stops after one result; the barcode
                // bitmap is always passed as null.
                activity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                // Nothing readable was in the last frame, so this asks for the next one; this
                // request keeps the loop going.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decoding thread; no result arrives afterwards. */
    public void quitSynchronously() {
        // Set first so that an AUTO_FOCUS message already on its way does not ask for focus again.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a decode in progress to finish; an interrupt just ends the
            // wait.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results and focus messages already queued, so none of them is handled after
        // quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /** Runs on the decoding thread. data is a camera frame of width x height (NV21). */
    private void decode(byte[] data, int width, int height) {
        if (CameraManager.get().isPortrait()) {
            // Turn the landscape frame upright: 90° clockwise on the luminance plane.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Moves pixel (x, y) to row x, column height - 1 - y of an image height pixels
                    // wide. With width 4 and height 2, (0, 0) lands at index 1. Only the first
                    // width * height bytes, the luminance plane, are copied.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // nothing readable in this frame
        } finally {
            // Clears the reader's state after every frame, whether or not a code was read, before
            // the next frame is decoded.
            reader.reset();
        }
        if (result != null) {
            // Posted to this handler, so the result reaches the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }
}
