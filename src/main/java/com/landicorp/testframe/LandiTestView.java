package com.landicorp.testframe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

/**
 * A test of the test frame, as a screen: it shows the test's name and log, runs init, then runTest on a
 * thread of its own, and stopTest when the screen goes.
 */
public abstract class LandiTestView extends Activity {

    private TestLogger logger;
    private Thread runner;

    public abstract String getTestName();

    public abstract void init();

    public abstract void runTest();

    public abstract void stopTest();

    /**
     * The test's parameters by group, or null when it has none. (Named getParams in the tests written before
     * Android 12, whose Context took that name.)
     */
    public abstract LinkedHashMap<String, LinkedHashMap<String, String>> getTestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getTestName());
        LogView logView = new LogView(this, null);
        root.addView(title);
        root.addView(logView);
        setContentView(root);
        logger = new TestLogger(logView);
        init();
        runner = new Thread() {
            @Override
            public void run() {
                runTest();
            }
        };
        runner.start();
    }

    public void log(String msg, boolean sameLine) {
        logger.log(msg, sameLine);
    }

    @Override
    protected void onDestroy() {
        stopTest();
        runner.interrupt();
        super.onDestroy();
    }
}
