/*
 * Binds the device service that the app manifest declares and drives each of its client wrappers:
 * pinpad, printer, scanner, serial port, TMS, clock, parameter file, magnetic, contactless and
 * Mifare cards. Results are checked against values the tests compute themselves, such as 3DES PIN
 * blocks and MACs. host resolves and creates the service and registers its binder for bindService,
 * connect binds a wrapper and idles the main looper so its callback arrives, and device chains the
 * two. Device behaviour is steered by a8.* system properties, which each test clears after setting
 * them. Asynchronous results appear only once the main looper is idled.
 */
package com.landicorp.android.deviceservice;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.landicorp.android.deviceservice.aidl.AidlDeviceService;
import com.landicorp.android.deviceservice.aidl.device.AidlScan;
import com.landicorp.android.deviceservice.aidl.OutputBaseMagCardInfo;
import com.landicorp.android.deviceservice.aidl.OutputRFActivateResult;
import com.landicorp.android.deviceservice.api.DeviceServiceInterface;
import com.landicorp.android.deviceservice.api.MagCardInterface;
import com.landicorp.android.deviceservice.api.Mifare1CardInterface;
import com.landicorp.android.deviceservice.api.RFCardInterface;
import com.landicorp.android.deviceservice.api.listener.OnMagCardSearchListener;
import com.landicorp.android.deviceservice.api.listener.OnMifare1CardListener;
import com.landicorp.android.deviceservice.api.listener.OnRFCardSearchListener;
import com.landicorp.android.deviceservice.api.listener.OnReadMifare1CardListener;
import com.landicorp.android.deviceservice.api.PBOCTransactionInterface;
import com.landicorp.android.deviceservice.api.ParameterFileInterface;
import com.landicorp.android.deviceservice.api.PinpadInterface;
import com.landicorp.android.deviceservice.api.PrinterInterface;
import com.landicorp.android.deviceservice.api.ScanInterface;
import com.landicorp.android.deviceservice.api.SerialPortInterface;
import com.landicorp.android.deviceservice.api.TMSInterface;
import com.landicorp.android.deviceservice.aidl.OutputTerminalInfo;
import com.landicorp.android.deviceservice.device.PrinterHandler;
import com.landicorp.android.deviceservice.api.listener.OnBinderListenner;
import com.landicorp.android.deviceservice.api.listener.OnPinInputListener;
import com.landicorp.android.deviceservice.api.listener.OnPrintFinishListener;
import com.landicorp.android.deviceservice.api.listener.OnScanListener;
import com.landicorp.android.deviceservice.api.listener.OnTMSUpdateResultListener;
import com.landicorp.android.deviceservice.implement.DeviceServiceImplement;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
    /**
     * The action that the manifest declares for the device service; host and the version test
     * build their intents from it with the app's own package.
     */
    static final String ACTION = "com.landicorp.android.device_service";

    /**
     * Gives each test fresh files and folders, removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The host's part of binding (Robolectric binds no service itself): the service that the manifest
     * declares for the action is created and its onBind answer handed to the binds of that intent.
     */
    public static Intent host() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        // The service class name comes from the manifest entry matched by action and package.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        try {
            Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
                    .create().get();
            // Only binds made with an equal intent receive this binder, so callers must bind with
            // the returned intent.
            serve(intent, service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return intent;
    }

    /**
     * Registers binder as the answer to bindService for this intent, naming DeviceService as the
     * component whatever object supplies the binder, so a test can serve a subclassed
     * implementation.
     */
    static void serve(Intent intent, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app.getPackageName(), DeviceService.class.getName()), binder);
    }

    /**
     * Binds either wrapper with a listener that counts connections in slot 0 and errors in slot 1,
     * then idles the main looper so the bind's callbacks have run; any wrapper that is not a
     * DeviceServiceInterface must be a PBOCTransactionInterface.
     */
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
        // One connection and a live binder come before login, which returns 0.
        assertEquals(1, connect(device, intent)[0]);
        assertTrue(device.checkBinder());
        assertEquals(0, device.login());
        device.logout();

        PBOCTransactionInterface pboc = new PBOCTransactionInterface();
        assertEquals(1, connect(pboc, intent)[0]);
        assertTrue(pboc.checkBinder());
        assertEquals(0, pboc.login());
        pboc.logout();
        // After unbind the wrapper no longer reports a binder.
        pboc.unbind(RuntimeEnvironment.getApplication());
        assertFalse(pboc.checkBinder());
    }

    @Test
    public void aServiceOfAnotherVersionIsRefused() {
        Intent intent = new Intent(ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Same implementation, but reporting version 2.0.0; both wrappers then report one error
        // and keep no binder.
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

    /**
     * Binds a fresh wrapper to a freshly hosted service, so each test starts with new service
     * state; the connect outcome is not checked here.
     */
    static DeviceServiceInterface device() {
        DeviceServiceInterface device = new DeviceServiceInterface();
        connect(device, host());
        return device;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 3DES (double-length key) or DES in ECB, as a bank host computes it. */
    public static byte[] des(byte[] key, int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance(key.length == 8 ? "DES/ECB/NoPadding" : "DESede/ECB/NoPadding");
        // A 16-byte key K1K2 is widened to K1K2K1 for DESede, an 8-byte key uses single DES, and a
        // 24-byte key is passed on as is.
        byte[] k = key.length == 16 ? Arrays.copyOf(key, 24) : key;
        if (key.length == 16) System.arraycopy(key, 0, k, 16, 8);
        c.init(mode, new SecretKeySpec(k, key.length == 8 ? "DES" : "DESede"));
        // NoPadding means data must be a multiple of 8 bytes.
        return c.doFinal(data);
    }

    /**
     * Parses two hex digits per byte; an odd trailing digit is dropped, and a non-hex digit throws
     * NumberFormatException.
     */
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
        // The check value is the first 4 bytes of the key encrypting 8 zero bytes.
        byte[] kcv = Arrays.copyOf(des(pinKey, Cipher.ENCRYPT_MODE, new byte[8]), 4);
        byte[] wrongKcv = kcv.clone();
        wrongKcv[0] ^= 1;
        // a key whose check value differs is refused and not kept
        assertFalse(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_PIN_KEY, 100, des(tmk, Cipher.DECRYPT_MODE, pinKey), wrongKcv));
        // Slot 100 stays empty after the refused load, so a MAC under it is null.
        assertNull(pinpad.calcMAC(100, new byte[8]));
        // Work keys are sent encrypted under the main key in slot 1, and the PIN and MAC checks
        // below only hold if the pinpad decrypts them before storing.
        assertTrue(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_PIN_KEY, 100, des(tmk, Cipher.ENCRYPT_MODE, pinKey), kcv));
        byte[] macKey = hex("0102030405060708090A0B0C0D0E0F10");
        // The MAC and track keys are loaded with no check value and accepted.
        assertTrue(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_MAC_KEY, 108, des(tmk, Cipher.ENCRYPT_MODE, macKey), null));
        byte[] trackKey = hex("A1A2A3A4A5A6A7A8B1B2B3B4B5B6B7B8");
        assertTrue(pinpad.loadWorkKey(1, PinpadInterface.KEYTYPE_TD_KEY, 116, des(tmk, Cipher.ENCRYPT_MODE, trackKey), null));

        // a8.pin supplies the digits typed on the pinpad.
        System.setProperty("a8.pin", "123456");
        List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener hand the PIN block out.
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
        // There is one onInput per digit, carrying the running length, and no cancel or error.
        assertEquals(Arrays.asList("input 1", "input 2", "input 3", "input 4", "input 5", "input 6"), events);
        // The PIN block comes back as text with each nibble written as '0' plus its value, so ':'
        // to '?' stand for A to F; after mapping it is hex, decrypted under the clear PIN key.
        byte[] clear = des(pinKey, Cipher.DECRYPT_MODE, hex(new String(block[0]).replace(':', 'A').replace(';', 'B')
                .replace('<', 'C').replace('=', 'D').replace('>', 'E').replace('?', 'F')));
        // Format 0: the PIN field is length 06, the digits 123456 and F padding; the PAN field is
        // four zeros plus the 12 digits before the check digit, and the clear block is their XOR.
        byte[] field = hex("06123456FFFFFFFF");
        byte[] pan = hex("0000123456789012");
        for (int i = 0; i < 8; i++) assertEquals(field[i] ^ pan[i], clear[i]);

        // 24 ASCII bytes, already a multiple of 8, so padded equals data and the MAC chain runs
        // three blocks.
        byte[] data = "6222021234567890123=2512".getBytes();
        byte[] mac = pinpad.calcMAC(108, data);
        byte[] padded = Arrays.copyOf(data, 24);
        byte[] chain = new byte[8];
        // CBC-MAC from a zero start: each 8-byte block is XORed into the chain and 3DES-encrypted
        // under the MAC key, and the last chain value is the MAC.
        for (int i = 0; i < 24; i += 8) {
            for (int j = 0; j < 8; j++) chain[j] ^= padded[i + j];
            chain = des(macKey, Cipher.ENCRYPT_MODE, chain);
        }
        assertArrayEquals(chain, mac);
        // Track encryption is ECB under the track key, so decrypting the result gives the data
        // back.
        assertArrayEquals(padded, des(trackKey, Cipher.DECRYPT_MODE, pinpad.encryptMagTrack(0, 116, data)));
    }

    /**
     * A file that does not exist reads as empty.
     */
    static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * The listener keeps the latest finish code in code[0], so a caller's initial -1 shows it was
     * never called.
     */
    static OnPrintFinishListener finish(int[] code) {
        return new OnPrintFinishListener() {
            @Override
            public void onFinish(int c) {
                code[0] = c;
            }
        };
    }

    @Test
    public void printerPrintsTheQueuedStepsOnStartAndReportsPaperOut() throws Exception {
        File roll = tmp.newFile("roll.txt");
        // a8.paper names the file the printer writes to, and while it is set the printer reports
        // ready.
        System.setProperty("a8.paper", roll.getPath());
        try {
            PrinterInterface printer = device().getPrinter();
            assertTrue(printer.isReady());
            int[] code = {-1};
            printer.open(finish(code));
            printer.println("商户名称: 测试商户");
            printer.feedLine(2);
            printer.println("金额: 12.34");
            idle();
            // Steps are only queued until start, so nothing reaches the roll before it.
            assertEquals("", read(roll));
            printer.start();
            idle();
            assertEquals(0, code[0]);
            // feedLine(2) adds two empty lines, giving three newlines between the two texts.
            assertEquals("商户名称: 测试商户\n\n\n金额: 12.34\n", read(roll));

            // image and barcode steps are the service printer's own, beside its binder contract
            PrinterHandler handler = (PrinterHandler) new DeviceServiceImplement(RuntimeEnvironment.getApplication(), new Intent()).getPrinter();
            File image = tmp.newFile("sign.bin");
            // 48x16 pixels at one bit each make 96 bytes of image.
            Files.write(image.toPath(), new byte[48 * 16 / 8]);
            File barcode = tmp.newFile("code.txt");
            Files.write(barcode.toPath(), "6901234567892".getBytes());
            handler.open(finish(code));
            handler.printImage(0, 48, 16, image.getPath());
            handler.printBarcode(barcode.getPath());
            // With no start call, close followed by idle is what puts these steps on the same
            // roll.
            handler.close();
            idle();
            assertEquals(0, code[0]);
            assertTrue(read(roll), read(roll).endsWith("[image 48x16]\n[barcode 6901234567892]\n"));
        } finally {
            System.clearProperty("a8.paper");
        }
        // With a8.paper cleared the printer is not ready, and a print finishes with code 240.
        PrinterInterface printer = device().getPrinter();
        assertFalse(printer.isReady());
        int[] code = {-1};
        printer.open(finish(code));
        printer.println("x");
        printer.start();
        idle();
        assertEquals(240, code[0]);
    }

    /**
     * Binds directly with a plain ServiceConnection and returns the AIDL proxy, or null if no
     * connection arrived during idle.
     */
    static AidlDeviceService bound(Intent intent) {
        AidlDeviceService[] out = new AidlDeviceService[1];
        RuntimeEnvironment.getApplication().bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                out[0] = AidlDeviceService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        idle();
        return out[0];
    }

    @Test
    public void scannerReadsTheCodeShownToIt() throws Exception {
        // DeviceServiceInterface has no getScan: a caller binds the service itself and asks it, as the wrapper does for the others
        ScanInterface scanner = new ScanInterface(AidlScan.Stub.asInterface(bound(host()).getScan()));
        List<String> results = new ArrayList<>();
        OnScanListener listener = new OnScanListener() {
            @Override
            public void onScanSuccess(String code) {
                results.add(code);
            }

            @Override
            public void onFail(int error) {
                results.add("fail " + error);
            }
        };
        // With a8.scan set, the scan succeeds with that text once idled.
        System.setProperty("a8.scan", "https://qr.example/pay?id=42");
        scanner.scan(listener, 10);
        idle();
        System.clearProperty("a8.scan");
        scanner.scan(listener, 10);
        idle();
        // The second scan has not failed yet; idleFor advances the looper clock by the 10 s
        // timeout, which brings the failure 167.
        assertEquals(1, results.size());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(Arrays.asList("https://qr.example/pay?id=42", "fail 167"), results);
    }

    @Test
    public void serialPortReadsBackWhatWasWrittenOnceSetUp() throws Exception {
        SerialPortInterface port = device().getSerialPort("USBD");
        byte[] buf = new byte[16];
        assertEquals(0, port.open());
        // Writing before init is refused with -1.
        assertEquals(-1, port.write("PING".getBytes(), 100));
        assertEquals(0, port.init(SerialPortInterface.BPS_115200, SerialPortInterface.DBS_8, SerialPortInterface.PAR_NOPAR));
        // Once set up, written bytes come back on read, so the buffer is non-empty until they are
        // read.
        assertEquals(4, port.write("PING".getBytes(), 100));
        assertFalse(port.isBufferEmpty(true));
        assertEquals(4, port.read(buf, 100));
        assertEquals("PING", new String(buf, 0, 4));
        assertTrue(port.isBufferEmpty(true));
        assertEquals(0, port.close());
    }

    @Test
    public void tmsClockAndParameterFile() throws Exception {
        DeviceServiceInterface device = device();
        TMSInterface tms = device.getTMS();
        // OS version and terminal type match android.os.Build.
        assertEquals(android.os.Build.VERSION.RELEASE, tms.getOSVersion());
        OutputTerminalInfo term = tms.getTermInfo();
        assertEquals(android.os.Build.MODEL, term.getTerminalType());
        assertTrue(new JSONObject(new String(tms.getAppInfo())).getString("packageName").equals("com.qh.hy.hgj"));
        assertTrue(tms.getDownloadFreeSpace() > 0);
        List<String> results = new ArrayList<>();
        OnTMSUpdateResultListener listener = new OnTMSUpdateResultListener() {
            @Override
            public void onSuccess(String json) {
                results.add(json);
            }

            @Override
            public void onError(int code) {
                results.add("error " + code);
            }
        };
        // With no package in the download folder, update returns false and the result is error 1;
        // once an apk is placed there, update succeeds and the result JSON lists it under
        // installed.
        assertFalse(tms.update());
        tms.getUpdateResult(listener);
        Files.write(new File(tms.getDownloadPath(), "hgj-2.0.2.apk").toPath(), new byte[]{1});
        assertTrue(tms.update());
        tms.getUpdateResult(listener);
        assertEquals("error 1", results.get(0));
        assertEquals("hgj-2.0.2.apk", new JSONObject(results.get(1)).getJSONArray("installed").getString(0));

        // The date string is yyyyMMddHHmmss and the shadowed clock must land within 1 s of it;
        // another format is refused.
        assertTrue(device.getUtil().setCurrentDateTime("20300102030405"));
        assertEquals(new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse("20300102030405").getTime(), ShadowSystem.currentTimeMillis(), 1000);
        assertFalse(device.getUtil().setCurrentDateTime("2030-01-02"));

        File dir = tmp.newFolder("params");
        ParameterFileInterface params = device.getParameterFile(dir.getPath(), "pos.ini");
        // exists follows the file on disk, false before it is written and true after.
        assertFalse(params.exists());
        Files.write(new File(dir, "pos.ini").toPath(), "merchantName=测试商户\nprintTwice=true\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(params.exists());
        // The first call reports a first run and the second does not.
        assertTrue(params.isFirstRun());
        assertFalse(params.isFirstRun());
        assertEquals("测试商户", params.getString("merchantName", ""));
        // A missing key yields the given default.
        assertEquals("-", params.getString("terminalId", "-"));
        assertTrue(params.getBoolean("printTwice", false));
    }

    @Test
    public void magneticAndContactlessCardsAreReadAndMifareBlocksKept() throws Exception {
        DeviceServiceInterface device = device();
        List<String> seen = new ArrayList<>();
        // a8.card chooses how the card is presented (swipe here, tap below), and a8.track2 sets
        // the track read.
        System.setProperty("a8.card", "swipe");
        System.setProperty("a8.track2", "6222021234567890123=25122011234567890");
        try {
            device.getMagCard().searchCard(new OnMagCardSearchListener() {
                @Override
                public void onCardStriped(Intent info) {
                    // Only track 2 is present in this swipe.
                    OutputBaseMagCardInfo card = new OutputBaseMagCardInfo(info);
                    seen.add(card.hasTrack(2) + " " + card.getTrack(2) + " " + card.hasTrack(1));
                }

                @Override
                public void onError(Intent error) {
                    seen.add("error");
                }
            });
            idle();
            assertEquals(Arrays.asList("true 6222021234567890123=25122011234567890 false"), seen);

            System.setProperty("a8.card", "tap");
            System.setProperty("a8.rftype", "S50");
            RFCardInterface rf = device.getRFCard();
            rf.searchCard(new OnRFCardSearchListener() {
                @Override
                public void onCardPass(int type) {
                    seen.add("pass " + type);
                }

                @Override
                public void onFail(int error) {
                    seen.add("fail " + error);
                }
            });
            idle();
            // The S50 card passes with type 0, and activate fills the output object passed to it.
            assertEquals("pass 0", seen.get(1));
            OutputRFActivateResult activated = new OutputRFActivateResult(new Intent());
            rf.activate("S50", activated);
            assertArrayEquals(hex("1A2B3C4D"), activated.getResult());

            Mifare1CardInterface m1 = rf.getMifare1CardDriver("S50");
            seen.clear();
            OnMifare1CardListener done = new OnMifare1CardListener() {
                @Override
                public void onSuccess() {
                    seen.add("ok");
                }

                @Override
                public void onFail(int error) {
                    seen.add("fail " + error);
                }
            };
            OnReadMifare1CardListener read = new OnReadMifare1CardListener() {
                @Override
                public void onSuccess(byte[] data) {
                    seen.add(com.landicorp.android.eptapi.utils.BytesUtil.bytes2HexString(data));
                }

                @Override
                public void onFail(int error) {
                    seen.add("fail " + error);
                }
            };
            // A value block: value 100 (0x64) little-endian, its inverse, the value again, then
            // the block address 5, its inverse, 5 and its inverse.
            byte[] value100 = hex("64000000" + "9BFFFFFF" + "64000000" + "05FA05FA");
            m1.writeBlock(5, value100, done);                  // not authenticated yet
            m1.authSector(1, 0, hex("000000000000"), done);    // wrong key A
            m1.authSector(1, 0, hex("FFFFFFFFFFFF"), done);
            // After sector 1 (blocks 4 to 7) is authenticated, the write succeeds.
            m1.writeBlock(5, value100, done);
            // increase and decrease act on a RAM register: 100 + 30 = 130 is transferred to block
            // 5, the decrease result is dropped when restoreRAM reloads block 5, and 130 is
            // transferred to block 6.
            m1.increase(5, 30, done);
            m1.transferRAM(5, done);
            m1.decrease(5, 200, done);
            m1.restoreRAM(5, done);
            m1.transferRAM(6, done);
            // Both blocks then read 130 (0x82) with inverse 7DFFFFFF, each keeping its own address
            // bytes, 05FA05FA and 06F906F9.
            m1.readBlock(5, read);
            m1.readBlock(6, read);
            m1.readBlock(8, read);                              // another sector
            // After halt even the right key fails, with 167.
            m1.halt();
            m1.authSector(1, 0, hex("FFFFFFFFFFFF"), done);
            assertEquals(Arrays.asList("fail 168", "fail 166", "ok", "ok", "ok", "ok", "ok", "ok", "ok",
                    "820000007DFFFFFF8200000005FA05FA", "820000007DFFFFFF8200000006F906F9", "fail 168", "fail 167"), seen);
        } finally {
            // Cleared in finally so a failing assertion does not leave these properties set for
            // later tests.
            for (String k : new String[]{"a8.card", "a8.track2", "a8.rftype"}) System.clearProperty(k);
        }
    }
}
