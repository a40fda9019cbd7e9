/*
 * Test screen that drives one FtpUtils client through buttons for connect, disconnect, login,
 * logout and upload. Each click runs its FTP call on a new background thread, so network work
 * never blocks the UI thread. Each thread turns its status into text and passes it to appendLog.
 * appendLog posts a Message to messageHandler, and only that handler writes to the on-screen log,
 * on the thread the handler was created on.
 */
package com.landicorp.fileload;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.landicorp.log.Logger;
import com.landicorp.system.SystemInfo;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.Config;

public class FtpSimpleTestActivity extends Activity {

    private static final String TAG = "landi_tag_test_andcomlib_FtpSimpleTestActivity";
    Button connectButton;
    Button disconnectButton;
    Button loginButton;
    Button logoutButton;
    Button uploadButton;
    Button extraButton;

    EditText logView;

    /**
     * Shared by every button thread. It is assigned in onCreate before the listeners are bound, so
     * no click can see it null.
     */
    FtpUtils ftpClient;

    private String serverHost = Config.FTP_HOST;
    private int serverPort = Config.FTP_PORT;

    private String username = "readCharacteristicNotification";
    private String password = "readCharacteristicNotification";
    private String localFilePath = "/mnt/sdcard/tt.exe";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp_layout);
        // Created before bindListeners so each click handler already has a client to call.
        ftpClient = new FtpUtils(true);
        initViews();
        bindListeners();
    }

    private void initViews(){
        connectButton = (Button) findViewById(R.id.btn_ftp_connect);
        disconnectButton = (Button) findViewById(R.id.btn_ftp_disconnect);
        loginButton = (Button) findViewById(R.id.btn_ftp_login);
        logoutButton = (Button) findViewById(R.id.btn_ftp_logout);
        uploadButton = (Button) findViewById(R.id.btn_ftp_upload);
        extraButton = (Button) findViewById(R.id.btn_ftp_extra);
        logView = (EditText) findViewById(R.id.et_ftp_log);
    }

    private void bindListeners(){
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh thread per click keeps the blocking network call off the UI thread; its
                // result returns to the screen only through appendLog.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // 10000 is the timeout passed to connectTo, and the int it returns is
                        // logged unchanged.
                        int status =  ftpClient.connectTo(serverHost, serverPort, 10000);
                        appendLog("connect:" + status);
                    }
                }.start();
            }
        });
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        boolean status = ftpClient.closeConnection();
                        appendLog("disconnect:"+status);
                    }
                }.start();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        boolean status = ftpClient.loginUser(username, password);
                        appendLog("Login:" + status);
                    }
                }.start();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        boolean status = ftpClient.quit();
                        appendLog("Logout:"+status);
                    }
                }.start();
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // The remote path puts the file in a folder named after the device model.
                        // For a model string M, the target is
                        // /M/readCharacteristicNotification.exe.
                        int result = ftpClient.uploadFile(localFilePath, "/" + SystemInfo.getModel() + "/readCharacteristicNotification.exe");
                        appendLog("upload:"+result);
                    }
                }.start();
            }
        });
    }

    /**
     * Callable from any thread. The text travels in a Bundle under the TAG key, and the view is
     * touched only later, inside messageHandler.
     */
    public void appendLog(String data){
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(TAG, data);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread. handleMessage therefore runs there, which is what lets it modify logView.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each entry ends in CRLF, so successive results appear on separate lines.
            String log = msg.getData().getString(TAG) + "\r\n";
            // Moves the cursor to the current end of the text before the new entry is appended.
            logView.setSelection(logView.length());
            Logger.log(TAG, log);
            logView.append(log);
            logView.invalidate();
        }
    };
}
