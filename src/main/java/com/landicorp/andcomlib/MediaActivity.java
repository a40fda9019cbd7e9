/*
 * Runs the video recorder test. onCreate builds a layout in code holding a VideoRecorderView
 * preview and Start/Stop buttons, which record to a fixed AVI path and stop recording. Further
 * helpers wire AMR and AAC recorder buttons found by layout id, and startDetectLoop polls a
 * MediaDetector on a background thread. The stopped flag links onDestroy to that loop: onDestroy
 * releases the detector and sets stopped so the polling thread leaves its loop.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landicorp.media.AacRecorder;
import com.landicorp.media.AmrRecorder;
import com.landicorp.media.MediaDetector;
import com.landicorp.media.VideoRecorderView;
import com.qh.hy.hgj.R;

public class MediaActivity extends Activity {
	private static final String TAG = "landi_tag_andcomlib_mediaActivity";
	VideoRecorderView videoView;
	MediaDetector mediaDetector;
	Button videoStartButton;
	Button videoStopButton;
	Button amrRecordButton;
	Button amrStopButton;
	Button aacRecordButton;
	Button aacStopButton;
	AacRecorder aacRecorder;
	AmrRecorder amrRecorder;
	boolean stopped=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initVideoUi();
		
	}

	
	/**
	 * The view tree is built in code and handed to setContentView, so this screen uses no layout
	 * resource; the preview is fixed at 300x300 pixels at the top of a vertical LinearLayout.
	 */
	private void initVideoUi() {
			videoView = new VideoRecorderView(this);
			LinearLayout parent = new LinearLayout(this);
			parent.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			videoView.setLayoutParams(new LayoutParams(300,300));
			parent.setOrientation(LinearLayout.VERTICAL);
			parent.addView(videoView);
			
			videoStartButton = new Button(this);
			videoStartButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			videoStopButton = new Button(this);
			videoStartButton.setText("StartVideo");
			videoStopButton.setText("StopVideo");
			videoStopButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			parent.addView(videoStartButton);
			parent.addView(videoStopButton);
			setContentView(parent);
			
			videoStartButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					videoView.start("/mnt/sdcard/int_test_video.avi",false);
				}
			});
			
			videoStopButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					videoView.stop();
				}
			});
	}
	
	/**
	 * 开启一直检测线程
	 */
	public void startDetectLoop(){
		// Polls without any pause until onDestroy sets stopped; mediaDetector must be assigned
		// before this starts, or the thread fails on its first check.
		new Thread(){
			public void run() {
				super.run();
				while (!stopped){
					Log.i(TAG,"isDetect:"+mediaDetector.isDetected());
				}
				
			}
		}.start();
	}


	/**
	 * Needs a content view that contains button2 through button5, and must run before
	 * setClickListeners, or the button fields stay null.
	 */
	private void findButtons() {
		amrRecordButton = (Button)findViewById(R.id.button2);
		amrStopButton = (Button)findViewById(R.id.button3);
		aacRecordButton = (Button)findViewById(R.id.button4);
		aacStopButton = (Button)findViewById(R.id.button5);
	}
	
	/**
	 * Both amrRecorder and aacRecorder must be assigned before any of these buttons is tapped.
	 */
	private void setClickListeners() {
		amrRecordButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current time is appended so each recording goes to a new file, for example
				// the external storage path plus "/readCharacteristicNotification12345.amr".
				amrRecorder.start(Environment.getExternalStorageDirectory().getPath()+"/readCharacteristicNotification"+System.currentTimeMillis()+".amr");	
			}
		});
		
		amrStopButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				amrRecorder.stop();
			}
		});
		
		aacRecordButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aacRecorder.start("/storage/sdcard1/int_test_audio.aac",true);
			}
		});
		
		aacStopButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aacRecorder.stop();
			}
		});
		
		
		// These replace the video listeners set in initVideoUi with identical behavior.
		videoStartButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoView.start("/mnt/sdcard/int_test_video.avi",false);
			}
		});
		
		videoStopButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoView.stop();
			}
		});
		
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The detector is released only if it was created; stopped is set afterwards so any
		// running detect loop exits.
		if (mediaDetector != null) {
			mediaDetector.release();
		}
		stopped=true;
	}
	
	
}
