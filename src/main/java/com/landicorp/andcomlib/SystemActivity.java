/*
 * Shows a panel of buttons that call device and power services and echoes the results into a log
 * box. onCreate sets the layout, gets one WakeManager that every listener reads at click time,
 * then looks up the views and attaches the listeners. Three buttons open a dialog with a number
 * field whose positive button parses the text and passes it to WakeManager. The other buttons call
 * WakeManager, DeviceHelper or SystemInfo directly. Each log line goes through appendLog, which
 * queues it on a Handler so logView is only changed from that Handler's thread.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.landicorp.system.DeviceHelper;
import com.landicorp.system.SystemInfo;
import com.landicorp.system.WakeManager;
import com.qh.hy.hgj.R;

public class SystemActivity extends Activity {

    private final static String TAG = "landi_tag_andcomlib_systemActivity";

    EditText logView;
    Button deviceInfoButton;
    Button installDriverButton;
    Button cancelLockButton;
    Button sleepButton;
    Button sleepDelayButton;
    Button alarmButton;
    Button cancelAlarmButton;
    Button screenSleepButton;
    Button actionButton;

    SystemInfo deviceInfo;
    WakeManager powerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since findViewById searches the content view
        // and would otherwise return null for every id.
        setContentView(R.layout.activity_system);

        Log.i(TAG, DeviceHelper.getCurrentTimestamp());

        deviceInfo = new SystemInfo();
        powerManager=WakeManager.getInstance(this);

        // initViews must run first: bindListeners calls setOnClickListener on the button fields,
        // which stay null until initViews fills them, so the other order throws
        // NullPointerException.
        initViews();
        bindListeners();
    }

    /**
     * Each cast assumes the layout declares that id with a matching widget type; otherwise a
     * ClassCastException is thrown here.
     */
    private void initViews() {
        logView = (EditText) findViewById(R.id.sys_log_edt);
        deviceInfoButton = (Button) findViewById(R.id.sys_get_device_info_btn);
        installDriverButton = (Button) findViewById(R.id.sys_install_driver_btn);
        cancelLockButton = (Button) findViewById(R.id.sys_cancel_keyguard_btn);
        sleepButton = (Button) findViewById(R.id.sys_set_sleep_duration_btn);
        sleepDelayButton = (Button) findViewById(R.id.sys_sleep_now_btn);
        alarmButton = (Button) findViewById(R.id.sys_set_alarm_btn);
        cancelAlarmButton = (Button) findViewById(R.id.sys_cancel_alarm_btn);
        screenSleepButton = (Button) findViewById(R.id.sys_set_sleep_duration_fs_btn);
        actionButton = (Button) findViewById(R.id.sys_specific_action_btn);

    }

    private void bindListeners() {
        deviceInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each line pairs a fixed label with one static SystemInfo getter, called at click
                // time.
                appendLog("\u8bbe\u5907\uff1a" + SystemInfo.getDevice());
                appendLog("\u8bbe\u5907\u54c1\u724c\uff1a" + SystemInfo.getBrand());
                appendLog("\u8bbe\u5907\u5382\u5546\uff1a" + SystemInfo.getManufacturer());
                appendLog("\u8bbe\u5907\u5236\u9020\u5546\uff1a" + SystemInfo.getProduct());
                appendLog("\u8bbe\u5907\u578b\u53f7\uff1a" + SystemInfo.getModel());
                appendLog("\u7cfb\u7edf\u7248\u672c\uff1a" + SystemInfo.getReleaseVersion());
                appendLog("SDK \u7248\u672c\uff1a" + SystemInfo.getSdkVersion());

                appendLog("CPU \u786c\u4ef6\uff1a" + SystemInfo.getCpuAbi());
                // The two frequencies are joined with a tilde, e.g. a minimum of 300000 and a
                // maximum of 1800000 print as 300000~1800000.
                appendLog("CPU \u4e3b\u9891\uff1a" + SystemInfo.getMinCpuFreq() + "~" + SystemInfo.getMaxCpuFreq());
                appendLog("CPU \u4e2a\u6570\uff1a" + SystemInfo.getCpuCount());
                appendLog("\u5206\u8fa8\u7387  \uff1a" + SystemInfo.getScreenWidthPixels(SystemActivity.this) + "*" + SystemInfo.getScreenHeightPixels(SystemActivity.this));
                appendLog("R A M   \uff1a" + SystemInfo.getTotalMemory(SystemActivity.this));
                appendLog("Kernel Version: " + SystemInfo.getKernelVersion());
                appendLog("BluetoothRelease Mac: " + SystemInfo.getBluetoothAddress());
                appendLog("Mac: " + SystemInfo.getMacAddress(SystemActivity.this));

                SystemInfo.printSystemInfo(SystemActivity.this);
            }
        });

        installDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceHelper deviceHelper = new DeviceHelper(SystemActivity.this);
                // A new DeviceHelper is built on each click with the activity as context and given
                // a fixed absolute path.
                deviceHelper.installApk("/mnt/sdcard/S050DriverCompatibilityDemo.apk");
            }
        });

        cancelLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                powerManager.disableKeyguard();
                // The line is appended after the call returns, so it records that the call was
                // made, not its outcome.
                appendLog("\u53d6\u6d88\u9501\u5c4f");
            }
        });

        sleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new field is made on each click and is final so the positive listener below
                // can read what was typed.
                final EditText editText = new EditText(SystemActivity.this);
                AlertDialog.Builder setSleepDurationDialog = new AlertDialog.Builder(SystemActivity.this).setTitle("\u4f11\u7720")//设置对话框的标题
                        .setMessage("\u8bbe\u7f6e\u8fdb\u5165\u4f11\u7720\u65f6\u95f4")//设置对话框的内容
                        //设置对话框的按钮
                        .setView(editText)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // Each click builds a new dialog and listener, so this parsed value
                            // never carries over between dialogs.
                            int millisec;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String str = editText.getText().toString();
                                // Empty input does nothing and the dialog closes. Text that
                                // Integer.parseInt rejects, such as "abc" or "3000000000" (above
                                // Integer.MAX_VALUE), is logged as a warning and skipped. A value
                                // like "-5" parses and is passed on unchanged, so range checks are
                                // left to setScreenOffTimeout.
                                if (!str.equals("")) {
                                    try {
                                        millisec = Integer.parseInt(str);
                                    } catch (NumberFormatException e) {
                                        Log.w(TAG, "not a number: " + str);
                                        return;
                                    }
                                    powerManager.setScreenOffTimeout(millisec);
                                }
                            }
                        });
                setSleepDurationDialog.show();
            }
        });

        sleepDelayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current timeout and logs it with an ms suffix, e.g. 15000 prints as
                // "15000 ms" followed by the label.
                int delay = powerManager.getScreenOffTimeout();
                appendLog(delay + " ms\u540e\u8fdb\u4f11\u7720");
            }
        });

        alarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText editText = new EditText(SystemActivity.this);
                AlertDialog.Builder setAlarmDurationDialog = new AlertDialog.Builder(SystemActivity.this).setTitle("\u95f9\u949f")//设置对话框的标题
                        .setMessage("\u8bbe\u7f6e\u95f9\u949f\u70b9\u4eae\u5c4f\u5e55\u65f6\u95f4")//设置对话框的内容
                        //设置对话框的按钮
                        .setView(editText)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            int millisec;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String str = editText.getText().toString();
                                // The input rules match the timeout dialog: empty text is ignored,
                                // and unparseable text is logged and skipped. Any parsed value,
                                // zero and negatives included, reaches setAlarm.
                                if (!str.equals("")) {
                                    try {
                                        millisec = Integer.parseInt(str);
                                    } catch (NumberFormatException e) {
                                        Log.w(TAG, "not a number: " + str);
                                        return;
                                    }
                                    powerManager.setAlarm(millisec);
                                }
                            }
                        });
                setAlarmDurationDialog.show();
            }
        });

        cancelAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                powerManager.cancelAlarm();
                appendLog("\u53d6\u6d88\u95f9\u949f");
            }
        });

        screenSleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText editText = new EditText(SystemActivity.this);
                AlertDialog.Builder setSleepDurationDialog = new AlertDialog.Builder(SystemActivity.this).setTitle("\u4f11\u7720")//设置对话框的标题
                        .setMessage("\u8bbe\u7f6e\u5c4f\u5e55\u4f11\u7720\u65f6\u95f4")//设置对话框的内容
                        //设置对话框的按钮
                        .setView(editText)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // This is a field rather than a local so the anonymous Thread below
                            // can read it. It is written once on the click thread before start,
                            // and Thread.start makes that write visible to the new thread.
                            int millisec;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String str = editText.getText().toString();
                                if (!str.equals("")) {
                                    try {
                                        millisec = Integer.parseInt(str);
                                    } catch (NumberFormatException e) {
                                        Log.w(TAG, "not a number: " + str);
                                        return;
                                    }
                                    // The ten calls run on a new thread, so the dialog click
                                    // returns at once; nothing waits for that thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();

                                            // setRtcAlarm gets the same parsed value and second
                                            // argument 3 each time. The separator log line marks
                                            // when all ten calls have returned.
                                            for(int i=0;i<10;i++){
                                                powerManager.setRtcAlarm(millisec, 3);
                                            }

                                            Log.i(TAG, "--------------------");
                                        }
                                    }.start();
                                }
                            }

                            ;

                        });
                setSleepDurationDialog.show();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                powerManager.releaseWakeLock();
            }
        });

    }


    /**
     * The text goes to logcat at once, then is queued for the log box. All messages go to the same
     * Handler with no delay, so lines appear in call order.
     */
    public void appendLog(String str) {
        Log.i(TAG, str);

        Message msg = new Message();
        Bundle bundle = new Bundle();
        // The key must match the one read in handleMessage; if they differed, getString would
        // return null and the box would show "null".
        bundle.putString("landi_tag_andcomlib_systemActivity", str);
        msg.setData(bundle);
        logHandler.sendMessage(msg);
    }

    /**
     * As a field initializer this binds to the Looper of the thread that constructs the activity,
     * the main thread for a framework-launched Activity, so handleMessage runs where changing
     * logView is allowed.
     */
    Handler logHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String str = msg.getData().getString("landi_tag_andcomlib_systemActivity") + "\r\n";
            // Moving the cursor to the end before appending keeps the caret after the newest text.
            // Each line ends with CR LF.
            logView.setSelection(logView.length());
            logView.append(str);
            logView.invalidate();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
