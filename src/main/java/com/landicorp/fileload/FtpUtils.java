/*
 * Extends c and builds connection, login, upload, download, listing and app-update helpers on its
 * inherited calls, reporting status as integer codes (0 success, 2 connect failure, 3 timeout, 4
 * login failure, 5 path problem, 6 store failure, 7 missing file). Callers first run
 * connectAndLogin, then transfers, then logoutAndClose. updateToLatest lists APP_DIR and picks the
 * highest-version file whose name matches the app's prefix, using namePrefix, findLatestFile,
 * extractVersion and compareVersions. It records that name in lastFile and downloads the file into
 * the static localDir when it is newer. The last exception message is kept in lastError, and
 * upload timestamps feed getTransferTime.
 */
package com.landicorp.fileload;

import android.os.Environment;
import android.util.Log;

import b.a.a.a.g.c;

import com.landicorp.log.Logger;
import com.landicorp.storage.SdCardInfo;
import com.landicorp.util.ByteUtil;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.TimeZone;

/**
 * FTP 上传下载
 */

public class FtpUtils extends c {

    private static final String TAG = "landi_tag_andcomlib_FtpUtils";
    /**
     * Set only around the store call in uploadFile; both stay 0 until the first upload.
     */
    long startTime, endTime;
    /**
     * Name of the newest matching file found by updateToLatest; it becomes null when nothing
     * matches and is left as it was when the listing fails.
     */
    public String lastFile;
    String lastError;
    String clientId;
    static private final String APP_DIR = "/app";
    /**
     * Static and shared by every instance. Paths are built by plain concatenation (localDir +
     * appName), so a directory set here needs a trailing separator.
     */
    static private String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TestApp/";

    public FtpUtils() {
        super();
        // The no-argument constructor always passes true to setDebugMode; FtpUtils(false) avoids
        // that.
        clientId = new SdCardInfo().getId();
        setDebugMode(true);
    }

    /**
     * @param debugMode 用于启动调试时的调试信息显示
     */
    public FtpUtils(boolean debugMode) {
        super();
        clientId = new SdCardInfo().getId();
        setDebugMode(debugMode);
    }

    /**
     * A fresh listener is created on each connectAndLogin call. It converts the running byte total
     * to whole kilobytes, e.g. 5000 bytes gives 4, and stores that in lastKb for the next event.
     */
    static private CopyStreamListener createProgressListener() {
        return new CopyStreamListener() {
            private long lastKb = 0;

            @Override
            public void bytesTransferred(CopyStreamEvent event) {
                // The event form forwards to the numeric overload so both callbacks share one
                // piece of logic.
                bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
            }

            @Override
            public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                long cur = totalBytesTransferred / 1024;
                for (long kb = this.lastKb; kb < cur; kb++) {
                }
                this.lastKb = cur;
            }
        };
    }

    /**
     * 获取文件存储的默认路径
     *
     * @return 文件存储的默认路径
     */
    public static String getLocalDir() {
        return localDir;
    }

    /**
     * 设定文件存储的默认路径
     *
     * @param dir 要存储的问价路径
     */
    public static void setLocalDir(String dir) {
        localDir = dir;
    }

    public String getLastFile() {
        return lastFile;
    }

    /**
     * 获取上次的错误信息
     *
     * @return 错误信息
     */
    synchronized public String getLastError() {
        Logger.log(TAG, "getLastErr:" + lastError);
        return lastError;
    }

    /**
     * Synchronized like getLastError, so a thread reading the message sees the value written by
     * another thread.
     */
    synchronized private void setLastError(String error) {
        Logger.log(TAG, "setLastErr:" + error);
        lastError = error;
    }

    /**
     * 配置ftp 是否开启debug模式，开启后日志信息会输出到系统输出
     *
     * @param enableDebug
     */
    public void setDebugMode(boolean enableDebug) {
        // Passing false makes no call at all, so this method never undoes an earlier true.
        if (enableDebug)
            a(new PrintCommandListener(new PrintWriter(System.out)));
    }

    /**
     * Run by connectTo before every connection attempt, so these settings are applied again on
     * each connect.
     */
    private void initConnection(int bufferSize, int timeout) {
        f("utf-8");
        ai();
        q(bufferSize);
        l(timeout);
    }


    /**
     * 连接FTP服务器
     *
     * @param ip   FTP服务器地址
     * @param port FTP服务器端口
     * @return 0 成功,2 连接失败,3 连接超时
     */
    public int connectTo(String ip, int port, int timeout) {
        FTPClientConfig config = new FTPClientConfig();
        // The server time zone is set to the device's default zone.
        config.setServerTimeZoneId(TimeZone.getDefault().getID());
        a(config);
        f(timeout);

        // The values 4096 and 15*60*1000 = 900000 are fixed; the caller's timeout goes only to
        // f(timeout) above.
        initConnection(4096, 15 * 60 * 1000);

        // Code 2 remains for a non-2xx reply and for any IOException other than the exact timeout
        // message.
        int err = 2;
        try {
            a(ip, port);
            int reply = H();
            if (!FTPReply.isPositiveCompletion(reply)) {

                i();

                Logger.log(TAG, "登录FTP服务失败！");
            } else {
                err = 0;
            }
        } catch (IOException e) {
            setLastError(e.getMessage());
            // Only the exact message "Connection timed out" gives code 3; any other wording of a
            // timeout is reported as 2.
            if ("Connection timed out".equals(e.getMessage())) {
                err = 3;
            }
            e.printStackTrace();
        }

        return err;
    }

    /**
     * 登录FTP服务
     *
     * @param username 用户名
     * @param password 登入密码
     * @return 是否成功
     */
    public boolean loginUser(String username, String password) {
        boolean result = false;
        try {

            // The boolean from l(username, password) is the result; on false, i() is called before
            // returning.
            result = l(username, password);
            if (!result) {

                i();

            }

            m(2);
            new FTPClientConfig("WINDOWS").setServerLanguageCode("zh");
        } catch (IOException e) {
            e.printStackTrace();
            setLastError(e.getMessage());
        }

        return result;
    }

    /**
     * 连接且登入FTP服务器
     *
     * @param server   要连接的FTP服务器地址
     * @param port     服务器对应的端口号
     * @param userName 账户名
     * @param password 账户密码
     * @return 0 成功,2 连接失败,3 连接超时,4 登录失败
     */
    public int connectAndLogin(String server, int port, String userName, String password, int timeout) {
        a(createProgressListener());

        int rstVal = connectTo(server, port, timeout);
        // A connect failure code passes through untouched; after a successful connect, only the
        // login outcome decides between 0 and 4.
        if (rstVal == 0) {
            if (loginUser(userName, password)) {
                rstVal = 0;
            } else {
                rstVal = 4;
            }
        }

        return rstVal;
    }

    /**
     * 关闭与FTP服务器的连接
     *
     * @return 是否成功
     */
    public boolean closeConnection() {
        try {
            i();
        } catch (IOException e) {
            e.printStackTrace();
            setLastError(e.getMessage());
            Logger.log(TAG, "关闭FTP服务器的连接异常！");
            return false;
        }
        return true;
    }

    /**
     * 退出FTP服务器登录
     *
     * @return 是否成功
     */
    public boolean quit() {
        boolean quitOk = false;
        // The logout is attempted only when j() returns true; otherwise quit reports false.
        if (j()) {
            try {
                quitOk = ae();
                if (quitOk) {
                    Logger.log(TAG, "成功退出服务器");
                }
            } catch (IOException e) {
                e.printStackTrace();
                setLastError(e.getMessage());
                Logger.log(TAG, "退出FTP服务器异常！");
            }
        }

        return quitOk;
    }
    /**
     * 退出登录且关闭与服务器的连接
     *
     * @return 是否完全关闭方法成功执行
     */

    public boolean logoutAndClose() {
        // The close runs even when quit failed, and true is returned only if both steps succeed.
        boolean result = quit();
        if (closeConnection()) {
            return result;
        }
        return false;
    }


    /**
     * 远程文件的路径创建
     *
     * @param remoteFile 上传的文件在服务器端保存的路径和文件名，文件名包括在路径内
     * @return 成功返回true
     */
    public boolean makeDirs(String remoteFile) {
        String directory;
        boolean result = false;
        // A name without "/" returns true with no server call, and so does the directory "/".
        if (remoteFile.contains("/")) {
            //提取远程文件的文件名
            Logger.log(TAG, "remoteFileName:" + remoteFile.substring(remoteFile.lastIndexOf("/") + 1));
            //提取远程文件的路径路径
            directory = remoteFile.substring(0, remoteFile.lastIndexOf("/") + 1);
            Logger.log(TAG, "directory:" + directory);
            try {

                // Example "/a/b/c.txt": directory is "/a/b/". If H("/a/b/") fails, segment "a" is
                // taken (start 1, end 2), then "b" (start 3, end 4); at start 5 no further "/"
                // exists, so the loop stops. Substrings come from remoteFile, which is valid
                // because directory is its prefix.
                if (!directory.equalsIgnoreCase("/") && !H(directory)) {
                    int start, end;
                    if (directory.startsWith("/")) {
                        start = 1;
                    } else {
                        start = 0;
                    }
                    end = directory.indexOf("/", start);
                    do {
                        String subDirectory = remoteFile.substring(
                                start, end);
                        Logger.log(TAG, "changeWorkingDirectory:" + subDirectory);
                        if (!H(subDirectory)) {
                            // For each segment, H is tried first and ab only when H fails; a false
                            // from ab returns false immediately.
                            if (ab(subDirectory)) {
                                H(subDirectory);
                            } else {
                                Logger.log(TAG,
                                        "创建目录失败");
                                return false;
                            }
                        }
                        start = end + 1;
                        end = directory.indexOf("/", start);
                    } while (end > start);
                }
            } catch (IOException e) {
                e.printStackTrace();
                setLastError(e.getMessage());
                return result;
            }
        }
        return true;
    }

    /**
     * Description: 向FTP服务器上传文件
     *
     * @param remoteFile 上传的文件在服务器端保存的路径和文件名，文件名包括在路径内
     * @param inputStream 输入字节流
     * @return 成功返回true，否则返回false
     */
    private boolean storeStream(String remoteFile, InputStream inputStream) {
        boolean success = false;
        try {

            // Any exception, not only IOException, gives false. The stream is closed here, and
            // uploadFile closes it again in its finally block; a second close of a FileInputStream
            // has no effect.
            success = a(remoteFile, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return success;
    }

    /**
     * Description: 向FTP服务器上传文件
     *
     * @param localFile  文件在本地保存的完整路径
     * @param remoteFile 上传的文件在服务器端保存的路径和文件名，文件名包括在路径内
     * @return 0 成功,5 创建远程目录失败,6 上传失败,7 本地文件不存在
     */
    public int uploadFile(String localFile, String remoteFile) {
        int result = 0;

        Logger.log(TAG, "localFile:" + localFile + " ; remoteFile:" + remoteFile);
        if (makeDirs(remoteFile)) {
            FileInputStream fis = null;
            try {

                fis = new FileInputStream(localFile);

                startTime = System.currentTimeMillis();

                // An absolute remote path is passed through; a relative one is cut to its base
                // name, e.g. "logs/a.txt" is stored as "a.txt".
                if (storeStream(remoteFile.startsWith("/") ? remoteFile : remoteFile.substring(remoteFile.lastIndexOf("/") + 1), fis)) {
                    result = 0;
                } else {
                    result = 6;
                }
                // If the local file cannot be opened, neither timestamp changes, so
                // getTransferTime still reports the previous upload.
                endTime = System.currentTimeMillis();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                setLastError(e.getMessage());
                result = 7;
            } finally {
                assert (fis != null);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // When makeDirs fails, the local file is never opened.
            result = 5;
        }
        return result;
    }

    /**
     * Description: 从FTP服务器下载文件
     *
     * @param remotePath   要下载的文件
     * @param localPathAndfileName 下载后保存的位置与文件名
     * @return 0 结束,7 获取远程文件失败
     */
    public int fetchFile(String remotePath, String localPathAndfileName) {
        int result = 0;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            q(1024);
            m(2);
            // A null stream from Q returns 7. The return inside try still runs finally, where both
            // streams are null.
            inputStream = Q(remotePath);
            if (inputStream != null) {

                outputStream = new FileOutputStream(localPathAndfileName);
                byte[] bytes = new byte[1024];
                int c;
                // Copies in 1024-byte chunks. Any IOException while reading or writing gives 7 and
                // leaves whatever was already written on disk.
                while ((c = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, c);
                }

            } else {
                return 7;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            setLastError(e.getMessage());
            result = 7;
        } catch (IOException e) {
            e.printStackTrace();
            setLastError(e.getMessage());
            result = 7;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    // Runs only when a stream was obtained and its close succeeded; if close
                    // throws, aB is skipped.
                    aB();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 下载文件
     *
     * @param localPathAndfileName 下载后保存的文件全路径名
     * @param remoteFileName       要在FTP服务器上下载的文件路径名
     * @return 0 结束,5 本地文件不可用,7 获取远程文件失败
     */
    public int downloadFile(String localPathAndfileName,
                            String remoteFileName) {
        new ByteUtil();
        int result = 0;
        Logger.log(TAG, "localFile:" + localPathAndfileName + " ; remoteFile:" + remoteFileName);
        // When prepareFile fails, the server is never contacted and 5 is returned.
        if (new ByteUtil().prepareFile(localPathAndfileName)) {
            result = fetchFile(remoteFileName, localPathAndfileName);
        } else {
            result = 5;
        }
        return result;
    }


    /**
     * 下载软件
     *
     * @param appName 软件完整文件名（包括版本号）
     * @return 下载结果
     */
    public int downloadApp(String appName) {
        // A name passes only if its canonical parent is localDir or below it. With localDir
        // "/sdcard/TestApp/", "x.apk" passes, but "../x.apk" resolves to /sdcard, climbs to the
        // root without meeting the base, and is rejected with 5.
        if (!isWithinLocalDir(appName)) {
            Logger.log(TAG, "invalid app file name:" + appName);
            return 5;
        }
        // The remote path is always under /app, e.g. "/app/x.apk".
        return downloadFile(localDir + appName, APP_DIR + File.separator + appName);
    }

    private static boolean isWithinLocalDir(String fileName) {
        try {
            File base = new File(localDir).getCanonicalFile();
            File parent = new File(localDir + fileName).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 下载最新版本的软件
     *
     * @param appName        客户端软件名
     * @param currentVersion 客户端当前版本号
     * @return 下载结果,1 获取文件列表失败,7 未找到软件,10 当前已是最新版本
     */
    public int updateToLatest(String appName, String currentVersion) {
        Logger.log(TAG, "downLastVersionApp appName:" + appName + ";currentVersion:" + currentVersion);

        // A failed listing, including H failing on /app, gives 1.
        FTPFile[] listFiles = listRemoteFiles(APP_DIR);
        if (listFiles == null) {
            Logger.log(TAG, "ftp login error.check the wifi connect");
            return 1;
        }
        lastFile = findLatestFile(listFiles, appName);
        if (lastFile != null) {
            String versionLastFile = extractVersion(lastFile);

            Logger.log(TAG, "currentVersion:" + currentVersion + " ;lastVersion:" + versionLastFile);
            // Downloads only when the server version is strictly higher, e.g. current "1.9" and
            // server "1.10": parts 9 and 10 compare numerically, so the download runs.
            if (compareVersions(currentVersion, versionLastFile) < 0) {
                return downloadApp(lastFile);
            } else {
                Log.i(TAG, "current version is the last");
                return 10;
            }


        }

        // Code 7 means no listed file contained the name prefix.
        return 7;
    }


    /**
     * Uses the same selection as updateToLatest but downloads nothing, and its local lastFile
     * leaves the field untouched; every failure gives false.
     */
    public boolean hasNewerVersion(String appName, String currentVersion) {
        FTPFile[] listFiles = listRemoteFiles(APP_DIR);
        if (listFiles == null) {
            Logger.log(TAG, "ftp login error.check the wifi connect");
            return false;
        }
        String lastFile = findLatestFile(listFiles, appName);
        if (lastFile != null) {
            String versionLastFile = extractVersion(lastFile);

            Logger.log(TAG, "currentVersion:" + currentVersion + " ;lastVersion:" + versionLastFile);
            if (compareVersions(currentVersion, versionLastFile) < 0) {
                return true;
            } else {
                Log.i(TAG, "current version is the last");
                return false;
            }
        }
        return false;
    }

    /**
     * 查询登陆ftp服务器的指定目录下的可用文件清单
     *
     * @param pathName
     * @return 文件列表或null
     */
    public FTPFile[] listRemoteFiles(String pathName) {
        FTPFile[] files = null;
        try {

            Logger.log(TAG, "changeWorkingDirectory:" + pathName);
            // Listing happens only when H(pathName) returns true; otherwise null is returned, as
            // it is after an IOException.
            boolean result = H(pathName);
            Logger.log(TAG, "changeWorkingDirectory " + pathName + " :" + result);
            if (!result) {
                return files;
            }

            Logger.log(TAG, "getFtpFiles pathName:" + pathName);
            files = aA();
            Logger.log(TAG, "getFtpFiles end");
            if (files != null) {
                for (FTPFile f : files) {
                    Logger.log(TAG, f.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * @param files   查找的目录
     * @param appName 产品名
     * @param version 产品版本
     * @return 如果发现则返回完整文件名称，否则返回空
     */
    private String findFile(FTPFile[] files, String appName, String version) {
        // Returns the first listed name that contains the prefix and whose extracted version
        // equals version exactly.
        String name = namePrefix(appName);
        for (FTPFile file : files) {
            String fileName = file.getName();
            if (fileName.contains(name) && extractVersion(fileName).equals(version)) {
                return fileName;
            }
        }

        Logger.log(TAG, name + " " + version + " is not found");
        return null;
    }

    /**
     * Examples: "MyApp-debug" gives "MyApp_", "My_App" gives "My_", "MyApp" gives "MyApp_". A name
     * with "." but no "-" or "_" is returned unchanged.
     */
    private String namePrefix(String appName){
        String name = appName;
        if (appName.contains("-")) {
            name = appName.split("-")[0] + "_";
        } else if (appName.contains("_")) {
            name = appName.split("_")[0] + "_";
        } else if (appName.contains(".")) {
            Logger.log(TAG, "appName contains '.'");
        } else {
            name = appName + "_";
        }
        return name;
    }

    /**
     * 下载目录下的最新版本
     *
     * @param files   查找的目录
     * @param appName 产品名
     * @return 如果发现则返回，否则返回空
     */
    private String findLatestFile(FTPFile[] files, String appName) {
        String name = namePrefix(appName);
        // The prefix itself is the first candidate. Its version is usually null, and
        // compareVersions ranks null below any version, so the first versioned match replaces it.
        // If neither has a version, the tie-break still picks the longer file name.
        String lastFile = name;
        boolean isExists = false;
        for (FTPFile file : files) {
            String fileName = file.getName();
            if (fileName.contains(name)) {
                int cmp = compareVersions(extractVersion(lastFile), extractVersion(fileName));
                // Equal versions are decided by case-insensitive name order, larger wins:
                // "X_V1.2Build5" versus "X_V1.2Build7" both give "1.2", so the Build7 name is
                // kept.
                if (cmp < 0 || (cmp == 0 && lastFile.compareToIgnoreCase(fileName) < 0)) {
                    lastFile = fileName;
                }

                isExists = true;
            }
        }

        if (isExists) {
            Logger.log(TAG, "lastVersion:" + lastFile);
            return lastFile;
        }

        Logger.log(TAG, name + " is not exists in ftp server");
        return null;
    }

    /**
     * Takes the first "_"-separated segment containing "V", "." and "Build", and returns the text
     * between its first "V" and "Build". For "MyApp_V1.2.3Build20_release.apk" the result is
     * "1.2.3". If no segment qualifies, it returns null.
     */
    private String extractVersion(String file) {
        String[] arr = file.split("_");
        for (String str : arr) {
            if (str.contains("V") && str.contains(".") && str.contains("Build")) {
                return str.substring(str.indexOf("V")+1, str.indexOf("Build"));
            }
        }

        return null;
    }

    /**
     * Null sorts below any version, and two nulls are equal. Missing parts count as "0", so "1.2"
     * equals "1.2.0". Parts of 1 to 18 digits compare as numbers ("1.10" beats "1.9"); any other
     * part compares case-insensitively as text.
     */
    private static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            // The 18-digit limit keeps Long.valueOf within the range of long, whose largest value
            // has 19 digits.
            int c = x.matches("\\d{1,18}") && y.matches("\\d{1,18}")
                    ? Long.valueOf(x).compareTo(Long.valueOf(y)) : x.compareToIgnoreCase(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private String extractBuild(String file) {
        // Returns the text after "Build" only when it occurs exactly once, e.g.
        // "X_V1.0Build12.apk" gives "12.apk".
        String[] subs = file.split("Build");
        if(subs != null && subs.length == 2){
            return subs[1];
        }

        return null;
    }

    public long getTransferTime() {
        // Milliseconds between the start and end of the latest successful store in uploadFile.
        return endTime - startTime;
    }
}
