/*
 * Exercises the lifecycle of MyTestServer from a four-row list, where the row's position decides
 * whether to start, stop, bind or unbind the service. One ServerConnection instance is used for
 * every bind and unbind, and its callbacks only log. onDestroy also unbinds that connection before
 * calling super. TestLogger is built over the LogView that bindViews looks up.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landicorp.log.Logger;
import com.landicorp.server.test.MyTestServer;
import com.landicorp.testframe.LogView;
import com.landicorp.testframe.TestLogger;
import com.qh.hy.hgj.R;

import java.util.ArrayList;
import java.util.List;

public class ServerTestActivity extends Activity {
	
	private static final String TAG  = "landi_tag_andcomlib_ServerTestActivity";
	LogView logView;
	TestLogger testRunner;
	ListView listView;
	ServerConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_server_test);
		connection= new ServerConnection();
		// bindViews must come first so that logView is found before TestLogger wraps it.
		bindViews();
		testRunner=new TestLogger(logView);
		setupItemClick();
	}

	@Override
	protected void onDestroy() {
		try {
			unbindService(connection);
		} catch (Exception e) {
			// ignored when the service is not bound
		}
		super.onDestroy();
	}

	

	private void bindViews() {
		logView = (LogView)findViewById(R.id.logView);
        listView = (ListView)findViewById(R.id.testListView);
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_expandable_list_item_1,getTestItems());
        listView.setAdapter(adapter);
	}



	private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions must match the order in getTestItems, so reordering that list changes
				// what each row does.
				switch (position) {
				case 0:
					startService(new Intent(ServerTestActivity.this,MyTestServer.class));
					break;
				case 1:
					stopService(new Intent(ServerTestActivity.this,MyTestServer.class));
					break;
				case 2:
					// BIND_AUTO_CREATE creates the service if it is not running;
					// onServiceConnected then arrives later, not during this call.
					bindService(new Intent(ServerTestActivity.this,MyTestServer.class), connection, Context.BIND_AUTO_CREATE);
					break;
				case 3:
					try {
						// unbindService throws IllegalArgumentException for a connection that is
						// not registered, for example when this row is tapped twice in a row.
						unbindService(connection);
					} catch (Exception e) {
						// ignored when the service is not bound
					}
					break;

				default:
					break;
				}
			}
		});
		
		
		
	}
	
	private List<String> getTestItems() {
		List<String> testItems = new ArrayList<String>();
		testItems.add("startService");
		testItems.add("stopService");
		testItems.add("bindService");
		testItems.add("unBindService");
		
		return testItems;
		}

	class ServerConnection implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.log(TAG, "onServiceConnected");
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.log(TAG, "onServiceDisconnected");
		}
		
	}
}
