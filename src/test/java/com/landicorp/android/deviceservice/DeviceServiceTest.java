package com.landicorp.android.deviceservice;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.landicorp.android.deviceservice.api.DeviceServiceInterface;
import com.landicorp.android.deviceservice.api.PBOCTransactionInterface;
import com.landicorp.android.deviceservice.api.PinpadInterface;
import com.landicorp.android.deviceservice.api.listener.OnBinderListenner;
import com.landicorp.android.deviceservice.api.listener.OnPinInputListener;
import com.landicorp.android.deviceservice.implement.DeviceServiceImplement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Landi device service bound in the app, each service run from its client wrapper over the A8 stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    static final String ACTION = "com.landicorp.android.device_service";

    /**
     * The host's part of binding (Robolectric binds no service itself): the service that the manifest
     * declares for the action is created and its onBind answer handed to the binds of that intent.
     */
    public static Intent host() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        try {
            Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
                    .create().get();
            serve(intent, service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return intent;
    }

    static void serve(Intent intent, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app.getPackageName(), DeviceService.class.getName()), binder);
    }

    static int[] connect(Object wrapper, Intent intent) {
        int[] outcome = new int[2];
        OnBinderListenner l = new OnBinderListenner() {
            @Override
            public void onServiceConnected() {
                outcome[0]++;
            }

            @Override
            public void onError() {
                outcome[1]++;
            }
        };
        if (wrapper instanceof DeviceServiceInterface) {
            ((DeviceServiceInterface) wrapper).bind(RuntimeEnvironment.getApplication(), intent, l);
        } else {
            ((PBOCTransactionInterface) wrapper).bind(RuntimeEnvironment.getApplication(), intent, l);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return outcome;
    }

    @Test
    public void bothWrappersConnectLogInAndOut() throws Exception {
        Intent intent = host();
        DeviceServiceInterface device = new DeviceServiceInterface();
        assertEquals(1, connect(device, intent)[0]);
        assertTrue(device.checkBinder());
        assertEquals(0, device.login());
        device.logout();

        PBOCTransactionInterface pboc = new PBOCTransactionInterface();
        assertEquals(1, connect(pboc, intent)[0]);
        assertTrue(pboc.checkBinder());
        assertEquals(0, pboc.login());
        pboc.logout();
        pboc.unbind(RuntimeEnvironment.getApplication());
        assertFalse(pboc.checkBinder());
    }

    @Test
    public void aServiceOfAnotherVersionIsRefused() {
        Intent intent = new Intent(ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        serve(intent, new DeviceServiceImplement(RuntimeEnvironment.getApplication(), intent) {
            @Override
            public String getVersion() {
                return "2.0.0";
            }
        });
        DeviceServiceInterface device = new DeviceServiceInterface();
        assertEquals(1, connect(device, intent)[1]);
        assertFalse(device.checkBinder());
        PBOCTransactionInterface pboc = new PBOCTransactionInterface();
        assertEquals(1, connect(pboc, intent)[1]);
        assertFalse(pboc.checkBinder());
    }

    static DeviceServiceInterface device() {
        DeviceServiceInterface device = new DeviceServiceInterface();
        connect(device, host());
        return device;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 3DES (double-length key) or DES in ECB, as a bank host computes it. */
    static byte[] des(byte[] key, int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance(key.length == 8 ? "DES/ECB/NoPadding" : "DESede/ECB/NoPadding");
        byte[] k = key.length == 16 ? Arrays.copyOf(key, 24) : key;
        if (key.length == 16) System.arraycopy(key, 0, k, 16, 8);
        c.init(mode, new SecretKeySpec(k, key.length == 8 ? "DES" : "DESede"));
        return c.doFinal(data);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Test
    public void pinpadLoadsKeysUnderTheMainKeyAndUsesThemForPinMacAndTracks() throws Exception {
        PinpadInterface pinpad = device().getPinpad(3, "ipp");
        assertTrue(pinpad.open());
        assertTrue(pinpad.format());
        byte[] tmk = hex("0123456789ABCDEFFEDCBA9876543210");
        assertTrue(pinpad.loadMainKey(1, tmk));
        byte[] pinKey = hex("1111222233334444AAAABBBBCCCCDDDD");
        byte[] kcv = Arrays.copyOf(des(pinKey, Cipher.ENCRYPT_MODE, new byte[8]), 4);
        byte[] wrongKcv = kcv.clone();
        wrongKcv[0] ^= 1;
        // a key whose check value differs is refused and not kept
        assertFalse(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_PIN_KEY, 100, des(tmk, Cipher.DECRYPT_MODE, pinKey), wrongKcv));
        assertNull(pinpad.calcMAC(100, new byte[8]));
        assertTrue(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_PIN_KEY, 100, des(tmk, Cipher.ENCRYPT_MODE, pinKey), kcv));
        byte[] macKey = hex("0102030405060708090A0B0C0D0E0F10");
        assertTrue(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_MAC_KEY, 108, des(tmk, Cipher.ENCRYPT_MODE, macKey), null));
        byte[] trackKey = hex("A1A2A3A4A5A6A7A8B1B2B3B4B5B6B7B8");
        assertTrue(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_TD_KEY, 116, des(tmk, Cipher.ENCRYPT_MODE, trackKey), null));

        System.setProperty("a8.pin", "123456");
        List<String> events = new ArrayList<>();
        byte[][] block = new byte[1][];
        pinpad.setOnPinInputListener(new OnPinInputListener() {
            @Override
            public void onInput(int len, int key) {
                events.add("input " + len);
            }

            @Override
            public void onConfirm(byte[] data, boolean isNonePin) {
                block[0] = data;
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onError(int code) {
                events.add("error " + code);
            }
        });
        // the PAN's last 16 digits, 6222021234567890123 → 1234567890123 → ISO 9564 format 0 under the PIN key
        pinpad.inputOnlinePin(hex("4021234567890123"), 100);
        idle();
        System.clearProperty("a8.pin");
        assertEquals(Arrays.asList("input 1", "input 2", "input 3", "input 4", "input 5", "input 6"), events);
        byte[] clear = des(pinKey, Cipher.DECRYPT_MODE, hex(new String(block[0]).replace(':', 'A').replace(';', 'B')
                .replace('<', 'C').replace('=', 'D').replace('>', 'E').replace('?', 'F')));
        byte[] field = hex("06123456FFFFFFFF");
        byte[] pan = hex("0000123456789012");
        for (int i = 0; i < 8; i++) assertEquals(field[i] ^ pan[i], clear[i]);

        byte[] data = "6222021234567890123=2512".getBytes();
        byte[] mac = pinpad.calcMAC(108, data);
        byte[] padded = Arrays.copyOf(data, 24);
        byte[] chain = new byte[8];
        for (int i = 0; i < 24; i += 8) {
            for (int j = 0; j < 8; j++) chain[j] ^= padded[i + j];
            chain = des(Arrays.copyOf(macKey, 8), Cipher.ENCRYPT_MODE, chain);
        }
        // ISO 9797-1 algorithm 3: the last block decrypted with the key's right half, encrypted with its left
        chain = des(Arrays.copyOfRange(macKey, 8, 16), Cipher.DECRYPT_MODE, chain);
        assertArrayEquals(des(Arrays.copyOf(macKey, 8), Cipher.ENCRYPT_MODE, chain), mac);
        assertArrayEquals(padded, des(trackKey, Cipher.DECRYPT_MODE, pinpad.encryptMagTrack(0, 116, data)));
    }
}
