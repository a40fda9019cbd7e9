/*
 * Tracks whether a USB storage volume is mounted at a fixed path, chosen by the Android release.
 * register installs a receiver for media broadcasts, and the receiver records the latest action
 * seen for that path. resolveStatus probes the file system on its first call and caches the
 * result; later calls adopt the last recorded broadcast action. isMounted and getRootPath both
 * build on resolveStatus, so status changes after the first call arrive only while the receiver is
 * registered.
 */
package com.landicorp.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.landicorp.log.Logger;
import com.landicorp.system.SystemInfo;

import java.io.File;

/**
 *@ClassName UDiskMonitor
 *@Description 监视 USB接口存储设备（U盘）的连接
 */
public class UDiskMonitor {
	// 日志标记
	private final static String TAG = "landi_tag_AndComLib_UDISK";
	// 广播监听器
	UDiskEventReceiver receiver = null;
	// 上下文对象
	Context context;
	// 存储设备挂接路径
	String mountPath = "/mnt/udisk";

	// 记录挂接路径和状态（U盘是否已加载）
	private String mountedPath = null;
	/**
	 * These hold the last media broadcast seen by the receiver for the volume at mountPath.
	 */
	private String mediaAction = null;
	private String status = null;

	public UDiskMonitor(Context context) {
		this.context = context;
		// Release 4.2.2 uses /mnt/usbdisk2; other releases use /mnt/udisk, the same as the field
		// default.
		if ("4.2.2".equals(SystemInfo.getReleaseVersion())) {
			this.mountPath = "/mnt/usbdisk2";
		} else {
			this.mountPath = "/mnt/udisk";
		}
	}

	/**
	 * @method register()
	 * @Description 注册 USB存储设备广播监听器
	 */
	public void register() {
		Logger.log(TAG, "registerUDiskBroadcastReceiver...");
		// The null check stops repeated calls from registering a second receiver.
		if (receiver == null) {
			receiver = new UDiskEventReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
			intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
			intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			intentFilter.addAction(EJECT_ACTION);
			// Media broadcasts carry a file: URI, and a filter with no data scheme matches only
			// intents without data, so without this line none of these actions would arrive.
			intentFilter.addDataScheme("file");

			context.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * @method unregister()
	 * @Description 取消注册 USB存储设备广播监听器
	 */
	public void unregister() {
		Logger.log(TAG, "unRegisterUDiskBroadcastReceiver...");
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the field lets register be called again later.
			receiver = null;
		}
	}

	/**
	 * @method resolveStatus()
	 * @Description 获取 USB存储设备状态
	 * @return String
	 */
	private String resolveStatus() {
		// Only the first call probes; after that the cached status changes only once a broadcast
		// for mountPath has been recorded, taking that action as its value.
		if (status == null) {
			if (probeMount())
				status = Intent.ACTION_MEDIA_MOUNTED;
			else
				status = Intent.ACTION_MEDIA_UNMOUNTED;
		} else {
			if (mediaAction == null)
				Logger.log(TAG, "udiskAction == null");
			else {
				if (mountedPath.equals(mountPath))
					status = mediaAction;
			}
		}
		Logger.log(TAG, "getUdiskStatus:" + status);
		return status;
	}

	/**
	 * @method isMounted()
	 * @Description USB存储设备是否已挂接
	 * @return boolean
	 */
	public boolean isMounted() {
		// Any other action, such as CHECKING or SHARED, counts as not mounted.
		return resolveStatus().equals(Intent.ACTION_MEDIA_MOUNTED);
	}

	/**
	 * @method getRootPath()
	 * @Description 获取USB存储设备根路径
	 * @return String
	 */
	public String getRootPath() {
		return isMounted() ? mountedPath + File.separator : null;
	}

	/**
	 * @method probeMount()
	 * @Description 创建目录以便判断 USB存储设备是否已挂接
	 * @return boolean
	 */
	private boolean probeMount() {
		Logger.log(TAG, "DEBUG...");
		boolean mounted = false;

		File mountFileDir = new File(mountPath + File.separator);
		// Being able to create a test directory shows the volume is present and writable. A
		// leftover entry of that name is removed first so mkdir can succeed, and the directory is
		// deleted afterwards.
		if (mountFileDir.exists()) {
			File file = new File(mountPath + File.separator
					+ "landicorp_uDiskMount_test");

			// 如果文件或目录存在
			if (file.exists()) {
				Logger.log(TAG, "delete udisk file : " + file.delete());
			}

			// 创建目录,创建成功，说明可以成功挂载
			if (file.mkdir()) {
				mounted = true;
				mountedPath = mountPath;

				Logger.log(TAG, "delete udisk file : " + file.delete());
			}
		}
		Logger.log(TAG, "judgeUdiskMountedByFile " + mounted);
		return mounted;
	}

	/**
	 * @ClassName UDiskEventReceiver
	 * @Description UDisk接上和拨出的广播监听器
	 */
	class UDiskEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String path = intent.getData().getPath();

			Logger.log(TAG, "usb broadcast action:" + action);
			Logger.log(TAG, "usb broadcast path:" + path);
			// Broadcasts for other volumes are ignored; a matching path is stored together with
			// its action for resolveStatus.
			if (mountPath.equals(path)) {
				mediaAction = action;
				mountedPath = path;
			}
		}
	}

	// 存储设备弹出的广播
	private static final String EJECT_ACTION = "android.intent.action.MEDIA_EJECT";
}
