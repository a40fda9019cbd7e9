/*
 * Shows whether a USB OTG device and a USB disk are mounted, and their root paths. The two
 * monitors are registered in onCreate and unregistered in onDestroy, so they track mount state
 * while the activity exists. Button output goes through appendLog, which queues each line on a
 * Handler that appends it to the log box.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.landicorp.usb.UDiskMonitor;
import com.landicorp.usb.UsbOtgMonitor;
import com.qh.hy.hgj.R;

public class UDiskActivity extends Activity {

    private final static String TAG = "landi_tag_andcomlib_UDiskActivity";

    EditText logView;
    Button infoButton;

    UsbOtgMonitor otgManager;
    UDiskMonitor udiskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udisk);

        otgManager = new UsbOtgMonitor(this);
        udiskManager = new UDiskMonitor(this);

        // Registering here and unregistering in onDestroy keeps each registration paired with
        // exactly one release over the activity's life.
        otgManager.register();
        udiskManager.register();

        initViews();
    }

    private void initViews() {
        infoButton = (Button) findViewById(R.id.udisk_get_udisk_path_btn);
        logView = (EditText) findViewById(R.id.udisk_log_txt);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are joined by string concatenation, so a null root path prints as "null"
                // and does not throw.
                appendLog("is OTG mount: " + otgManager.isMounted());
                appendLog("is Udisk mount: " + udiskManager.isMounted());

                appendLog("this OTG path : " + otgManager.getRootPath());
                appendLog("this UDisk path : " + udiskManager.getRootPath());
            }
        });
    }


    public void appendLog(String str) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // The key must match the one read in handleMessage, or getString returns null and the box
        // shows "null".
        bundle.putString("landi_tag_andcomlib_UDiskActivity", str);
        msg.setData(bundle);
        logHandler.sendMessage(msg);
    }

    Handler logHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String logString = msg.getData().getString("landi_tag_andcomlib_UDiskActivity") + "\r\n";

            // Unlike the system screen, the cursor is not moved first; lines are appended at the
            // text end with CR LF.
            logView.append(logString);
            logView.invalidate();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        otgManager.unregister();
        udiskManager.unregister();
    }
}
