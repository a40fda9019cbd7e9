/*
 * Runs one FTP job per call on a single shared FtpUtils client, using an address and credentials
 * fixed at construction, either from an FtpConfig or passed in directly. Each transfer method
 * connects and logs in, does its work, then calls logoutAndClose, and returns FtpUtils' integer
 * status code, where 0 means success. uploadDirectory also keeps a running transfer time and a
 * retry counter, which getTransferTime and getRetryCount read afterwards. updateApp asks the
 * server for a newer build of the running app, downloads it into the shared local directory, and
 * can hand that file to DeviceHelper for installation.
 */
package com.landicorp.fileload;

import android.content.Context;

import com.landicorp.log.Logger;
import com.landicorp.system.AppInfo;
import com.landicorp.system.DeviceHelper;
import com.landicorp.util.ByteUtil;

import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 文件上传下载类
 */
public class FileLoad {

    private static final String TAG = "landi_tag_andcomlib_FileLoad";

    String ip;
    int port;
    String user;
    String host;
    String password;
    /**
     * Shared by every method on this instance; each method opens and closes its own session on it.
     */
    FtpUtils ftp = new FtpUtils();

    /**
     * Sum in milliseconds of the per-file upload durations from the latest uploadDirectory call,
     * which resets it at its start.
     */
    long transferTime = 0;
    /**
     * Number of reconnect-and-retry rounds; it is never reset, so it keeps counting across
     * uploadDirectory calls on the same instance.
     */
    int retryCount = 0;

    /**
     * 由透传服务提供参数
     */
    public FileLoad(FtpConfig entity) {
        ip = entity.getIp();
        port = entity.getPort();
        user = entity.getUser();
        password = entity.getPassword();
    }

    /**
     * 参数从外部传入 ，在没有透传服务的设备上使用
     * @param ip
     * @param port
     * @param user
     * @param password
     */
    public FileLoad(String ip, int port, String user, String password) {
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     *
     * @param localFile  本地文件的绝对路径
     * @param remoteFile  服务器端的文件路径，相对于ftp的根目录
     * @param timeout ftp 连接超时时间，单位毫秒
     * @return  0 上传成功,2 连接失败,3 链接超时,4 登录失败,5 创建远程目录失败,6 提交数据失败,7 本地文件不存在
     */
    public int upload(String localFile, String remoteFile, int timeout) {

        Logger.log(TAG, "ip:" + ip + " ; port:" + port + " ; user:" + user
                + " ; password:***" + " ; localFile:" + localFile
                + " ; remoteFile:" + remoteFile + " ; timeout:" + timeout);
        // Only a successful login leads to the transfer and logoutAndClose; a non-zero connection
        // code (2, 3 or 4) is returned unchanged.
        int result = ftp.connectAndLogin(ip, port, user, password, timeout);
        if (result == 0) {
            result = ftp.uploadFile(localFile, remoteFile);
            ftp.logoutAndClose();
        }
        return result;
    }

    /**
     *
     * @param localFile localFile:本地文件的绝对路径
     * @param remoteFile remoteFile:服务器端的文件路径，相对于ftp的根目录
     * @param timeout ftp 连接超时时间，单位毫秒
     * @return 0 下载成功,2 连接失败,3 链接超时,4 登录失败,5 本地文件不可用,7 获取远程文件失败
     */
    public int download(String localFile, String remoteFile, int timeout) {

        Logger.log(TAG, "ip:" + ip + " ; port:" + port + " ; user:" + user
                + " ; password:***" + " ; localFile:" + localFile
                + " ; remoteFile:" + remoteFile + " ; timeout:" + timeout);
        // Same session pattern as upload; connection codes pass through, otherwise downloadFile's
        // 0, 5 or 7 is returned.
        int result = ftp.connectAndLogin(ip, port, user, password, timeout);
        if (result == 0) {
            result = ftp.downloadFile(localFile, remoteFile);
            ftp.logoutAndClose();
        }
        return result;
    }

    /**
     * 返回 ftp远程目录的内容
     * @param remoteFile  服务器端的文件路径，相对于ftp的根目录
     * @param timeout ftp 连接超时时间，单位毫秒
     * @return 文件列表，失败返回null
     */
    public FTPFile[] listRemoteFiles(String remoteFile, int timeout) {
        // Stays null both when login fails and when the listing fails, so a null result does not
        // say which step went wrong.
        FTPFile[] ftpFiles = null;
        if (ftp.connectAndLogin(ip, port, user, password, timeout) == 0) {
            ftpFiles = ftp.listRemoteFiles(remoteFile);
            ftp.logoutAndClose();
        }
        return ftpFiles;
    }

    /**
     @param localDir  本地目录的绝对路径
     @param ftpDir  服务器端的目录路径，相对于ftp的根目录
     @param timeout ftp 连接超时时间，单位毫秒
     @return  0 上传成功,1 本地路径不是目录
     */
    public int uploadDirectory(String localDir, String ftpDir, int timeout){
        int result = -1;
        transferTime = 0;
        Logger.log(TAG, "localPath:" + localDir + ";remotePath:" + ftpDir);
        File f = new File(localDir);
        if(f.isDirectory()){//判断是否是一个路径
            ArrayList<File> list = new ArrayList<File>();
            ByteUtil.collectFiles(localDir, list);
            File[] localFiles = ByteUtil.toFileArray(list);
            // Each collected file goes into the single remote ftpDir under its base name only,
            // e.g. /sdcard/logs/a.txt with ftpDir "/up" becomes "/up/a.txt", because the substring
            // starts at the last "/".
            int total = localFiles.length;
            result = ftp.connectAndLogin(ip, port, user, password, timeout);
            if (result == 0) {
                for(int i=0; i< total; i++){
                    // 每个文件最多尝试两次，失败后重新连接
                    for (int j = 0; j < 2; j++) {
                        result = ftp.uploadFile(localFiles[i].getAbsolutePath(), ftpDir+localFiles[i].getAbsolutePath().substring(localFiles[i].getAbsolutePath().lastIndexOf("/")));
                        Logger.log(TAG,"uploadFile result:"+result);

                        // A success or the second attempt ends the loop. Otherwise the session is
                        // rebuilt, e.g. first attempt returns 6, reconnect succeeds, retryCount
                        // rises by one and the second attempt's code becomes final.
                        if (j == 1 || result == 0) {
                            break;
                        }
                        ftp.logoutAndClose();// 关闭
                        // 打开
                        result = ftp.connectAndLogin(ip, port, user, password, timeout);
                        // A failed reconnect stops the retries with the connection code (2, 3 or
                        // 4) as the result.
                        if (result != 0) {
                            break;
                        }
                        retryCount++;
                    }
                    // The first file that still fails stops the whole directory: its code is
                    // returned and later files are skipped, while transferTime only adds files
                    // that succeeded.
                    if(result != 0){
                        break;
                    }else{
                        transferTime += ftp.getTransferTime();
                    }
                }
            }
            ftp.logoutAndClose();
        }else{
            Logger.log(TAG,"path:"+localDir+" isn't a path.or path is not exits");
            result = 1;
        }
        return result;
    }

    public long getTransferTime() {
        return transferTime;
    }

    /**
     * @return  毫秒
     */
    public long getElapsedTime() {
        // Only the most recent single upload, unlike getTransferTime, which sums a whole directory
        // upload; downloads do not update the timestamps behind it.
        return ftp.getTransferTime();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int updateApp(Context context, boolean isNeedAuto) {
        AppInfo ai = new AppInfo(context);
        String appName = ai.getAppName();
        String currentVersion = ai.getVersionName();
        int result = -1;
        Logger.log(TAG, "updateApp appName:" + appName + " ;currentVersion:" + currentVersion);
        // Uses a fixed 5000 ms connect timeout, whatever the other calls were given.
        result = ftp.connectAndLogin(ip, port, user, password, 5000);
        if (result == 0) {
            // Gives 0 after a download, 10 if already up to date, 7 if no matching file, 1 if
            // listing failed, or a download error code.
            result = ftp.updateToLatest(appName, currentVersion);
            ftp.logoutAndClose();
        }
        //调用标准服务升级
        if (isNeedAuto && result == 0) {
            // updateToLatest stored the chosen file name, and downloadApp saved it at the local
            // directory plus that name, so installation reads the same path.
            String appNameDown = ftp.getLastFile();
            DeviceHelper helper = new DeviceHelper(context);
            helper.installApk(FtpUtils.getLocalDir() + appNameDown);
        }
        return result;
    }

    /**
     * The directory is static in FtpUtils, so changing it affects every FileLoad and FtpUtils
     * instance.
     */
    public static void setLocalDir(String localDir) {
        FtpUtils.setLocalDir(localDir);
    }

    public static String getLocalDir() {
        return FtpUtils.getLocalDir();
    }

    public boolean disconnect() {
        boolean res = false;
        try {
            // Returns false when the call throws IOException.
            res = ftp.au();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}
