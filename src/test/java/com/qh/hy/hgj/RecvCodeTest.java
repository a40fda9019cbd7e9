/*
 * Checks the merchant's receipt QR code screen end to end. A logged-in merchant opens it and the
 * test waits for the picture. The picture is decoded with ZXing, and the text must be the local
 * test server's pay-code URL ending in the token the server issued for that merchant's custId. A
 * long press on the content must then report success at once and leave a MediaStore insert for
 * external images whose display name starts with "recvcode".
 */
package com.qh.hy.hgj;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;
import com.qh.hy.hgj.ui.receipt.RecvCodeActivity;
import com.qh.hy.hgj.widget.zxing.RGBLuminanceSource;
import com.qh.hy.server.ServerState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's receipt QR code (RecvCodeActivity): the server's CODEURL drawn as a QR code, saved on a long press. */
public class RecvCodeTest extends AppTest {

    @Test
    public void showsTheServersCodeUrlAsAQrCodeAndSavesThePictureOnALongPress() throws Exception {
        ServerState.Merchant m = LoginTest.newMerchant();
        LoginTest.logInToMain(m);

        RecvCodeActivity code = start(RecvCodeActivity.class);
        ImageView image = code.findViewById(R.id.iv_recv_code);
        // The image is set asynchronously; until it is, the drawable is not a BitmapDrawable and
        // the cast below would fail.
        waitFor("the code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // the shown picture is the drawn code alone: read as such, the decoder's finder search misses no code
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The server keeps one receipt token per custId, and it must form the last path segment of
        // the decoded URL.
        String token = server.orders.receiptCodes.get(m.custId);
        // Only the port is left open, with \d+, since the local server's port varies between runs.
        assertTrue(read, read.matches("http://127\\.0\\.0\\.1:\\d+/mps/pay/code/" + token));

        code.findViewById(R.id.rl_content).performLongClick();
        // The save message is checked right after performLongClick returns, with no wait.
        assertTrue(dialogText().contains("保存成功"));
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The newest insert statement is the one the long press made.
        ShadowContentResolver.InsertStatement saved = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertTrue(saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("recvcode"));
    }
}
