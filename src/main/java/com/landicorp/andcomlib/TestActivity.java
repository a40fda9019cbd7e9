/*
 * Shows the test layout, creates an SD card path helper and a communication unit, and attaches a
 * listener to the start button. moveRecordFile moves a raw audio recording from the AudioRecorder
 * folder into MobilePayResult, under a name picked by a flag.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.landicorp.communication.CommunicationUnit;
import com.landicorp.fileload.FileLoad;
import com.landicorp.storage.SdCardInfo;
import com.qh.hy.hgj.R;

import java.io.File;

public class TestActivity extends Activity {

    private final static String TAG = "landi_tag_AndComLib_bluetoothActivity";

    Button startButton;

    FileLoad fileLoader;

    CommunicationUnit comm;

    int count = 0;

    SdCardInfo pathHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        pathHelper=new SdCardInfo();

        comm = new CommunicationUnit();
        startButton = (Button) findViewById(R.id.startButton);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Flag 1 gives the m35 name, 2 the m36 name, and any other value the itmp name. Returns false
     * at once if the source is absent. Paths are concatenated with no separator, so getSdCardPath
     * must end with one.
     */
    private boolean moveRecordFile(int mobileFlag) {
        boolean bRet = false;
        File fileFrom = new File(pathHelper.getSdCardPath()+"AudioRecorder/record_all.raw");

        if(fileFrom.exists()){
            Log.i(TAG,"file exists");
        }else{
            Log.i(TAG,"file no exists");
            return bRet;
        }

        File fileTo;
        if(mobileFlag==1) {
            fileTo = new File(pathHelper.getSdCardPath() + "MobilePayResult/m35-record_all.raw");
        }else if(mobileFlag==2){
            fileTo = new File(pathHelper.getSdCardPath() + "MobilePayResult/m36-record_all.raw");
        }else{
            fileTo = new File(pathHelper.getSdCardPath() + "MobilePayResult/itmp-record_all.raw");
        }

        // File.renameTo does not create MobilePayResult and returns false if the move fails, so
        // the result alone tells whether the file moved.
        bRet=fileFrom.renameTo(fileTo);
        Log.i(TAG,"rename " + fileFrom.getAbsolutePath() + " to  " + fileTo.getAbsolutePath() + " :" + bRet);
        return bRet;
    }

}
