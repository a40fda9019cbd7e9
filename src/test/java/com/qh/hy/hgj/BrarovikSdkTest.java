/*
 * Drives the terminal card SDK through HuiYinSDK and checks each reply against values the test
 * computes itself with triple DES. Setup sets the system properties the SDK reads, fakes the
 * device serial and collects every message HuiYinSDK posts to a main-looper handler. reply() waits
 * for one reply code and then drops everything collected, so each call must wait for its own reply
 * before the next call is made. Any test that encrypts, MACs or builds a PIN block must first run
 * loadKeys. The static helpers build the encrypted keys and check values the SDK should accept,
 * and decrypt what it returns.
 */
package com.qh.hy.hgj;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.brarovik.api.BrarovikApi;
import com.brarovik.api.EnumCommand;
import com.brarovik.api.PBOCAuthInfo;
import com.brarovik.api.StartPBOC;
import com.brarovik.api.TradeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CardType;
import com.mitavo.crypt.CryptUtil;
import com.qh.hy.hgj.base.App;
import com.qh.hy.lib.mpossdk.HuiYinSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Q1 terminal's card SDK (BrarovikApi) as HuiYinSDK drives it, over the terminal's stand-ins. */
public class BrarovikSdkTest extends AppTest {
    /**
     * Test keys as hex: TK encrypts the master key, and the master key encrypts the three work
     * keys. Each is 32 hex characters, which is a 16-byte double-length key.
     */
    static final String TK = "0123456789ABCDEFFEDCBA9876543210", TMK = "11223344556677888877665544332211";
    static final String PIN_KEY = "A1A2A3A4A5A6A7A8B1B2B3B4B5B6B7B8", MAC_KEY = "C1C2C3C4C5C6C7C8D1D2D3D4D5D6D7D8",
            TRACK_KEY = "E1E2E3E4E5E6E7E8F1F2F3F4F5F6F7F8";
    /**
     * The swiped card's track 2, with '=' as the separator. Its first 19 digits are the PAN that
     * the PIN-block and track checks rely on.
     */
    static final String TRACK2 = "6222021234567890123=25122011234500000";
    /** A UnionPay debit chip card: AID, PAN, track 2, expiry, sequence, label, AIP, ATC, CVM list. */
    static final String ICC = "4F08A000000333010101" + "5A0A6222021234567890123F" + "5712" + "6222021234567890123D2512201123450000"
            + "5F24032512315F3401015004504243528202" + "7C009F360200218E0A00000000000000000203";

    /**
     * Filled by the handler on the main looper and emptied by reply(), so it only ever holds
     * replies that arrived since the last reply() call.
     */
    final List<Message> messages = new ArrayList<>();
    HuiYinSDK sdk;

    @Before
    public void q1() {
        // These properties are read by the SDK side. The transport key has to match TK so that
        // enc(TK, TMK) decrypts to TMK there, and the PIN property supplies the digits "typed" for
        // getPinBloc.
        System.setProperty("brarovik.transport_key", TK);
        System.setProperty("brarovik.pin", "123456");
        // Build.SERIAL is static final, so reflection is used to set it. getDeviceInfo is expected
        // to report exactly this value.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "Q1SN20261217");
        sdk = new HuiYinSDK(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy is kept instead of
                // the original.
                Message m = new Message();
                m.copyFrom(msg);
                m.obj = msg.obj;
                messages.add(m);
            }
        }, App.getInstance());
    }

    @After
    public void noCard() {
        System.clearProperty("brarovik.card");
    }

    /**
     * Returns the obj of the first collected message with that code. It then clears the whole
     * list, including messages for other codes, so a later reply() cannot pick up a stale message.
     */
    Object reply(int what) {
        waitFor("message " + what, () -> messages.stream().anyMatch(m -> m.what == what));
        Object obj = messages.stream().filter(m -> m.what == what).findFirst().get().obj;
        messages.clear();
        return obj;
    }

    /**
     * The master key goes in first, with its full 8-byte check value. The work keys follow under
     * that master key, each with a 4-byte check value, and each load waits for its reply before
     * the next step.
     */
    void loadKeys() {
        sdk.loadMasterKey(enc(TK, TMK), kvc(TMK, 8));
        reply(323);
        sdk.loadWorkKey(enc(TMK, TRACK_KEY), kvc(TRACK_KEY, 4), enc(TMK, MAC_KEY), kvc(MAC_KEY, 4), enc(TMK, PIN_KEY), kvc(PIN_KEY, 4));
        reply(328);
    }

    @Test
    public void startUpFillsTheStoresAndReadsTheSerial() {
        BrarovikApi api = BrarovikApi.getInstance();
        // Right after construction the stores already hold 7 CA keys and 5 AIDs. The chip test
        // clears both before adding its own entries.
        assertEquals(7, api.capkService.countCapks());
        assertEquals(5, api.aidService.getCount());

        // With toConnectFrom set to REGIST, the serial that getDeviceInfo reports is also saved
        // under MACHINENO.
        App.getInstance().getSharedPreferences("QH_SP", Context.MODE_PRIVATE).edit().putString("toConnectFrom", "REGIST").commit();
        sdk.getDeviceInfo(307);
        assertEquals("Q1SN20261217", reply(307));
        assertEquals("Q1SN20261217", App.getInstance().getSharedPreferences("QH_SP", Context.MODE_PRIVATE).getString("MACHINENO", ""));
    }

    @Test
    public void keysLoadOnlyWithTheirCheckValues() throws Exception {
        // The master key is valid, but the check value belongs to PIN_KEY, so the load is refused
        // with the PIN-pad error text instead of succeeding.
        sdk.loadMasterKey(enc(TK, TMK), kvc(PIN_KEY, 8));
        assertTrue(((String) reply(320)).contains("密码键盘错误"));
        loadKeys();

        sdk.calculateMac(262, "PR=1001&AMT=1.00");
        byte[] data = "PR=1001&AMT=1.00".getBytes();
        byte[] m = new byte[8];
        // Computes the expected MAC by CBC over 8-byte blocks with single DES under the key's left
        // half, zero-filling a short last block. Here the 16 data bytes give exactly two blocks.
        for (int i = 0; i < data.length; i += 8) {
            for (int j = 0; j < 8 && i + j < data.length; j++) m[j] ^= data[i + j];
            m = des(MAC_KEY.substring(0, 16), m, Cipher.ENCRYPT_MODE);
        }
        // Finishes as a retail MAC: the last block is decrypted with the right half and encrypted
        // again with the left half.
        m = des(MAC_KEY.substring(0, 16), des(MAC_KEY.substring(16), m, Cipher.DECRYPT_MODE), Cipher.ENCRYPT_MODE);
        assertEquals(hex(m), reply(262));
    }

    @Test
    public void swipedCardGivesItsNumberEncryptedTrackAndPinBlock() throws Exception {
        loadKeys();
        System.setProperty("brarovik.track1", "6222021234567890123=2512201");
        System.setProperty("brarovik.track2", TRACK2);
        System.setProperty("brarovik.card", "swipe");
        sdk.waitingCard(273, "000000000100");
        assertEquals(CardType.MAGNETIC_CARD, reply(273));
        sdk.getPANPlain(260);
        assertEquals("6222021234567890123", reply(260));
        sdk.getTrackDataPlain(261);
        String track = ((Bundle) reply(261)).getString("Track2");
        // The track comes back encrypted under the track key as hex. After decryption, '=' has
        // become D and the 37 digits are padded with F to 48 hex digits, which is 24 bytes and a
        // multiple of the 8-byte block.
        assertEquals("6222021234567890123D25122011234500000FFFFFFFFFFF", hex(des(TRACK_KEY, unhex(track), Cipher.DECRYPT_MODE)));

        // The PIN comes from the brarovik.pin property set in setup.
        sdk.getPinBloc(263, (byte) 60, (byte) 4, (byte) 6, "100");
        byte[] block = des(PIN_KEY, (byte[]) reply(263), Cipher.DECRYPT_MODE);
        // This is the ISO format 0 PAN block: "0000" followed by the 12 PAN digits left of the
        // check digit, 123456789012. XORing it back out leaves 06 (the length), 123456 (the PIN)
        // and F padding.
        for (int i = 0; i < 8; i++) block[i] ^= unhex("0000123456789012")[i];
        assertEquals("06123456FFFFFFFF", hex(block));

        sdk.cipherSens("P1|B1|1.00|6222021234567890123", "", "", "", "12345678", 264);
        // The sensitive fields come back as Base64 of triple DES under the track key. trim()
        // removes the NUL padding, and the '|'-joined fields keep their empty slots.
        String sens = new String(des(TRACK_KEY, Base64.decode((String) reply(264), Base64.DEFAULT), Cipher.DECRYPT_MODE)).trim();
        assertEquals("P1|B1|1.00|6222021234567890123|" + TRACK2 + "|||12345678|", sens);

        // With the PIN entry cancelled, the same request is answered with reply code 276 instead
        // of 263.
        System.setProperty("brarovik.pin", "cancel");
        sdk.getPinBloc(263, (byte) 60, (byte) 4, (byte) 6, "100");
        reply(276);
    }

    @Test
    public void caKeysAndAidsAreStoredAndTheChipCardIsReadAndAuthorised() {
        BrarovikApi api = BrarovikApi.getInstance();
        // Each clear waits for its reply before the add, so the counts afterwards show exactly one
        // stored entry each. The expiry is read back from the added key's data.
        sdk.clearArgs();
        reply(318);
        sdk.addAid("9F0608A0000003330101019F08020020DF0101009F1B0400000000");
        reply(322);
        assertEquals(1, api.aidService.getCount());
        sdk.clearPubKey();
        reply(316);
        sdk.addPubkey("9F0605A0000003339F220102DF05083230323931323331DF060101DF070101DF0203B0627DDF040103");
        reply(321);
        assertEquals(1, api.capkService.countCapks());
        assertEquals("20291231", api.capkService.loadCapks()[0].getExpiry());

        System.setProperty("brarovik.card", "insert");
        System.setProperty("brarovik.icc", ICC);
        sdk.waitingCard(273, "000000000100");
        assertEquals(CardType.IC_CARD, reply(273));
        sdk.startPBOC("9F0206000000000100" + "9F0306000000000000" + "9C0100DF7C0101DF710101DF720100DF730100");
        StartPBOC read = (StartPBOC) reply(332);
        // The chip read yields the card's track 2 with '=' as the separator, and the expiry as
        // year and month.
        assertEquals("6222021234567890123=2512201123450000", read.getEncData());
        assertEquals("2512", read.getExpDate());

        List<Object> results = new ArrayList<>();
        // The trade listener collects both successes and failure messages in one list. Each
        // waitFor below waits for the list to become non-empty, and the previous entry is removed
        // first.
        api.setTradeListener(new TradeListener() {
            public void onTransSucceed(EnumCommand cmd, Object obj) { results.add(obj); }
            public void onTransFailed(EnumCommand cmd, int code, String msg) { results.add(msg); }
            public void onProgress(EnumCommand cmd, int code, String msg) { }
        });
        // With the last flag false, the continuation stops at the PIN step, which is result "04".
        // Calling again with true goes on to produce field 55.
        api.ContinuePBOC("9F0206000000000100DF710106", false);
        waitFor("the online PIN request", () -> !results.isEmpty());
        assertEquals("04", ((StartPBOC) results.remove(0)).getResult());
        api.ContinuePBOC("9F0206000000000100DF710106", true);
        waitFor("the ARQC", () -> !results.isEmpty());
        String field55 = ((StartPBOC) results.remove(0)).getCustData();
        assertTrue(field55, field55.contains("9F270180") && field55.contains("9F0206000000000100") && field55.contains("9F1A020156"));
        // The issuer's answer completes the transaction. The first result after this is the
        // PBOCAuthInfo, so the refusals of the two updates below land at indexes 1 and 2.
        api.startPBOCAuthor(1, "910A1122334455667788" + "3030");
        waitFor("the TC", () -> !results.isEmpty());
        PBOCAuthInfo auth = (PBOCAuthInfo) results.get(0);
        assertEquals("00", auth.getResult());
        assertTrue(auth.getCustData().contains("9F270140"));

        // a kind of update that the SDK doesn't make is refused, not reported as done
        api.updateAID((byte) 3, "9F0608A000000333010101");
        api.updateCA((byte) 3, "9F0605A0000003339F220102");
        assertEquals("[暂不支持该参数, 暂不支持该参数]", results.subList(1, results.size()).toString());
    }

    /**
     * Encrypts hex data under a hex key and returns hex; used to wrap each key under the key above
     * it.
     */
    static String enc(String key, String data) {
        return hex(des(key, unhex(data), Cipher.ENCRYPT_MODE));
    }

    /**
     * The check value is the encryption of eight zero bytes, cut to n bytes. n = 8 gives all 16
     * hex characters, and n = 4 gives the first 8.
     */
    static String kvc(String key, int n) {
        return hex(des(key, new byte[8], Cipher.ENCRYPT_MODE)).substring(0, 2 * n);
    }

    static byte[] des(String key, byte[] data, int mode) {
        try {
            // A 16-hex-character key becomes K K K, which acts as single DES. A 32-hex-character
            // key becomes K1 K2 K1, which is double-length triple DES. Either way the result is
            // the 24 bytes that DESede needs.
            byte[] k = unhex(key.length() == 16 ? key + key + key : (key + key).substring(0, 48));
            // ECB with no padding, so data must already be a multiple of 8 bytes; otherwise
            // doFinal throws.
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        return CryptUtil.Bytes2HexString(b);
    }

    static byte[] unhex(String s) {
        return com.brarovik.util.BcdCodec.hexToBytes(s);
    }
}
