/*
 * Shows a list of test entries and, when one is tapped, either runs a small action in place or
 * opens the activity for that test. onCreate sets the layout, fills the ListView from getTestItems
 * and then attaches the click listener, which matches on the tapped row's text rather than its
 * position. The GPS entry starts the ModemController singleton, the Dial entry stops it, and
 * onDestroy stops it too. The private helpers each start a fresh background thread: a root shell
 * command runner, an Excel reader, a heap-growth logger and an endless counter logger.
 */
package com.landicorp.andcomlib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landicorp.bluetooth.test.BluetoothTransTest;
import com.landicorp.modem.ModemController;
import com.landicorp.tools.ByteUtil;
import com.landicorp.util.FileUtil;
import com.landicorp.util.Logger;
import com.landicorp.time.SleepUtil;
import com.landicorp.test.Beam;
import com.landicorp.test.ExcelReader;
import com.landicorp.testframe.AndComLibBaseActivity;
import com.qh.hy.hgj.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.read.biff.BiffException;

public class MainActivity extends AndComLibBaseActivity {
    private final static String TAG = "landi_tag_andcomlib_MainActivity";



    ListView listView;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Logger.log(TAG,"onCreate");
        setContentView(R.layout.activity_main);
        // setupListView must run before setupItemClick, because the listener is attached to the
        // listView that setupListView looks up.
        setupListView();
        setupItemClick();

	}



	@Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG,"onDestory");

        // Stops the modem controller that the GPS entry may have started, so it does not keep
        // running after the screen closes.
        ModemController.getInstance().stop();

    }



    /**
     * Runs pm install with -r, which replaces an already installed package, on its own thread so
     * the blocking wait inside runShellCommand stays off the UI thread.
     */
    private void installApk(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                runShellCommand("pm install -r /mnt/sdcard/debug.apk");
                Logger.log(TAG,"---------------------");
            }
        }.start();
    }

    /**
     * Sends one command to a root shell, logs each line the shell prints, and then waits for the
     * shell to end; every IOException is printed and swallowed, so callers get no result or error.
     */
    private void runShellCommand(String cmd){
        Logger.log(TAG,"###cmd:"+cmd);
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream outputStream = process.getOutputStream();
            // The trailing exit makes the su shell quit after the single command, which is what
            // lets the read loop below reach end of stream.
            outputStream.write((cmd + "\nexit\n").getBytes());
            outputStream.flush();
            // Closing stdin tells the shell no more input is coming.
            outputStream.close();
            InputStream inputStream=null;
            if (process!=null){
                inputStream = process.getInputStream();
            }

            assert inputStream != null;
            BufferedReader bufferedReader2  = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            try {
                String msg;
                // Output is drained before waitFor so the child cannot block on a full output
                // pipe; the loop ends when the shell exits and closes its stdout.
                while ((msg = bufferedReader2.readLine()) != null) {
                    Logger.log(TAG,"#####Msg:"+msg);
                }
                process.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it, so code later on this thread
                // can still see the interruption.
                Thread.currentThread().interrupt();
            } finally {
                try {
                    bufferedReader2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The process is destroyed in finally so it is released whether reading succeeded,
                // failed or was interrupted.
                process.destroy();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 在一个后台线程中，读取excel文件
     */
    private void readExcelInBackground() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                ExcelReader excelReader = new ExcelReader();
                try {
                    excelReader.read("/mnt/sdcard/test.xlsx");
                } catch (BiffException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void setupListView() {
        listView = (ListView)findViewById(R.id.listView);

        // This built-in row layout is a single TextView, which is what allows the click listener
        // to cast each row view to TextView.
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_expandable_list_item_1,getTestItems());
        listView.setAdapter(adapter);

    }

    /**
     * One Intent is reused for every click; setClass replaces the previous target each time.
     */
    Intent in = new Intent();
    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView textView = (TextView) view;
                // Dispatch is by label, so renaming an entry in getTestItems requires changing the
                // matching string here.
                String text=(String) textView.getText();
                Class targetClass = null;
                if(text.equals("GPS测试")){
                    ModemController.getInstance().start();
                }

                if(text.equals("Dial测试")){
                    ModemController.getInstance().stop();
                }

                if(text.equals("MMS测试")){
                    ByteUtil byteUtil=new ByteUtil();
                    // Deletes the file at FileUtil.getFilePath and shows the boolean result in a
                    // toast.
                    boolean result= byteUtil.deleteFile(FileUtil.getFilePath());
                    Toast.makeText(MainActivity.this,"delete result :"+result,Toast.LENGTH_LONG).show();

                }

                if(text.equals("SD卡测试")){
                    targetClass=SDCardActivity.class;
                }
                if(text.equals("U盘测试")){
                    targetClass=UDiskActivity.class;
                }
                if(text.equals("蓝牙测试")){
                    targetClass=BluetoothActivity.class;
                }
                if(text.equals("照相测试")){
                    targetClass=CameraActivity.class;
                }
                if(text.equals("文件测试")){
                    targetClass=FileActivity.class;
                }
                if(text.equals("多媒体测试")){
                    targetClass=MediaActivity.class;
                }
                if(text.equals("传感器测试")){
                    targetClass=SensorActivity.class;
                }
                if(text.equals("系统测试")){
                    targetClass=SystemActivity.class;
                }
                if(text.equals("FTP测试")){
                    targetClass=FtpTestActivity.class;
                }
                if(text.equals("BLE")){
                    targetClass=BluetoothLeActivity.class;
                }
                if(text.equals("蓝牙连接测试")){
                    targetClass= BluetoothTransTest.class;
                }

                if(text.equals("NFC")){
                    targetClass= Beam.class;
                }
                if(text.equals("Local Adb")){
                    targetClass= LocalAdbTest.class;
                }

                // Labels with no branch, such as "Test", "FTP" or "ServerTest", leave targetClass
                // null, so nothing is started for them.
                if (targetClass!=null){
                    // FLAG_ACTIVITY_NEW_TASK starts the test activity as the root of a new task.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setClass(MainActivity.this, targetClass);
                    startActivity(in);
                }
            }
        });

    }

    /**
     * Each pass logs heap figures and then allocates half of the remaining headroom, keeping every
     * block in a list so none can be collected. Example: maxMemory 256 MB and totalMemory 64 MB
     * give a headroom of 192 MB and a 96 MB request. The loop ends once the headroom is under 2
     * bytes, because memSize then becomes 0.
     */
    private void logMemoryUsage(){
        new Thread(){
        	@Override
        	public void run() {
        		super.run();
        		int i=0;
        		List<Object> allStrings = new ArrayList<Object>();
        		while(true){
        			i++;
        			Logger.log(TAG,"excuseTime:" +i);
        			long maxMemory=Runtime.getRuntime().maxMemory();
        			long totalMemory= Runtime.getRuntime().totalMemory();
        			long free= Runtime.getRuntime().freeMemory();
        			Logger.log(TAG,"#### maxMemory :" +maxMemory + " #####");
        			Logger.log(TAG,"####totalMemory:" +totalMemory + " #####");
        			Logger.log(TAG,"####free:"+free + " #####");
        			long debug=(maxMemory-totalMemory);
        			Logger.log(TAG,"####debug:"+debug + " #####");
        			long memSize= debug/2;
        			if (memSize<1){
        				break;
        			}
        			
        			Object bytes=ByteUtil.allocate((int)memSize, 1);
        			allStrings.add(bytes);
        		}
        	}
        }.start();
    }

    /**
     * Order here sets only the display order of the rows, since the click handler matches on text
     * rather than position.
     */
    private List<String> getTestItems() {
        List<String> testItems = new ArrayList<>();
        testItems.add("Local Adb");
        testItems.add("GPS测试");
        testItems.add("MMS测试");
        testItems.add("Dial测试");
        testItems.add("SD卡测试");
        testItems.add("U盘测试");
        testItems.add("蓝牙测试");
        testItems.add("照相测试");
        testItems.add("文件测试");
        testItems.add("多媒体测试");
        testItems.add("传感器测试");
        testItems.add("系统测试");
        testItems.add("FTP测试");
        testItems.add("Test");
        testItems.add("BLE");
        testItems.add("蓝牙连接测试");
        testItems.add("NFC");
        testItems.add("FTP");
        testItems.add("ServerTest");
        testItems.add("外场测试");
        testItems.add("THandlerThread");
        return testItems;
    }
	
	/**
	 * Passes every message to the default Handler behavior; the no-argument constructor binds it
	 * to the Looper of the thread that creates it.
	 */
	class MessageHandler extends Handler{
		
		public MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes are only logged; the super call keeps default key handling such as Back
		// unchanged.
		Logger.log(TAG,"keyDown:"+keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.log(TAG,"keyUp:"+keyCode);
		return super.onKeyUp(keyCode, event);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

    /**
     * Logs an increasing counter with a SleepUtil pause between lines, and has no exit condition,
     * so it runs until the process ends.
     */
    private void runIndexLoop() {
        new Thread(){
                @Override
                public void run() {
                    super.run();
                    int index=0;
                    while (true){
                        index++;
                        Logger.log(TAG,"######index:"+index+"#######################");
                        SleepUtil.sleep(10);
                    }
                }
        }.start();
    }


}
