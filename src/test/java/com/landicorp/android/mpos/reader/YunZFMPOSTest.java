/*
 * Drives YunZFMPOS against a reader whose Bluetooth peer, card, track-2 data and EC balance come
 * from landi.mpos.* system properties. The first test sends a firmware bundle through LiandiSDK,
 * which reports to a main-looper Handler, once with the reader closed and once after open. The
 * second test opens the reader and feeds every answer into one Answers object. It then checks both
 * the order of the answers and what the reader kept, read through CharsetUtil.reader. Answers
 * arrive on the main looper, so each batch of calls is followed by an idle before its assertions,
 * and clear removes the properties after each test.
 */
package com.landicorp.android.mpos.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.android.deviceservice.DeviceServiceTest;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.CharsetUtil;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.mpos.util.TlvUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.qh.hy.lib.mpossdk.LiandiSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** YunZFMPOS's calls that LiandiSDK doesn't make, passed on to the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YunZFMPOSTest {

    @After
    public void clear() {
        // Includes bluetooth, which open sets, so a later test starts with no peer announced.
        for (String key : new String[]{"bluetooth", "card", "track2", "ecbalance"}) {
            System.clearProperty("landi.mpos." + key);
        }
    }

    /**
     * Announces the peer in landi.mpos.bluetooth with the same name and identifier as the
     * DeviceInfo. It then idles the main looper so that openSucc or openFail is already in seen
     * when it returns.
     */
    static void open(YunZFMPOS reader, String name, List<String> seen) {
        System.setProperty("landi.mpos.bluetooth", name + "/20:C3:8F:00:99:99");
        DeviceInfo info = new DeviceInfo();
        info.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
        info.setName(name);
        info.setIdentifier("20:C3:8F:00:99:99");
        reader.openDevice(info, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                seen.add("open");
            }

            @Override
            public void openFail() {
                seen.add("open failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConnectedReaderTakesTheBundleWithProgressAndAClosedOneRefuses() throws Exception {
        List<String> seen = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Progress messages (289) show current/total from the bundle; any other code shows
                // its flag text.
                seen.add(msg.what == 289 ? "289 " + msg.getData().getInt("current") + "/" + msg.getData().getInt("total")
                        : msg.what + " " + msg.getData().getString("flag"));
            }
        };
        LiandiSDK sdk = new LiandiSDK(handler, RuntimeEnvironment.getApplication());
        File bundle = File.createTempFile("M35-firmware", ".bin");
        // 2500 zero bytes: progress comes in 1024-byte steps, 1024 and 2048, and then the 452-byte
        // rest reaches 2500.
        Files.write(bundle.toPath(), new byte[2500]);

        YunZFMPOS reader = YunZFMPOS.getInstance(RuntimeEnvironment.getApplication());
        // Closed first, so the update below is refused with message 291 and sends no progress.
        reader.closeDevice(() -> seen.add("closed"));
        shadowOf(Looper.getMainLooper()).idle();
        sdk.enterFirmwareUpdateMode(bundle.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[closed, 291 设备未打开或已关闭]", seen.toString());

        seen.clear();
        open(reader, "M35-30009999", seen);
        // After open the same bundle goes through: three progress messages, then 290.
        sdk.enterFirmwareUpdateMode(bundle.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[open, 289 1024/2500, 289 2048/2500, 289 2500/2500, 290 固件下载成功]", seen.toString());
    }

    /** Writes down each answer of the reader. */
    static class Answers implements BasicReaderListeners.LoadMasterKeyListener, BasicReaderListeners.LoadSessionKeyListener,
            BasicReaderListeners.QuerryKeyInfoListener, BasicReaderListeners.SetTerminalInfoListener, BasicReaderListeners.DisplayLinesListener,
            BasicReaderListeners.GetDateTimeListener, BasicReaderListeners.QpbocStartListener, BasicReaderListeners.ReadOfflineFlowListener,
            BasicReaderListeners.DeleteOfflineFlowListener {
        /**
         * Answers in arrival order, shared by open and every listener callback.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * Only the message is kept, so assertions match the reader's error text, not its code.
         */
        public void onError(int code, String message) {
            seen.add("error " + message);
        }

        public void onLoadMasterKeySucc() {
            seen.add("master key");
        }

        public void onLoadSessionKeySucc() {
            seen.add("session key");
        }

        public void onQuerryKeyInfoSucc(Map<Byte, byte[]> checkValues) {
            // Shows which key indexes report a check value, and the value for index 1.
            seen.add("key " + checkValues.keySet() + " " + ByteUtils.byteArray2HexString(checkValues.get((byte) 1)));
        }

        public void onSetTerminalInfoSucc() {
            seen.add("terminal info");
        }

        public void onDisplayLinesSucc() {
            seen.add("shown");
        }

        public void onGetDateTimeSucc(String dateTime) {
            // Only the yyyyMMdd part is kept, so the test can compare it with today's date.
            seen.add("clock " + dateTime.substring(0, 8));
        }

        public void onQpbocStartSucc(byte[] flow) {
            seen.add("paid " + ByteUtils.byteArray2HexString(flow));
        }

        public void onReadOfflineFlowSucc(byte[] flow) {
            seen.add("flow " + ByteUtils.byteArray2HexString(flow));
        }

        public void onDeleteOfflineFlowSucc() {
            seen.add("deleted");
        }
    }

    /**
     * Builds the 20-byte download block: the key bytes, then as check value the first 4 bytes of
     * DES over eight zero bytes under key. sent must be 16 bytes long: shorter input is
     * zero-padded by copyOf, and longer input is cut to 20 with its bytes 16 to 19 overwritten.
     */
    static byte[] withCheckValue(byte[] sent, byte[] key) throws Exception {
        byte[] b = Arrays.copyOf(sent, 20);
        System.arraycopy(DeviceServiceTest.des(key, Cipher.ENCRYPT_MODE, new byte[8]), 0, b, 16, 4);
        return b;
    }

    @Test
    public void theReaderKeepsKeysTerminalDataAndScreenAndPaysATappedCardOffline() throws Exception {
        YunZFMPOS reader = YunZFMPOS.getInstance(RuntimeEnvironment.getApplication());
        Answers a = new Answers();
        open(reader, "M35-30007777", a.seen);
        // The reader's memory for this device name, read after the calls to see what it stored.
        CharsetUtil.Reader memory = CharsetUtil.reader("M35-30007777");

        byte[] master = ByteUtils.hex2byte("0123456789ABCDEFFEDCBA9876543210");
        byte[] session = ByteUtils.hex2byte("1111111111111111222222222222222F");
        // Master key at index 1, with a check value taken from itself.
        reader.loadMasterKey((byte) 1, withCheckValue(master, master), a);
        // Session key 2 is sent encrypted under the master key, with the check value of its clear
        // bytes, and the reader accepts it.
        reader.loadSessionKey((byte) 1, (byte) 2, withCheckValue(DeviceServiceTest.des(master, Cipher.ENCRYPT_MODE, session), session), a);
        // The same block for key 3 carries the master key's check value instead; it fails, which
        // gives the one error in the list.
        reader.loadSessionKey((byte) 1, (byte) 3, withCheckValue(DeviceServiceTest.des(master, Cipher.ENCRYPT_MODE, session), master), a);
        // Only index 1 is listed, with the master key's check value, the first 4 bytes of DES over
        // zeros under it.
        reader.querryKeyInfo(a);
        MPosTerminalInfo info = new MPosTerminalInfo();
        info.setMerchantNO("898330160120001");
        info.setMerchantName("王记菜馆");
        info.setTerminalNO("10000001");
        reader.setTerminalInfo(info, a);
        // The text splits at \n; the screen memory then holds an empty first entry followed by the
        // two lines.
        reader.displayLines(1, 0, "消费\n金额 12.00", true, 30, a);
        reader.getDateTime(a);
        // One idle delivers every queued answer in call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("open", "master key", "session key", "error 工作密钥校验失败",
                "key [1] " + ByteUtils.byteArray2HexString(Arrays.copyOf(DeviceServiceTest.des(master, Cipher.ENCRYPT_MODE, new byte[8]), 4)), "terminal info", "shown",
                "clock " + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date())), a.seen);
        // Tag FF52 keeps the merchant name as GBK bytes in hex, and FF53 keeps the terminal
        // number's ASCII bytes.
        assertEquals(ByteUtils.byteArray2HexString("王记菜馆".getBytes("GBK")), memory.terminalInfo.get("FF52"));
        assertEquals("10000001", new String(ByteUtils.hex2byte(memory.terminalInfo.get("FF53"))));
        assertEquals("[, 消费, 金额 12.00]", memory.screen.toString());

        // a tapped card pays 12.00 offline out of its 50.00; 40.00 more would need the host
        a.seen.clear();
        // A tapped card with 5000 on it, which is 50.00.
        System.setProperty("landi.mpos.card", "tap");
        System.setProperty("landi.mpos.track2", "6222021234567890123=28121010000012345678");
        System.setProperty("landi.mpos.ecbalance", "5000");
        MPosQPBOCStartTradeParameter sale = new MPosQPBOCStartTradeParameter();
        // The amount is twelve digits in minor units: 1200 is 12.00 and is paid offline, leaving
        // 3800; 4000 then exceeds that, and the reader asks to go online.
        sale.setAuthorizedAmount("000000001200");
        reader.qpbocStartTrade(sale, a);
        sale.setAuthorizedAmount("000000004000");
        reader.qpbocStartTrade(sale, a);
        shadowOf(Looper.getMainLooper()).idle();
        // Read, delete, read again: the second read of record 0 finds nothing.
        reader.readAOfflineFlow(0, a);
        reader.deleteAOfflineFlow(0, a);
        reader.readAOfflineFlow(0, a);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the "paid " prefix, leaving the flow's hex, which the later read must match.
        String flow = a.seen.get(0).substring(5);
        assertEquals(Arrays.asList("paid " + flow, "error 余额不足，请联机交易", "flow " + flow, "deleted", "error 无此脱机流水"), a.seen);
        // Tag 5A holds the PAN padded with F, and 9F02 holds the amount of the paid sale.
        assertEquals("6222021234567890123F", ByteUtils.byteArray2HexString(TlvUtils.parseTLV(flow).get("5A").getValueBytes()));
        assertEquals("000000001200", ByteUtils.byteArray2HexString(TlvUtils.parseTLV(flow).get("9F02").getValueBytes()));
        // The reader writes the new balance back to the property: 5000 minus 1200, left untouched
        // by the refused sale.
        assertEquals("3800", System.getProperty("landi.mpos.ecbalance"));
    }
}
