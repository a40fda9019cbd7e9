/*
 * Drives the PBOC service through PBOCTransactionInterface under Robolectric, with the card it
 * meets chosen by the a8.card, a8.track2 and a8.ecbalance system properties. bind gives each test
 * a freshly connected interface. A test then sets the properties, calls searchCard with an option
 * number and the data from init, and blocks in waitFor until the listener has logged the event it
 * expects. The listener turns each callback into a short string in events and keeps result Intents
 * in results, so a whole run is checked by comparing events.toString() with one expected string.
 * clear removes the properties after each test so no card carries over.
 */
package com.landicorp.android.deviceservice;

import android.content.Intent;
import android.os.Looper;

import com.landicorp.android.deviceservice.aidl.InputPBOCInitData;
import com.landicorp.android.deviceservice.aidl.OutputECBalance;
import com.landicorp.android.deviceservice.aidl.OutputOfflineRecord;
import com.landicorp.android.deviceservice.aidl.OutputPBOCErrorResult;
import com.landicorp.android.deviceservice.aidl.OutputQPBOCResult;
import com.landicorp.android.deviceservice.api.PBOCTransactionInterface;
import com.landicorp.android.deviceservice.api.listener.PBOCTransactionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The PBOC service through PBOCTransactionInterface, with the card from the a8.* settings. */
@RunWith(RobolectricTestRunner.class)
public class PbocTest {
    /**
     * The card's track-2 data; the PAN before '=' comes back in tag 5A padded with F to ten bytes,
     * as in 5A0A6222021234567890123F below.
     */
    static final String TRACK2 = "6222021234567890123=25122011234567890";
    /**
     * Every property a test may set; clear walks this list, so a new a8.* setting has to be added
     * here or it stays set for later tests.
     */
    static final String[] SETTINGS = {"a8.card", "a8.track2", "a8.ecbalance"};

    PBOCTransactionInterface pboc;
    /**
     * Ordered log of callbacks; tests compare its toString() whole, so the exact text of each
     * entry matters. It is synchronized so waitFor's contains check and the listener's appends do
     * not interleave on the list.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Intents from onTransactionResult and onReadCardOfflineRecord in arrival order; the
     * contactless test reads index 0 as the sale and index 1 as the log.
     */
    final List<Intent> results = Collections.synchronizedList(new ArrayList<>());
    /** What the client does when the service asks for the amount. */
    Runnable onAmount = () -> {
    };

    /**
     * Records each callback as a word plus the value that tells runs apart (card type, result
     * code, EC balance or error code), so waitFor can wait for one exact outcome.
     */
    final PBOCTransactionListener listener = new PBOCTransactionListener() {
        @Override
        public void onStartPBOC() {
            events.add("start");
        }

        @Override
        public void onFindingCard(int type, Intent info) {
            events.add("card " + type);
        }

        @Override
        public void onSelectApplication(List<String> apps) {
            events.add("select " + apps);
        }

        @Override
        public void onConfirmCardInfo(Intent info) {
            events.add("confirm");
        }

        @Override
        public void onConfirmCertInfo(String type, String no) {
            events.add("cert");
        }

        @Override
        public void onRequestInputPIN(boolean online, int retries) {
            events.add("pin");
        }

        @Override
        public void onRequestAmount() {
            events.add("amount");
            // Runs while the service waits for the amount, so the calls onAmount makes on pboc act
            // inside the paused transaction.
            onAmount.run();
        }

        @Override
        public void onAARequestOnlineProcess(Intent data) {
            events.add("online");
        }

        @Override
        public void onTransactionResult(int code, Intent data) {
            events.add("result " + code);
            results.add(data);
        }

        @Override
        public void onReadECBalance(Intent data) {
            events.add("balance " + new OutputECBalance(data).getECBalance());
        }

        @Override
        public void onReadCardOfflineRecord(Intent data) {
            events.add("records");
            results.add(data);
        }

        @Override
        public void onError(Intent data) {
            events.add("error " + new OutputPBOCErrorResult(data).getErrorCode());
        }
    };

    @Before
    public void bind() {
        // A fresh interface per test; the first slot of connect's answer must be 1 for the binding
        // to count.
        pboc = new PBOCTransactionInterface();
        assertEquals(1, DeviceServiceTest.connect(pboc, DeviceServiceTest.host())[0]);
    }

    @After
    public void clear() {
        for (String k : SETTINGS) System.clearProperty(k);
    }

    /** Runs the main looper, where the kernel's answers arrive from its worker thread, until the last event is in. */
    void waitFor(String last) {
        // The thirty-second deadline is measured in real time, since idleFor only moves the
        // looper's simulated clock.
        long end = System.currentTimeMillis() + 30000;
        while (!events.contains(last)) {
            // Advances the main looper by 100 ms so delayed posts run too, not just those already
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The failure names the missing event and shows what did arrive.
            if (System.currentTimeMillis() > end) fail("no \"" + last + "\" in " + events);
            try {
                // A short real pause gives the worker thread time to post its next answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Every search in these tests asks for PBOC first; only the amount and the devices differ.
     */
    static InputPBOCInitData init(int amount, int devices) {
        InputPBOCInitData data = new InputPBOCInitData();
        data.setAmount(amount);
        data.selectDevice(devices);
        data.setSuppertPBOCFirst(true);
        return data;
    }

    @Test
    public void chipSaleReadsTheCardAndStopsWhereTheBlankedTrack2TagIsAsked() throws Exception {
        System.setProperty("a8.card", "insert");
        System.setProperty("a8.track2", TRACK2);
        // One-slot array so the onAmount lambda can hand its reading back to the test.
        String[] tlv = new String[1];
        onAmount = () -> {
            // Read at amount time: the answer is the requested tags' TLVs joined in request order,
            // 5A, then 5F34 with length 1, then 84 with length 8, as the assertion below spells
            // out.
            tlv[0] = pboc.getAppTLVList(new String[]{"5A", "5F34", "84"});
            try {
                // The sale starts at 0 from init and gets its amount 1234 only here.
                pboc.setAmount(1234);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        pboc.setMerchantName("测试商户");
        // Option 258 with IC only; the run is expected to show the card event, start and the
        // amount request, and then to stop with error 65282.
        pboc.searchCard(258, init(0, InputPBOCInitData.USE_IC_CARD), listener);
        waitFor("error 65282");
        assertEquals("[card 259, start, amount, error 65282]", events.toString());
        assertEquals("5A0A6222021234567890123F5F3401018408A000000333010101", tlv[0]);

        // the AIDs are the terminal's: cleared, the card's application is not found; added back, it is
        events.clear();
        // After clearing with 515 and null, the next search ends in 65281 instead of 65282, since
        // the card's application is not found.
        assertTrue(pboc.updateAID(515, null));
        pboc.searchCard(258, init(1234, InputPBOCInitData.USE_IC_CARD), listener);
        waitFor("error 65281");
        // Adding the AID back with 513 restores the earlier 65282 ending.
        assertTrue(pboc.updateAID(513, "9F0608A000000333010101DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000001DF150400000000DF160199DF170199DF14039F3704DF180101"));
        pboc.searchCard(258, init(1234, InputPBOCInitData.USE_IC_CARD), listener);
        waitFor("error 65282");
        assertEquals("[card 259, start, error 65281, card 259, start, error 65282]", events.toString());
        // 514 with just the AID is accepted as well.
        assertTrue(pboc.updateAID(514, "A000000333010101"));
        // The RID calls take the same codes; the last one, a record holding only tag 9F06, is
        // refused.
        assertTrue(pboc.updateRID(515, null));
        assertTrue(pboc.updateRID(513, "9F0605A0000003339F220101DF05083230303931323331DF060101DF070101DF028180BBE9066D2517511D239C7BFA77884144AE20C7372F515147E8CE6537C54C0A6A4D45F8CA4D290870CDA59F1344EF71D17D3F35D92F3F06778D0D511EC2A7DC4FFEADF4FB1253CE37A7B2B5A3741227BEF72524DA7A2B7B1CB426BEE27BC513B0CB11AB99BC1BC61DF5AC6CC4D831D0848788CD74F6D543AD37C5A2B4C5D5A93BDF040103DF0314E881E390675D44C2DD81234DCE29C3F5AB2297A0"));
        assertTrue(pboc.updateRID(514, "A000000333"));
        assertTrue(!pboc.updateRID(513, "9F0605A000000333"));
    }

    @Test
    public void contactlessSaleIsApprovedOfflineFromTheBalanceAndLogged() throws Exception {
        System.setProperty("a8.card", "tap");
        // a card of its own: a card keeps its balance and log
        System.setProperty("a8.track2", "6217000000000000018=26102201000000000");
        System.setProperty("a8.ecbalance", "5000");
        // 1200 out of the balance of 5000 leaves 3800, which the sale result reports.
        InputPBOCInitData data = init(1200, InputPBOCInitData.USE_RF_CARD);
        data.setSuppertQPBOC(true);
        data.setSuppertEC(true);
        // Offline is allowed, so the sale can finish with result 64260 without the host.
        data.setQPBOCForceOnline(false);
        pboc.searchCard(258, data, listener);
        waitFor("result 64260");
        OutputQPBOCResult sale = new OutputQPBOCResult(results.get(0));
        assertEquals("3800", sale.getECBalance());

        // the card's log holds the sale (option 270)
        pboc.searchCard(270, init(0, InputPBOCInitData.USE_RF_CARD), listener);
        waitFor("records");
        OutputOfflineRecord records = new OutputOfflineRecord(results.get(1));
        assertEquals(1, records.getRecordSize());
        // Tag 9F02, six bytes long, holds the sale's amount 1200 as twelve BCD digits; on failure
        // the message shows the record.
        assertTrue(records.getRecord(0), records.getRecord(0).contains("9F0206000000001200"));

        // forced online, the sale needs the host: the card's data for it are asked under blanked tags
        data.setQPBOCForceOnline(true);
        pboc.searchCard(258, data, listener);
        waitFor("error 64259");

        // the EC balance on the chip (option 261)
        System.setProperty("a8.card", "insert");
        pboc.searchCard(261, init(0, InputPBOCInitData.USE_IC_CARD), listener);
        waitFor("balance 3800");
        // The first tapped sale logs no card event before start, while the later searches do;
        // options 270 and 261 each end with result 518 after their own event.
        assertEquals("[start, result 64260, card 260, start, records, result 518, start, error 64259, card 259, start, balance 3800, result 518]", events.toString());
    }
}
