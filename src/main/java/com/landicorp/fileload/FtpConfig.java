package com.landicorp.fileload;

/**
 * The FTP server's address and account, as the pass-through service hands them to FileLoad.
 */
public class FtpConfig {

    private final String ip;
    private final int port;
    private final String user;
    private final String password;

    public FtpConfig(String ip, int port, String user, String password) {
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
