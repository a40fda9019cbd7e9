/*
 * Exercises FTP uploads, listings, downloads, the app-update check and the FTP test screen against
 * an in-process MockFtpServer that has one account and listens on a free loopback port.
 * startServer gives each test a fresh server and file system, and stopServer shuts the server down
 * afterwards. Tests read remote results straight from the shared file system through remote. Calls
 * go through a FileLoad that load builds for each call, or through one FtpUtils connection, and
 * each asserted integer is the result code that call returns.
 */
package com.landicorp.fileload;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J19 and J12: FTP transfers and the app update against an FTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FileLoadTest {
    private FakeFtpServer server;
    /**
     * The server's in-memory file system, kept so tests can add releases and read uploaded bytes
     * without going through FTP.
     */
    private UnixFakeFileSystem fs;
    /**
     * Local root for every file the tests write: Robolectric's external storage directory.
     */
    private File local;

    @Before
    public void startServer() throws Exception {
        fs = new UnixFakeFileSystem();
        fs.add(new DirectoryEntry("/"));
        fs.add(new FileEntry("/app/HGJ_V2.0.0Build1.apk", "old"));
        server = new FakeFtpServer();
        // Port 0 lets the server take any free port, and getServerControlPort reports the real one
        // once it runs.
        server.setServerControlPort(0);
        server.setFileSystem(fs);
        server.addUserAccount(new UserAccount("landi", "secret", "/"));
        // start may return before the server is listening, so the loop below polls every 10 ms
        // until it is.
        server.start();
        while (!server.isStarted()) Thread.sleep(10);
        local = Environment.getExternalStorageDirectory();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a new FileLoad for each call, so each assertion uses its own connection; any password
     * other than "secret" makes the login fail.
     */
    private FileLoad load(String password) {
        return new FileLoad(new FtpConfig("127.0.0.1", server.getServerControlPort(), "landi", password));
    }

    private String remote(String path) throws Exception {
        FileSystemEntry e = fs.getEntry(path);
        // Returns null when nothing exists at the path; a directory at that path would fail the
        // FileEntry cast.
        return e == null ? null : new String(((FileEntry) e).createInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void uploadsListsAndDownloadsFiles() throws Exception {
        File src = new File(local, "a.txt");
        Files.write(src.toPath(), "hello".getBytes());
        // Only / and /app exist on the server, so a 0 here together with the readable content
        // shows that the upload created /up itself.
        assertEquals(0, load("secret").upload(src.getPath(), "/up/a.txt", 3000));
        assertEquals("hello", remote("/up/a.txt"));

        assertEquals(1, load("secret").listRemoteFiles("/up", 3000).length);
        assertEquals("a.txt", load("secret").listRemoteFiles("/up", 3000)[0].getName());

        // The local down directory doesn't exist yet, so the download has to create it.
        File dst = new File(local, "down/b.txt");
        assertEquals(0, load("secret").download(dst.getPath(), "/up/a.txt", 3000));
        assertEquals("hello", new String(Files.readAllBytes(dst.toPath())));
    }

    @Test
    public void oneConnectionDownloadsTwiceAndThenLists() throws Exception {
        // One login serves every call below, which checks that the control connection stays usable
        // after each finished transfer.
        FtpUtils ftp = new FtpUtils(false);
        assertEquals(0, ftp.connectAndLogin("127.0.0.1", server.getServerControlPort(), "landi", "secret", 3000));
        File first = new File(local, "one.apk"), second = new File(local, "two.apk");
        assertEquals(0, ftp.downloadFile(first.getPath(), "/app/HGJ_V2.0.0Build1.apk"));
        assertEquals(0, ftp.downloadFile(second.getPath(), "/app/HGJ_V2.0.0Build1.apk"));
        assertEquals("old", new String(Files.readAllBytes(second.toPath())));
        assertEquals("HGJ_V2.0.0Build1.apk", ftp.listRemoteFiles("/app")[0].getName());
        assertTrue(ftp.logoutAndClose());
    }

    @Test
    public void uploadsADirectoryWithItsSubdirectories() throws Exception {
        File dir = new File(local, "logs/day1");
        dir.mkdirs();
        Files.write(new File(dir.getParentFile(), "x.log").toPath(), "x".getBytes());
        Files.write(new File(dir, "y.log").toPath(), "y".getBytes());
        // x.log sits in logs and y.log in logs/day1, yet both land directly under /logs, so files
        // from subdirectories are uploaded flat.
        assertEquals(0, load("secret").uploadDirectory(dir.getParent(), "/logs", 3000));
        assertEquals("x", remote("/logs/x.log"));
        assertEquals("y", remote("/logs/y.log"));
        // A local directory that doesn't exist gives code 1.
        assertEquals(1, load("secret").uploadDirectory(new File(local, "none").getPath(), "/logs", 3000));
    }

    @Test
    public void updateDownloadsOnlyANewerRelease() throws Exception {
        // A static setting, so it holds for every FileLoad created after it.
        FileLoad.setLocalDir(local.getPath() + "/TestApp/");
        // The server holds only V2.0.0, which isn't newer than the app's 2.0.1, so nothing is
        // fetched and the code is 10.
        assertEquals(10, load("secret").updateApp(RuntimeEnvironment.getApplication(), true));

        fs.add(new FileEntry("/app/HGJ_V2.0.2Build3.apk", "new"));
        assertEquals(0, load("secret").updateApp(RuntimeEnvironment.getApplication(), true));
        assertEquals("new", new String(Files.readAllBytes(new File(local, "TestApp/HGJ_V2.0.2Build3.apk").toPath())));

        fs.add(new FileEntry("/app/HGJ_V2.0.9Build4.apk", "old"));
        // Both are above 2.0.2. Compared as text, "2.0.9" sorts after "2.0.10", so fetching the
        // "newest" file shows that the version parts are compared as numbers (9 < 10).
        fs.add(new FileEntry("/app/HGJ_V2.0.10Build5.apk", "newest"));
        assertEquals(0, load("secret").updateApp(RuntimeEnvironment.getApplication(), true));
        assertEquals("newest", new String(Files.readAllBytes(new File(local, "TestApp/HGJ_V2.0.10Build5.apk").toPath())));
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        // Codes by cause: 4 for a refused login, 7 for a missing local or remote file, and 2 when
        // nothing listens on the port.
        assertEquals(4, load("wrong").upload(new File(local, "a.txt").getPath(), "/a.txt", 3000));
        assertEquals(7, load("secret").upload(new File(local, "missing.txt").getPath(), "/a.txt", 3000));
        assertEquals(7, load("secret").download(new File(local, "c.txt").getPath(), "/missing.txt", 3000));
        // The port is read before stop, so the last call aims at a port that is known to have no
        // listener.
        int closed = server.getServerControlPort();
        server.stop();
        assertEquals(2, new FileLoad("127.0.0.1", closed, "landi", "secret").upload(new File(local, "a.txt").getPath(), "/a.txt", 3000));
    }

    @Test
    public void testScreenConnectsAndLogsInToTheConfiguredServer() throws Exception {
        server.addUserAccount(new UserAccount("readCharacteristicNotification", "readCharacteristicNotification", "/"));
        // Set before the activity is built, so the screen connects to this test's server.
        Config.FTP_PORT = server.getServerControlPort();
        FtpSimpleTestActivity screen = Robolectric.setupActivity(FtpSimpleTestActivity.class);
        EditText log = screen.findViewById(R.id.et_ftp_log);
        String[] expected = {"connect:0", "Login:true", "upload:7", "Logout:true"};
        int[] buttons = {R.id.btn_ftp_connect, R.id.btn_ftp_login, R.id.btn_ftp_upload, R.id.btn_ftp_logout};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // The log field changes only as the main looper runs, so each step idles the looper
            // and polls for its line for up to 30 s.
            long end = System.currentTimeMillis() + 30000;
            while (!log.getText().toString().contains(expected[i])) {
                if (System.currentTimeMillis() > end) fail("no " + expected[i] + " in " + log.getText());
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
