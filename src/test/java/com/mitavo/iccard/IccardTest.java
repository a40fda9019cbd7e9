/*
 * Drives the iccard class over a loopback socket that the serial layer connects to for
 * /dev/ttyMT0, and plays the reader's side from a script. Each test queues steps with expect
 * before making its call. play reads each framed message from the app, records it in received,
 * checks its command byte against the next step and writes that step's reply frames. Every
 * connection shares one script, so played must drain it before a following call opens its own
 * connection.
 */
package com.mitavo.iccard;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The serial IC-card reader on /dev/ttyMT0, its other end played here over the serial stand-in's socket. It needs
 * no app, so the app's settings stay for the tests that start it against their server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IccardTest {
    /**
     * Frame 0x10 with one zero byte: EA EB 00 02 10 00 12, where the checksum 0x12 is 2 + 0x10 +
     * 0.
     */
    static final byte[] ACK = frame(0x10, 0x00);
    ServerSocket wire;
    /** Per frame from the app: the command byte it must have and the frames the reader answers. */
    final BlockingQueue<Object[]> script = new LinkedBlockingQueue<>();
    /**
     * Every frame from the app in arrival order, across all connections; the player threads write
     * this list while the test reads it.
     */
    final List<byte[]> received = new CopyOnWriteArrayList<>();

    @Before
    public void reader() throws Exception {
        wire = new ServerSocket(0);
        // Points /dev/ttyMT0 at this socket.
        System.setProperty("serialport./dev/ttyMT0", "127.0.0.1:" + wire.getLocalPort());
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    // Each open of the port is a new connection with its own player thread; the
                    // loop ends when unplug closes the socket and accept throws.
                    Socket s = wire.accept();
                    new Thread(() -> play(s)).start();
                }
            } catch (Exception closed) {
            }
        });
        // A daemon thread, so a blocked accept doesn't keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void unplug() throws Exception {
        wire.close();
    }

    void play(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                // Bytes 2 and 3 hold the big-endian length of the command plus payload; adding the
                // 4 header bytes and the 1 checksum byte gives the whole frame, e.g. 2 + 5 = 7 for
                // ACK.
                byte[] frame = Arrays.copyOf(head, 5 + ((head[2] & 0xFF) << 8 | (head[3] & 0xFF)));
                in.readFully(frame, 4, frame.length - 4);
                received.add(frame);
                // Blocks until a step is queued; a failed command check throws out of the loop and
                // ends this connection's player.
                Object[] step = script.take();
                assertEquals("command", ((Integer) step[0]).byteValue(), frame[4]);
                for (int i = 1; i < step.length; i++) out.write((byte[]) step[i]);
            }
        } catch (Throwable closed) {
        }
    }

    /**
     * Queues one step: the command that the app's next frame must carry, then the frames to send
     * back, of which there may be none.
     */
    void expect(int command, byte[]... replies) {
        Object[] step = new Object[replies.length + 1];
        step[0] = command;
        System.arraycopy(replies, 0, step, 1, replies.length);
        script.add(step);
    }

    /** Waits until the reader has played every step, so that a step left for a call's last frame isn't taken by the next call's connection. */
    void played() throws InterruptedException {
        // Polls up to 3000 times at 10 ms intervals, about 30 s in all, and returns even if steps
        // remain.
        for (int i = 0; i < 3000 && !script.isEmpty(); i++) Thread.sleep(10);
    }

    /**
     * Builds a reader frame: EA EB, a two-byte length whose high byte is always 0, the command,
     * the payload, and a one-byte sum of the length byte, command and payload; payloads must
     * therefore stay under 255 bytes.
     */
    static byte[] frame(int cmd, int... payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xEA);
        out.write(0xEB);
        out.write(0);
        out.write(payload.length + 1);
        out.write(cmd);
        int sum = payload.length + 1 + cmd;
        for (int b : payload) {
            out.write(b);
            sum += b;
        }
        out.write(sum);
        return out.toByteArray();
    }

    @Test
    public void readsTheSerialAndChecksForACard() throws Exception {
        // The serial number is the reply payload written as hex, two digits per byte: 0x30 0x31 …
        // gives "3031…".
        expect(0x51, ACK, frame(0x52, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42));
        // After the reply the app sends a 0x10 frame, which gets no answer.
        expect(0x10);
        assertEquals("303132333435363738394142", new iccard(false).getDeviceSn());
        played();
        expect(0x47, ACK, frame(0x48, 0x01));
        expect(0x10);
        expect(0x10);
        assertTrue(new iccard(false).checkCard());
    }

    @Test
    public void transactionSendsItsDataAndReadsCardNumberAndOnlineData() throws Exception {
        iccard card = new iccard(false);
        expect(0x13, ACK, frame(0x11, 0x01, 0x08));
        expect(0x10);
        expect(0x10);
        // The first argument is sent as text in bytes 12 to 23 of the first frame.
        card.startTrans("123456789012".getBytes(), new byte[]{1, 2, 3, 4, 5, 6});
        played();
        byte[] start = received.get(0);
        assertEquals("123456789012", new String(start, 12, 12));
        // The last byte is the checksum that checkSum computes over all the bytes before it.
        assertEquals(card.checkSum(start, start.length - 1), start[start.length - 1]);

        byte[] online = frame(0xC0, 0x15, 0x9F, 0x26, 0x02, 0xAB, 0xCD);
        expect(0x10, frame(0x11, 0x01, 0x06));
        // The card number arrives as packed digits, two per byte, and the trailing F filler is
        // dropped: 62 22 02 … 12 3F gives the 19 digits asserted below.
        expect(0x10, frame(0x11, 0x01, 0x0F, 0x62, 0x22, 0x02, 0x12, 0x34, 0x56, 0x78, 0x90, 0x12, 0x3F));
        expect(0x10);
        expect(0x12, ACK, frame(0x11, 0x01, 0x02));
        expect(0x10);
        expect(0x12, ACK);
        expect(0x10, frame(0x11, 0x01, 0x08));
        expect(0x10, frame(0x11, 0x01, 0x0A));
        expect(0x10, online);
        expect(0x10);
        // getICPara returns the whole reply frame, with its header and checksum included.
        assertArrayEquals(online, card.getICPara());
        assertEquals("6222021234567890123", card.cardno);
    }

    @Test
    public void completionTellsTheIssuersApprovalFromItsRefusal() throws Exception {
        // 0x4E must report approval and 0x4F refusal; each answer runs against a new iccard and a
        // drained script.
        for (int answer : new int[]{0x4E, 0x4F}) {
            expect(0x10);
            expect(0x16, frame(0x11, 0x01, 0x09), frame(0x49, 0x19));
            expect(0x10);
            expect(0x1A, frame(0x11, 0x01, 0x00, answer));
            expect(0x10);
            expect(0x12, frame(0x11, 0x01, 0x0B), frame(0x14, 0x00));
            expect(0x10);
            assertEquals(answer == 0x4E, new iccard(false).completeTrans(new byte[]{0x30, 0x30}));
            played();
        }
    }
}
