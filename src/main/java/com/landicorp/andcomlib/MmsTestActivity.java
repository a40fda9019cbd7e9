/*
 * Test screen for sending messages through SmsSender. onCreate creates the sender, binds a text
 * view and two buttons, then attaches listeners that use the sender. The SMS button sends on the
 * UI thread, while the MMS button sends on a new thread and logs the result. PollThread and
 * handler form a separate path: a worker posts a message each second, and the handler writes the
 * message's text into outputView on the thread that created the activity.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.landicorp.sms.SmsSender;
import com.qh.hy.hgj.R;

public class MmsTestActivity extends Activity {
	
	private final static String TAG = "landi_tag_gpsTestActivity";
	
	TextView outputView;
	
	Button sendSmsButton;
	Button sendMmsButton;
	SmsSender smsSender;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mms_test);	
		// The sender is created before setListeners because both click listeners call it.
		smsSender=new SmsSender(this);
		this.bindViews();
		this.setListeners();
	}

	

	private void bindViews() {
		this.outputView = (TextView)findViewById(R.id.textView);
		sendSmsButton = (Button)findViewById(R.id.button1);
		sendMmsButton = (Button)findViewById(R.id.button2);
		
	}
	
	
	private void setListeners() {
		sendSmsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG,"sendSMS");
				smsSender.sendSms("10086", "hello");
			}
		});
	
		sendMmsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The MMS send runs on a new thread per click, so the UI thread does not wait for
				// it.
				new Thread(){
					@Override
					public void run() {
						super.run();
						Log.i(TAG,"sendMMS:"+smsSender.sendMms("13800000000", "file://mnt/sdcard//readCharacteristicNotification.jpg", "彩信测试"));
					}
				}.start();
			}
		});
	}



	

	class PollThread extends Thread{

		@Override
		public void run() {
			while(true){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt is only printed and the loop carries on, so interrupting does
					// not stop this thread.
					e.printStackTrace();
				}
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString(TAG, "");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String data=msg.getData().getString(TAG);
			// The text is replaced, not appended; with the empty string PollThread sends, the view
			// shows only a line break.
			data=data+"\r\n";
			outputView.setText(data);
			outputView.invalidate();
		};
	};
	
	
}
