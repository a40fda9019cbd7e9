/*
 * Exercises a set of library utilities: an AIDL-style binder interface driven both locally and
 * through a forwarding Binder, int/byte/hex conversion, a dial-state check, a log scanner run
 * through its main method, result-code descriptions, and terminal info packed into BER-TLV
 * entries. Each test builds its own inputs. The only shared state is System.out, which the log
 * test swaps and then restores.
 */
package com.landicorp;

import android.os.Binder;
import android.os.Parcel;

import com.landicorp.aidl.AndComLibAidl;
import com.landicorp.convert.TypeConverter;
import com.landicorp.dial.DialChecker;
import com.landicorp.logsearch.LogIndexFinder;
import com.landicorp.mpos.reader.model.MPosResultCode;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.util.BERTLV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J13, J22-J26: the Landi library's binder interface, converters, checkers and mPOS models. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** A service's side of the binder, as a library caller would write it. */
    static class Service extends AndComLibAidl.AndComLibAidlStub {
        /**
         * Records the void calls in arrival order, so the binder test can check that each one
         * crossed the transaction path in the order it was made.
         */
        final List<String> calls = new ArrayList<>();
        public void init() { calls.add("init"); }
        public void setEnabled(boolean enabled) { calls.add("enabled " + enabled); }
        /**
         * The boolean methods derive their result from the argument, so one round trip shows that
         * both the argument and the reply were marshalled: enableAdapter echoes its flag,
         * setAutoConnect inverts it, checkAddress needs 17 characters and verifyDevice needs the
         * 00:15 prefix.
         */
        public boolean enableAdapter(boolean wait) { return wait; }
        public boolean setAutoConnect(boolean enabled) { return !enabled; }
        public void setTimeouts(int connect, int receive) { calls.add("timeouts " + connect + "/" + receive); }
        public boolean checkAddress(String address) { return address.length() == 17; }
        public void setLocalName(String name) { calls.add("name " + name); }
        public boolean verifyDevice(String address) { return address.startsWith("00:15"); }
        public void setDiscoverable(boolean on) { calls.add("discoverable " + on); }
        public void stop() { calls.add("stop"); }
        public void start() { calls.add("start"); }
    }

    @Test
    public void binderCallsReachTheServiceThroughTheProxy() throws Exception {
        Service service = new Service();
        // For a binder that is the stub itself, asInterface hands back the same object and no
        // marshalling happens.
        assertSame(service, AndComLibAidl.AndComLibAidlStub.asInterface(service));
        // another process's binder: only transactions reach the service
        AndComLibAidl remote = AndComLibAidl.AndComLibAidlStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                return service.onTransact(code, data, reply, flags);
            }
        });
        remote.init();
        remote.setEnabled(true);
        remote.setTimeouts(3000, 500);
        remote.setLocalName("A8");
        remote.setDiscoverable(false);
        remote.start();
        remote.stop();
        assertTrue(remote.enableAdapter(true));
        assertFalse(remote.setAutoConnect(true));
        assertTrue(remote.checkAddress("00:15:83:68:DB:C3"));
        assertFalse(remote.verifyDevice("00:00:5E:00:53:01"));
        // Only the void calls land in the list; the boolean calls are checked through their
        // returns.
        assertEquals("[init, enabled true, timeouts 3000/500, name A8, discoverable false, start, stop]", service.calls.toString());
    }

    @Test
    public void convertsBetweenIntsBytesAndHex() {
        // 6789 is 0x1A85, written big-endian into the two requested bytes; bytesToInt reads the
        // same order back.
        assertArrayEquals(new byte[]{0x1a, (byte) 0x85}, TypeConverter.intToBytes(6789, 2));
        assertEquals(6789, TypeConverter.bytesToInt(new byte[]{0x1a, (byte) 0x85}));
        // A length of 5 is refused with null rather than padded.
        assertNull(TypeConverter.intToBytes(1, 5));
        // Parsing accepts upper-case hex, while bytesToHex writes lower case with a space after
        // every byte.
        assertEquals("1a 85 ", TypeConverter.bytesToHex(TypeConverter.hexToBytes("1A85")));
        // A non-hex digit and an odd digit count both give null.
        assertNull(TypeConverter.hexToBytes("1G"));
        assertNull(TypeConverter.hexToBytes("123"));
    }

    @Test
    public void noCallIsAliveWithoutATelephonyConnection() {
        assertFalse(new DialChecker().isDialAlive());
    }

    @Test
    public void logScannerFindsTheLineWhoseNumbersDifferByFour() throws Exception {
        File log = File.createTempFile("logcat", ".txt");
        LogIndexFinder.writeText(log, "boot\nD landi_tag_bt: state on/off\nD landi_tag_x: send:3/ack\nD landi_tag_x: send:3/ 5\nD landi_tag_x: send:3/ 7 bytes\nD landi_tag_x: send:8/12\n", false);
        // System.out is swapped for a UTF-8 buffer and restored in finally, so a failing scan
        // cannot leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            LogIndexFinder.main(new String[]{log.getPath()});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("line no:5#"));
        // The later send:8/12 line must not be printed, and the not-found message must be absent.
        assertFalse(text, text.contains("send:8/12"));
        assertFalse(text, text.contains("no find"));
    }

    @Test
    public void resultCodesHaveTheirTexts() {
        // Descriptions are looked up by code, and a code with no entry yields null.
        assertEquals("打印机缺纸", MPosResultCode.getDescription(MPosResultCode.MPOS_RET_PRINT_PAPER_OUT));
        assertEquals("没有共同支持的应用", MPosResultCode.getDescription(MPosResultCode.MPOS_EMVL2_APP_EMPTY));
        assertNull(MPosResultCode.getDescription(0x7777));
        assertTrue(MPosResultCode.isReaderErrorCode(MPosResultCode.MPOS_RET_PRINT_PAPER_OUT));
        // Paper-out counts as a reader error, while TIMEOUT does not.
        assertFalse(MPosResultCode.isReaderErrorCode(MPosResultCode.TIMEOUT));
    }

    @Test
    public void terminalInfoPacksItsFieldsAsTlv() throws Exception {
        MPosTerminalInfo info = new MPosTerminalInfo();
        info.setMerchantNO("898310048990001");
        info.setMerchantName("测试商户");
        info.setTerminalNO("10000001");
        // toTLVs emits one entry per set field in a fixed order: merchant number under FF51 as
        // ASCII, then the merchant name as GBK bytes, then the terminal number under FF53.
        List<BERTLV> tlvs = info.toTLVs();
        assertEquals("FF51", tlvs.get(0).getTag());
        assertEquals("898310048990001", new String(tlvs.get(0).getValueBytes(), "US-ASCII"));
        assertArrayEquals("测试商户".getBytes("GBK"), tlvs.get(1).getValueBytes());
        assertEquals("FF53", tlvs.get(2).getTag());
        // A null field is left out rather than written empty, which drops the list to two entries.
        info.setMerchantName(null);
        assertEquals(2, info.toTLVs().size());
    }
}
